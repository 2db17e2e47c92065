/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: an interstitial's callbacks. Own
 * code, written from the calls the project makes.
 */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public abstract void onNoAD(AdError adError);

    public abstract void onADReceive();

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADClosed() {
    }
}
