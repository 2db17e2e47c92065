/*
 * initialize ignores its context and config and only calls markLoaded, so the source counts as
 * ready at once. getSourceName gives the name it is known by.
 */
package com.obraren.sceneadsdk.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adloader.AdConfig;
import com.obraren.sceneadsdk.adloader.AdSource;

/**
 * The Mobvista ad network. Its SDK is not part of this build, so there is nothing to initialise and
 * its loader passes every request to the next source.
 */
public class MobvistaSdkInitializer extends AdSource {

    @Override
    public String getSourceName() {
        return "Mobvista";
    }

    @Override
    public void initialize(Context context, AdConfig config) {
        markLoaded();
    }
}
