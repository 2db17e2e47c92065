/*
 * Narrow view of the lock screen page for controllers: the hand-shake helper's start and release,
 * closing, and the page's context.
 */
package com.obraren.sceneadsdk.lockscreen.base;

import android.content.Context;

/**
 * The lock screen page as a LockScreenController sees it.
 */
public interface LockScreenHost {

    /** Starts the hand-shake with other apps' lock screens. */
    void initLockScreenHelper();

    /** Another app's lock screen goes first: this one closes. */
    void closeLockScreen();

    void releaseLockScreenHelper();

    Context getContext();
}
