/*
 * getInstance returns the same object whatever application is passed, and init only writes one
 * info log line, so init can be called any number of times.
 */
package com.obraren.sceneadsdk.offerwall.manager;

import android.app.Application;

import com.obraren.sceneadsdk.log.Logger2;

/**
 * Stands in for the offerwall ad network, which this build does not have.
 */
public class OfferwallManager {
    private static final OfferwallManager INSTANCE = new OfferwallManager();

    public static OfferwallManager getInstance(Application application) {
        return INSTANCE;
    }

    public void init() {
        Logger2.logi(null, "offerwall network not included, init skipped");
    }
}
