package com.obraren.sceneadsdk.web;

/**
 * Callbacks SceneSdkWebView raises for page title, load progress, page finished and in-page URL
 * changes.
 */
public interface WebLoadListener {

    void onPageLoaded();
    void onTitle(String title);
    void onProgress(int newProgress);
    void onUrlChanged(String url);
}
