/*
 * Writes debug and info lines under the shared "jdd" tag or a caller's own tag; a null message is
 * written as "null" through String.valueOf.
 */
package com.obraren.jdd.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtils2 {

    private static final String TAG = "jdd";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
