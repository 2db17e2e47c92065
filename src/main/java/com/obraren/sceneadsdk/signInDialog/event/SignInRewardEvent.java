/*
 * An immutable event that holds only a what code, set once in the constructor and read back
 * through getWhat.
 */
package com.obraren.sceneadsdk.signInDialog.event;

/** The sign-in reward's doubling: what 1 doubled, 2 failed. */
public class SignInRewardEvent {
    private final int what;

    public SignInRewardEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
