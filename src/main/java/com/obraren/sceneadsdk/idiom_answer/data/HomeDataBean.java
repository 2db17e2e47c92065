/*
 * Holds the idiom quiz home reply as parsed by IdiomAnswerApi.loadHomeData: the first subject, the
 * user's answer info, answers left until the next extra reward, whether one is unclaimed, and the
 * ad interval.
 */
package com.obraren.sceneadsdk.idiom_answer.data;

import java.io.Serializable;

/**
 * 成语答题首页数据
 */
public class HomeDataBean implements Serializable {
    /** 是否有未领取的额外奖励 */
    private boolean haveUnreceivedExtReward;
    /** 用户答题信息 */
    private UserAnswerInfo userAnswerInfo;
    /** 下一个额外奖励的距离答题次数 */
    private int nextExtRewardSurplusAnswerTimes;
    /** 成语题目 */
    private IdiomSubject idiomSubject;

    /** 广告展示的答题次数间隔 */
    private int adShowIntervalAnswerTimes;

    public IdiomSubject getIdiomSubject() {
        return idiomSubject;
    }

    public boolean isHaveUnreceivedExtReward() {
        return haveUnreceivedExtReward;
    }

    public UserAnswerInfo getUserAnswerInfo() {
        return userAnswerInfo;
    }

    public int getNextExtRewardSurplusAnswerTimes() {
        return nextExtRewardSurplusAnswerTimes;
    }

    public void setIdiomSubject(IdiomSubject idiomSubject) {
        this.idiomSubject = idiomSubject;
    }

    public void setHaveUnreceivedExtReward(boolean haveUnreceivedExtReward) {
        this.haveUnreceivedExtReward = haveUnreceivedExtReward;
    }

    public void setUserAnswerInfo(UserAnswerInfo userAnswerInfo) {
        this.userAnswerInfo = userAnswerInfo;
    }

    public void setNextExtRewardSurplusAnswerTimes(int nextExtRewardSurplusAnswerTimes) {
        this.nextExtRewardSurplusAnswerTimes = nextExtRewardSurplusAnswerTimes;
    }

    /**
     * IdiomAnswerApi copies this straight into its own state on each load; a missing or zero value
     * stays 0 here and becomes the default 3 only in IdiomAnswerApi's getter.
     */
    public int getAdShowIntervalAnswerTimes() {
        return adShowIntervalAnswerTimes;
    }

    public void setAdShowIntervalAnswerTimes(int adShowIntervalAnswerTimes) {
        this.adShowIntervalAnswerTimes = adShowIntervalAnswerTimes;
    }
}
