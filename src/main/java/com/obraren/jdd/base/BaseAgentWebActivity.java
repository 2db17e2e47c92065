/*
 * Builds one AgentWeb instance per screen in onCreate and ties the web view's resume, pause and
 * teardown to the activity lifecycle. Subclasses steer it only through the hook methods: the
 * container from trackPageStart(), the two clients, the error layout and the url. Each hook is
 * read once. The hooks are called inside this onCreate, so a subclass that calls super.onCreate
 * first cannot rely on fields it sets after that call.
 */
package com.obraren.jdd.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.obraren.jdd.entity.ErrorLayoutEntity;

/**
 * Base of the web screens on AgentWeb: once the page is laid out, a web view fills the layout
 * trackPageStart() gives, with the subclass's clients and error layout, and loads getUrl(); it
 * pauses, resumes and goes away with the screen.
 */
public abstract class BaseAgentWebActivity extends BaseActivity {

    /**
     * Stays null until the builder chain in onCreate completes, which is why each lifecycle method
     * checks it first.
     */
    protected AgentWeb agentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is fixed: attach to the container at full size (-1 is MATCH_PARENT for both
        // sides), set the clients and the main-frame error view, create, and only then start
        // loading getUrl().
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(trackPageStart(), new ViewGroup.LayoutParams(-1, -1))
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(initJoinPoints())
                .setMainFrameErrorView(getErrorLayoutEntity().getLayoutRes())
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    /** The page to load; null loads nothing. */
    @Nullable
    protected String getUrl() {
        return null;
    }

    /**
     * Called once from onCreate; override to supply a chrome client, since this default passes
     * null to the builder.
     */
    protected WebChromeClient getWebChromeClient() {
        return null;
    }

    /** The web view client that gets the page's events; null for the default. */
    @Nullable
    protected WebViewClient initJoinPoints() {
        return null;
    }

    /**
     * Only its getLayoutRes() is read, once in onCreate, as the main-frame error view; override to
     * show another layout.
     */
    @NonNull
    protected ErrorLayoutEntity getErrorLayoutEntity() {
        return new ErrorLayoutEntity();
    }

    /** The layout the web view fills. */
    @NonNull
    protected abstract ViewGroup trackPageStart();

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebCreator().getWebView().onResume();
        }
    }

    /**
     * Pauses the web view before the activity's own pause, the reverse of the order in onResume.
     */
    @Override
    protected void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebCreator().getWebView().onPause();
        }
        super.onPause();
    }

    /**
     * Destroys the web view before super.onDestroy; the view must not be used after this.
     */
    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebCreator().getWebView().destroy();
        }
        super.onDestroy();
    }
}
