/*
 * The screen's content is an empty FrameLayout. The Ad object is built and loaded in onCreate,
 * using the slot id from the launching intent. The AdStateEvent is posted from the first onResume
 * after creation, whether or not load has finished.
 */
package com.obraren.sceneadsdk.ad.loader.tuia;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adloader.AdConfig;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.event.AdStateEvent;
import com.pririlor.ad.Ad;

import org.greenrobot.eventbus.EventBus;

/**
 * The Tuia "activity" ad screen for the slot in the extra "slot_id": it hosts the ad web view SDK's
 * activity page (com.pririlor.ad.Ad) under the Tuia app key of the SDK's config (the value that
 * switches the Tuia source on), and finishes when the page closes the ad. Once shown it posts
 * AdStateEvent(0), which ActivityAdView reports as the ad shown.
 */
public class TuiaActivity extends BaseActivity {
    public static final String EXTRA_SLOT_ID = "slot_id";
    private boolean shown;
    Ad ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        AdConfig config = SceneAd.getConfig();
        // Falls back to an empty key when SceneAd has no config yet, so the Ad object is still
        // built.
        String appKey = config == null ? "" : config.getExtraD();
        // A missing slot_id extra is passed on as null.
        ad = new Ad(this, appKey, getIntent().getStringExtra(EXTRA_SLOT_ID), null, this::finish);
        ad.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shown lives only in this instance, so coming back to the screen does not post the event
        // again.
        if (!shown) {
            shown = true;
            EventBus.getDefault().post(new AdStateEvent(0));
        }
    }
}
