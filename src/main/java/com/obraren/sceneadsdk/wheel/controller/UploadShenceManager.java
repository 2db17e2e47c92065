/*
 * Uploads the user's activity channel as a user property. Each call posts ShenceEvent 1, wraps the
 * channel in a params object and passes it to UploadShenceNetApi. It then posts ShenceEvent 2 if
 * the request succeeds or 3 if it fails. One shared instance is created by double-checked locking.
 */
package com.obraren.sceneadsdk.wheel.controller;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.wheel.event.ShenceEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策用户属性 上传业务类
 */
public class UploadShenceManager {

    public static final String TAG = "UploadShenceController";

    private Context context;

    private volatile static UploadShenceManager instance;

    private UploadShenceNetApi netApi;

    private UploadShenceManager(Context context) {
        this.context = context.getApplicationContext();
        // The field keeps the application context, but the net API gets the context exactly as it
        // was passed in.
        netApi = new UploadShenceNetApi(context);
    }

    public static UploadShenceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadShenceManager.class) {
                if (instance == null) {
                    instance = new UploadShenceManager(context);
                }
            }
        }
        return instance;
    }

    public void uploadActivityChannel(String channel) {
        // This event is posted before the body is built. If a JSONException follows, neither event
        // 2 nor 3 is ever posted for this call.
        EventBus.getDefault().post(new ShenceEvent(1));

        try {
            JSONObject params = new JSONObject();
            // A null channel removes the key, so the request carries an empty params object.
            params.put("activity_channel", channel);
            netApi.uploadUserProperty(params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    EventBus.getDefault().post(new ShenceEvent(2));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    EventBus.getDefault().post(new ShenceEvent(3));
                }
            });
        } catch (JSONException e) {
            Logger2.logException(TAG, e);
            e.printStackTrace();
        }
    }
}
