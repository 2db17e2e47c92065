/*
 * Callbacks named for an activity's lifecycle steps, told to whoever follows the page.
 */
package com.obraren.sceneadsdk.lockscreen.lifecycle;

/**
 * The lock screen page's lifecycle, told to whoever follows it.
 */
public interface LockScreenLifecycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
