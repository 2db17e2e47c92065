/*
 * Built by fastjson from the video-award response; coinCount stays 0 when the response lacks it.
 */
package com.obraren.sceneadsdk.signInDialog.data;

/** The coins the sign-in's reward video gave. */
public class SignInJddAwardBean {
    private int coinCount;

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }
}
