/*
 * Holds one submitAnswer reply as fastjson fills it through the setters: the coins awarded, the
 * next subject, answers left until the next extra reward, the user's answer info and whether an
 * extra reward is waiting. IdiomAnswerApi reads an awardCoin above zero as a right answer and
 * resets its streak otherwise.
 */
package com.obraren.sceneadsdk.idiom_answer.data;

import java.io.Serializable;

/**
 * 成语答题结果数据
 */
public class AnswerResultData implements Serializable {
    /**
     * 本次答题获得的金币数
     */
    private int awardCoin;
    /**
     * 下一道题
     */
    private IdiomSubject nextIdiomSubject;
    /**
     * 距离下一个额外奖励的答题次数
     */
    private int nextExtRewardSurplusAnswerTimes;
    /**
     * 答题信息
     */
    private UserAnswerInfo userAnswerInfo;
    /**
     * 是否有未领取的额外奖励
     */
    private boolean haveUnreceivedExtReward;

    /**
     * Zero or less is read by IdiomAnswerApi as a wrong answer; the field stays 0 when the reply
     * omits it.
     */
    public int getAwardCoin() {
        return awardCoin;
    }

    public IdiomSubject getNextIdiomSubject() {
        return nextIdiomSubject;
    }

    public int getNextExtRewardSurplusAnswerTimes() {
        return nextExtRewardSurplusAnswerTimes;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }

    public void setNextIdiomSubject(IdiomSubject nextIdiomSubject) {
        this.nextIdiomSubject = nextIdiomSubject;
    }

    public void setNextExtRewardSurplusAnswerTimes(int nextExtRewardSurplusAnswerTimes) {
        this.nextExtRewardSurplusAnswerTimes = nextExtRewardSurplusAnswerTimes;
    }

    public UserAnswerInfo getUserAnswerInfo() {
        return userAnswerInfo;
    }

    public void setUserAnswerInfo(UserAnswerInfo userAnswerInfo) {
        this.userAnswerInfo = userAnswerInfo;
    }

    public boolean isHaveUnreceivedExtReward() {
        return haveUnreceivedExtReward;
    }

    public void setHaveUnreceivedExtReward(boolean haveUnreceivedExtReward) {
        this.haveUnreceivedExtReward = haveUnreceivedExtReward;
    }
}
