// Stand-in for Xiaomi MiPush (com.xiaomi, vendor jar, not served): the receiver the app extends
// and declares for ACTION. The static deliver* methods play MiPush's service: they broadcast a
// message or a command result to that receiver, and show a notification message themselves,
// reporting it arrived and, when tapped, clicked.
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String KIND = "mipush_kind";
    private static final String MESSAGE = "mipush_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(MESSAGE);
        // Only the kinds sent by the deliver* methods are handled, so alias commands never reach
        // onCommandResult here, unlike MiPush, which reports set-alias and unset-alias results
        // there.
        switch (String.valueOf(intent.getStringExtra(KIND))) {
            case "pass_through":
                onReceivePassThroughMessage(context, (MiPushMessage) message);
                break;
            case "arrived":
                onNotificationMessageArrived(context, (MiPushMessage) message);
                break;
            case "clicked":
                onNotificationMessageClicked(context, (MiPushMessage) message);
                break;
            case "register":
                onReceiveRegisterResult(context, (MiPushCommandMessage) message);
                onCommandResult(context, (MiPushCommandMessage) message);
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    /** MiPush registered the app under regId. */
    public static void deliverRegId(Context context, String regId) {
        context.sendBroadcast(intent(context, "register",
                new MiPushCommandMessage("register", Collections.singletonList(regId), 0)));
    }

    public static void deliverPassThrough(Context context, MiPushMessage message) {
        context.sendBroadcast(intent(context, "pass_through", message));
    }

    /** A notification message: shown under notifyId with title and text, then reported arrived. */
    public static void deliverNotification(Context context, MiPushMessage message, int notifyId, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("mipush", "MiPush", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "mipush");
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent click = PendingIntent.getBroadcast(context, notifyId, intent(context, "clicked", message),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(notifyId, builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title)
                .setContentText(text).setAutoCancel(true).setContentIntent(click).build());
        context.sendBroadcast(intent(context, "arrived", message));
    }

    private static Intent intent(Context context, String kind, Serializable message) {
        return new Intent(ACTION).setPackage(context.getPackageName()).putExtra(KIND, kind).putExtra(MESSAGE, message);
    }
}
