/*
 * A double-checked singleton that holds the application context; the first getInstance call fixes
 * it, and later contexts are ignored. The ad methods forward their values unchanged to
 * AdStatisticManager. Every track method formats its values into one string and passes it to
 * Logger2.
 */
package com.obraren.sceneadsdk.analytics;

import android.content.Context;

import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.wheel.controller.AdStatisticManager;

import java.util.HashMap;

/**
 * The SDK's analytics. Ad shows, clicks and load errors go to the SDK server through
 * AdStatisticManager; the other tracking calls stand in for a third-party analytics service and
 * are only logged.
 */
public class AnalyticsManager {
    /**
     * volatile, so a thread that sees a non-null instance also sees it fully built.
     */
    private static volatile AnalyticsManager instance;
    private final Context context;

    private AnalyticsManager(Context context) {
        // The application context is kept, so the singleton holds no reference to the activity
        // that first asked for it.
        this.context = context.getApplicationContext();
    }

    public static AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager(context);
                }
            }
        }
        return instance;
    }

    /** An ad was clicked. */
    public void showAd(int position, String source, String adId) {
        AdStatisticManager.getInstance(context).recordClick(position, source, adId);
    }

    /** An ad was displayed. */
    public void requestAd(int position, String source, String adId) {
        AdStatisticManager.getInstance(context).recordShow(position, source, adId);
    }

    /**
     * @param kind 1 a source failed to load, 3 the position config failed
     */
    public void requestAdWithSource(int kind, String position, String source, String adId, String error) {
        // All five values go to reportError unchanged, and kind is not checked.
        AdStatisticManager.getInstance(context).reportError(kind, position, source, adId, error);
    }

    public void trackInitialize() {
        track("initialize", "");
    }

    public void trackAdRequest(int adType, String position, String source) {
        // Values are joined with spaces: trackAdRequest(5, "12", "GDT") logs "ad_request: 12 GDT
        // 5", and a null position or source appears as null.
        track("ad_request", position + " " + source + " " + adType);
    }

    public void trackAdLoadError(int adType, String position, String source) {
        track("ad_load_error", position + " " + source + " " + adType);
    }

    public void trackAdConfigRequest(String position) {
        track("ad_config_request", position);
    }

    public void trackLaunch(String page) {
        track("launch", page);
    }

    public void trackHide(String page, long startTime) {
        // The elapsed time is now minus startTime, so a startTime 2500 ms ago logs "hide: page
        // 2500ms".
        track("hide", page + " " + (System.currentTimeMillis() - startTime) + "ms");
    }

    public void trackClick(String page, String element, String value) {
        track("click", page + " " + element + " " + value);
    }

    public void trackEvent(String event, HashMap<String, String> properties) {
        // A null map logs as null; otherwise the map's toString is logged, with entries in HashMap
        // order.
        track(event, String.valueOf(properties));
    }

    private void track(String event, String detail) {
        Logger2.logi("AnalyticsManager", event + ": " + detail);
    }
}
