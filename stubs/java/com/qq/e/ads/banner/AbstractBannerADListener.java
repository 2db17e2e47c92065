/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: a banner's callbacks. Own code,
 * written from the calls the project makes.
 */
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError adError);

    public abstract void onADReceiv();

    public void onADExposure() {
    }

    public void onADClosed() {
    }

    public void onADClicked() {
    }
}
