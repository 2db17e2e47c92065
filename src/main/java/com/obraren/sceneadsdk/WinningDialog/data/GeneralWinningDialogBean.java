/*
 * A plain holder of the winning dialog's settings, with a getter and setter per field and no
 * checks or logic. Being Serializable, the whole bean can be passed in an Intent extra or a
 * Bundle.
 */
package com.obraren.sceneadsdk.WinningDialog.data;

import java.io.Serializable;

/**
 * The winning dialog's config: the reward and what it was won in, a "more" button (isShowMoreBtn
 * 1, its text; jump type -1 goes back), and a feed ad at flowPosition (isShowAd 1).
 */
public class GeneralWinningDialogBean implements Serializable {
    /**
     * There is no range check, so a zero or negative reward is stored as given.
     */
    private int reward;
    private String fromTitle;
    /**
     * The flags are ints, not booleans, and a bean whose setters were never called holds 0 in
     * every int field and null in every String field.
     */
    private int isShowMoreBtn;
    private String moreBtnText;
    private int moreBtnJumpType;
    private String coinFrom;
    private int isShowAd;
    /**
     * This is kept as a String, so any position value is stored unchanged and never parsed here.
     */
    private String flowPosition;

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getFromTitle() {
        return fromTitle;
    }

    public void setFromTitle(String fromTitle) {
        this.fromTitle = fromTitle;
    }

    public int getIsShowMoreBtn() {
        return isShowMoreBtn;
    }

    public void setIsShowMoreBtn(int isShowMoreBtn) {
        this.isShowMoreBtn = isShowMoreBtn;
    }

    public String getMoreBtnText() {
        return moreBtnText;
    }

    public void setMoreBtnText(String moreBtnText) {
        this.moreBtnText = moreBtnText;
    }

    public int getMoreBtnJumpType() {
        return moreBtnJumpType;
    }

    public void setMoreBtnJumpType(int moreBtnJumpType) {
        this.moreBtnJumpType = moreBtnJumpType;
    }

    public String getCoinFrom() {
        return coinFrom;
    }

    public void setCoinFrom(String coinFrom) {
        this.coinFrom = coinFrom;
    }

    public int getIsShowAd() {
        return isShowAd;
    }

    public void setIsShowAd(int isShowAd) {
        this.isShowAd = isShowAd;
    }

    public String getFlowPosition() {
        return flowPosition;
    }

    public void setFlowPosition(String flowPosition) {
        this.flowPosition = flowPosition;
    }
}
