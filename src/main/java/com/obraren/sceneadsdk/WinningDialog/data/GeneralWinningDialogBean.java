package com.obraren.sceneadsdk.WinningDialog.data;

import java.io.Serializable;

/** The winning dialog's config: the reward and what it was won in. */
public class GeneralWinningDialogBean implements Serializable {
    private int reward;
    private String fromTitle;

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
}
