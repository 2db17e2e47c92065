/*
 * Filled by fastjson or built directly, then handed to the dialog as a Serializable. Every unset
 * field is 0, false or null.
 */
package com.obraren.sceneadsdk.signInDialog.data;

import java.io.Serializable;

/**
 * The sign-in dialog's config, passed as JSON text (fastjson) or as this object: the coins
 * rewarded and their unit, the sign-in day (7-day mode) or count (3-count mode), the cash
 * rewards and where the coins came from.
 */
public class SignInDialogBean implements Serializable {
    private int reward;
    private String rewardUnit;
    private boolean showDouble;
    /**
     * Read in 7-day mode; 3-count mode uses sign3WithCount instead.
     */
    private int signDay;
    /**
     * Kept as text and never parsed here.
     */
    private String rmb;
    private String redPackUrl;
    private String sign3WithCount;
    /**
     * Both this field and fromTitle are held as given, with no checks.
     */
    private String coinFrom;
    private String fromTitle;

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public void setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
    }

    /** Whether the reward can be doubled by watching an ad. */
    public boolean showDouble() {
        return showDouble;
    }

    public void setShowDouble(boolean showDouble) {
        this.showDouble = showDouble;
    }

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getRedPackUrl() {
        return redPackUrl;
    }

    public void setRedPackUrl(String redPackUrl) {
        this.redPackUrl = redPackUrl;
    }

    /** The sign-in count in 3-count mode, as text ("1" to "3"); null in 7-day mode. */
    public String getSign3WithCount() {
        return sign3WithCount;
    }

    public void setSign3WithCount(String sign3WithCount) {
        this.sign3WithCount = sign3WithCount;
    }

    public String getCoinFrom() {
        return coinFrom;
    }

    public void setCoinFrom(String coinFrom) {
        this.coinFrom = coinFrom;
    }

    public String getFromTitle() {
        return fromTitle;
    }

    public void setFromTitle(String fromTitle) {
        this.fromTitle = fromTitle;
    }
}
