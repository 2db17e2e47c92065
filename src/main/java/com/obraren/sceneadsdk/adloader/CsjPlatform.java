/*
 * initialize ignores its arguments and only calls markLoaded, so the source is marked ready
 * immediately under the name "CSJ".
 */
package com.obraren.sceneadsdk.adloader;

import android.content.Context;

/**
 * The CSJ ad network. Its SDK is not part of this build, so there is nothing to initialise and
 * its loader (CsjAdLoader) passes every request to the next source.
 */
public class CsjPlatform extends AdSource {

    @Override
    public String getSourceName() {
        return "CSJ";
    }

    @Override
    public void initialize(Context context, AdConfig config) {
        markLoaded();
    }
}
