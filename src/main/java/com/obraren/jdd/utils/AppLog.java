/*
 * Writes one debug line under the caller's tag; a null message is logged as the text "null" rather
 * than failing.
 */
package com.obraren.jdd.utils;

import android.util.Log;

/**
 * Debug log by tag.
 */
public class AppLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
