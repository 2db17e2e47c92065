/*
 * Applies the AgentWeb default WebView settings, then chooses the cache mode from the current
 * connection: standard loading when a network is available, and stored copies first, even stale
 * ones, when offline.
 */
package com.obraren.jdd.widget;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUtils;
import com.just.agentweb.IAgentWebSettings;

/**
 * WebSettings设置
 */
public class NetworkCacheWebSettings extends AgentWebSettingsImpl {

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        super.toSetting(webView);

        WebSettings webSettings = getWebSettings();

        if (AgentWebUtils.checkNetwork(webView.getContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据。
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        return this;
    }
}
