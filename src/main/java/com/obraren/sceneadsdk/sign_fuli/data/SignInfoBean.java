/*
 * A plain bean that fastjson fills through its setters from the sign-info response.
 */
package com.obraren.sceneadsdk.sign_fuli.data;

/** The user's sign-in: whether signed in, and the milliseconds until the next reward. */
public class SignInfoBean {
    private boolean alreadySignIn;
    /**
     * An int holds at most about 24.8 days of milliseconds, and the value is 0 when the key is
     * missing.
     */
    private int receiveCoinTimeMillis;

    public boolean isAlreadySignIn() {
        return alreadySignIn;
    }

    public void setAlreadySignIn(boolean alreadySignIn) {
        this.alreadySignIn = alreadySignIn;
    }

    public int getReceiveCoinTimeMillis() {
        return receiveCoinTimeMillis;
    }

    public void setReceiveCoinTimeMillis(int receiveCoinTimeMillis) {
        this.receiveCoinTimeMillis = receiveCoinTimeMillis;
    }
}
