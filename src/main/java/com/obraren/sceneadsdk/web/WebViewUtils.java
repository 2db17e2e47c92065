/*
 * Static helpers with no state. One sets up a web view, one decides for each url whether the page
 * or another app handles it, three send script or a POST into a page, and one tears a web view
 * down; buildJsWithArgs builds the string that loadJs then runs.
 */
package com.obraren.sceneadsdk.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obraren.sceneadsdk.util.app.ActionRecorder;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * What the SDK's web views share: their settings, the links they leave to other apps, and
 * running JavaScript in the page.
 */
public class WebViewUtils {

    public static void initWebViewSettings(Context context, WebView webView, boolean debug) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // This switch is static in WebView, so it applies to every web view in the process.
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    /**
     * Links that are not http(s), such as tel: or another app's scheme, are opened by the app
     * that handles them instead of the page.
     *
     * @return true when the web view must not load the url
     */
    public static boolean interceptUrl(Context context, String url) {
        // null and the schemes a web view loads itself stay in the page; anything else, such as
        // tel:123, is sent out as an ACTION_VIEW intent.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("javascript:") || url.startsWith("about:") || url.startsWith("file:")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because context may not be an activity, and starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActionRecorder.start(context, intent);
        return true;
    }

    /** Runs "javascript:..." in the page; nothing for a null view or script. */
    public static void loadJs(WebView webView, String js) {
        if (webView != null && js != null) {
            webView.loadUrl(js);
        }
    }

    /** POSTs the JSON body to the url and shows the answer. */
    public static void postUrl(WebView webView, String url, JSONObject body) {
        if (webView != null) {
            webView.postUrl(url, String.valueOf(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Puts the arguments, as JavaScript strings, into the call's parentheses:
     * ("javascript:f()", "a", "b") gives javascript:f("a","b").
     */
    public static String buildJsWithArgs(String jsFunction, String... args) {
        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // JSONObject.quote escapes the argument and wraps it in double quotes; a null argument
            // becomes an empty string.
            sb.append(JSONObject.quote(arg == null ? "" : arg));
        }
        // Only the last '(' counts and everything after it is dropped: "javascript:f(1)" with "a"
        // gives javascript:f("a"). Without a '(' the whole string is the name.
        int open = jsFunction.lastIndexOf('(');
        String name = open >= 0 ? jsFunction.substring(0, open) : jsFunction;
        return name + "(" + sb + ")";
    }

    public static void destroyWebView(WebView webView) {
        // The view leaves its parent before it is destroyed; webView must not be null here, unlike
        // in loadJs.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
