/*
 * The type and coins go to BaseEvent; the coins are null when the report failed.
 */
package com.obraren.sceneadsdk.luck_reversal.event;

import com.obraren.sceneadsdk.event.BaseEvent;

/** A gold card's report (click or finish): 1 taken (with the coins given), 2 failed. */
public class AwardEvent extends BaseEvent<Integer> {
    public AwardEvent(int type, Integer coin) {
        super(type, coin);
    }
}
