// Stand-in for Huawei HMS push 2.x (com.huawei, not served): the receiver the app extends and
// declares for the three actions below. The static deliver* methods play HMS: they broadcast a
// token to that receiver, or show a notification whose tap reports NOTIFICATION_OPENED with the
// extras pushNotifyId and pushMsg (the message as a JSON array).
package com.huawei.hms.support.api.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra("device_token"), extras);
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), extras);
        } else if (ACTION_EVENT.equals(intent.getAction())) {
            onEvent(context, Event.valueOf(intent.getStringExtra("event")), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    /** HMS gave this device its push token. */
    public static void deliverToken(Context context, String token) {
        context.sendBroadcast(new Intent(ACTION_TOKEN).setPackage(context.getPackageName()).putExtra("device_token", token));
    }

    /** HMS shows a notification message under notifyId; pushMsg is the JSON array of its messages. */
    public static void deliverNotification(Context context, int notifyId, String title, String text, String pushMsg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("hms_push", "HMS", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "hms_push");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent opened = new Intent(ACTION_EVENT).setPackage(context.getPackageName())
                .putExtra("event", Event.NOTIFICATION_OPENED.name()).putExtra("pushNotifyId", notifyId).putExtra("pushMsg", pushMsg);
        PendingIntent click = PendingIntent.getBroadcast(context, notifyId, opened,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(notifyId, builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title)
                .setContentText(text).setContentIntent(click).build());
    }
}
