/*
 * One shared instance, whatever context is passed. Each event becomes one info log line under the
 * tag QzxAnalytics, with the properties printed as JSON text, or "null" when there are none.
 */
package com.obraren.sceneadsdk.qzxSignInDialog.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.log.Logger2;

import org.json.JSONObject;

/**
 * Stands in for the sign-in dialogs' third-party analytics, which this build does not have: the
 * events are only logged.
 */
public class QzxAnalytics {
    private static final QzxAnalytics INSTANCE = new QzxAnalytics();

    public static QzxAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void trackEvent(String event, JSONObject properties) {
        Logger2.logi("QzxAnalytics", event + ": " + properties);
    }
}
