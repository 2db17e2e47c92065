/*
 * Passes the type and parsed result to BaseEvent; on failure the data is null, so subscribers
 * check the type first.
 */
package com.obraren.sceneadsdk.luck_reversal.event;

import com.obraren.sceneadsdk.event.BaseEvent;
import com.obraren.sceneadsdk.luck_reversal.data.LuckReversalLotteryDataBean;

/** A card's lottery: 1 drawn (with its result), 2 failed. */
public class LotteryEvent extends BaseEvent<LuckReversalLotteryDataBean> {
    public LotteryEvent(int type, LuckReversalLotteryDataBean data) {
        super(type, data);
    }
}
