/*
 * A plain bean filled by fastjson from the guide reply. isShow stays 0 and guideReward stays null
 * when their keys are missing, and showGuide then uses its fallback word.
 */
package com.obraren.sceneadsdk.guideClickFullAd.data;

/** A position's click-guide config: isShow 1 shows the guide, guideReward is its text. */
public class AdGuideBean {
    private int isShow;
    private String guideReward;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getGuideReward() {
        return guideReward;
    }

    public void setGuideReward(String guideReward) {
        this.guideReward = guideReward;
    }
}
