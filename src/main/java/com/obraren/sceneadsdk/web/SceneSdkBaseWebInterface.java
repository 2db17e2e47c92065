/*
 * Bridges JavaScript running in a WebView to native SDK actions through @JavascriptInterface
 * methods. Each method takes a JSON argument, and some also take a DSBridge CompletionHandler to
 * send a reply back. Calls that touch the UI are posted to the main thread with AsyncRunner and
 * forwarded to a WebViewActions container, which, like the WebView, is held only weakly. Ad
 * loading keeps state between calls: loadAdSdk replaces mAdWorker and resets isLoaded, the
 * listener sets isLoaded and reports numbered statuses to both the handler and the page's
 * sdkAdListener, and showAd acts only after a successful load. destory marks the bridge dead,
 * drops the WebView and context, and cancels any pending ad request.
 */
package com.obraren.sceneadsdk.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.download.DownloadManager;
import com.obraren.sceneadsdk.dialog.AddCoinDialog;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.net.NetConfig;
import com.obraren.sceneadsdk.offerwallAd.provider.self.OfferWallDownloader;
import com.obraren.sceneadsdk.mini.MiniProgramLauncher;
import com.obraren.sceneadsdk.thread.AsyncRunner;
import com.obraren.sceneadsdk.util.app.ActionRecorder;
import com.obraren.sceneadsdk.util.network.NetworkUtils2;
import com.obraren.sceneadsdk.util.device.NotificationUtils;
import com.obraren.sceneadsdk.util.toast.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneSdkBaseWebInterface {
    private final static String TAG = "SceneSdkBaseWebInterface";

    /**
     * Weak, so keeping this bridge does not keep the WebView reachable; getWebView returns null
     * once it is collected or after destory clears it.
     */
    protected WeakReference<WebView> webViewReference;

    /**
     * Weak for the same reason; destory never clears it, so the container stays reachable through
     * getContainer for as long as something else holds it.
     */
    protected WeakReference<WebViewActions> containerReference;

    /**
     * Held strongly, and set to null by destory; toast, the clipboard methods and the two-string
     * downloadFile check for null, while the other methods pass it on unchecked.
     */
    protected Context mContext;

    /**
     * Set only by destory; showAd's posted task reads it so that a show queued just before
     * destruction is dropped.
     */
    protected boolean isDestory = false;

    /**
     * Reset to false at the start of every loadAdSdk and set to true only by onAdLoaded, so showAd
     * refuses to act until the current request has loaded.
     */
    boolean isLoaded;

    /**
     * At most one request is live: loadAdSdk cancels the previous worker before creating a new
     * one, and destory cancels whatever is left.
     */
    AdRequestManager mAdWorker;

    /**
     * Keeps the context strongly, but the WebView and the container only through weak references.
     */
    public SceneSdkBaseWebInterface(Context context, WebView webView, WebViewActions webViewActions) {
        this.mContext = context;
        this.webViewReference = new WeakReference<WebView>(webView);
        this.containerReference = new WeakReference<WebViewActions>(webViewActions);
    }

    protected WebViewActions getContainer() {
        // Guards against a null reference field as well as a collected referent; callers must
        // always null-check the result.
        if (this.containerReference != null) {
            return containerReference.get();
        } else {
            return null;
        }
    }

    /**
     * 获取网页链接的公参
     */
    @JavascriptInterface
    public String getAdheadString(JSONObject jsonObject) throws JSONException {
        // The argument is ignored; the common parameters built from mContext are returned in their
        // string form as the synchronous JS result.
        return NetConfig.buildCommonParams(mContext).toString();
    }

    /**
     * 获取服务端校验参数
     */
    @JavascriptInterface
    public String getPheadString(JSONObject jsonObject) throws JSONException {
        // The argument is ignored; the SDK request header object is returned in its string form.
        return SceneAd.getRequestHeader2().toString();
    }

    /**
     * 设置是否启用上报，当前只读取参数，不做其他处理
     */
    @JavascriptInterface
    public void enableUploadAdSdkStatistic(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        final boolean enable = jsonObject.optBoolean("enable", false);
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
            }
        }, false);
    }

    /**
     * 设置底部按钮内容，当前不做处理
     */
    @JavascriptInterface
    public void setActionButtons(JSONObject jsonObject) throws JSONException {
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
            }
        }, false);
    }

    /**
     * 拉起小程序
     */
    @JavascriptInterface
    public void launchMini(JSONObject jsonObject) throws JSONException {
        // A null argument is ignored without launching anything.
        if (jsonObject == null) {
            return;
        }
        // Missing sourceId or path become empty strings via optString; isRelease defaults to true,
        // unlike the enable flags elsewhere, which default to false.
        MiniProgramLauncher.launch(mContext,
                              jsonObject.optString("sourceId"), jsonObject.optString("path"), jsonObject.optBoolean("isRelease", true));
    }

    @JavascriptInterface
    public String getSceneSDKStatusString(JSONObject jsonObject) throws JSONException {
        // Returns the channel name for mContext; the argument is not read.
        return SceneAd.getChannelName(mContext);
    }

    /**
     * 显示加载页面
     */
    @JavascriptInterface
    public void showLoadingPage(JSONObject jsonObject) throws JSONException {
        // JavascriptInterface methods are invoked on a WebView background thread, so container UI
        // calls are posted to the main thread.
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                // The container may already be collected when the posted task runs, so each such
                // task re-reads and null-checks it.
                if (container != null) {
                    container.showLoading();
                }
            }
        }, false);
    }

    /**
     * 隐藏加载页面
     */
    @JavascriptInterface
    public void hideLoadingPage(JSONObject jsonObject) throws JSONException {
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                if (container != null) {
                    container.hideLoading();
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void showLoadingDialog(JSONObject jsonObject) throws JSONException {
        // Drives the container's onShow, which is separate from the showLoading used by
        // showLoadingPage.
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                if (container != null) {
                    container.onShow();
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void hideLoadingDialog(JSONObject jsonObject) throws JSONException {
        // Drives onHide, the counterpart of showLoadingDialog.
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                if (container != null) {
                    container.onHide();
                }
            }
        }, false);
    }

    /**
     * 是否启用PullToRefresh能力
     */
    @JavascriptInterface
    public void enablePullToRefresh(JSONObject jsonObject) throws JSONException {
        // A null argument leaves the refresh state unchanged.
        if (jsonObject == null) {
            return;
        }
        // A missing or non-boolean enable key reads as false, so calling this with an empty object
        // turns pull-to-refresh off.
        final boolean enable = jsonObject.optBoolean("enable", false);
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                if (container != null) {
                    container.setRefreshEnabled(enable);
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void enableOnResumeOnPause(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // Forwarded to setCallbackWhenResume; an absent flag disables the resume callback.
        final boolean enable = jsonObject.optBoolean("enable", false);
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                if (container != null) {
                    container.setCallbackWhenResume(enable);
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void enableOnBackpressed(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // Forwarded to setInterceptBackPress; an absent flag stops back presses from being
        // intercepted.
        final boolean enable = jsonObject.optBoolean("enable", false);
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                if (container != null) {
                    container.setInterceptBackPress(enable);
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void pullToRefresh(JSONObject jsonObject) throws JSONException {
        // Calls finishLoadMore on the container, which ends a load-more rather than starting a
        // refresh.
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                if (container != null) {
                    container.finishLoadMore();
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void onRefreshComplete(JSONObject jsonObject) throws JSONException {
        // Calls finishRefresh so the page can end a refresh that it finished handling itself.
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                if (container != null) {
                    container.finishRefresh();
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void refreshWebViewSize(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public void close(JSONObject jsonObject) throws JSONException {
        // Calls finishActivity directly on the bridge thread rather than posting it through
        // AsyncRunner; it does nothing when the container is gone.
        WebViewActions container = getContainer();
        if (container != null) {
            container.finishActivity();
        }
    }

    @JavascriptInterface
    public void isAppInstall(JSONObject jsonObject, wendu.dsbridge.CompletionHandler handler) throws JSONException {
        // A null argument or an empty pkgname returns before handler.complete, so the page's
        // callback never fires in those cases.
        if (jsonObject == null) {
            return;
        }
        String pkgName = jsonObject.optString("pkgname");
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // Replies with {"status":1} when the package is installed and {"status":0} otherwise.
        int status = ActionRecorder.isAppInstalled(mContext, pkgName) ? 1 : 0;
        JSONObject result = new JSONObject();
        result.put("status", status);
        handler.complete(result.toString());
    }

    @JavascriptInterface
    public void toast(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        final String text = jsonObject.optString("text");
        // Empty text is skipped, so no blank toast is shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // destory may have nulled mContext between posting this task and running it.
                if (mContext == null) {
                    return;
                }
                ToastUtils.makeText(mContext, text, Toast.LENGTH_SHORT)
                        .show();
            }
        }, false);
    }

    @JavascriptInterface
    public void copyToClipboard(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        final String content = jsonObject.optString("content");
        // Empty content is not copied, so an empty request leaves the existing clipboard
        // untouched.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(content);
            }
        }, false);
    }

    @JavascriptInterface
    public void getClipboardText(JSONObject jsonObject, final wendu.dsbridge.CompletionHandler handler) throws JSONException {
        // The clipboard is read on the main thread; if mContext is null the handler is never
        // completed.
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                try {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    JSONObject jsonObject = new JSONObject();
                    // org.json removes a key when it is put with a null value, so an empty
                    // clipboard yields the reply {} rather than a null field.
                    jsonObject.put("clipboardText", clipboard.getText());
                    handler.complete(jsonObject.toString());
                } catch (Exception e) {
                    // Any failure is only printed, and the page gets no reply.
                    e.printStackTrace();
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void launchApp(JSONObject jsonObject, wendu.dsbridge.CompletionHandler handler) {
        JSONObject result = new JSONObject();
        if (jsonObject == null) {
            try {
                result.put("status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.complete(result.toString());
            return;
        }

        String pkgName = jsonObject.optString("pkgname");
        if (TextUtils.isEmpty(pkgName)) {
            try {
                result.put("status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            handler.complete(result.toString());
            return;
        }
        boolean isSuccess = ActionRecorder.launchApp(mContext, pkgName);
        int status = isSuccess ? 1 : 0;
        try {
            result.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete(result.toString());
    }

    /**
     * Resolves the Activity through the container, so it returns null once the container is gone.
     */
    protected Activity getActivity() {
        WebViewActions container = getContainer();
        if (container != null) {
            return container.getActivity();
        }
        return null;
    }

    protected WebView getWebView() {
        // Null after destory, because destory sets the reference field itself to null.
        if (this.webViewReference != null) {
            return webViewReference.get();
        } else {
            return null;
        }
    }

    /**
     * 重载
     */
    @JavascriptInterface
    public void reload(JSONObject jsonObject) throws JSONException {
        // Posted with runOnMain, not runOnMainThread(..., false) like most methods here; the
        // container's onRetry performs the reload.
        AsyncRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                if (container != null) {
                    container.onRetry();
                }
            }
        });
    }

    /**
     * 打开幸运转盘页面
     */
    @JavascriptInterface
    public void openWheelPage(JSONObject jsonObject, wendu.dsbridge.CompletionHandler handler) throws JSONException {
        // A null argument is ignored, and the handler is never completed on any path.
        if (jsonObject == null) {
            return;
        }
        String startFrom = jsonObject.optString("startFrom)");
        if (TextUtils.isEmpty(startFrom)) {
            startFrom = jsonObject.optString("startFrom");
        }
        SceneAd.openWheel(startFrom);
    }


    /**
     * 通知权限查询
     */
    @JavascriptInterface
    public void isNotificationEnabled(JSONObject jsonObject, wendu.dsbridge.CompletionHandler handler) throws JSONException {
        // The argument is not read; replies {"status":1} when notifications are enabled, else
        // {"status":0}.
        boolean isSuccess = NotificationUtils.isNotificationEnabled(mContext);
        JSONObject result = new JSONObject();
        result.put("status", isSuccess ? 1 : 0);
        handler.complete(result.toString());
    }

    /**
     * 打开通知设置
     */
    @JavascriptInterface
    public void openNotification(JSONObject jsonObject) throws JSONException {
        // Opens the system notification settings for mContext; the argument is not read.
        NotificationUtils.openNotificationSettings(mContext);
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void login(JSONObject jsonObject, wendu.dsbridge.CompletionHandler handler) {
        // A null argument blocks the login; otherwise login starts, and the handler is never
        // completed.
        if (jsonObject == null) {
            return;
        }

        SceneAd.gotoLogin2();
    }

    /**
     * 加载广告，广告状态通过回调和sdkAdListener通知网页
     */
    @JavascriptInterface
    public void loadAdSdk(JSONObject jsonObject, final wendu.dsbridge.CompletionHandler handler) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        // A missing position becomes an empty string and is still echoed back in every status
        // reply.
        String position = jsonObject.optString("position");
        // One result object is shared by all listener callbacks, so each status overwrites the
        // last; for example, loading at position p and then showing gives
        // {"position":"p","status":1} and then {"position":"p","status":4}.
        final JSONObject result = new JSONObject();
        result.put("position", position);

        // Cleared before the old worker is cancelled, so a showAd arriving mid-reload cannot show
        // the previous ad.
        isLoaded = false;
        if (mAdWorker != null) {
            mAdWorker.cancel();
            mAdWorker = null;
        }
        // Requires mContext to be an Activity; any other non-null context makes this cast throw
        // ClassCastException.
        mAdWorker = new AdRequestManager((Activity) mContext, position,
                                         null, new AdListener

                                                 () {
            /**
             * 当广告加载成功时调用
             */
            @Override
            public void onAdLoaded() {
                // Set before the page is notified, so a showAd issued in reaction to status 1
                // passes its isLoaded check.
                isLoaded = true;
                Logger2.log(TAG, "onAdLoaded");
                try {
                    result.put("status", 1);
                    handler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (getWebView() != null) {
                    // The JSON text is a valid JavaScript object literal, so the page runs, for
                    // example, sdkAdListener({"position":"p","status":1}); this is skipped if the
                    // WebView is gone.
                    getWebView().loadUrl("javascript:sdkAdListener(" + result.toString() + ")");
                }
            }

            /**
             * 当广告加载失败时调用
             *
             * @param msg 错误描述信息
             */
            @Override
            public void onAdFailed(String msg) {
                // isLoaded stays false, so later showAd calls do nothing; the failure message is
                // only logged and is not sent to the page.
                Logger2.log(TAG, "onAdFailed " + msg);
                try {
                    result.put("status", 2);
                    handler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (getWebView() != null) {
                    getWebView().loadUrl("javascript:sdkAdListener(" + result.toString() + ")");
                }
            }

            /**
             * 当广告被点击时调用
             */
            @Override
            public void onAdClicked() {
                // Status 3 marks a click and is reported through both channels, like every other
                // status.
                Logger2.log(TAG, "onAdClicked");
                try {
                    result.put("status", 3);
                    handler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (getWebView() != null) {
                    getWebView().loadUrl("javascript:sdkAdListener(" + result.toString() + ")");
                }
            }

            /**
             * 在当前广告展示时调用
             */
            @Override
            public void onAdShowed() {
                // Status 4 marks that the ad was displayed.
                Logger2.log(TAG, "onAdShowed");
                try {
                    result.put("status", 4);
                    handler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (getWebView() != null) {
                    getWebView().loadUrl("javascript:sdkAdListener(" + result.toString() + ")");
                }
            }

            /**
             * 在广告展示错误时调用
             */
            @Override
            public void onAdShowFailed() {
                // Status 5 marks a display error; isLoaded is left true.
                Logger2.log(TAG, "onAdShowFailed");
                try {
                    result.put("status", 5);
                    handler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (getWebView() != null) {
                    getWebView().loadUrl("javascript:sdkAdListener(" + result.toString() + ")");
                }
            }

            /**
             * 当广告关闭时调用
             */
            @Override
            public void onAdClosed() {
                // Status 6 marks that the ad was closed.
                Logger2.log(TAG, "onAdClosed");
                try {
                    result.put("status", 6);
                    handler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (getWebView() != null) {
                    getWebView().loadUrl("javascript:sdkAdListener(" + result.toString() + ")");
                }
            }

            /**
             * 观看视频完成时调用
             */
            @Override
            public void onVideoFinish() {
                // Status 7 marks that video playback completed.
                Logger2.log(TAG, "onVideoFinish");
                try {
                    result.put("status", 7);
                    handler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (getWebView() != null) {
                    getWebView().loadUrl("javascript:sdkAdListener(" + result.toString() + ")");
                }
            }

            /**
             * 激励视频激励有效时调用
             */
            @Override
            public void onStimulateSuccess() {
                // Status 8 marks that the reward condition was met.
                Logger2.log(TAG, "onStimulateSuccess");
                try {
                    result.put("status", 8);
                    handler.complete(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (getWebView() != null) {
                    getWebView().loadUrl("javascript:sdkAdListener(" + result.toString() + ")");
                }
            }
        });
        // Starts the request; every status above arrives later through the listener, not from this
        // call.
        mAdWorker.requestConfig();
    }

    /**
     * 展示Ad
     *
     * @param param
     * @throws JSONException
     */
    @JavascriptInterface
    public void showAd(JSONObject param) throws JSONException {
        // Checked on the bridge thread before posting, so a show request before any successful
        // load is dropped without reply.
        if (mAdWorker == null || !isLoaded) {
            return;
        }
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // destory sets this flag before it nulls mAdWorker, so returning here also keeps
                // show from running after destruction.
                if (isDestory) {
                    return;
                }
                mAdWorker.show();
            }
        }, false);
    }

    /**
     * 设置登录后是否重新加载
     */
    @JavascriptInterface
    public void enableReloadWhenLogin(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // An absent flag reads as false.
        final boolean enable = jsonObject.optBoolean("enable", false);
        AsyncRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewActions container = getContainer();
                if (container != null) {
                    // The flag is passed to setBackHandled on the container.
                    container.setBackHandled(enable);
                }
            }
        }, false);
    }

    /**
     * 通用中奖弹窗，原样传入json数据
     */
    @JavascriptInterface
    public void showGeneralWinningDialog(JSONObject jsonObject) throws JSONException {
        // The whole argument is forwarded as its JSON text, with no fields read here.
        SceneAd.openGeneralWinningDialog(jsonObject.toString());
    }

    /**
     * 打开积分墙
     */
    @JavascriptInterface
    public void openOfferWall(JSONObject jsonObject) throws JSONException {
        // The argument is not read.
        SceneAd.openOfferwall();
    }

    /**
     * 拉起SDK内部页面，原样传入json数据
     */
    @JavascriptInterface
    public void launchSceneSdkPage(JSONObject jsonObject) throws JSONException {
        // The full argument is passed on as JSON text together with mContext.
        SceneAd.startLaunch(mContext, jsonObject.toString());
    }

    /**
     * 新用户弹窗，与launchSceneSdkPage同样处理
     */
    @JavascriptInterface
    public void zjtxNewUserDialog(JSONObject jsonObject) throws JSONException {
        // Handled exactly like launchSceneSdkPage.
        SceneAd.startLaunch(mContext, jsonObject.toString());
    }

    /**
     * 设置启动来源
     */
    @JavascriptInterface
    public void setSceneSdkStartFrom(JSONObject jsonObject) throws JSONException {
        // A missing startFrom key passes an empty string to setConfigString.
        SceneAd.setConfigString(jsonObject.optString("startFrom"));
    }

    /**
     * 获取当前网络类型
     */
    @JavascriptInterface
    public void getNetType(JSONObject jsonObject, wendu.dsbridge.CompletionHandler handler) {
        JSONObject result = new JSONObject();
        try {
            // If reading the network type throws, the result stays empty and the page receives {};
            // the handler is completed on every path.
            result.put("type", NetworkUtils2.getNetworkType(mContext));
        } catch (Exception e) {
        }
        handler.complete(result.toString());
    }

    @JavascriptInterface
    public void downloadFile(final String appName, final String targetUrl) {
        if (mContext == null) {
            return;
        }
        // A null, empty or whitespace-only URL is ignored, and no toast is shown.
        if (targetUrl == null || TextUtils.isEmpty(targetUrl.trim())) {
            return;
        }
        DownloadManager.getInstance(mContext)
                .download(appName, targetUrl, null, false);
        // Toasts must be shown from the main looper, so the toast is shown directly when already
        // on it and posted otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.makeText(mContext, "应用安装包已经开始下载，您可以在通知栏点击暂停", Toast.LENGTH_LONG)
                    .show();
        } else {
            AsyncRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(mContext, "应用安装包已经开始下载，您可以在通知栏点击暂停", Toast.LENGTH_LONG)
                            .show();

                }
            });
        }
    }

    @JavascriptInterface
    public void downloadFile(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        final String appName = jsonObject.optString("appName");
        final String targetUrl = jsonObject.optString("targetUrl");
        // Only an empty URL is rejected; unlike the two-string overload, whitespace-only URLs go
        // through.
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        File file = new File(OfferWallDownloader.getFilePath(targetUrl));
        // A missing file starts a download through the application context and shows a toast; an
        // existing file is handed to the installer instead.
        if (!file.exists()) {
            OfferWallDownloader.getInstance(mContext.getApplicationContext())
                    .download(targetUrl, appName);

            AsyncRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(mContext, "应用安装包已经开始下载", Toast.LENGTH_LONG)
                            .show();
                }
            });
        } else {
            ActionRecorder.installApk(mContext, file);
        }
        // Runs in both branches, so the install receiver is registered and the app name recorded
        // whether the package was downloaded now or already present.
        SceneAd.registerInstallReceiver();
        OfferWallDownloader.getInstance(mContext).recordAppName(appName);
    }

    /**
     * 判定对应的app安装包是否已在本地
     */
    @JavascriptInterface
    public void isDownloadFinish(JSONObject jsonObject, wendu.dsbridge.CompletionHandler handler) throws JSONException {
        // A null argument gives no reply; otherwise the status is 1 exactly when the derived local
        // file exists.
        if (jsonObject == null) {
            return;
        }
        String targetUrl = jsonObject.optString("targetUrl");
        File file = new File(OfferWallDownloader.getFilePath(targetUrl));
        int status = file.exists() ? 1 : 0;
        JSONObject result = new JSONObject();
        result.put("status", status);
        handler.complete(result.toString());
    }

    @JavascriptInterface
    public void changeGoldCoinsAmount(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The whole JSON object is handed to AddCoinDialog unread.
        AddCoinDialog.start(mContext, jsonObject);
    }

    /**
     * Call when the hosting page is torn down; the WeakReference objects for the WebView are
     * cleared, while the container reference is left in place.
     */
    public void destory() {
        // Set first, so that tasks already queued, such as the showAd task, see the bridge as
        // dead.
        isDestory = true;
        if (webViewReference != null) {
            this.webViewReference.clear();
        }
        webViewReference = null;
        mContext = null;
        // Cancelling here stops listener callbacks from a pending request; without it, those
        // callbacks could still complete the handler.
        if (mAdWorker != null) {
            mAdWorker.cancel();
            mAdWorker = null;
        }
    }
}
