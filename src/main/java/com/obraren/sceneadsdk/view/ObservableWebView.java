/*
 * A DWebView that passes each scroll change to one optional callback, after the WebView's own
 * handling has run.
 */
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/**
 * The SDK's bridge web view, reporting its scrolling.
 */
public class ObservableWebView extends DWebView {
    /**
     * Holds one callback at a time: setting another replaces it, and null stops the reports.
     */
    private ScrollChangedCallback scrollChangedCallback;

    public interface ScrollChangedCallback {
        void onScroll(int left, int top, int oldLeft, int oldTop);
    }

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Values are in pixels, with left and top now followed by their values before; a scroll
        // from 0 to 120 reports top 120 and oldTop 0.
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }
}
