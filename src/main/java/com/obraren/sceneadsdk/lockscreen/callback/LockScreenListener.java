package com.obraren.sceneadsdk.lockscreen.callback;

/**
 * What the host app hears from the lock screen.
 */
public interface LockScreenListener {
    /** The lock screen closed because Home was pressed. */
    void onHomeKey();
}
