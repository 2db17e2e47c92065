/*
 * Shows a web page in an AgentWeb-based screen with its own toolbar, and lets page script call
 * native features through an object registered as "jdd". Intent extras set the page URL, an
 * initial title, an ad flag and a need-result flag; the ad flag hides the close button and leaves
 * the back key to default handling, and the need-result flag makes leaving report RESULT_OK. The
 * web clients cache one title per URL and record the shown URL, which the bridge reads from its
 * own thread. They also send jdd, tel and weixin links to other apps. The bridge opens native
 * screens, copies text, shares through Umeng and restyles the toolbar on the UI thread.
 */
package com.obraren.jdd.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseAgentWebActivity;
import com.obraren.jdd.entity.ErrorLayoutEntity;
import com.obraren.jdd.entity.response.GetShareInfoResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.AndroidUtils;
import com.obraren.jdd.utils.ImageLoader;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.PopupWindowUtils;
import com.obraren.jdd.utils.SafeExecutor;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.WechatShareUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName CommonH5Activity
 * @Description 通用活动webView
 */
public class CommonH5Activity extends BaseAgentWebActivity {
    @BindView(R.id.tv_common_h5_right)
    TextView tvRight;
    @BindView(R.id.tv_common_h5_close)
    TextView tvClose;
    @BindView(R.id.tv_common_h5_title)
    TextView tvTitle;
    @BindView(R.id.iv_common_h5_right)
    ImageView ivRight;
    /**
     * Holds the right-hand toolbar action, text plus optional icon; setNavigationRightText shows
     * or hides it as one unit.
     */
    @BindView(R.id.ll_common_h5_right)
    LinearLayout llRightLayout;
    @BindView(R.id.rl_common_h5_toolbar)
    RelativeLayout rlToolbar;
    /**
     * Returned by trackPageStart and also used as the anchor view for the share popup in
     * toAppShare.
     */
    @BindView(R.id.fl_common_h5)
    FrameLayout mParentLayout;

    /**
     * 是否是广告页
     */
    private boolean isAdPage;
    /**
     * 页面url与标题的对应关系
     */
    private Map<String, String> pageTitles = new HashMap<>();

    /**
     * Set by onReceivedError and consumed by the next onReceivedTitle. That call skips the title
     * update once and clears the flag, so the title reported after a load error never reaches the
     * toolbar.
     */
    private boolean hasLoadError = false;

    /**
     * 正在显示的页面地址，页面的桥接调用(不在主线程)读取
     */
    private volatile String shownUrl;

