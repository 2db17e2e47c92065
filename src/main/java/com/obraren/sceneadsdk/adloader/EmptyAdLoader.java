/*
 * startLoad ends synchronously, calling onLoadFailed before it returns and making no network call.
 * show only delegates to showOrFallback.
 */
package com.obraren.sceneadsdk.adloader;

import android.app.Activity;

import com.obraren.sceneadsdk.wheel.data.PositionConfigBean;

/**
 * For a config item whose source is unknown (null) or whose network's SDK is not in this build
 * (the CSJ, Mobvista and HuDong loaders): loading fails at once, reported for a known source, and
 * showing passes to the next loader, so the chain moves on.
 */
public class EmptyAdLoader extends AdLoader {

    public EmptyAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem config,
                         AdListener listener, AdContainer container, String position) {
        super(activity, source, config, listener, container, position);
    }

    @Override
    protected void startLoad() {
        // The failure is reported only for a non-null source, but onLoadFailed runs either way, so
        // every load still ends.
        if (getSource() != null) {
            reportLoadFail("SDK_NOT_INCLUDED");
        }
        onLoadFailed();
    }

    @Override
    public void show() {
        showOrFallback();
    }
}
