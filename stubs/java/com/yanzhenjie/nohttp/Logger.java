/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): its error log.
 */
package com.yanzhenjie.nohttp;

import android.util.Log;

public final class Logger {
    private static final String TAG = "NoHttp";

    private Logger() {
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