    /**
     * Returns null because the title text here lives in tvTitle, filled by initData and then by
     * the web clients.
     */
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_h5);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_h5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }

    /**
     * Reads the launch extras; when the title extra is empty the toolbar shows the loading text
     * until onReceivedTitle or a cached title replaces it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setStatusBarColor(Color.parseColor("#fafafa"));
        isAdPage = getIntent().getBooleanExtra("common_h5_is_ad", false);
        String title = getIntent().getStringExtra("common_h5_title");
        setTextString(tvTitle, isEmptyText(title) ? getString(R.string.loading) : title);
        // Only on API 19 and lower, a need-result launch stores the needToUpdateUserInfo flag up
        // front rather than relying only on RESULT_OK.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (getIntent().getBooleanExtra("common_h5_need_result", false)) {
                SharedPrefs.putBoolean("needToUpdateUserInfo", true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != agentWeb) {
            agentWeb.getJsInterfaceHolder().addJavaObject("jdd", new AndroidInterface(agentWeb, getContext()));
            agentWeb.getAgentWebSettings().getWebSettings().setAppCacheEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can deliver its callbacks to shareListener after the user
        // returns from the target app.
        UMShareAPI.get(CommonH5Activity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the integral mall URL into the current WebView; the null checks cover a WebView that
     * has not been built yet.
     */
    public void onFinish2() {
        if (null != agentWeb && null != agentWeb.getUrlLoader()) {
            agentWeb.getUrlLoader().loadUrl(JddUrls.getIntegralMallUrl());
        }
    }

    /**
     * Back and close share one exit rule: finish, setting RESULT_OK first when need-result was
     * passed. Back only exits once agentWeb.back() reports no web history left, while close exits
     * at once.
     */
    @OnClick({R.id.iv_common_h5_back, R.id.tv_common_h5_right, R.id.tv_common_h5_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_common_h5_back:
                if (!agentWeb.back()) {
                    if (getIntent().getBooleanExtra("common_h5_need_result", false)) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
                break;
            case R.id.tv_common_h5_right:
                // rightUrl comes from setNavigationRightText and is loaded only when
                // JddUrls.isWebUrl accepts it; any other value makes the tap do nothing.
                if (isValidText(rightUrl) && JddUrls.isWebUrl(rightUrl) && null != agentWeb && null != agentWeb.getUrlLoader()) {
                    agentWeb.getUrlLoader().loadUrl(rightUrl);
                }
                break;
            case R.id.tv_common_h5_close:
                if (getIntent().getBooleanExtra("common_h5_need_result", false)) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same history-first rule as the toolbar back button, and the event is consumed. On an ad
        // page the key is not intercepted here and goes to the super implementation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !isAdPage) {
            if (!agentWeb.back()) {
                if (getIntent().getBooleanExtra("common_h5_need_result", false)) {
                    setResult(RESULT_OK);
                }
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Nullable
    @Override
    protected String getUrl() {
        // Also compared with the WebView URL in onReceivedTitle to hide the close button while the
        // starting page is shown.
        return getIntent().getStringExtra("common_h5_url");
    }

    @Override
    protected WebChromeClient getWebChromeClient() {
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A page title that is missing or invalid falls back to the app name. A title of
                // exactly "Document" is replaced by the title extra, or by the app name if that
                // extra is empty. For example, "Document" with the extra "Help" shows "Help".
                if (!hasLoadError) {
                    title = (isValidText(title) ? title : getString(R.string.app_name));
                    if (title.equals("Document")) {
                        title = getIntent().getStringExtra("common_h5_title");
                        if (!isValidText(title)) {
                            title = getString(R.string.app_name);
                        }

                    }
                    setTextString(tvTitle, title);
                    // The close button is hidden on the exact starting URL and always on ad pages,
                    // so it only appears after navigating to another page.
                    tvClose.setVisibility(view.getUrl().equals(getUrl()) || isAdPage ? View.GONE : View.VISIBLE);
                    String pageUrl = view.getUrl().replaceAll("\\#(.*)?", "");
                    pageTitles.put(pageUrl, title);
                } else {
                    hasLoadError = false;
                }
            }
        };
        return webChromeClient;
    }

    @Nullable
    @Override
    protected WebViewClient initJoinPoints() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Written here on the UI thread and read by getRequestPayload on the bridge
                // thread, which is why the field is volatile.
                shownUrl = url;
                String pageUrl = url.replaceAll("\\#(.*)?", "");
                // Restores a title cached by onReceivedTitle as soon as a known page starts, for
                // example when going back, before the page reports its title again.
                String pageTitle = pageTitles.get(pageUrl);
                if (isValidText(pageTitle)) {
                    setTextString(tvTitle, pageTitle);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //只处理jdd://时的跳转
                if (!TextUtils.isEmpty(url) && url.startsWith("jdd")) {
                    //Intent意图要设置Action
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Starts the activity only when some activity can resolve the jdd link;
                    // otherwise nothing happens and the page stays. After a launch this screen
                    // closes, unless the URL text contains MainActivity's class name.
                    List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        //跳转新的的Activity（该Activity的Action为jdd://）
                        getContext().startActivity(intent);
                        //目标不是MainActivity时关闭当前页面
                        if (!url.contains(MainActivity.class.getName())) {
                            finish();
                        }
                    }
                } else if (url.contains("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startIntent(intent);
                } else if (handleCustomUrl(url)) {
                    //处理微信的自定义协议
                } else {
                    view.loadUrl(url);
                }
                //true:该url已由此处处理
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The platform default for this overload calls the String overload above, so
                // requests seen here still go through the same routing.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Makes the next onReceivedTitle skip its update so the error page's title is not
                // shown or cached.
                hasLoadError = true;
            }
        };
        return webViewClient;
    }

    /**
     * 处理微信自定义链接
     *
     * @param url
     * @return
     */
    private boolean handleCustomUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 微信自定义协议 前缀
        String WEI_XIN_CUSTOM_URL_PREFIX = "weixin://";
        if (url.startsWith(WEI_XIN_CUSTOM_URL_PREFIX)) {
            SafeExecutor.runSafely(() -> {
                openExternalUrl(url);
            });
            return true;
        }
        return false;
    }

    private void openExternalUrl(String url) {
        // A plain VIEW intent, so the system picks whichever installed app handles the scheme.
        Intent launchBrowser = new Intent("android.intent.action.VIEW", Uri.parse(url));
        startActivity(launchBrowser);
    }

    @NonNull
    @Override
    protected ErrorLayoutEntity getErrorLayoutEntity() {
        return new ErrorLayoutEntity();
    }

    @NonNull
    @Override
    protected ViewGroup trackPageStart() {
        return mParentLayout;
    }

    private UMShareAPI shareApi;
    /**
     * shareWeb and shareImage are rebuilt on each successful share-info response in
     * shareToPlatform, and the listener below reads neither.
     */
    private UMWeb shareWeb;
    private UMImage shareImage;
    /**
     * Callbacks for shares started by shareToPlatform. onStart hides the spinner shown while share
     * info was fetched. Success and error both release the share API.
     */
    public UMShareListener shareListener = new UMShareListener() {
        //开始分享
        @Override
        public void onStart(SHARE_MEDIA platform) {
            hideLoading();
        }

        //分享成功
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
            UMShareAPI.get(getContext()).release();
            //已登录且未完成分享任务时，上报完成任务
            if (AppContext.getInstance().isLoggedIn() && !SharedPrefs.getBoolean("KEY_TASK_ONE_SHARE_APP")) {
                JddApi.getInst().setReqFinishTask(2010, new OnResponseListener<JddCommonResponse>() {
                    @Override
                    public void onStart(int i) {
                    }

                    @Override
                    public void onSucceed(int i, Response<JddCommonResponse> response) {
                        showToast(response.get().getMsg());
                        SharedPrefs.putBoolean("KEY_TASK_ONE_SHARE_APP", true);
                        SharedPrefs.putBoolean("needToUpdateUserInfo", true);
                        // Reloads the page so it can show the finished task; needToUpdateUserInfo
                        // is set just before for other screens to pick up.
                        agentWeb.getWebCreator().getWebView().reload();
                    }

                    @Override
                    public void onFailed(int i, Response<JddCommonResponse> response) {
                        // Failed responses may carry no body, so the server message is shown only
                        // when one exists.
                        if (null != response && null != response.get()) {
                            showToast(response.get().getMsg());
                        }
                    }

                    @Override
                    public void onFinish(int i) {
                    }
                });
            }
        }

        //分享失败
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The toast names the platform, which Umeng's enum renders through its toString.
            showToast(platform + "：失败：");
            UMShareAPI.get(getContext()).release();
        }

        //分享取消
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    public class AndroidInterface {

        public AndroidInterface(AgentWeb agent, Context context) {
        }

        /**
         * Hands the app's request header map, as JSON, only to pages whose shown URL
         * JddUrls.isJddUrl accepts. Any other page receives null in script.
         */
        @JavascriptInterface
        public String getRequestPayload() {
            // 请求头只给及时点自己的页面
            if (!JddUrls.isJddUrl(shownUrl)) {
                return null;
            }
            return new Gson().toJson(AppContext.getInstance().getRequestHeader());
        }

        @JavascriptInterface
        public void downloadApk(String url) {

            // Passes the URL to any app that handles VIEW for it; the download itself is left to
            // that app.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void setAppCopy(String text) {
            // Empty text is ignored, and a failure while copying is printed rather than thrown
            // back into the script call.
            try {
                if (!TextUtils.isEmpty(text)) {
                    com.obraren.jdd.utils.AndroidUtils.copyToClipboard(getContext(), text);
                    showToast("复制成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void openInfoPage() {
            startActivityClassWithFlag(InfoActivity.class, true);
        }

        @JavascriptInterface
        public void openFeedbackPage() {
            startActivityClassWithFlag(FeedbackActivity.class, true);
        }

        @JavascriptInterface
        public void openCategoryPage() {
            startActivityClassWithFlag(CategoryHandlerActivity.class, true);
        }

        @JavascriptInterface
        public void openBudgetPage() {
            // Reopens MainActivity with a toBudget extra; setBudgetAction below is an alias.
            // openTallyPage and startBillAction follow the same pattern with toTally.
            Intent intent = new Intent(CommonH5Activity.this.getContext(), MainActivity.class);
            intent.putExtra("toBudget", true);
            startIntentWithFlag(intent, true);
        }

        @JavascriptInterface
        public void openTallyPage() {
            Intent intent = new Intent(CommonH5Activity.this.getContext(), MainActivity.class);
            intent.putExtra("toTally", true);
            startIntentWithFlag(intent, true);
        }

        @JavascriptInterface
        public void toAppMarket() {
            // Builds a market link from this app's package name. If startIntent lets
            // ActivityNotFoundException through, which happens when no store app is installed, the
            // user gets a toast instead of a crash.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startIntent(intent);
            } catch (ActivityNotFoundException e) {
                showToast(getString(R.string.toast_non_installed_app_market));
            }
        }

        @JavascriptInterface
        public void toAppLogin() {
            // Closes any dialog and then this screen, returning the user to whatever was below it.
            dismissDialog();
            finish();
        }

        @JavascriptInterface
        public void openReminderPage() {
            startActivityClassWithFlag(ReminderActivity.class, true);
        }

        @JavascriptInterface
        public void toBillPage() {
            Intent intent = new Intent(CommonH5Activity.this.getContext(), MainActivity.class);
            intent.putExtra("toBillPage", true);
            startIntentWithFlag(intent, true);
        }

        @JavascriptInterface
        public void setBudgetAction() {
            openBudgetPage();
        }

        @JavascriptInterface
        public void startBillAction() {
            openTallyPage();
        }

        @JavascriptInterface
        public void toMyMedalPage() {
            // A logged-in user gets the medal red-dot flag cleared and a new CommonH5Activity
            // opened with the badge URL and medal title. Otherwise only the dialog is dismissed.
            // The "Medal" event is logged in both cases.
            if (AppContext.getInstance().isLoggedIn()) {
                // 去掉 红点
                SharedPrefs.putBoolean("medalRedDot", false);

                Intent intent = new Intent(getContext(), CommonH5Activity.class);
                intent.putExtra("common_h5_title", getString(R.string.text_mine_my_medal));
                intent.putExtra("common_h5_url", JddUrls.getBadgeUrl());
                startIntentWithFlag(intent, true);
            } else {
                dismissDialog();
            }

            logEvent("Medal");
        }

        @JavascriptInterface
        public void shareBadge(String title, String desc, String url, int share_type) {
            // Delegates entirely to ShareMedalActivity, passing share_type through unchanged along
            // with a fixed false flag.
            ShareMedalActivity.start(
                    CommonH5Activity.this,
                    share_type,
                    title,
                    desc,
                    url,
                    false
            );
        }

        private void shareToPlatform(SHARE_MEDIA share_media) {
            // Fetches the share document for FUN_ID_90002 with the loading spinner on. When the
            // target app is installed, Weibo receives the image plus text and every other platform
            // receives a web card. Each path that does not start a share hides the spinner here; a
            // started share hides it in shareListener.onStart.
            JddApi.getInst().getShareInfo(JddUrls.FUN_ID_90002, new OnResponseListener<GetShareInfoResponse>() {
                @Override
                public void onStart(int i) {
                    showLoading();
                }

                @Override
                public void onSucceed(int i, Response<GetShareInfoResponse> response) {
                    if (null != response.get() && null != response.get().getData()) {//1表示成功
                        // A code other than 1 or a missing share document aborts the share and
                        // shows the server message when one is present.
                        if (response.get().getCode() == 1 && null != response.get().getData().getUserShareDoc()) {
                            GetShareInfoResponse.DataBean.UserShareDocBean userShareDoc = response.get().getData().getUserShareDoc();
                            shareWeb = new UMWeb(userShareDoc.getWebUrl());
                            shareWeb.setTitle(userShareDoc.getTitle());//分享的标题
                            shareWeb.setThumb(new UMImage(getContext(), userShareDoc.getImageUrl()));//分享的图片
                            shareWeb.setDescription(userShareDoc.getContent());//描述
                            shareImage = new UMImage(getContext(), userShareDoc.getContentImg());
                            shareImage.setDescription(userShareDoc.getContent() + userShareDoc.getWebUrl());
                            final CommonH5Activity activity = CommonH5Activity.this;
                            if (UMShareAPI.get(activity).isInstall(activity, share_media)) {
                                if (SHARE_MEDIA.SINA == share_media) {//微博
                                    new ShareAction(activity).setPlatform(share_media)
                                            .withText(shareImage.getDescription()).withMedia(shareImage)
                                            .setCallback(shareListener).share();
                                } else {
                                    new ShareAction(activity).setPlatform(share_media)//传入平台
                                            .withMedia(shareWeb)//分享内容
                                            .setCallback(shareListener)//回调监听器
                                            .share();
                                }
                            } else {
                                hideLoading();
                                LogUtils2.log("应用未安装");
                                showToast("应用未安装");
                            }
                        } else {
                            hideLoading();
                            if (isValidText(response.get().getMsg())) {
                                showToast(response.get().getMsg());
                            }
                        }
                    } else {
                        hideLoading();
                    }
                }

                @Override
                public void onFailed(int i, Response<GetShareInfoResponse> response) {
                    hideLoading();
                }

                @Override
                public void onFinish(int i) {
                }
            });
        }

        /**
         * Shows the share popup on the UI thread and logs "Share" when the popup opens, before any
         * platform is picked.
         */
        @JavascriptInterface
        public void toAppShare() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PopupWindowUtils.showSharePopup(CommonH5Activity.this, mParentLayout, new View.OnClickListener() {

                        //微信分享微信好友、微信朋友圈；微博；qq
                        @Override
                        public void onClick(View view) {
                            // WEIXIN is the default, so a click from any view id not listed below
                            // still shares to WeChat friends.
                            SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
                            if (R.id.ll_share_wechat == view.getId()) {
                                share_media = SHARE_MEDIA.WEIXIN;
                            } else if (R.id.ll_share_wechat_friend == view.getId()) {
                                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            } else if (R.id.ll_share_qq == view.getId()) {
                                share_media = SHARE_MEDIA.QQ;
                            } else if (R.id.ll_share_weibo == view.getId()) {
                                share_media = SHARE_MEDIA.SINA;
                            }
                            shareToPlatform(share_media);
                            // The popup is dismissed right after the share request starts; the
                            // request runs on its own and reports through its listener.
                            PopupWindowUtils.dismissPopupWindow();
                        }
                    });
                    logEvent("Share");
                }
            });
        }

        @JavascriptInterface
        public void shareMiniProgram(String name, String desc, final String id, String userName, String imgUrl) {
            // Only a failed share gives feedback, a toast; start, success and cancel are ignored.
            WechatShareUtils.shareMiniProgramWebpage(getContext(), imgUrl, name, desc, id, userName, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    showToastRes(R.string.toast_share_fail);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            });
        }

        @JavascriptInterface
        public void toMiniProgram(String appId, String path, int miniProgramType) {
            // Arguments are passed unchanged to WechatShareUtils.launchMiniProgram.
            WechatShareUtils.launchMiniProgram(getContext(), appId, path, miniProgramType);
        }

        @JavascriptInterface
        public void setNavigationRightText(final String label, final String value, final String type) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Label and type are both required, or the whole right area is hidden. The
                    // type becomes rightUrl, which the right text loads when tapped. The value, if
                    // present, is an image URL for the icon with the launcher icon as placeholder;
                    // if absent the icon is hidden.
                    if (isValidText(label) && isValidText(type)) {
                        llRightLayout.setVisibility(View.VISIBLE);
                        setTextString(tvRight, label);
                        rightUrl = type;
                        if (isValidText(value)) {
                            ivRight.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().loadWithSize(value, ivRight, 0, R.mipmap.ic_launcher);
                        } else {
                            ivRight.setVisibility(View.GONE);
                        }
                    } else {
                        llRightLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setNavigator(final String title, final String titleColor, final String bgColor) {
            // 在主线程更新导航栏
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isValidText(title)) {
                        setTextString(tvTitle, title);
                    }
                    try {
                        // Colors are applied only when they start with '#'. Color.parseColor
                        // throws IllegalArgumentException on strings such as "#12", and because
                        // both colors share one try, a bad title color also leaves the background
                        // unchanged.
                        if (isValidText(titleColor) && titleColor.startsWith("#")) {
                            tvTitle.setTextColor(Color.parseColor(titleColor));
                        }
                        if (isValidText(bgColor) && bgColor.startsWith("#")) {
                            rlToolbar.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void navigateBack() {
            // Closes the screen directly, ignoring web history and setting no result, unlike the
            // back and close buttons.
            CommonH5Activity.this.finish();
        }
    }

    /**
     * Last type value from setNavigationRightText, written on the UI thread and read when the
     * right text is tapped; null until the page sets it.
     */
    private String rightUrl;

}
