/*
 * Schedules and cancels one-shot wake-up alarms that broadcast to ReminderReceiver, with each
 * alarm identified by its request code.
 */
package com.obraren.jdd.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obraren.jdd.broadcast.ReminderReceiver;

public class AlarmHelper {

    /**
     * Builds a PendingIntent that matches the one scheduleReminder made, with the same receiver
     * class and requestCode. Extras are not part of that match, so this cancels the alarm set
     * under that code.
     */
    public static void cancelReminder(Context context, int requestCode) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    public static void scheduleReminder(Context context, long timeInMillis, int requestCode) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra("timeInMillis", timeInMillis);
        intent.putExtra("id", requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);

        long reminderTime = timeInMillis;
        // A time already in the past is pushed one day later, e.g. a time an hour ago fires in 23
        // hours; the "timeInMillis" extra still carries the original value.
        if (System.currentTimeMillis() > timeInMillis) {
            reminderTime += 1000 * 60 * 60 * 24;
        }
        // SDK在19以上时，setExact可以使闹钟精准唤醒
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both branches skip scheduling without any error when the AlarmManager lookup
            // returned null.
            if (am != null) {
                am.setExact(AlarmManager.RTC_WAKEUP, reminderTime, pendingIntent);
            }
        } else {
            if (am != null) {
                am.set(AlarmManager.RTC_WAKEUP, reminderTime, pendingIntent);
            }
        }
    }
}
