/*
 * Two lifecycle signals of a bridge view, each tagged with the view's type.
 */
package com.pririlor.ad_base.jsbridge.callback;

/**
 * webView 的加载状态回调, webViewType: 100 活动页, 200 激励页, 300 插屏
 */
public interface AdViewCallback {
    void onClose(int webViewType);

    void onLoadFinished(int webViewType);
}
