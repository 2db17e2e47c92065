/*
 * Records when a daily task was last done and tells whether that moment falls on today's calendar
 * date. saveLastTime writes the current time to a preferences file and isSameDay reads it back.
 * Both do nothing, and isSameDay returns false, while the SDK's application is not set.
 */
package com.obraren.sceneadsdk.util;

import android.content.SharedPreferences;

import com.obraren.sceneadsdk.adloader.SceneAd;

import java.util.Calendar;

/**
 * 每日任务记录保存
 */
public class DailyTaskRecord {
    private static final String PREFS_NAME = "WebTaskData";
    /**
     * Single long entry holding the last save time in epoch milliseconds; 0 means never saved.
     */
    private static final String KEY_LAST_TIME = "key";

    public static void saveLastTime() {
        if (SceneAd.getApplication() != null) {
            long time = Calendar.getInstance().getTimeInMillis();
            SharedPreferences.Editor editor = SceneAd.getApplication().getSharedPreferences(PREFS_NAME, 0).edit();
            editor.putLong(KEY_LAST_TIME, time).apply();
        }
    }

    public static boolean isSameDay() {
        if (SceneAd.getApplication() != null) {
            SharedPreferences sharedPreferences = SceneAd.getApplication().getSharedPreferences(PREFS_NAME, 0);
            long lastTime = sharedPreferences.getLong(KEY_LAST_TIME, 0);
            // No saved time counts as a different day, so the task is treated as not done yet.
            if (lastTime == 0) {
                return false;
            }
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastTime);
            Calendar currentCalendar = Calendar.getInstance();
            // Compares year and day of year in the default time zone, so 23:59 and 00:01 the next
            // morning count as different days though only two minutes apart.
            return currentCalendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)
                    && currentCalendar.get(Calendar.DAY_OF_YEAR) == lastCalendar.get(Calendar.DAY_OF_YEAR);
        } else {
            return false;
        }
    }
}
