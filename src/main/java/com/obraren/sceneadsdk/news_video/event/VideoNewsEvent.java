/*
 * Reward results travel on EventBus as this event, with the coins awarded as its Integer data; the
 * play screen reacts only to type 1.
 */
package com.obraren.sceneadsdk.news_video.event;

import com.obraren.sceneadsdk.event.BaseEvent;

/** A watched video's reward: 0 asked, 1 given (with the coins), 2 failed. */
public class VideoNewsEvent extends BaseEvent<Integer> {
    public VideoNewsEvent(int type) {
        super(type);
    }

    public VideoNewsEvent(int type, int coin) {
        super(type, coin);
    }
}
