/*
 * Travels as a Serializable intent extra under configJsonObject; reward is 0 when unset.
 */
package com.obraren.sceneadsdk.qzxSignInDialog.data;

import java.io.Serializable;

/** The Qzx sign-in dialog's config: the coins rewarded. */
public class QzxSignInDialogBean implements Serializable {
    private int reward;

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
