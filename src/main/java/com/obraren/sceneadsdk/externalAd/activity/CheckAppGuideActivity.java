/*
 * An activity that finishes inside onCreate before showing any content. The static isFirst flag
 * starts true in each process, and nothing in this class changes it.
 */
package com.obraren.sceneadsdk.externalAd.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for the external-ad guide: that ad service is not part of this build, so the screen
 * closes at once.
 */
public class CheckAppGuideActivity extends Activity {
    /** Whether the guide has not yet been opened in this process. */
    public static boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
