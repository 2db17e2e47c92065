/*
 * Builds POST requests to the core service for ad show and click counts and for ad error reports.
 * Each request has a flat JSON body whose keys mirror the method parameters. Replies go to the
 * caller's listeners. If a JSONException occurs while the body is built, it is logged and no
 * request is sent, so neither listener is called.
 */
package com.obraren.sceneadsdk.wheel.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.net.BaseNetApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计接口请求类
 */
public class AdStatisticNetApi extends BaseNetApi {

	private final String tag = "AdStatisticNetController";

	protected AdStatisticNetApi(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "scenead_core_service";
	}


	/**
	 * 上传统计
	 */
	protected void uploadAdTimes(int adPlacement, String adSource, String adSourceId, int operation,
								 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

		// The body keys match the properties AdStatisticManager sends in its second request, for
		// example {adPlacement:3, adSource:"x", operation:1, ad_source_id:"y"}.
		String url = buildUrl("/api/uploadAdTimes");

		try {
			JSONObject jo = new JSONObject();
			jo.put("adPlacement", adPlacement);
			// JSONObject.put with a null value removes the key, so a null adSource or adSourceId
			// is left out of the body.
			jo.put("adSource", adSource);
			jo.put("operation", operation);
			jo.put("ad_source_id", adSourceId);
			newRequestBuilder()
					.url(url).json(jo)
					.success(listener).fail(errorListener)
					.method(Request.Method.POST)
					.build()
					.send();
		} catch (JSONException e) {
			Logger2.logException(tag, e);
			e.printStackTrace();
		}
	}

	/**
	 * 错误统计
	 */
	protected void reportErrorMonitor(int type, String adPosition, String adPlatform, String adId, String message
			, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

		String url = buildUrl("/api/error-monitor");

		try {
			JSONObject jo = new JSONObject();
			// Null string arguments here drop their keys in the same way, so a report with a null
			// message is sent without a "message" field.
			jo.put("type", type);
			jo.put("adPosition", adPosition);
			jo.put("adPlatform", adPlatform);
			jo.put("adId", adId);
			jo.put("message", message);

			newRequestBuilder()
					.url(url).json(jo)
					.success(listener).fail(errorListener)
					.method(Request.Method.POST)
					.build()
					.send();
		} catch (JSONException e) {
			Logger2.logException(tag, e);
			e.printStackTrace();
		}
	}

}
