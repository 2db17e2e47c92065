/*
 * Mutable holder for a ViewGroup that is passed to every AdLoader built for a request; it is null
 * until setContainer runs.
 */
package com.obraren.sceneadsdk.adloader;

import android.view.ViewGroup;

public class AdContainer {
    private ViewGroup container;

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }
}
