/*
 * Nothing is overridden, so every request takes EmptyAdLoader's path: a reported failure for a
 * non-null source, then onLoadFailed.
 */
package com.obraren.sceneadsdk.adloader;

import android.app.Activity;

import com.obraren.sceneadsdk.wheel.data.PositionConfigBean;

/**
 * CSJ's loader. With no CSJ SDK in this build a request fails, is reported, and the chain moves
 * on to the next source.
 */
public class CsjAdLoader extends EmptyAdLoader {

    public CsjAdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem config,
                       AdListener listener, AdContainer container, String position) {
        super(activity, source, config, listener, container, position);
    }
}
