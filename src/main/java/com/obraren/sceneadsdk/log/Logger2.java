/*
 * Static-only logger whose aliases all lead into four Android log calls (debug, info, warn,
 * error). Each passes the tag through the null-to-default rule and the message through
 * String.valueOf, so a null message logs as "null" instead of failing.
 */
package com.obraren.sceneadsdk.log;

import android.util.Log;

/**
 * The SDK's logger. A null tag becomes "SceneAdSdk". The many names are the forms the SDK's files
 * call; each maps to one Android log level.
 */
public class Logger2 {
    private static final String DEFAULT_TAG = "SceneAdSdk";

    private Logger2() {
    }

    private static String tag(String tag) {
        return tag != null ? tag : DEFAULT_TAG;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        // The throwable goes both as the message text and as the trace argument, so the line holds
        // its toString and its stack trace.
        Log.e(tag(tag), String.valueOf(t), t);
    }

    public static void logException(String tag, Exception e) {
        error(tag, e);
    }
}
