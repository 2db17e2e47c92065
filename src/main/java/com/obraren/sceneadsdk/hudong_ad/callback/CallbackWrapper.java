/*
 * Forwards each ad callback to a wrapped listener, or drops the call when that listener is null,
 * so callers need no null checks of their own.
 */
package com.obraren.sceneadsdk.hudong_ad.callback;

import com.obraren.sceneadsdk.hudong_ad.data.HdAdItem;

public class CallbackWrapper implements AdCallback
{
	/**
	 * May be null; each method checks it on every call rather than once.
	 */
	private final AdCallback callback;

	public CallbackWrapper(AdCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onLoaded(HdAdItem content)
	{
		if (callback != null)
		{
			callback.onLoaded(content);
		}
	}

	@Override
	public void onFailed(String msg)
	{
		if (callback != null)
			callback.onFailed(msg);
	}

	@Override
	public void onClicked()
	{
		if (callback != null)
			callback.onClicked();
	}
}
