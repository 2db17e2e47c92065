/*
 * Wraps the big-wheel endpoints of the core service. Each method builds a URL from a fixed path,
 * sends the request through the base builder and hands the reply to the given listeners. Four
 * methods send an empty JSON object; doubleCoin is the one that fills the body. Any exception
 * thrown while building or sending is logged and swallowed, and the listeners are then not called.
 */
package com.obraren.sceneadsdk.wheel.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.net.BaseNetApi;

import org.json.JSONObject;

/**
 * 大转盘接口请求类
 */
public class WheelNetApi extends BaseNetApi {

    /**
     * The tag comes from the runtime class, so a subclass logs under its own simple name.
     */
    private final String tag = getClass().getSimpleName();

    protected WheelNetApi(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        return "scenead_core_service";
    }

    /**
     * 获取转盘数据
     */
    void fetchTurntableIndex(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // This is a GET with an empty body; the request carries no parameters.
        String url = buildUrl("/api/turntable/index");
        try {
            JSONObject jo = new JSONObject();

            newRequestBuilder()
                    .url(url).json(jo)
                    .success(listener).fail(errorListener)
                    .method(Request.Method.GET)
                    .build()
                    .send();
        } catch (Exception e) {
            Logger2.logException(tag, e);
            e.printStackTrace();
        }
    }


    /**
     * 转盘抽奖
     */
    void fetchTurntable(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Unlike loading the data, the draw is a POST, again with an empty body.
        String url = buildUrl("/api/turntable");
        try {
            JSONObject jo = new JSONObject();

            newRequestBuilder()
                    .url(url).json(jo)
                    .success(listener).fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .send();
        } catch (Exception e) {
            Logger2.logException(tag, e);
            e.printStackTrace();
        }
    }

    /**
     * 领取奖励
     */
    void fetchExtConfig(int id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The reward id becomes part of the path, so 7 gives "/api/turntable/extConfig/7".
        String url = buildUrl("/api/turntable/extConfig/" + id);
        try {
            JSONObject jo = new JSONObject();

            newRequestBuilder()
                    .url(url).json(jo)
                    .success(listener).fail(errorListener)
                    .method(Request.Method.GET)
                    .build()
                    .send();
        } catch (Exception e) {
            Logger2.logException(tag, e);
            e.printStackTrace();
        }
    }

    /**
     * 金币翻倍
     */
    void doubleCoin(int coinDetailId, int businessType, int coinDetailType, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = buildUrl("/api/turntable/double");
        try {
            JSONObject jo = new JSONObject();
            // These three values are the only body fields any method in this class sends, and they
            // are passed through unchecked.
            jo.put("businessType", businessType);
            jo.put("coinDetailId", coinDetailId);
            jo.put("coinDetailType", coinDetailType);

            newRequestBuilder()
                    .url(url).json(jo)
                    .success(listener).fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .send();
        } catch (Exception e) {
            Logger2.logException(tag, e);
            e.printStackTrace();
        }
    }

    /**
     * 领取大转盘广告点击奖励
     */
    void clickAdAward(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body is empty, so the request names no ad or amount.
        String url = buildUrl("/api/bigWheelAdClickAward");
        try {
            JSONObject jo = new JSONObject();

            newRequestBuilder()
                    .url(url).json(jo)
                    .success(listener).fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .send();
        } catch (Exception e) {
            Logger2.logException(tag, e);
            e.printStackTrace();
        }
    }

}
