/*
 * Implements every ad callback with an empty body, for callers that must supply a listener but
 * ignore all events.
 */
package com.obraren.sceneadsdk.hudong_ad.callback;

import com.obraren.sceneadsdk.hudong_ad.data.HdAdItem;

public class NoOpAdCallback implements AdCallback
{
	@Override
	public void onLoaded(HdAdItem content)
	{

	}

	@Override
	public void onFailed(String msg)
	{

	}

	@Override
	public void onClicked()
	{

	}
}
