/*
 * Receives the outcome of one guide-config request: either the parsed config or a failure message.
 */
package com.obraren.sceneadsdk.guideClickFullAd.callback;

import com.obraren.sceneadsdk.guideClickFullAd.data.AdGuideBean;

public interface AdGuideCallback {

    void onSuccess(AdGuideBean guideBean);

    void onFail(String msg);
}
