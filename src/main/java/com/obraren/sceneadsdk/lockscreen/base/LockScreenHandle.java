/*
 * Declares a self-start notice and a release step for a lock-screen handle.
 */
package com.obraren.sceneadsdk.lockscreen.base;

public interface LockScreenHandle {

    void sendSelfStart();

    void release();
}
