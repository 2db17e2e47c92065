/*
 * Builds a titled screen with one SDK web view, loads the URL from the intent into it, and passes
 * the activity's lifecycle on to the view. Resume and pause reach the view after the activity's
 * own calls. Back is offered first to the page, then to the web history, and only after that
 * closes the screen. On destroy the view is released before the activity finishes tearing down.
 */
package com.obraren.sceneadsdk.sign_fuli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.web.SceneSdkWebView;
import com.obraren.sceneadsdk.web.WebViewActions;

/**
 * The sign-in welfare page: the page at the extra "htmlUrl" in the SDK's web container, loaded with
 * the SDK's request head; the view itself does what the page asks of its host (close, loading,
 * back). The extra "start_from" says where it was opened from.
 */
public class SceneSdkSignFuliActivity extends BaseActivity {
    public static final String KEY_URL = "htmlUrl";

    private SceneSdkWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = setTitledContentView("签到福利");
        webView = (SceneSdkWebView) LayoutInflater.from(this).inflate(R.layout.sceneadsdk_web_view, root, false);
        // A height of 0 with weight 1 makes the web view fill all the space under the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        webView.setWebInterface((WebViewActions) null);
        webView.loadUrlWithHead(getIntent().getStringExtra(KEY_URL), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause2();
    }

    @Override
    public void onBackPressed() {
        if (webView.onBackPressed2()) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        webView.release();
        super.onDestroy();
    }
}
