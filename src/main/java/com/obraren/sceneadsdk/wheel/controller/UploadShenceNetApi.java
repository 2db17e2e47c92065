/*
 * Sends user-property updates in a POST to the service named by getPath. The caller's object is
 * wrapped under a single "params" key.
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
 * 上传神策用户属性 接口请求类
 */
public class UploadShenceNetApi extends BaseNetApi {

    private final String tag = "UploadShenceNetController";


    protected UploadShenceNetApi(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        // This is a different service from the one the ad and wheel APIs use, so these requests go
        // under their own path.
        return "scenead_shence_service";
    }


    /**
     * 上传用户属性
     */
    protected void uploadUserProperty(JSONObject params,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        String url = buildUrl("/api/common/uploadShenceUserProperty");

        try {
            JSONObject jo = new JSONObject();
            // The caller's object is nested, not merged: {activity_channel:"x"} is sent as
            // {params:{activity_channel:"x"}}.
            jo.put("params", params);
            newRequestBuilder()
                    .url(url).json(jo)
                    .success(listener).fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .send();
        } catch (JSONException e) {
            // When this is reached, no request was sent and neither listener runs.
            Logger2.logException(tag, e);
            e.printStackTrace();
        }
    }
}
