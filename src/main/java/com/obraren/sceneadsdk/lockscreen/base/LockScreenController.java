/*
 * Policy object given the page on attach and let go on detach.
 */
package com.obraren.sceneadsdk.lockscreen.base;

/**
 * Decides, while attached to a lock screen page, whether it may stay.
 */
public interface LockScreenController {

    void attach(LockScreenHost host);

    void detach();
}
