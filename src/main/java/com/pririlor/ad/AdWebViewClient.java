/*
 * Handles the page lifecycle for the ad web views. When a page finishes, it re-enables images for
 * type 100, notifies the view callback, injects the JS bridge once per client, optionally clears
 * history, toggles the reward back button, pushes device info into the page and logs the event. On
 * an error it loads the bundled error page and still reports the load as finished, so the dialog
 * for that type is shown.
 */
package com.pririlor.ad;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.lxj.xpopup.core.BasePopupView;
import com.pririlor.ad_base.jsbridge.BaseJsBridgeWebView;
import com.pririlor.ad_base.jsbridge.JsBridgeInjector;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;
import com.pririlor.ad_base.jsbridge.callback.AdViewCallback;

public class AdWebViewClient extends BridgeWebViewClient {
    private long pageStartTime;
    private static final String TAG = "AdWebViewClient";
    /**
     * Injection happens once per client instance, so later navigations in the same view do not
     * inject again.
     */
    private boolean jsInjected = false;
    private Ad ad;
    private AdViewCallback viewCallback;
    private AdJsCallback jsCallback;

    public AdWebViewClient(Ad ad, BaseJsBridgeWebView webView, AdViewCallback viewCallback, AdJsCallback jsCallback) {
        super(webView);
        this.ad = ad;
        this.viewCallback = viewCallback;
        this.jsCallback = jsCallback;


    }

    private boolean clearHistory;

    /**
     * A one-shot flag: it is reset after the next finished page, whose history is cleared at that
     * point.
     */
    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d(TAG, "=====onReceivedError=====errorCode=" + errorCode + "  description===》" + description);

        // The error counts as a finished load, and loading the error page then triggers
        // onPageFinished again.
        if (viewCallback != null && view instanceof AdWebView) {
            viewCallback.onLoadFinished(((AdWebView) view).getWebViewType());
        }

        view.loadUrl("file:///android_asset/webview_error.html");
        AdEventLogger.create("onReceivedError",ad).put("url",failingUrl).send();
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The cast assumes this client is only attached to AdWebView instances.
        AdWebView adWebView = (AdWebView) view;
        if (adWebView.getWebViewType() == 100) {
            view.getSettings().setBlockNetworkImage(false);
            view.getSettings().setLoadsImagesAutomatically(true);
        }

        if (viewCallback != null && view instanceof AdWebView) {
            viewCallback.onLoadFinished(adWebView.getWebViewType());
        }


        if (!jsInjected) {
            // 注入js
            JsBridgeInjector jsBridgeInjector = new JsBridgeInjector();
            jsBridgeInjector.inject((BaseJsBridgeWebView) view, jsCallback);
            jsInjected = true;
        }


        if (clearHistory) {
            view.clearHistory();
            clearHistory = false;
        }


        // The back button appears only once the reward view has left the template's base URL, and
        // is hidden while it is on it.
        BasePopupView rewardDialog = ad.getRewardDialog();
        // 处理reward 返回键显示隐藏
        if (rewardDialog != null && rewardDialog.isShow()) {
            AdRewardDialog rD = (AdRewardDialog) rewardDialog;
            if (rD.getBack() != null) {
                if (url.equals("http://activity.adsdk.example/")) { // 如果是默认地址  隐藏返回键
                    rD.getBack().setVisibility(View.GONE);
                } else {
                    rD.getBack().setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * webView 注入
         */
        try {
            // Failures here are caught so the event log below still runs.
            injectDeviceInfo((AdWebView) view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdEventLogger.create("onPageFinished",ad).put("url",url).send();

    }

    /**
     * 注入设备信息
     */
    private void injectDeviceInfo(AdWebView webView) {

        // Sends the same ad and device fields as the event logger, without event and timestamp, to
        // the page's "functionInJs" handler with no response callback.
        String methodName = "functionInJs";

        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("sdkVersion", AdConstants.VERSION_NAME + "");
        deviceInfo.put("appName", AppUtils.getAppName() + "");
        deviceInfo.put("manufacturer", DeviceUtils.getManufacturer() + "");
        deviceInfo.put("model", DeviceUtils.getModel() + "");
        deviceInfo.put("androidId", DeviceUtils.getAndroidID() + "");
        deviceInfo.put("osVersion", DeviceUtils.getSDKVersionName() + "");
        deviceInfo.put("appKey", ad == null ? "" : ad.getAppKey() + "");
        deviceInfo.put("slotId", ad == null ? "" : ad.getSlotId() + "");
        deviceInfo.put("deviceId", ad == null ? "" : ad.getDeviceId() + "");
        // As in AdEventLogger, the type is "insert" only when the ad has a wrap view.
        deviceInfo.put("type", ad.getAdWrap() == null ? "pop" : "insert");

        webView.callHandler(methodName, deviceInfo.toJSONString(), null);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        return super.shouldOverrideUrlLoading(view, url);
    }
}
