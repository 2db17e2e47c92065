/*
 * Hosts H5 pages in a DSBridge WebView with fixed settings, a top progress bar, a retry overlay
 * for load errors and file-chooser plumbing. The constructor installs the clients and settings.
 * bindRootLayout must be called before any page event fires, because it creates the progress bar
 * that the clients update. Every loadUrl records the last real URL in currentUrl and sends a
 * "phead" header built from the app's request header. A main-frame error sets loadFailed, blanks
 * the page and shows a view that reloads currentUrl when clicked. Chooser callbacks wait in fields
 * until the host activity forwards its result.
 */
package com.obraren.jdd.widget.webView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.entity.ErrorLayoutEntity;
import com.obraren.jdd.utils.LogUtils2;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

public class DSBridgeWebView extends DWebView {

    private Consumer<String> titleCallback;
    private Consumer<Boolean> loadCallback;
    /**
     * Created only in initProgressBar, reached through bindRootLayout; the client callbacks
     * dereference it, so a page event before binding would throw.
     */
    private ProgressBar progressBar;
    /**
     * Cached by getErrorView once the view with the error id has been found in rootLayout.
     */
    private View errorView;
    private FrameLayout rootLayout;
    ErrorLayoutEntity errorLayoutEntity;
    /**
     * Single-file callback from the openFileChooser overloads; held until onFileChooserResult
     * answers it and clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * The host activity must match these codes in its result handling to route the result to
     * onFileChooserResult or onMultiFileChooserResult.
     */
    public static int FILE_CHOOSER_REQUEST_CODE = 1;
    public static int IMAGE_CHOOSER_REQUEST_CODE = 2;
    /**
     * Multi-file callback from onShowFileChooser, answered once and then cleared.
     */
    private ValueCallback<Uri[]> uploadMessages;
    private WebViewLoadListener loadListener;
    /**
     * Last URL given to loadUrl other than about:blank; the error view's retry reloads it.
     */
    private String currentUrl;
    /**
     * Set by showErrorView and cleared by onPageStarted for any URL but about:blank, so the blank
     * page loaded after an error never reports success.
     */
    private boolean loadFailed;
    /**
     * Package-private and false by default; only when true does onKeyDown consume Back to step
     * back in page history.
     */
    boolean enableBackPressed;

    /**
     * Gets true from onProgressChanged at 100 when no failure is flagged, and false from either
     * onReceivedError.
     */
    public interface WebViewLoadListener {
        /**
         * 当页面加载状态改变时的回调
         *
         * @param isSuccess true -- 页面加载成功
         */
        void onLoadStateChanged(boolean isSuccess);
    }

    public void setWebViewLoadListener(WebViewLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * 获取title回调
     *
     * @param callback 回调
     */
    public void setiTitleCallBack(Consumer<String> callback) {
        this.titleCallback = callback;
    }

    /**
     * 获取加载状态回调
     *
     * @param callback 回调
     */
    public void setLoadCallBack(Consumer<Boolean> callback) {
        this.loadCallback = callback;
    }

    /**
     * Throws instead of returning null, so every caller reached before bindRootLayout fails here,
     * and the null checks made after it never pass.
     */
    public FrameLayout getRootLayout() {
        if (rootLayout == null) {
            throw new NullPointerException("请调用bindRootLayout()绑定布局！！");
        }
        return rootLayout;
    }

    /**
     * Never returns null: a default ErrorLayoutEntity is built on each call until one is assigned,
     * and showErrorView inflates its layout resource when no error view exists yet.
     */
    public ErrorLayoutEntity getErrorLayoutEntity() {
        if (errorLayoutEntity == null) {
            return new ErrorLayoutEntity();
        }
        return errorLayoutEntity;
    }

    /**
     * 是否开启返回键覆盖方法，当设置此属性后，H5设置的返回监听会失效,默认为false
     */
    public void setEnableBackPressed(boolean enableBackPressed) {
        this.enableBackPressed = enableBackPressed;
    }


    public DSBridgeWebView(Context context) {
        this(context, null);
    }

    /**
     * Neither step touches progressBar; it is first needed when a page event arrives.
     */
    public DSBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebClients();
        configureSettings();
    }

    /**
     * Adds this view and the bar only when no child with the matching id exists. Nothing here
     * assigns those ids, so the check only skips the add for views that already carry them.
     */
    private void attachToRootLayout() {
        // Each bind replaces the progressBar field with a new bar.
        initProgressBar();
        FrameLayout rootLayout = getRootLayout();

        if(rootLayout.findViewById(R.id.web_view_id) == null){
            rootLayout.addView(this);
        }
        if(rootLayout.findViewById(R.id.web_view_process_id) == null){
            rootLayout.addView(progressBar);
        }

    }

