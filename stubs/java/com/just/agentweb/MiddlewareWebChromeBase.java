/*
 * Stand-in for AgentWeb's MiddlewareWebChromeBase (com.just.agentweb, not served): a chrome client
 * that passes the page's progress and title on to the next client unless a subclass overrides them.
 */
package com.just.agentweb;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Only progress and title reach the next client; AgentWeb's middleware forwards every callback.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {
    private WebChromeClient delegate;

    MiddlewareWebChromeBase setDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        }
    }
}
