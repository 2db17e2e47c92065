/*
 * Static helpers that hand Runnables to one of two places: a single Handler bound to the main
 * looper, or the shared WorkThreadManager executor. The main-thread entry points differ only in
 * one thing: whether a call already on the main thread runs the task at once or queues it behind
 * pending messages.
 */
package com.obraren.sceneadsdk.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread or on WorkThreadManager's pool. The main-thread forms are what the
 * SDK's callers need: toasts, views and listener callbacks.
 */
public class AsyncRunner {
    /**
     * The Handler is built on the main looper, so posts land on the main thread whichever thread
     * creates the class or calls it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncRunner() {
    }

    /** Always posted to the main thread, never run inside the call. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Runs on the main thread: at once when already there, else posted. */
    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * @param alwaysPost true posts even from the main thread; false runs at once there
     */
    public static void runOnMainThread(Runnable task, boolean alwaysPost) {
        if (alwaysPost) {
            post(task);
        } else {
            runOnMain(task);
        }
    }

    public static void runInUIThread(Runnable task) {
        runOnMain(task);
    }

    public static void execute(Runnable task) {
        runOnMain(task);
    }

    /** Removes a task posted to the main thread that has not run yet. */
    public static void cancel(Runnable task) {
        // The task is matched by identity, so the same Runnable instance that was posted must be
        // passed in; a task that is running or already done is not affected.
        MAIN.removeCallbacks(task);
    }

    public static void runInBackground(Runnable task) {
        WorkThreadManager.getInstance().getExecutor().execute(task);
    }

    public static void runAsync(Runnable task) {
        runInBackground(task);
    }
}
