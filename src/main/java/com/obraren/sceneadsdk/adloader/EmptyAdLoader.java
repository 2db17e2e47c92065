package com.obraren.sceneadsdk.adloader;

import android.app.Activity;

import com.obraren.sceneadsdk.wheel.data.PositionConfigBean;

/**
 * For a config item whose source is unknown or not in this build: loading fails at once and
 * showing passes to the next loader, so the chain moves on.
 */
public class EmptyAdLoader extends AdLoader {

    public EmptyAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem config,
                         AdListener listener, AdContainer container, String position) {
        super(activity, source, config, listener, container, position);
    }

    @Override
    protected void startLoad() {
        onLoadFailed();
    }

    @Override
    public void show() {
        showOrFallback();
    }
}
