/*
 * A lazily built singleton that keeps the application context and fires one-off GET requests on
 * the shared Volley queue from RequestQueues. Nothing waits for or returns a result.
 */
package com.obraren.sceneadsdk.hudong_ad.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.net.RequestQueues;

/**
 * Tells HuDong of a click: a plain GET of the ad's click callback URL, whose answer is not read.
 */
public class ClickTracker
{
	private static volatile ClickTracker instance;
	private final Context context;

	private ClickTracker(Context context)
	{
		// Keeps the application context, so the singleton holds no activity alive.
		this.context = context.getApplicationContext();
	}

	public static ClickTracker getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (ClickTracker.class)
			{
				if (instance == null)
					instance = new ClickTracker(context);
			}
		}
		return instance;
	}

	/** An empty URL is skipped; a failed call is only logged. */
	public void reportClick(String url)
	{
		if (TextUtils.isEmpty(url))
			return;
		// The success listener is null, so nothing reads the response body. The error lambda only
		// logs, and no retry policy is set here beyond Volley's default.
		RequestQueues.getQueue(context).add(new StringRequest(Request.Method.GET, url, null,
				error -> Logger2.logWarn("ClickTracker", "click callback failed: " + error)));
	}
}
