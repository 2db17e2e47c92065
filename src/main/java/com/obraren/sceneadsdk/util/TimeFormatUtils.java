/*
 * Turns an epoch-millisecond time into a Chinese relative label: just now, minutes ago, hours ago,
 * or a yyyy-MM-dd date once a day has passed.
 */
package com.obraren.sceneadsdk.util;

import java.text.SimpleDateFormat;

public class TimeFormatUtils {
    public static final long MINUTE_MS = 60000L;
    public static final long HOUR_MS = MINUTE_MS * 60;
    public static final long DAY_MS = HOUR_MS * 24;

    public static String formatRelativeTime(long timeInMS) {
        long currentTimeInMS = System.currentTimeMillis();
        long timeGap = currentTimeInMS - timeInMS;

        if (timeGap < MINUTE_MS) {
            return "刚刚";
        } else if (timeGap < HOUR_MS) {
            // Whole minutes, truncated: a gap of 150000 ms gives "2分钟前". A future time gives a
            // negative gap and falls into "刚刚".
            return String.format("%d分钟前", (int) (timeGap / 1000 / 60));
        } else if (timeGap < DAY_MS) {
            return String.format("%d小时前", (int) (timeGap / 1000 / 60 / 60));
        } else {
            //超过一天显示时间
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The date is formatted in the default time zone.
            return dateFormat.format(timeInMS);
        }
    }
}
