/*
 * Wraps an ad bean with its listener. The getters pass the bean's image, label and jump protocol
 * straight through. bindClick turns a tap on a view into three steps: launching the jump target,
 * notifying the listener, and reporting the bean's click callback URL.
 */
package com.obraren.sceneadsdk.hudong_ad.data;

import android.view.View;

import com.obraren.sceneadsdk.hudong_ad.api.ClickTracker;
import com.obraren.sceneadsdk.hudong_ad.callback.AdCallback;
import com.obraren.sceneadsdk.launch.LaunchReflector;

public class HdAdItem implements HdAdContent
{
	/**
	 * Public and read at click time, so a listener assigned after bindClick still receives later
	 * clicks.
	 */
	public AdCallback callback;
	private HdAdBean bean;

	public HdAdItem(HdAdBean bean, AdCallback callback)
	{
		this.bean = bean;
		this.callback = callback;
	}

	@Override
	public void bindClick(View view)
	{
		// A null view is ignored, leaving no click handler bound.
		if (view == null)
			return;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Launch, listener notification and click report run in this order on every tap,
				// each using the tapped view's context.
				LaunchReflector.launch(v.getContext(), bean.getJumpProtocol());
				if (callback != null)
					callback.onClicked();
				ClickTracker.getInstance(v.getContext()).reportClick(bean.getClickCallbackUrl());
			}
		});
	}

	@Override
	public String getJumpProtocol()
	{
		return bean.getJumpProtocol();
	}

	@Override
	public String getImage()
	{
		return bean.getImage();
	}

	@Override
	public String getLabel()
	{
		return bean.getLabel();
	}

}
