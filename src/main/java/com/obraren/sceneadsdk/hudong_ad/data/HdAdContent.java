/*
 * Exposes an ad's image, label and jump target, and binds its click handling onto a view.
 */
package com.obraren.sceneadsdk.hudong_ad.data;

import android.view.View;

public interface HdAdContent
{
	String getJumpProtocol();

	void bindClick(View view);

	String getImage();

	String getLabel();
}
