/*
 * Adds nothing to EmptyAdLoader, so its startLoad reports a load failure for the given source and
 * then calls onLoadFailed, and its show falls through to showOrFallback.
 */
package com.obraren.sceneadsdk.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdSource;
import com.obraren.sceneadsdk.adloader.EmptyAdLoader;
import com.obraren.sceneadsdk.wheel.data.PositionConfigBean;

/**
 * Mobvista's loader. With no Mobvista SDK in this build a request fails, is reported, and the chain
 * moves on to the next source.
 */
public class MobvistaLoader extends EmptyAdLoader {

    public MobvistaLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem config,
                      AdListener listener, AdContainer container, String position) {
        // Every argument goes straight to the parent. With a null source, EmptyAdLoader skips the
        // failure report and only calls onLoadFailed.
        super(activity, source, config, listener, container, position);
    }
}
