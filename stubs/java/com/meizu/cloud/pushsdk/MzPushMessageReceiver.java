// Stand-in for Meizu push (com.meizu.cloud.pushsdk, not served): the receiver the app extends and
// declares for ACTION. The static deliver* methods play Meizu's service: registration is
// broadcast to that receiver, and a notification message is shown, reported arrived and, when
// tapped, clicked.
package com.meizu.cloud.pushsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.io.Serializable;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";
    private static final String KIND = "mz_kind";
    private static final String MESSAGE = "mz_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(MESSAGE);
        switch (String.valueOf(intent.getStringExtra(KIND))) {
            case "register":
                onRegister(context, ((RegisterStatus) message).getPushId());
                onRegisterStatus(context, (RegisterStatus) message);
                break;
            case "arrived":
                onNotificationArrived(context, (MzPushMessage) message);
                break;
            case "clicked":
                onNotificationClicked(context, (MzPushMessage) message);
                break;
            // Only registration, arrival and click reach the app in this stub; any other kind is
            // dropped, and onMessage, onUnRegister and the status callbacks are never called,
            // while Meizu's receiver dispatches those too.
            default:
                break;
        }
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onMessage(Context context, String message) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onUnRegister(Context context, boolean success) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    /** Meizu registered the app under pushId. */
    public static void deliverRegister(Context context, String pushId) {
        PushManager.pushId = pushId;
        context.sendBroadcast(intent(context, "register", new RegisterStatus(pushId)));
    }

    /** A notification message: shown under its notify id, then reported arrived. */
    public static void deliverNotification(Context context, MzPushMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("mzpush", "Meizu", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "mzpush");
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent click = PendingIntent.getBroadcast(context, message.getNotifyId(), intent(context, "clicked", message),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(message.getNotifyId(), builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle()).setContentText(message.getContent()).setAutoCancel(true)
                .setContentIntent(click).build());
        context.sendBroadcast(intent(context, "arrived", message));
    }

    private static Intent intent(Context context, String kind, Serializable message) {
        return new Intent(ACTION).setPackage(context.getPackageName()).putExtra(KIND, kind).putExtra(MESSAGE, message);
    }
}
