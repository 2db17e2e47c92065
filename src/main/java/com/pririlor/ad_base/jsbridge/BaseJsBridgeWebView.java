/*
 * A BridgeWebView that carries one page-kind tag. The tag is fixed at construction and returned
 * unchanged by its getter; nothing else is added to the bridge view.
 */
package com.pririlor.ad_base.jsbridge;

import android.content.Context;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 带 js 桥的 webView, webViewType 标明它放的是哪个页面 (100 活动页, 200 激励页, 300 插屏)
 */
public class BaseJsBridgeWebView extends BridgeWebView {
    private final int webViewType;

    public BaseJsBridgeWebView(Context context, int webViewType) {
        super(context);
        this.webViewType = webViewType;
    }

    public int getWebViewType() {
        return webViewType;
    }
}
