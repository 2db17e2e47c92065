/*
 * Loads the configuration for one ad position, parses the JSON reply into a PositionConfigBean and
 * hands it to the caller's listener. Before the bean is delivered, the first ad source moves to
 * the end of the list if it was shown less than 8000 ms ago, so a source that was just shown is
 * not tried first again. On failure the listener gets only the Volley error message. Each call
 * also reports the request to analytics.
 */
package com.obraren.sceneadsdk.wheel.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.ad.listener.PositionConfigListener;
import com.obraren.sceneadsdk.ad.record.AdShowRecord;
import com.obraren.sceneadsdk.analytics.AnalyticsManager;
import com.obraren.sceneadsdk.wheel.data.PositionConfigBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广告的业务控制类
 */
public class AdConfigManager {

	private static final String TAG = "AdController";

	private Context context;

	private volatile static AdConfigManager instance;

	private AdConfigNetApi netApi;

	/**
	 * Only the application context is kept, so the singleton does not hold on to an Activity. The
	 * net API is built once here and reused by every loadConfig call.
	 */
	private AdConfigManager(Context context) {
		this.context = context.getApplicationContext();
		netApi = new AdConfigNetApi(this.context);
	}

	/**
	 * Double-checked locking on the volatile field creates a single instance. Only the first
	 * caller's context is used; contexts passed on later calls are ignored.
	 */
	public static AdConfigManager getInstance(Context context) {
		if (instance == null) {
			synchronized (AdConfigManager.class) {
				if (instance == null) {
					instance = new AdConfigManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 获取广告位的配置
	 */
	public void loadConfig(String adPositionId, final PositionConfigListener listener) {
		netApi.requestConfig(adPositionId, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				PositionConfigBean bean = JSON.parseObject(response.toString(), PositionConfigBean.class);

				// 首个广告源刚展示过时，将其移到末尾
				if (bean != null && bean.getAdConfig() != null && !bean.getAdConfig().isEmpty()) {
					ArrayList<PositionConfigBean.PositionConfigItem> adConfig = bean.getAdConfig();
					PositionConfigBean.PositionConfigItem configItem = adConfig.get(0);
					if (configItem != null) {
						long lastShowTime = AdShowRecord.getInstance().getLastShowTime(configItem.getAdId());
						long limitTime = 8000L;
						// Example: an ad shown 3000 ms ago gives 3000 < 8000, so [A, B, C] becomes
						// [B, C, A]. Only the head item is checked, and it moves at most once per
						// response.
						if (System.currentTimeMillis() - lastShowTime < limitTime) {
							adConfig.add(adConfig.remove(0));
						}
					}
				}

				if (listener != null) {
					listener.onConfigLoaded(bean);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (listener != null) {
					// VolleyError.getMessage() can be null, so listeners must accept a null
					// reason.
					listener.onConfigFailed(error.getMessage());
				}
			}
		});

		// Tracking runs as soon as the request is queued, before the reply arrives and whatever
		// its outcome.
		AnalyticsManager.getInstance(context).trackAdConfigRequest(adPositionId);
	}
}
