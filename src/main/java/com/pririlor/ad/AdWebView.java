/*
 * A bridge-enabled WebView that applies fixed settings at construction. The webViewType passed to
 * the base class decides whether images load straight away.
 */
package com.pririlor.ad;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.LogUtils;
import com.pririlor.ad_base.jsbridge.BaseJsBridgeWebView;
import com.pririlor.ad_base.util.TuiaUtil;

public class AdWebView extends BaseJsBridgeWebView {
    private static final String TAG = "AdWebView";
    private Context context;

    public AdWebView(Context context, int webViewType) {
        super(context, webViewType);
        this.context = context;
        // The settings read getWebViewType, so they must run after the super constructor has
        // stored the type.
        setupWebSettings();
    }

    /**
     * 设置WebView相关属性
     */
    public void setupWebSettings() {
        if (Build.VERSION.SDK_INT >= 19) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setBackgroundColor(0);
        WebSettings s = getSettings();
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

        // 类型为100时先不加载图片，页面加载完成后再打开
        if (getWebViewType() == 100) {
            s.setBlockNetworkImage(true);
            s.setLoadsImagesAutomatically(false);
        } else {
            s.setBlockNetworkImage(false);
            s.setLoadsImagesAutomatically(true);
        }

        s.setAllowFileAccess(true);
        @SuppressWarnings("deprecation") WebSettings.PluginState ps = WebSettings.PluginState.ON;
        s.setPluginState(ps);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowContentAccess(true);
        s.setTextZoom(100);

        //开启DOM storage 缓存
        s.setDomStorageEnabled(true);
        // Default caching is used here, unlike the prize dialog's no-cache mode.
        s.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存，默认缓存
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAppCacheEnabled(true);
        s.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT > 17) {
            s.setMediaPlaybackRequiresUserGesture(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Only URLs that end exactly in ".apk" are downloaded, and every other download is
        // ignored. A URL with a query such as "a.apk?x=1" does not match.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                LogUtils.a(TAG, "URL====>" + url);
                if (url.endsWith(".apk")) {
                    TuiaUtil.downloadApk(url);
                }
            }
        });
    }
}
