package com.obraren.sceneadsdk.ad.loader.tuia;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.event.AdStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The Tuia "activity" ad screen for the slot in the extra "slot_id". Once shown it posts
 * AdStateEvent(0), which ActivityAdView reports as the ad shown. The ad view itself is the Tuia
 * part's (com.pririlor.ad).
 */
public class TuiaActivity extends BaseActivity {
    public static final String EXTRA_SLOT_ID = "slot_id";
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            EventBus.getDefault().post(new AdStateEvent(0));
        }
    }
}
