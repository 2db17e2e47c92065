/*
 * Queues runnables on the main looper through one shared Handler; a runnable always runs later,
 * even when posted from the main thread.
 */
package com.obraren.jdd.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postToMainThread(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
