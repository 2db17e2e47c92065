/*
 * A RelativeLayout that wraps a pull-to-refresh WebView with loading and error overlays, loads a
 * URL by POST or GET with optional common parameters, and tracks load state across WebView
 * callbacks. onFinishInflate looks up the child views, installs the chrome, web and download
 * clients, and creates a main-thread handler and a timeout task. A caller must then call
 * setWebInterface before loading, because loadPage does nothing while webInterface is null.
 * loadPage resets the state flags, shows the loading view and arms a 30-second timeout. When
 * progress reaches 100, onProgressChanged cancels that timeout and chooses the content view or the
 * error view from loadFailed and timedOut.
 */
package com.obraren.sceneadsdk.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.event.EventBusHelper;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.net.NetConfig;
import com.obraren.sceneadsdk.util.ViewVisibility;
import com.obraren.sceneadsdk.util.network.NetworkUtils2;
import com.obraren.sceneadsdk.view.CommonConfirmDialog;
import com.obraren.sceneadsdk.view.CommonErrorView;
import com.obraren.sceneadsdk.view.CommonPageLoading;
import com.obraren.sceneadsdk.view.CommonPullToRefreshWebView;
import com.obraren.sceneadsdk.view.ObservableWebView;
import com.obraren.sceneadsdk.web.WebConstants.HeadKeys;
import com.obraren.sceneadsdk.web.WebConstants.JsFunctions;
import com.obraren.sceneadsdk.web.message.WebMessage;
import com.obraren.sceneadsdk.web.message.WebMessageEvent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the FileChooserListener of its own chrome client and forwards each request to
 * fileChooserCallback.
 */
public class SceneSdkWebView extends RelativeLayout implements WebViewActions, WebViewLifecycle, FileChooserChromeClient.FileChooserListener {

    protected ObservableWebView    webView;
    protected CommonErrorView      errorView;
    protected CommonPageLoading    loadingView;
    protected CommonPullToRefreshWebView refreshLayout;
    protected SceneSdkBaseWebInterface           webInterface;
    /** URL */
    protected String url;

    protected Handler handler;
    protected Runnable reloadTask;

    /**
     * Passed to WebViewUtils.initWebViewSettings and read once, when the instance is created.
     */
    protected boolean debugMode  = SceneAd.isAdAllowed();
    protected final String logTag         = getClass().getSimpleName();
    /**
     * 30 * 1000 = 30000 ms, the delay loadPage gives reloadTask before the load is treated as
     * failed.
     */
    protected final long   timeoutMillis  = 30 * 1000;

    /**
     * Set by onReceivedError, by a loss of network before progress 100, and by reloadTask. It is
     * read at progress 100 and by refreshContent.
     */
    protected boolean loadFailed = false;
    /**
     * Set only by reloadTask and cleared at the next progress 100, so a page that finishes late
     * does not replace the error view the timeout already showed.
     */
    protected boolean timedOut   = false;
    /** 页面是否已经显示,正常 */
    protected boolean pageShown = false;
    /**
     * Shared by setInterceptBackPress and setBackHandled; onBackPressed2 returns it.
     */
    private boolean interceptBackPress;
    protected boolean withHead = true;
    private String params;
    /**
     * loadUrlWithParams sets it to true and loadUrlWithHead sets it to false; it picks the branch
     * in loadPage.
     */
    private boolean usePost = true;
    /**
     * Defaults to true, so page onResume and onPause JS runs until a caller turns it off.
     */
    protected boolean callbackWhenResume = true;

    public SceneSdkWebView(Context context) {
        super(context);

    }

    public SceneSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The constructors do nothing, so all setup happens here after inflation from XML. The layout
     * must contain no_data_view, page_loading and share_order_webView, or the casts and later
     * calls fail.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Paired with unregister in release; this lets onWebMessage receive WebMessageEvent posts.
        EventBusHelper.register(this);

