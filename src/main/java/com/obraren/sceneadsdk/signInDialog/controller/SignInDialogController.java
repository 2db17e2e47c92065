/*
 * Each sign-in call goes out through BaseNetApi's request builder and reports back only by posting
 * an EventBus event, never by a return value or callback, so the dialog must be registered to see
 * any result. The singleton is built once, from the first context passed, with double-checked
 * locking on a volatile field.
 */
package com.obraren.sceneadsdk.signInDialog.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.net.BaseNetApi;
import com.obraren.sceneadsdk.signInDialog.data.SignInJddAwardBean;
import com.obraren.sceneadsdk.signInDialog.event.CloseAdConfigEvent;
import com.obraren.sceneadsdk.signInDialog.event.JddAwardEvent;
import com.obraren.sceneadsdk.signInDialog.event.SignInRewardEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The sign-in dialog's server calls; each result is posted for the dialog.
 */
public class SignInDialogController extends BaseNetApi {
    private static volatile SignInDialogController instance;

    private SignInDialogController(Context context) {
        super(context);
    }

    public static SignInDialogController getInstance(Context context) {
        if (instance == null) {
            synchronized (SignInDialogController.class) {
                if (instance == null) {
                    instance = new SignInDialogController(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPath() {
        // Returned to BaseNetApi as the service these endpoints belong to.
        return "scenead_core_service";
    }

    /** POST /api/signIn/videoAward, after the reward video: JddAwardEvent 2 with the coins, or 3. */
    public void requestVideoAward() {
        send(Request.Method.POST, "/api/signIn/videoAward", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // fastjson parses the response's JSON text into the coin bean, and coinCount stays
                // 0 when the body lacks it.
                EventBus.getDefault().post(new JddAwardEvent(2, JSON.parseObject(String.valueOf(response), SignInJddAwardBean.class)));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure, from the network or the server, ends as type 3 with no data, so
                // listeners must not read coins from it.
                EventBus.getDefault().post(new JddAwardEvent(3, null));
            }
        });
    }

    /** POST /api/signIn/doubleAward, after the double-reward ad: SignInRewardEvent 1, or 2. */
    public void requestDoubleAward() {
        send(Request.Method.POST, "/api/signIn/doubleAward", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The body is ignored: any successful answer posts type 1.
                EventBus.getDefault().post(new SignInRewardEvent(1));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new SignInRewardEvent(2));
            }
        });
    }

    /** GET /api/signIn/adConfig/{type}: CloseAdConfigEvent 1 with the config; nothing on failure. */
    public void requestAdConfig(int type) {
        // type goes straight into the path, so 2 gives /api/signIn/adConfig/2.
        send(Request.Method.GET, "/api/signIn/adConfig/" + type, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                EventBus.getDefault().post(new CloseAdConfigEvent(1,
                        JSON.parseObject(String.valueOf(response), CloseAdConfigEvent.Config.class)));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void send(int method, String path, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // All endpoints share this one builder chain and differ only in method, path and
        // listeners.
        newRequestBuilder()
                .url(buildUrl(path))
                .success(listener).fail(errorListener)
                .method(method)
                .build()
                .send();
    }
}
