/*
 * Records ad shows and clicks, and reports ad errors. Each show or click posts AdEvent 1. It then
 * sends the count to the core service through AdStatisticNetApi, which posts AdEvent 2 or 3 when
 * that request succeeds or fails. Next to that, it queues a second POST that describes the same
 * action as an "ad_show" or "ad_click" event. Error reports go through the same net API, and their
 * outcome is only logged.
 */
package com.obraren.sceneadsdk.wheel.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.net.NetConfig;
import com.obraren.sceneadsdk.util.network.NetworkUtils2;
import com.obraren.sceneadsdk.wheel.event.AdEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计的业务控制类
 */
public class AdStatisticManager {

	private Context context;

	private volatile static AdStatisticManager instance;

	private AdStatisticNetApi netApi;

	/**
	 * The application context is stored and also given to the net API, so the singleton holds no
	 * Activity.
	 */
	private AdStatisticManager(Context context) {
		this.context = context.getApplicationContext();
		netApi = new AdStatisticNetApi(context.getApplicationContext());
	}

	/**
	 * Double-checked locking creates the single instance. Only the first caller's context is used.
	 */
	public static AdStatisticManager getInstance(Context context) {
		if (instance == null) {
			synchronized (AdStatisticManager.class) {
				if (instance == null) {
					instance = new AdStatisticManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 记录广告展示
	 */
	public void recordShow(int adPlacement, String adSource, String adSourceId) {
		// A show is sent as operation 0 and a click as 1. The same value also picks the event name
		// in the second request.
		uploadStatistic(adPlacement, adSource, adSourceId, 0);
	}

	/**
	 * 记录广告点击
	 */
	public void recordClick(int adPlacement, String adSource, String adSourceId) {
		uploadStatistic(adPlacement, adSource, adSourceId, 1);
	}

	/**
	 * 上传统计
	 * @param operation 0展示 1点击
	 */
	private void uploadStatistic(int adPlacement, String adSource, String adSourceId, int operation) {
		// This is posted before any request is sent, so subscribers see it even when the upload
		// later fails.
		EventBus.getDefault().post(new AdEvent(1));

		netApi.uploadAdTimes(adPlacement, adSource, adSourceId, operation, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				EventBus.getDefault().post(new AdEvent(2));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				EventBus.getDefault().post(new AdEvent(3));
			}
		});



		try {

			String url = "https://analytics.example/utils_service/common?funid=15";
			if (SceneAdSdk.isConfigReady()) {
				url = "http://test.analytics.example/utils_service/common?funid=15";
			}
			// the local stand-in server takes the analytics host's place too (NetConfig)
			url = NetConfig.getApiHost() + "utils_service/common?funid=15";
			// The body has the form {data:{phead, distinct_id, properties, event}, shandle:0,
			// handle:0}, and the device id is sent as distinct_id.
			JSONObject dataJson = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("phead", SceneAdSdk.getRequestHeader2());
			String deviceId = NetworkUtils2.getDeviceId(context);
			data.put("distinct_id",deviceId);

			JSONObject properties = new JSONObject();
			properties.put("adPlacement", adPlacement);
			properties.put("adSource", adSource);
			properties.put("operation", operation);
			properties.put("ad_source_id", adSourceId);
			// This flag is sent as true for every show and click.
			properties.put("$is_first_day",true);
			data.put("properties",properties);
			// Any operation other than 0 is sent as "ad_click".
			data.put("event",operation==0?"ad_show":"ad_click");
			dataJson.put("data", data);
			dataJson.put("shandle", 0);
			dataJson.put("handle", 0);

			int method = Request.Method.POST;

			// No listeners are passed, so nothing here reacts to this request's reply. A
			// JSONException thrown while building the body skips only this request, because the
			// core-service upload was already handed off above.
			JsonObjectRequest request = new JsonObjectRequest(method, url, dataJson,null,null);

			com.obraren.sceneadsdk.net.RequestQueues.getQueue(context).add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传错误监控
	 */
	public void reportError(int type, String adPosition, String adPlatform, String adId, String message) {

		// The reply is only logged: nothing is posted to EventBus and nothing goes back to the
		// caller.
		netApi.reportErrorMonitor(type, adPosition, adPlatform, adId, message, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Logger2.logInfo(null, "错误统计请求返回正常");
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger2.logError(null, "错误统计请求返回异常 " + error.getMessage());
			}
		});
	}
}
