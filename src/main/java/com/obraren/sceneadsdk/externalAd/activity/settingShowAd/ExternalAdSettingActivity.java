/*
 * An activity that finishes in onCreate right after the superclass call, so it never sets a
 * content view or reads its intent.
 */
package com.obraren.sceneadsdk.externalAd.activity.settingShowAd;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for the external-ad settings: that ad service is not part of this build, so the
 * screen closes at once.
 */
public class ExternalAdSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
