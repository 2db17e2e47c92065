/*
 * An activity that calls finish() right after super.onCreate, so it never sets a content view.
 * EXTRA_START_FROM is the key of an intent extra that callers may put.
 */
package com.obraren.sceneadsdk.externalAd.activity.launchAd;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for the splash ad shown over other apps: that ad service is not part of this build,
 * so the screen closes at once.
 */
public class LaunchAdActivity extends Activity {
    public static final String EXTRA_START_FROM = "start_from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
