/*
 * Stand-in for AgentWeb 4.x (com.just.agentweb, not served): a WebView placed in a parent view,
 * set up by a builder, with its settings, clients, middlewares, JavaScript objects, error page,
 * URL loader and back navigation. Own code, written from the project's calls. No progress line,
 * permission prompt or "open other app" dialog is drawn.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class AgentWeb {

    public enum SecurityType {STRICT_CHECK}

    private final WebView webView;
    private final IAgentWebSettings settings;

    private AgentWeb(AgentBuilder builder) {
        webView = builder.webView != null ? builder.webView : new WebView(builder.activity);
        settings = builder.settings != null ? builder.settings : new AgentWebSettingsImpl();
        // page events reach the first middleware, then the error page, then the caller's client
        DefaultWebClient client = new DefaultWebClient(builder.parent, builder.errorLayout);
        client.setDelegate(builder.webViewClient);
        webView.setWebViewClient(chain(builder.webClientMiddleware, client));
        webView.setWebChromeClient(builder.chromeMiddleware == null ? builder.chromeClient
                : builder.chromeMiddleware.setDelegate(builder.chromeClient));
        builder.parent.addView(webView, builder.layoutParams);
    }

    private static WebViewClient chain(MiddlewareWebClientBase first, WebViewClient next) {
        return first == null ? next : first.setDelegate(next);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder(webView);
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace(webView);
    }

    public IAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader(webView);
    }

    public WebCreator getWebCreator() {
        return new WebCreator(webView);
    }

    /** Goes one page back in the web history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        WebView webView;
        IAgentWebSettings settings;
        WebViewClient webViewClient;
        WebChromeClient chromeClient;
        MiddlewareWebClientBase webClientMiddleware;
        MiddlewareWebChromeBase chromeMiddleware;
        int errorLayout;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color) {
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            this.chromeClient = client;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        /**
         * Ignored here; AgentWeb then stops links with schemes it does not know from reaching the
         * web view.
         */
        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            return this;
        }

        /** The layout shown over the page when the main frame fails; a tap on it reloads. */
        public AgentBuilder setMainFrameErrorView(int layoutRes) {
            this.errorLayout = layoutRes;
            return this;
        }

        /**
         * A later call replaces the earlier middleware here; AgentWeb chains every middleware
         * added.
         */
        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            this.chromeMiddleware = middleware;
            return this;
        }

        /**
         * A later call replaces the earlier middleware here; AgentWeb chains every middleware
         * added.
         */
        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            this.webClientMiddleware = middleware;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Applies the settings to the web view. */
        public PreAgentWeb ready() {
            agentWeb.settings.toSetting(agentWeb.webView);
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) {
                agentWeb.getUrlLoader().loadUrl(url);
            }
            return agentWeb;
        }
    }

    public static class JsInterfaceHolder {
        private final WebView webView;

        JsInterfaceHolder(WebView webView) {
            this.webView = webView;
        }

        /** Lets the page call the object's @JavascriptInterface methods as window.name. */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public static class JsAccessEntrace {
        private final WebView webView;

        JsAccessEntrace(WebView webView) {
            this.webView = webView;
        }

        /** Calls the page's function with the parameters as JavaScript strings. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                js.append(i > 0 ? "," : "").append('\'')
                        .append(params[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
            }
            webView.evaluateJavascript(js.append(')').toString(), null);
        }
    }

    public static class UrlLoader {
        private final WebView webView;

        UrlLoader(WebView webView) {
            this.webView = webView;
        }

        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }

    public static class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }
}
