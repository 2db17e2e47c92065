/*
 * Limits the bill-page ad to once per calendar day by keeping the time of the last showing in
 * SharedPrefs under KEY_BILL_AD. Callers check shouldShowAd before showing the ad and call
 * recordAdShown afterwards. It also wraps ImageLoader's download so the consumer runs only when a
 * file arrives.
 */
package com.obraren.jdd.utils;

import android.app.Activity;

import java.io.File;
import java.util.Calendar;

/**
 * 控制广告展示频率
 *
 */

public class AdShownTracker {

    // 明细页面定时广告
    private static final String KEY_BILL_AD = "key_bill_ad";

    /**
     * 判断账本广告今天是否还未展示过
     */
    public static boolean shouldShowAd() {
        return isAdDueToday();
    }

    /**
     * 记录明细广告展示时间
     */
    public static void recordAdShown() {
        saveAdTime();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 明细页面定时广告
    ///////////////////////////////////////////////////////////////////////////
    private static void saveAdTime() {
        SharedPrefs.putLong(KEY_BILL_AD, System.currentTimeMillis());
    }

    private static boolean isAdDueToday() {
        long time = SharedPrefs.getLong(KEY_BILL_AD);
        // A stored value of 0 is treated as the ad never having been shown, so the ad is due.
        if (time == 0) {
            return true;
        }

        Calendar lastYear = Calendar.getInstance();
        lastYear.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // Day of year alone would match the same day in different years, e.g. day 40 of one year
        // and day 40 of the next, so year and era are compared too; any difference makes the ad
        // due.
        return lastYear.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)
                || lastYear.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || lastYear.get(Calendar.ERA) != now.get(Calendar.ERA);
    }

    /**
     * 获取文件, 拿到非空文件后回调
     */
    public static void fetchFile(Activity activity, String url, com.annimon.stream.function.Consumer<File> consumer) {
        ImageLoader.getInstance().downloadFile(activity, url, file -> notifyFileReady(consumer, file));
    }

    /**
     * A null file is dropped, so the consumer never receives null; it is simply not called when
     * the loader hands back null.
     */
    private static void notifyFileReady(com.annimon.stream.function.Consumer consumer, File file) throws Exception {
        if (file != null) {
            consumer.accept(file);
        }
    }
}
