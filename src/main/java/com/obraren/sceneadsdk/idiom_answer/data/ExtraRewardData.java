/*
 * A Serializable holder of the user's right-answer count and the list of reward tiers. The list is
 * null, not empty, when never set, so code that loops over it must check for null first.
 */
package com.obraren.sceneadsdk.idiom_answer.data;

import java.io.Serializable;
import java.util.List;

/**
 * The extra rewards for right answers, and the user's right answers so far.
 */
public class ExtraRewardData implements Serializable {
    private int userAnswerRightTimes;
    private List<ExtraRewardBean> userExtRewardList;

    public int getUserAnswerRightTimes() {
        return userAnswerRightTimes;
    }

    public void setUserAnswerRightTimes(int userAnswerRightTimes) {
        this.userAnswerRightTimes = userAnswerRightTimes;
    }

    public List<ExtraRewardBean> getUserExtRewardList() {
        return userExtRewardList;
    }

    public void setUserExtRewardList(List<ExtraRewardBean> userExtRewardList) {
        this.userExtRewardList = userExtRewardList;
    }
}
