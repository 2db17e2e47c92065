/*
 * Receives a loaded ad item, a load failure message, or a click on the ad.
 */
package com.obraren.sceneadsdk.hudong_ad.callback;

import com.obraren.sceneadsdk.hudong_ad.data.HdAdItem;

public interface AdCallback
{

	void onLoaded(HdAdItem content);

	void onFailed(String msg);

	void onClicked();
}
