/*
 * Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb, not served): the last link before
 * the caller's client; it covers the page with the error layout when the main frame fails and
 * reloads on a tap.
 */
package com.just.agentweb;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class DefaultWebClient extends MiddlewareWebClientBase {

    public enum OpenOtherPageWays {ASK}

    private final ViewGroup parent;
    private final int errorLayout;
    private View errorView;

    DefaultWebClient(ViewGroup parent, int errorLayout) {
        this.parent = parent;
        this.errorLayout = errorLayout;
    }

    /**
     * Only this overload is handled, so before Android 6.0 no error layout shows; AgentWeb handles
     * the older overload too.
     */
    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (errorLayout == 0 || !request.isForMainFrame()) {
            return;
        }
        if (errorView == null) {
            errorView = View.inflate(view.getContext(), errorLayout, null);
            parent.addView(errorView, new ViewGroup.LayoutParams(-1, -1));
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                view.reload();
            }
        });
    }
}
