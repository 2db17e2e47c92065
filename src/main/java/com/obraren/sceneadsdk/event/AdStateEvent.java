/*
 * An immutable EventBus message that carries a single int state, fixed in the constructor.
 */
package com.obraren.sceneadsdk.event;

/**
 * Posted by an ad screen; state 0 means the ad is now shown (ActivityAdView reports onAdShowed).
 */
public class AdStateEvent {
    private final int state;

    public AdStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
