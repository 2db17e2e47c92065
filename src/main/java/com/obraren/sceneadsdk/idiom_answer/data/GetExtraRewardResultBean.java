/*
 * A Serializable bean for the reply to one claim. The ints default to 0 and the flag to false when
 * unset. The flag's getter uses the JavaBean is-prefix for booleans, so a mapper sees the property
 * as haveUnreceivedExtReward, matching its setter.
 */
package com.obraren.sceneadsdk.idiom_answer.data;

import java.io.Serializable;

/**
 * The result of claiming an extra reward: the level claimed, its coins, and whether more are
 * waiting.
 */
public class GetExtraRewardResultBean implements Serializable {
    private int level;
    private int awardCoin;
    private boolean haveUnreceivedExtReward;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }

    public boolean isHaveUnreceivedExtReward() {
        return haveUnreceivedExtReward;
    }

    public void setHaveUnreceivedExtReward(boolean haveUnreceivedExtReward) {
        this.haveUnreceivedExtReward = haveUnreceivedExtReward;
    }
}
