/*
 * Wraps an ObservableWebView, which it creates in code, as the refresh layout's content and makes
 * it fill the layout. getRefreshableView returns that one view, so callers load pages and set
 * clients through it. No refresh listener or header is set here.
 */
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A pull-to-refresh layout around the SDK's web view, which it creates itself.
 */
public class CommonPullToRefreshWebView extends SmartRefreshLayout {
    private final ObservableWebView webView;

    public CommonPullToRefreshWebView(Context context) {
        this(context, null);
    }

    public CommonPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new ObservableWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebView getRefreshableView() {
        return webView;
    }
}
