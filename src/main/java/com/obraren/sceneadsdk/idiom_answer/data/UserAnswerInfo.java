/*
 * A Serializable bean for the day's answer counters, both ints defaulting to 0. A remaining count
 * of 0 is also what an unset field gives, so this bean alone cannot tell no answers left from a
 * field that was not sent.
 */
package com.obraren.sceneadsdk.idiom_answer.data;

import java.io.Serializable;

/**
 * The user's answers today: how many may still be given, and how many were right.
 */
public class UserAnswerInfo implements Serializable {
    private int daySurplusAnswerTimes;
    private int answerRightTimes;

    public int getDaySurplusAnswerTimes() {
        return daySurplusAnswerTimes;
    }

    public void setDaySurplusAnswerTimes(int daySurplusAnswerTimes) {
        this.daySurplusAnswerTimes = daySurplusAnswerTimes;
    }

    public int getAnswerRightTimes() {
        return answerRightTimes;
    }

    public void setAnswerRightTimes(int answerRightTimes) {
        this.answerRightTimes = answerRightTimes;
    }
}
