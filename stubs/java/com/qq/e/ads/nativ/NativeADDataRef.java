/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: one native ad's data, which the host
 * lays out itself. Own code, written from the calls the project makes.
 */
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    boolean isAPP();

    /** To be called when the host shows the ad. */
    void onExposured(View view);

    /** To be called when the user clicks the ad. */
    void onClicked(View view);
}
