/*
 * A Serializable bean for one tier of the quiz's extra rewards, so it can travel in an Intent or
 * Bundle. Every field is an int that reads 0 when the reply left it out, so a missing status reads
 * the same as status 0.
 */
package com.obraren.sceneadsdk.idiom_answer.data;

import java.io.Serializable;

/**
 * One extra reward: its level, the right answers it needs, its status (1 claimable) and coins.
 */
public class ExtraRewardBean implements Serializable {
    private int level;
    private int answerTimesLimit;
    private int status;
    private int awardCoin;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAnswerTimesLimit() {
        return answerTimesLimit;
    }

    public void setAnswerTimesLimit(int answerTimesLimit) {
        this.answerTimesLimit = answerTimesLimit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }
}
