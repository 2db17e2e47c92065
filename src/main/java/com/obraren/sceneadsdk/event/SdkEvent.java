/*
 * An immutable EventBus message for the host app that holds one int code, set in its constructor.
 */
package com.obraren.sceneadsdk.event;

/**
 * SDK news for the host app; what 0 is posted after a sign-in changed the user's coins.
 */
public class SdkEvent {
    private final int what;

    public SdkEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
