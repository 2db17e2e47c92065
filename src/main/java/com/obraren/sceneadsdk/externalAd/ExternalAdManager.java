/*
 * An eagerly built singleton whose getInstance ignores its context and always returns the same
 * object. init only writes an info log line and starts nothing.
 */
package com.obraren.sceneadsdk.externalAd;

import android.content.Context;

import com.obraren.sceneadsdk.log.Logger2;

/**
 * Stands in for the ads shown outside the app (over other apps), which this build does not have.
 */
public class ExternalAdManager {
    private static final ExternalAdManager INSTANCE = new ExternalAdManager();

    public static ExternalAdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void init() {
        Logger2.logi(null, "external ads not included, init skipped");
    }
}
