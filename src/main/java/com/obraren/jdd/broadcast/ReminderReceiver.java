/*
 * Turns a reminder broadcast into a notification. It reads the scheduled time from the intent,
 * builds an immutable pending intent that reopens MainActivity with a reminder_click flag, and
 * hands both to NotificationHelper under id 100.
 */
package com.obraren.jdd.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.utils.NotificationHelper;

public class ReminderReceiver extends BroadcastReceiver {

    private String reminderText = "约定的记账时间到了，赶快记一笔吧！";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to 0 when the broadcast carries no timeInMillis extra.
        long triggerAt = intent.getLongExtra("timeInMillis", 0);
        Intent clickIntent = new Intent(context, MainActivity.class);
        clickIntent.putExtra("reminder_click", true);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 100, so only
        // the newest click target stays live.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.showNotification(pendingIntent, 100, "记点点记账", reminderText, triggerAt);
    }
}