        initViews();
        // Runs after initViews, so handler and reloadTask exist only once the views are set up;
        // loadPage checks both for null.
        initLogic();
    }

    private void initLogic(){
        initHandler();
        createReloadTask();
    }


    private void initHandler(){
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * The error view's retry button reruns loadPage. Load-more and pull-to-refresh both start
     * disabled until setRefreshEnabled(true).
     */
    protected void initViews() {
        errorView = (CommonErrorView) findViewById(R.id.no_data_view);
        errorView.setRefrshBtClickListner(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPage();
            }
        });

        loadingView = (CommonPageLoading) findViewById(R.id.page_loading);
        refreshLayout = (CommonPullToRefreshWebView) findViewById(R.id.share_order_webView);
        refreshLayout.setEnableLoadMore(false);
        setRefreshEnabled(false);


        initWebView();
    }


    protected void initWebView() {
        // The WebView is the scrolling child owned by the pull-to-refresh layout, not a separate
        // child of this view.
        webView = (ObservableWebView) refreshLayout.getRefreshableView();
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        WebViewUtils.initWebViewSettings(getContext(), webView, debugMode);

        // Passing this as the listener routes file-picker requests through openFileChooser and
        // showFileChooser below.
        webView.setWebChromeClient(new FileChooserChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webLoadListener != null){
                    webLoadListener.onTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a value of 100 or more counts as finished; lower values serve only to check
                // connectivity.
                if (newProgress >= 100) {
                    if (loadListener != null){
                        loadListener.onLoaded();
                    }
                    finishRefresh();
                    //过期超时（即超时）
                    if (timedOut) {
                        // reloadTask already showed the error view. Clearing the flag readies the
                        // next load, and returning skips onPageLoaded and onProgress for this
                        // finish.
                        timedOut = false;
                        return;
                    }
                    // The page finished with no recorded failure, so the content replaces the
                    // loading and error overlays.
                    if (!loadFailed) {
                        pageShown = true;
                        hideLoading();
                        hideErrorView();
                        showWebView();
                        showRefreshView();
                    } else {
                        showErrorView();
                        hideLoading();
                        hideWebView();
                        hideRefreshView();
                        // Cleared after the error view is shown, so a later pull-to-refresh runs
                        // refreshJs rather than loadPage; the retry button still calls loadPage.
                        loadFailed = false;
                    }
                    // The page finished, so the pending timeout must not fire and overwrite the
                    // current view.
                    if (handler != null && reloadTask != null) {
                        handler.removeCallbacks(reloadTask);
                    }
                    if (webLoadListener != null){
                        webLoadListener.onPageLoaded();
                    }
                } else {
                    // Only connectivity is checked here; the flag takes effect when progress
                    // reaches 100.
                    if (!NetworkUtils2.isNetworkConnected(getContext())) {
                        loadFailed = true;
                    }
                }
                if (webLoadListener != null){
                    webLoadListener.onProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(WebViewUtils.interceptUrl(getContext(), url)){
                    return true;
                }
                pageShown = false;
                loadFailed = false;
                Map<String, String> headers = new HashMap<String, String>();
                //加上Referer头
                headers.put("Referer", view.getUrl());
                view.loadUrl(url, headers);
                if (webLoadListener != null){
                    webLoadListener.onUrlChanged(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int code, String description, String failingUrl) {
                Logger2.logError(logTag, "onReceivedError");
                super.onReceivedError(webView, code, description, failingUrl);
                loadFailed = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                final CommonConfirmDialog dialog = new CommonConfirmDialog(getActivity());
                String apkName = "";
                if (url != null){
                    String[] fileInfoSegment = url.split("/");
                    for (String segment : fileInfoSegment){
                        if (!TextUtils.isEmpty(segment) && segment.contains(".apk")){
                            apkName = segment.substring(0, segment.indexOf(".apk") + ".apk".length());
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(apkName) && !TextUtils.isEmpty(contentDisposition)){
                    String disposition = "filename=";
                    int index = contentDisposition.indexOf(disposition);
                    if (index >= 0){
                        apkName = contentDisposition.substring(index + disposition.length());
                    }
                }
                try {
                    apkName = URLDecoder.decode(apkName, "UTF-8");
                }catch (Exception e){}
                String host = "";
                if (url != null){
                    host = Uri.parse(url).getHost();
                }
                dialog.setTitleText("提示");
                // %1$s is the URL host. %2$s is the name in parentheses, or an empty string when
                // no name was found.
                dialog.setContentText(String.format("该网页(%1$s)请求下载%2$sApk安装包，点击确认继续", host, !TextUtils.isEmpty(apkName) ? "(" + apkName + ")" : ""));
                dialog.setCancelText("取消");
                dialog.setConfirmText("确认");
                final String finalFileName = apkName;
                dialog.setConfirmCallback(new CommonConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        try {
                            // Confirming hands the derived name and the original download URL to
                            // the web interface. The dialog closes on either button.
                            webInterface.downloadFile(finalFileName, url);
                        }catch (Exception e){}
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // This may still be null at this point; setOnScrollChangedCallback applies a later value
        // directly to the WebView.
        webView.setOnScrollChangedCallback(scrollChangedCallback);

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (webView != null){
                    refreshContent();
                }
            }
        });

    }

    /**
     * After a recorded failure the page reloads fully with loadPage; otherwise the page refreshes
     * itself through its refresh() JS function.
     */
    private void refreshContent(){
        if (webView != null) {
            if (loadFailed) {
                loadPage();
            } else {
                WebViewUtils.loadJs(webView, JsFunctions.refreshJs);
            }
        }
    }

    /**
     * 设置刷新事件回调
     */
    public void setOnRefreshProxyListener(RefreshProxyListener refreshProxyListener){
        this.refreshProxyListener = refreshProxyListener;
    }

    /**
     * Calls the page's onResume() JS only while callbackWhenResume is true; onPause2 does the same
     * with onPause().
     */
    @Override
    public void onResume2() {
        if (callbackWhenResume){
            WebViewUtils.loadJs(webView, JsFunctions.resumeJs);
        }
    }

    @Override
    public void onPause2() {
        if (callbackWhenResume){
            WebViewUtils.loadJs(webView, JsFunctions.pauseJs);
        }
    }

    /**
     * When intercepting, the page's onBackPressed() JS handles the back press, and true tells the
     * caller not to handle it.
     */
    @Override
    public boolean onBackPressed2() {
        if (interceptBackPress){
            WebViewUtils.loadJs(webView, JsFunctions.backPressJs);
        }
        return interceptBackPress;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    /**
     * 获取webview
     */
    public WebView getWebView(){
        return webView;
    }

    /**
     * 获取第一次传进来的url
     */
    public String getFirstUrl(){
        return url;
    }

    public interface LoadListener {
        void onLoaded();
    }

    private LoadListener loadListener;

    /**
     * 设置web加载情况监听
     */
    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void clearWebInterface() {
        setWebInterface((WebViewActions) null);
    }

    /**
     * Does nothing before initWebView has run. With null, the interface's actions target is this
     * view; otherwise it is the given object. This must be called before loadPage, which returns
     * early while webInterface is null.
     */
    public void setWebInterface(WebViewActions fragment) {
        if (webView == null) {
            return;
        }
        if (fragment == null) {
            webInterface = new SceneSdkBaseWebInterface(getContext(), webView, this);
        } else {
            webInterface = new SceneSdkBaseWebInterface(getContext(), webView, fragment);
        }
        webView.setJavascriptInterface(webInterface);
    }


    /**
     * Runs on the main looper timeoutMillis after the latest loadPage. It marks the load as timed
     * out and failed, stops the refresh spinner and shows the error view.
     */
    protected void createReloadTask() {
        reloadTask = new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                loadFailed = true;
                if (refreshLayout != null){
                    refreshLayout.finishRefresh();
                }
                hideWebView();
                hideLoading();
                showErrorView();
            }
        };
    }

    /**
     * 带参数POST加载url
     */
    public void loadUrlWithParams(String url, String params, boolean withHead) {
        this.url = url;
        this.usePost = true;
        this.withHead = withHead;
        this.params = params;
        loadPage();
    }

    /**
     * 加载url
     */
    public void loadUrlWithHead(String url, boolean withHead) {
        this.usePost = false;
        this.url = url;
        this.withHead = withHead;
        loadPage();
    }

    /**
     * 具体加载
     */
    protected void loadPage() {
        if (webView == null || webInterface == null) {
            return;
        }
        pageShown = false;
        loadFailed = false;
        showLoading();
        finishRefresh();
        hideErrorView();
        hideWebView();
        // The removal comes before the post, so repeated loads keep a single timeout counted from
        // the latest call.
        if (handler != null && reloadTask != null) {
            handler.removeCallbacks(reloadTask);
            handler.postDelayed(reloadTask, timeoutMillis);
        }

        try {
            final JSONObject postData = new JSONObject();
            HashMap<String, String> footParamsMap = new HashMap<String, String>();
            // The common parameters go into the POST body as JSON objects, and into footParamsMap
            // as strings for the GET headers.
            if (withHead) {
                postData.put(HeadKeys.adHead, NetConfig.buildCommonParams(getContext()));
                footParamsMap.put(HeadKeys.adHead, NetConfig.buildCommonParams(getContext()).toString());
                postData.put(HeadKeys.phead, SceneAd.getRequestHeader2());
                footParamsMap.put(HeadKeys.phead, SceneAd.getRequestHeader2().toString());
            }

            // params must be a JSON object string. Its keys are added to postData and replace
            // adHead or phead on a clash. A parse error jumps to the catch, nothing loads, and the
            // armed timeout later shows the error view.
            if (params != null) {
                if (!TextUtils.isEmpty(params)) {
                    JSONObject jsonObject = new JSONObject(params);
                    Iterator keys = jsonObject.keys();
                    while (keys.hasNext()){
                        String key = (String) keys.next();
                        postData.put(key, jsonObject.get(key));
                    }
                }
            }
            // POST sends the whole postData body. GET sends only footParamsMap as request headers,
            // so merged params do not travel on a GET.
            if (usePost) {
                WebViewUtils.postUrl(webView, url, postData);
            } else {
                String encryptedPostData = postData.toString();
                // With withHead false and params null, postData prints as "{}" and the URL loads
                // without extra headers.
                if (!TextUtils.isEmpty(encryptedPostData) && !encryptedPostData.equals("{}")) {
                    webView.loadUrl(url, footParamsMap);
                } else {
                    webView.loadUrl(url);
                }
            }
        } catch (Exception e) {
        }
    }


    protected JSONObject getPostData() {
        return null;
    }

    /**
     * False after release, because release sets webView to null.
     */
    public boolean canGoBack(){
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null){
            webView.goBack();
        }
    }

    public void reload(){
        if (webView != null){
            webView.reload();
        }
    }

    protected void showWebView() {
        ViewVisibility.showView(webView);
    }

    protected void hideWebView() {
        ViewVisibility.hideView(webView);
    }

    protected void showRefreshView(){
        ViewVisibility.showView(refreshLayout);
    }

    protected void hideRefreshView(){
        ViewVisibility.hideView(refreshLayout);
    }

    @Override
    public void showLoading() {
        ViewVisibility.showView(loadingView);
    }

    @Override
    public void hideLoading() {
        ViewVisibility.hideView(loadingView);
    }

    /**
     * Has no effect after release; initViews starts it as false.
     */
    @Override
    public void setRefreshEnabled(boolean enabled){
        if (refreshLayout != null){
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    @Override
    public void setCallbackWhenResume(boolean enable) {
        this.callbackWhenResume = enable;
    }

    @Override
    public void setInterceptBackPress(boolean enabled) {
        this.interceptBackPress = enabled;
    }

    @Override
    public void finishLoadMore() {
        if (refreshLayout != null){
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null){
            activity.finish();
        }
    }

    protected void showErrorView() {
        ViewVisibility.showView(errorView);
    }

    protected void hideErrorView() {
        ViewVisibility.hideView(errorView);
    }

    @Override
    public void onRetry() {
        loadPage();
    }

    @Override
    public void setBackHandled(boolean enabled) {
        this.interceptBackPress = enabled;
    }

    /**
     * Returns null when the view's context is not an Activity, and finishActivity then does
     * nothing.
     */
    @Override
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity){
            return (Activity) context;
        }
        return null;
    }

    /**
     * Delivered on the main thread. Only type-0 events are passed to the page, as an
     * onNotifyWebMessage call built from the message's name and data. Events that arrive after
     * release are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebMessage(WebMessageEvent event) {
        if (event != null && webView != null){
            if (event.getType() == 0){
                WebMessage message = event.getMessage();
                WebViewUtils.loadJs(webView, WebViewUtils.buildJsWithArgs(JsFunctions.notifyWebMessageJs, message.getName(), message.getData()));
            }
        }
    }

    /**
     * Destroys the WebView, then the interface. It drops every listener, removes all pending
     * handler work including the timeout, and unregisters from the event bus. The null checks
     * elsewhere then make most methods do nothing, so the instance is not meant to be used again.
     */
    public void release() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.clearAnimation();
            refreshLayout = null;
        }
        if (webView != null) {
            WebViewUtils.destroyWebView(webView);
            webView = null;
        }
        if (webInterface != null) {
            webInterface.destory();
            webInterface = null;
        }
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingView = null;
        }
        if (errorView != null) {
            errorView.setRefrshBtClickListner(null);
            errorView = null;
        }
        if (webLoadListener != null){
            webLoadListener = null;
        }
        setLoadListener(null);
        setFileChooserCallBack(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        reloadTask = null;

        EventBusHelper.unregister(this);
    }

    /**
     * Does nothing when no fileChooserCallback has been set.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        if (fileChooserCallback != null){
            fileChooserCallback.openFileChooser(uploadFile, acceptType);
        }
    }

    @Override
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback) {
        if (fileChooserCallback != null){
            fileChooserCallback.showFileChooser(filePathCallback);
        }
    }

    /** 文件选择回调 */
    private FileChooserChromeClient.FileChooserListener fileChooserCallback;
    /**
     * 设置文件选择回调
     */
    public void setFileChooserCallBack(FileChooserChromeClient.FileChooserListener fileChooserListener) {
        this.fileChooserCallback = fileChooserListener;
    }

    /** web加载监听*/
    private WebLoadListener webLoadListener;
    /**
     * 对外提供web加载回调
     */
    public void setCusWebLoadListener(WebLoadListener webLoadListener) {
        this.webLoadListener = webLoadListener;
    }
    /** webview的滚动监听 */
    private ObservableWebView.ScrollChangedCallback scrollChangedCallback;
    /** 设置WebView scroll监听*/
    public void setOnScrollChangedCallback(ObservableWebView.ScrollChangedCallback scrollChangedCallback) {
        this.scrollChangedCallback = scrollChangedCallback;
        if (webView != null){
            webView.setOnScrollChangedCallback(this.scrollChangedCallback);
        }
    }

    /** 刷新事件响应监听 */
    public interface RefreshProxyListener{
        void onRefresh();
    }
    /** 刷新事件响应监听 */
    private RefreshProxyListener refreshProxyListener;

}
