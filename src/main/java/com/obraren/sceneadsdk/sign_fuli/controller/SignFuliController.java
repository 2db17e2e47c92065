/*
 * A lazily created singleton that sends the sign-in welfare requests through the SDK's network
 * base, under the service path that getPath returns. Each request is built, given a success
 * listener and a failure listener, and sent. The JSON answer is mapped onto SignInfoBean with
 * fastjson and handed to the caller's DataCallback, while a failure passes on only its message.
 */
package com.obraren.sceneadsdk.sign_fuli.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.net.BaseNetApi;
import com.obraren.sceneadsdk.net.Callbacks;
import com.obraren.sceneadsdk.net.DataCallback;
import com.obraren.sceneadsdk.sign_fuli.data.SignInfoBean;

import org.json.JSONObject;

/**
 * The sign-in welfare's server calls.
 */
public class SignFuliController extends BaseNetApi {
    private static volatile SignFuliController instance;

    private SignFuliController(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field: only the first caller's context builds the
     * instance, and every later context is ignored.
     */
    public static SignFuliController getInstance(Context context) {
        if (instance == null) {
            synchronized (SignFuliController.class) {
                if (instance == null) {
                    instance = new SignFuliController(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPath() {
        return "scenead_core_service";
    }

    /** GET /api/signFuli/info: the user's sign-in, to the callback on the main thread. */
    public void requestSignInfo(final DataCallback<SignInfoBean> callback) {
        newRequestBuilder()
                .url(buildUrl("/api/signFuli/info"))
                .method(Request.Method.GET)
                .success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole response object is turned into text and parsed, so the bean's
                        // fields must match the top-level JSON keys.
                        Callbacks.deliver(callback, JSON.parseObject(String.valueOf(response), SignInfoBean.class));
                    }
                })
                .fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Callbacks.deliverError(callback, error.getMessage());
                    }
                })
                .build()
                .send();
    }
}
