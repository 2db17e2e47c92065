/*
 * Base for an ad platform: it names the platform, initializes it, and keeps a loaded flag that
 * AdLoader checks before calling initialize.
 */
package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.content.Context;

public abstract class AdSource {


    private volatile boolean loaded;

    public abstract String getSourceName();

    public abstract void initialize(Context context, AdConfig config);

    public boolean isLoaded() {
        return loaded;
    }

    public void markLoaded() {
        this.loaded = true;
    }

    void markUnloaded() {
        this.loaded = false;
    }

    public void onAttach(Activity activity) {}

    boolean autoReload = true;
}
