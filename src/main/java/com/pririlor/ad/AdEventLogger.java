/*
 * Builds and posts one analytics event per instance. create() fixes the event code and the ad,
 * put() adds custom string fields, and send() appends device and ad fields before posting the JSON
 * through OkGo, ignoring the reply. Each instance is a single-use builder; nothing is shared
 * between events.
 */
package com.pririlor.ad;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class AdEventLogger {
    private String tag = "MaidianUtil";
    private String eventCode = "";
    private Ad ad;
    private JSONObject params;

    private AdEventLogger(String eventCode, Ad ad) {
        this.eventCode = eventCode;
        this.ad = ad;
    }

    public static AdEventLogger create(String eventCode, Ad ad) {
        return new AdEventLogger(eventCode, ad);
    }

    /**
     * Creates the map lazily, so events with no custom fields allocate nothing until send. Returns
     * this for chaining, and a repeated key keeps the last value.
     */
    public AdEventLogger put(String key, String value) {
        if (params == null) {
            params = new JSONObject();
        }

        params.put(key, value);

        return this;
    }

    @SuppressLint("CheckResult")
    public void send() {
        // Without an ad or an event code nothing is posted; these checks only write a log line.
        if (ad == null) {
            LogUtils.a(tag, "mAd IS NULL");
            return;
        }

        if (TextUtils.isEmpty(eventCode)) {
            LogUtils.a(tag, "CODE IS NULL");
            return;
        }

        if (params == null) {
            params = new JSONObject();
        }


        // Standard fields are written after the custom ones, so a put() key such as "event" or
        // "timestamp" is overwritten here. The + "" turns a null lookup into the text "null"
        // rather than leaving the field empty.
        params.put("event", eventCode + "");
        params.put("sdkVersion", AdConstants.VERSION_NAME + "");
        params.put("appName", AppUtils.getAppName() + "");
        params.put("manufacturer", DeviceUtils.getManufacturer() + "");
        params.put("model", DeviceUtils.getModel() + "");
        params.put("androidId", DeviceUtils.getAndroidID() + "");
        params.put("osVersion", DeviceUtils.getSDKVersionName() + "");
        params.put("appKey", ad == null ? "" : ad.getAppKey() + "");
        params.put("slotId", ad == null ? "" : ad.getSlotId() + "");
        params.put("deviceId", ad == null ? "" : ad.getDeviceId() + "");
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("sdkType", "android");
        // type is "pop" when the ad has no wrap view and "insert" when it has one.
        params.put("type", ad.getAdWrap() == null ? "pop" : "insert");

        ((PostRequest) ((PostRequest) OkGo.post("https://activity.adsdk.example/native/sdk/event/log").tag(this))
                .upJson(params.toJSONString())).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
            }
        });

    }
}
