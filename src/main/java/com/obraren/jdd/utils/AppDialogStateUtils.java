/*
 * Tracks two launch flags in static state: the launch dialogs have finished, and the main page is
 * ready. Whichever setter runs while the other flag is already true posts the
 * "AppDialogShowComplete" web event to "CheckInPage". bindMainActivity clears everything first, so
 * a new main screen waits for both signals again.
 */
package com.obraren.jdd.utils;

import com.obraren.jdd.activity.MainActivity;
import com.obraren.sceneadsdk.adloader.SceneAd;

/**
 * 主要功能: 记录app启动弹窗状态
 */

public class AppDialogStateUtils {

    private static boolean dialogShowComplete;
    private static boolean mainPageReady;

    private static MainActivity mainActivity;

    private static String pageName;

    /**
     * If the main page is not ready yet, only the flag is set, and markMainPageReady posts the
     * event later.
     */
    public static void onDialogShowComplete() {
        dialogShowComplete = true;
        if (mainPageReady) {
            SceneAd.postWebEvent("CheckInPage", "AppDialogShowComplete");
        }
    }

    public static void resetState() {
        dialogShowComplete = false;
        mainPageReady = false;
        mainActivity = null;
        pageName = null;
    }

    /** A new main screen starts the launch dialogs over. */
    public static void bindMainActivity(MainActivity mainActivity) {
        // Clearing both flags here means an event from a previous main screen cannot satisfy the
        // new one.
        resetState();
        AppDialogStateUtils.mainActivity = mainActivity;
        pageName = mainActivity.getClass().getSimpleName();
    }

    public static void onMainActivityReady() {
        // The flag is set on a later main-thread turn through MainThread.postToMainThread, not
        // during this call.
        MainThread.postToMainThread(() -> markMainPageReady());
    }

    private static void markMainPageReady() {
        mainPageReady = true;
        if (dialogShowComplete) {
            SceneAd.postWebEvent("CheckInPage", "AppDialogShowComplete");
        }
    }

}