    /**
     * 绑定WebViewLayout的根布局FrameLayout
     *
     * @param rootLayout 根布局
     */
    public void bindRootLayout(FrameLayout rootLayout) {
        this.rootLayout = rootLayout;
        attachToRootLayout();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings settings = getSettings();
        //设置是否支持JavaScript
        settings.setJavaScriptEnabled(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);

        /** 不保存用户密码 */
        settings.setSavePassword(false);
        /** 设置缓存方式，不使用缓存 */
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Hardware layer from KitKat up, software layer below it; from Lollipop mixed content is
        // also allowed in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 100 keeps page text at its CSS size whatever the system font scale is.
        settings.setTextZoom(100);
        settings.setDatabaseEnabled(true);//开启数据库缓存
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);//加载图片
        settings.setSupportMultipleWindows(false);//不支持多窗口
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true);//启用或禁用WebView访问文件数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);//不允许通过file url加载的Javascript读取其他的本地文件
            settings.setAllowUniversalAccessFromFileURLs(false);//不允许通过file url加载的Javascript访问任意来源的资源
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//在js中调用window.open并且设置了此属性，就可以打开窗口了


        // SINGLE_COLUMN is used from KitKat, NORMAL below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);//是否使用大视野，是否使用广角模式渲染(比如colspan,rowpan)
        settings.setDomStorageEnabled(true);//DOM Storage
        settings.setNeedInitialFocus(true);//初始化焦点
        settings.setDefaultTextEncodingName("utf-8");//设置文件编码
        settings.setDefaultFontSize(16);
        settings.setMinimumFontSize(12);//设置 WebView 支持的最小字体大小，默认为 8
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE places no practical limit on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
    }

    /**
     * 设置WebChromeClient和WebViewClient
     */
    private void setupWebClients() {
        // The three openFileChooser overloads carry no @Override because WebChromeClient does not
        // declare them publicly; older platform releases call them by signature. All three open
        // the single-file chooser.
        WebChromeClient client = new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                DSBridgeWebView.this.openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                DSBridgeWebView.this.openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                DSBridgeWebView.this.openFileChooser(valueCallback);
            }

            // Returning true tells WebView that the callback will be answered; it is kept in
            // uploadMessages until onMultiFileChooserResult.
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openImageChooser(filePathCallback);
                return true;
            }


            // Empty titles are skipped, and an exception from the consumer is caught and printed
            // so it does not leave the WebView callback.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    if (DSBridgeWebView.this.titleCallback != null) {
                        try {
                            titleCallback.accept(title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and success is reported unless loadFailed is set. After
                // an error, the about:blank load also reaches 100, but loadFailed is still true,
                // so no success is reported.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                    if (loadListener != null && !loadFailed) {
                        loadListener.onLoadStateChanged(true);
                    }

                }

                progressBar.setProgress(newProgress);

            }
        };
        setWebChromeClient(client);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webiew, String url, Bitmap favicon) {
                // A start for about:blank keeps loadFailed, because showErrorView loads that page
                // right after setting the flag.
                if (!"about:blank".equals(url)) {
                    loadFailed = false;
                }
                progressBar.setVisibility(VISIBLE);
                // loadCallback gets true when a page starts and false when it finishes, which lets
                // a caller show and dismiss a loading indicator.
                if (loadCallback != null) {
                    try {
                        loadCallback.accept(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onPageStarted(webiew, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webiew, String url) {
                if (loadCallback != null) {
                    try {
                        loadCallback.accept(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onPageFinished(webiew, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.log(url);
                if (!TextUtils.isEmpty(url) && url.startsWith("jdd")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        getContext().startActivity(intent);
                        return true;
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    loadUrl(url);
                    return true;
                }

                return false;
            }

            //6.0以下执行

            @Override
            public void onReceivedError(WebView webiew, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webiew, errorCode, description, failingUrl);
                // From M on, the request-based overload below handles errors, and its super call
                // can also reach this one, so returning early avoids showing the error view twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                showErrorView();

                if (loadListener != null) {
                    loadListener.onLoadStateChanged(false);
                }
            }

            //  6.0以上执行
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webiew, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webiew, webResourceRequest, webResourceError);
                // Only main-frame failures switch to the error view; a failed sub-resource such as
                // an image leaves the page shown.
                if (webResourceRequest.isForMainFrame()) {
                    showErrorView();

                    if (loadListener != null) {
                        loadListener.onLoadStateChanged(false);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认实现会取消加载，不信任无效证书
                super.onReceivedSslError(view, handler, error);
            }


        });
    }

    /**
     * A cancelled result, or one without an intent, delivers null. The field is cleared so the
     * callback is answered once; a second call returns early.
     */
    public void onFileChooserResult(Intent intent, int resultCode) {
        if (null == uploadMessage) {
            return;
        }
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;
    }

    public void onMultiFileChooserResult(Intent intent, int resultCode) {
        if (null == uploadMessages) {
            return;
        }
        // Only intent.getData() is read, so at most one URI is delivered; a cancel delivers an
        // empty array rather than null.
        Uri result = (intent != null && resultCode == Activity.RESULT_OK) ? intent.getData() : null;
        if (result != null) {
            uploadMessages.onReceiveValue(new Uri[]{result});
        } else {
            uploadMessages.onReceiveValue(new Uri[]{});
        }
        uploadMessages = null;
    }

    /**
     * The cast needs the view's context to be an AppCompatActivity, or a ClassCastException is
     * thrown; the result arrives at that activity under FILE_CHOOSER_REQUEST_CODE.
     */
    private void openFileChooser(ValueCallback<Uri> valueCallback) {
        uploadMessage = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        ((AppCompatActivity) getContext()).startActivityForResult(Intent.createChooser(i, "文件选择"), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Wraps the picker in an explicit ACTION_CHOOSER with a title; the result returns to the
     * AppCompatActivity context under IMAGE_CHOOSER_REQUEST_CODE.
     */
    private void openImageChooser(ValueCallback<Uri[]> valueCallback) {
        this.uploadMessages = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent j = new Intent(Intent.ACTION_CHOOSER);
        j.putExtra(Intent.EXTRA_INTENT, i);
        j.putExtra(Intent.EXTRA_TITLE, "图片选择");
        ((AppCompatActivity) getContext()).startActivityForResult(j, IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * 手机物理按键上的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All three conditions must hold; otherwise the key goes to the superclass, which leaves
        // handling to the host.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack() && enableBackPressed) {  //表示按返回键
            goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initProgressBar() {
        // A horizontal bar with range 0..100 matches the progress values passed to
        // onProgressChanged.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.webview_hori_progress));
        // Full width, 5 pixels high, gravity 0, so the bar sits at the top-left of the
        // FrameLayout.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 5, 0);
        progressBar.setLayoutParams(layoutParams);
    }

    /**
     * 获取出错展示的布局
     */
    private View getErrorView() {
        // getRootLayout and getErrorLayoutEntity never return null, so the lookup repeats only
        // while no error view has been found.
        FrameLayout frameLayout = getRootLayout();
        if(frameLayout != null && getErrorLayoutEntity() != null && errorView == null)
            errorView = frameLayout.findViewById(R.id.web_view_error_view_id);

        return errorView;
    }


    /**
     * Order matters. loadFailed is set before the about:blank load so onPageStarted keeps it, and
     * because loadUrl hides the error view, the view is shown only after that load call.
     */
    public void showErrorView() {
        loadFailed = true;
        loadUrl("about:blank");
        FrameLayout frameLayout = getRootLayout();
        if(frameLayout == null || getErrorLayoutEntity() == null) return;

        View errorView = getErrorView();
        if (errorView != null) {
            errorView.setClickable(true);
            errorView.setVisibility(View.VISIBLE);
        } else {
            // When no view has the error id, the entity's layout is inflated and given that id so
            // getErrorView finds it next time, then added above the page.
            View view = inflate(getContext(), getErrorLayoutEntity().getLayoutRes(), null);
            view.setId(R.id.web_view_error_view_id);
            frameLayout.addView(view);
        }
        // A new listener is attached each time the view is shown. One click disables clicking,
        // hides the view, reloads currentUrl and removes itself until the next error.
        getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getErrorView().setClickable(false);//只能点击一次

                hideErrorView(); //隐藏掉
                loadUrl(currentUrl);
                getErrorView().setOnClickListener(null);
            }
        });

    }


    @Override
    public void loadUrl(String url) {

        Log.w("loadUrl", url);

        // about:blank is excluded so a retry reloads the page that failed, not the blank page.
        if (!"about:blank".equals(url)) {
            currentUrl = url;
        }
        hideErrorView();

        // The header is rebuilt on every load from the app's current request header and serialized
        // by Gson into the single "phead" value.
        String phead = new Gson().toJson(AppContext.getInstance().buildRequestHeader());
        Map<String, String> map = new HashMap<>();
        map.put("phead", phead);
        super.loadUrl(url, map);
    }

    public void hideErrorView() {
        if (getErrorView() != null) {
            getErrorView().setVisibility(View.GONE);
        }
    }

    /**
     * Detaches from the parent first; the cast assumes the parent is a ViewGroup. After destroy()
     * this view must not be used again.
     */
    public void destroyWebView() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }

        stopLoading();
        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        clearView();
        removeAllViews();
        destroy();
    }
}
