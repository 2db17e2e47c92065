/*
 * A full-screen popup that hosts its own WebView for the prize page. onCreate takes the web view
 * from the layout, installs a chrome client and a page client, applies the settings and sizes the
 * view around the status and navigation bars; loadUrl only takes effect after that. When a page
 * navigates to about:blank, the dialog closes itself.
 */
package com.pririlor.ad;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.pririlor.ad_base.util.TuiaUtil;

/**
 * @function: 个人中心dialog
 */
public class AdMyPrizeDialog extends FullScreenPopupView {
    private static String TAG = "AdMyPrizeDialog";
    WebView webView;
    ImageView backView;


    public AdMyPrizeDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.tuia_myprize_dialog;
    }

    /**
     * Calls made before onCreate are dropped silently, not queued.
     */
    public void loadUrl(String url) {

        if (webView != null) {
            webView.loadUrl(url);
        }

    }

    /**
     * Returns null until onCreate has run.
     */
    public WebView getAdWebView() {
        return webView;
    }

    @Override
    protected void onCreate() {
        super.onCreate();


        webView = (WebView) findViewById(R.id.ad_webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Any SSL error cancels the load instead of continuing with it.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // about:blank is the page's signal to close, so reaching it dismisses the dialog;
                // the url must be non-null here.
                if (url.equals("about:blank")) {
                    //如果是该页面，则关闭自身
                    dismiss();
                }
                super.onPageFinished(view, url);
            }

        });
        setupWebSettings(webView);
        backView = (ImageView) findViewById(R.id.iv_back);

        // The back button is always hidden in this dialog and gets no click listener.
        backView.setVisibility(GONE);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) webView.getLayoutParams();
        // 如果是 横屏
        if (ScreenUtils.isPortrait()) {
            p.width = TuiaUtil.getMinScreenSide();
            if (BarUtils.isSupportNavBar()){
                p.height = TuiaUtil.getMaxScreenSide() - BarUtils.getStatusBarHeight() - BarUtils.getNavBarHeight();
            }else {
                p.height = TuiaUtil.getMaxScreenSide() - BarUtils.getStatusBarHeight();
            }
            p.topMargin = BarUtils.getStatusBarHeight();
            p.gravity = Gravity.TOP;
        } else { //竖屏
            p.height = TuiaUtil.getMinScreenSide() - BarUtils.getStatusBarHeight();
            if (BarUtils.isSupportNavBar()) {
                float scale = (float) (TuiaUtil.getMaxScreenSide() - BarUtils.getNavBarHeight()) / TuiaUtil.getMinScreenSide();
                int width = TuiaUtil.getMinScreenSide() - BarUtils.getNavBarHeight();
                p.width = (int) (width / scale);
            } else {
                float scale = (float) TuiaUtil.getMaxScreenSide() / TuiaUtil.getMinScreenSide();
                p.width = (int) (TuiaUtil.getMinScreenSide() / scale);
            }
            p.topMargin = BarUtils.getStatusBarHeight();
            p.gravity = Gravity.CENTER_HORIZONTAL;

        }

        webView.setLayoutParams(p);
    }

    /**
     * Uses the same settings as AdWebView, except that caching is off (LOAD_NO_CACHE), there is no
     * download listener, and the layer type is set on the dialog rather than on the web view.
     */
    public void setupWebSettings(WebView webView) {
        if (Build.VERSION.SDK_INT >= 19) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // A transparent background lets the popup behind the page show through.
        webView.setBackgroundColor(0);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        s.setGeolocationEnabled(false);
        s.setSupportZoom(false);
        s.setLoadWithOverviewMode(true);
        s.setBuiltInZoomControls(false);
        s.setUseWideViewPort(false);
        s.setSupportMultipleWindows(true);
        s.supportMultipleWindows();
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        s.setBlockNetworkImage(false);
        s.setLoadsImagesAutomatically(true);

        s.setAllowFileAccess(true);
        @SuppressWarnings("deprecation") WebSettings.PluginState ps = WebSettings.PluginState.ON;
        s.setPluginState(ps);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowContentAccess(true);
        s.setTextZoom(100);

        //开启DOM storage 缓存
        s.setDomStorageEnabled(true);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT > 17) {
            s.setMediaPlaybackRequiresUserGesture(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

}
