package com.obraren.sceneadsdk.wheel;

import android.os.Bundle;

import com.obraren.sceneadsdk.base.BaseActivity;

/**
 * The lucky wheel page, opened by SceneAd.openWheel (where it was opened from is
 * SceneAd.getConfigString()). Here only its frame: the wheel itself is the wheel feature's part.
 */
public class WheelActivity1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitledContentView("幸运转盘");
    }
}
