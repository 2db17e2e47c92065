/*
 * Singleton network client on the scenead_core_service path that also shows short toasts and sends
 * lock screen analytics. Each recording method wraps one string value in a property map under a
 * fixed event name. setStyleChangeListener does not keep the listener: each call sends one GET and
 * passes the style number to it only when the response has a style key; a failure is only logged.
 */
package com.obraren.sceneadsdk.lockscreen;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.analytics.AnalyticsManager;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.net.BaseNetApi;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The lock screen's toasts, its analytics, and the source of its style: the server's lock screen
 * style (1 plain, 2 with an ad) goes to the StyleChangeListener.
 */
public class ToastHelper extends BaseNetApi {
    private static volatile ToastHelper instance;

    public interface StyleChangeListener {
        void onStyleChanged(int style);
    }

    private ToastHelper(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field; only the first call's context is kept, later
     * contexts are ignored.
     */
    public static ToastHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPath() {
        return "scenead_core_service";
    }

    public void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        show(text);
    }

    public void recordEvent(String event) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("lock_event", event);
        AnalyticsManager.getInstance(context).trackEvent("lock_screen", properties);
    }

    /**
     * The duration is sent as a decimal string of milliseconds, e.g. "90000" for a minute and a
     * half.
     */
    public void recordLockDuration(long durationMs) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("duration_ms", String.valueOf(durationMs));
        AnalyticsManager.getInstance(context).trackEvent("lock_screen_duration", properties);
    }

    /** Asks the server for the style (GET /api/lockScreen/style); the listener hears it. */
    public void setStyleChangeListener(final StyleChangeListener listener) {
        newRequestBuilder()
                .url(buildUrl("/api/lockScreen/style"))
                .success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.has("style")) {
                            // optInt gives 0 when style is not a number, so the listener can hear
                            // 0 as well as 1 or 2.
                            listener.onStyleChanged(response.optInt("style"));
                        }
                    }
                })
                .fail(error -> Logger2.logWarn(null, "lock screen config: " + error))
                .method(Request.Method.GET)
                .build()
                .send();
    }
}
