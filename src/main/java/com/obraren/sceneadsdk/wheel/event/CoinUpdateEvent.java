/*
 * One event class for every state of every wheel request: the type tells them apart, and the data,
 * typed Object, needs a cast by the receiver.
 */
package com.obraren.sceneadsdk.wheel.event;

import com.obraren.sceneadsdk.event.BaseEvent;

/**
 * The wheel's requests as start / fail / success: index 1/2/3 (WheelDataBean), draw 4/5/6
 * (WheelLotteyDarwBean), extra reward 7/8/9 (WheelGetReward), double 10/11/12.
 */
public class CoinUpdateEvent extends BaseEvent<Object> {
    public CoinUpdateEvent(int type) {
        super(type);
    }

    public CoinUpdateEvent(int type, Object data) {
        super(type, data);
    }
}
