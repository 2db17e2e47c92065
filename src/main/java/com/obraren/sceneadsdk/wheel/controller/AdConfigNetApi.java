/*
 * Sends the GET request for one ad position's configuration and passes the raw JSON reply or the
 * error to the caller's listeners.
 */
package com.obraren.sceneadsdk.wheel.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.net.BaseNetApi;

import org.json.JSONObject;

/**
 * 广告位配置接口请求类
 */
public class AdConfigNetApi extends BaseNetApi {

	private static final String TAG = "AdNetController";

	public AdConfigNetApi(Context context) {
		super(context);
	}

	/**
	 * The base class uses this service name when it builds request URLs. The statistics and wheel
	 * APIs return the same name.
	 */
	@Override
	protected String getPath() {
		return "scenead_core_service";
	}

	/**
	 * 请求广告位配置
	 */
	public void requestConfig(String adPositionId,
							  Response.Listener<JSONObject> listener,
							  Response.ErrorListener errorListener) {
		// The position id is appended as is, so "123" gives "/api/ad/config/123".
		String url = buildUrl("/api/ad/config/" + adPositionId);

		JSONObject jo = new JSONObject();

		newRequestBuilder()
				.url(url).json(jo)
				.success(listener).fail(errorListener)
				.method(Request.Method.GET)
				.build()
				.send();
	}
}
