/*
 * A WebLoadListener whose every callback does nothing, so a caller overrides only the events it
 * needs.
 */
package com.obraren.sceneadsdk.web;

public class WebLoadListenerAdapter implements WebLoadListener {

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void onTitle(String title) {

    }

    @Override
    public void onProgress(int newProgress) {

    }

    @Override
    public void onUrlChanged(String url) {

    }
}
