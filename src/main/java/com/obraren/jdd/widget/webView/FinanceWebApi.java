/*
 * Exposes native actions to H5 pages inside a DSBridge web view: a login check, reloading, closing
 * the host activity, copying to the clipboard, binding a union-login token, forwarding an on/off
 * flag to the host activity, and third-party sharing. Each method takes the page's JSON argument.
 * Web-view work is wrapped in a Runnable for runOnActivity. bindPhoneNumberDialog relies on
 * appendUnionAuth to rewrite the current page URL with a union_auth parameter and reload it. share
 * answers the page asynchronously through the inner ShareListener.
 */
package com.obraren.jdd.widget.webView;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.activity.CommonH5Activity;
import com.obraren.jdd.activity.CommonWebViewActivity;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.AndroidUtils;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.widget.BindFinancePhoneDialog;
import com.obraren.jdd.widget.callback.OnUserInfoListener;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5的js调native类
 *
 * 备注： 金融部分的H5调用
 */

public class FinanceWebApi extends BaseWebApi{


    /**
     * Hands the activity and bridge view to BaseWebApi, which the methods below read back through
     * getActivity and getWebView.
     */
    public FinanceWebApi(AppCompatActivity activity, DSBridgeWebView webView) {
        super(activity, webView);
    }

    /**
     * 是否登录
     */
    @JavascriptInterface
    public boolean isLogin(JSONObject object) {
        // The JSON argument is ignored; the answer comes only from the app-wide login state.
        return AppContext.getInstance().isLoggedIn();
    }


    /**
     * 刷新
     */
    @JavascriptInterface
    public void reload(JSONObject object) {
        // JavascriptInterface calls arrive off the UI thread while WebView methods belong on it,
        // so the reload is passed to runOnActivity rather than called directly.
        runOnActivity(new Runnable() {
            @Override
            public void run() {
                if (getWebView() != null) {
                    getWebView().reload();
                }
            }
        });
    }


    /**
     * 返回
     */
    @JavascriptInterface
    public void close(JSONObject object) {
        // Unlike reload, finish is called straight from the bridge thread without runOnActivity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * 复制内容到剪贴板
     */
    @JavascriptInterface
    public void copyToClipboard(JSONObject object) {
        if (object != null) {
            try {
                // getString throws JSONException when "content" is missing; it is caught below, so
                // nothing is copied and no toast appears.
                String string = object.getString("content");
                if (!TextUtils.isEmpty(string)) {
                    AndroidUtils.copyToClipboard(getActivity(), string);
                    showToast("复制成功");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //如果没有联合登录，需要弹出绑定联合登录的框
    @JavascriptInterface
    public void bindPhoneNumberDialog(JSONObject object) {

        if (getActivity() != null) {
            runOnActivity(new Runnable() {
                @Override
                public void run() {
                    // The token is read before the branch so the direct-reload path can append it
                    // without another lookup.
                    String unionAuth = BillRepository.getCurrentUser().getUnionAuth();
                    // Given the first check, the second part reduces to a non-empty token: a
                    // logged-in user with a token reloads at once, while a logged-out user, or a
                    // logged-in one whose token is empty, gets the bind dialog.
                    if (AppContext.getInstance().isLoggedIn() && (!AppContext.getInstance().isLoggedIn() || !TextUtils.isEmpty(unionAuth))) {
                        if (getWebView() != null) {
                            getWebView().loadUrl(appendUnionAuth(unionAuth));

                        }

                    } else {
                        // The dialog reports back through the listener; the page is reloaded only
                        // once a non-null UserInfo arrives.
                        BindFinancePhoneDialog bindDialog = new BindFinancePhoneDialog(getActivity());
                        bindDialog.setBindListener(new OnUserInfoListener() {
                            @Override
                            public void onUserInfoLoaded(UserInfo userInfo) {
                                if (userInfo != null) {
                                    String unionAuth = userInfo.getUnionAuth();
                                    // The new user goes to onLoginSuccess before the reload, and
                                    // the reload uses the token from this UserInfo, not from
                                    // BillRepository.
                                    onLoginSuccess(userInfo);
                                    if (getWebView() != null) {
                                        getWebView().loadUrl(appendUnionAuth(unionAuth));

                                        // Registered after loadUrl; it receives Boolean loading
                                        // flags, showing the spinner while true and hiding it on
                                        // false.
                                        getWebView().setLoadCallBack(new Consumer() {

                                            @Override
                                            public void accept(Object o) throws Exception {
                                                handleLoadState((Boolean) o);
                                            }


                                            public void handleLoadState(Boolean isLoading) throws Exception {
                                                if (isLoading) {
                                                    showLoading(getActivity().getString(R.string.loading), true);
                                                } else {
                                                    dismissLoading();
                                                    // Unregistering on the first false stops the spinner
                                                    // from appearing on later loads of this page.
                                                    getWebView().setLoadCallBack(null);
                                                }
                                            }

                                        });
                                    }
                                }
                            }

                            //点击用户协议回调
                            @Override
                            public void onLoginStart() {
                                // This callback opens the user-agreement page in CommonH5Activity,
                                // passing the URL under the common_h5_url extra.
                                if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), CommonH5Activity.class);
                                    intent.putExtra("common_h5_url", JddUrls.getUserProtocolUrl());
                                    getActivity().startActivity(intent);
                                }
                            }


                            @Override
                            public void onLoginFailed() {
                                // This callback does not report a failure; it opens the
                                // privacy-policy page the same way.
                                if (getActivity() != null) {
                                    Intent intent = new Intent(getActivity(), CommonH5Activity.class);
                                    intent.putExtra("common_h5_url", JddUrls.getPrivacyUrl());
                                    getActivity().startActivity(intent);
                                }
                            }

                        });
                        bindDialog.show();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void enableOnResumeOnPause(JSONObject object) {

        // A null argument returns at once. An absent "enable" key reads as false, and hosts other
        // than CommonWebViewActivity ignore the flag.
        if (object == null) return;
        boolean enablePause = object.optBoolean("enable", false);
        if (getActivity() instanceof CommonWebViewActivity) {
            ((CommonWebViewActivity) getActivity()).onKeyboardVisibilityChanged(enablePause);
        }

    }

    /**
     * 拼接H5要的联合登录参数
     */
    private String appendUnionAuth(String unionAuth) {
        // Both callers check getWebView for null first. A null or empty URL is returned unchanged,
        // so the reload targets that same value.
        String url = getWebView().getUrl();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String union_auth = uri.getQueryParameter("union_auth");
            if (!TextUtils.isEmpty(union_auth)) {
                //已经包含，则替换
                url = url.replaceAll("(union_auth=[^&]*)", "union_auth=" + unionAuth);
            } else {
                // For example, p?a=1 with token t becomes p?a=1&union_auth=t; appendQueryParameter
                // encodes the value.
                url = uri.buildUpon()
                        .appendQueryParameter("union_auth", unionAuth)
                        .build().toString();
            }
        }
        return url;
    }


    /**
     * 分享
     * DWebView属于异步调用，因此需要在JavaScript
     * api中定义一个callback参数，用于接受JavaScript的回调函数。
     *
     * @param object   js传过来的参数
     * @param callback JavaScript的回调函数
     */
    @JavascriptInterface
    public void share(JSONObject object, wendu.dsbridge.CompletionHandler callback) {

        AppCompatActivity activity = getActivity();

        if (activity == null) return;

        // Gson maps the JSON onto WebPageParams; without extras there is no URL, title or image,
        // so the call returns silently and the callback is never answered.
        WebPageParams params = new Gson().fromJson(object.toString(), WebPageParams.class);
        if (params == null || params.getExtras() == null) return;
        UMShareAPI mUmShareApi = UMShareAPI.get(activity);

        SHARE_MEDIA platform = null;
        // Modes 1 to 5 pick a platform. Any other mode leaves platform null, and that null still
        // goes into isInstall.
        switch (params.getMode()) {
            case 1:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                platform = SHARE_MEDIA.QQ;
                break;
            case 4:
                platform = SHARE_MEDIA.QZONE;
                break;
            case 5:
                platform = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }

        // One listener per share, so each outcome answers the callback of the call that started
        // it.
        ShareListener umShareListener = new ShareListener(callback);

        if (mUmShareApi.isInstall(activity, platform)) {
            if (SHARE_MEDIA.SINA == platform) {
                // Weibo gets only the image, with its description as text. Every other platform
                // gets a link card built from url, title, thumbnail and share text.
                UMImage image = new UMImage(activity, params.getExtras().getImageUrl());
                new ShareAction(activity).setPlatform(platform)//传入平台
                        .withText(image.getDescription())//分享内容
                        .withMedia(image)
                        .setCallback(umShareListener)//回调监听器
                        .share();
            } else {
                UMWeb web = new UMWeb(params.getExtras().getUrl());
                web.setTitle(params.getExtras().getTitle());//标题
                web.setThumb(new UMImage(activity, params.getExtras().getImageUrl()));  //缩略图
                web.setDescription(params.getExtras().getShareText());//描述
                new ShareAction(activity).setPlatform(platform)//传入平台
                        .withMedia(web)
                        .setCallback(umShareListener)//回调监听器
                        .share();
            }
        } else {
            // When the app is missing, the page gets a toast but no callback response.
            LogUtils2.log("应用未安装");
            showToast("应用未安装");
        }
    }

    /**
     * Answers the page with a status object: 1 on success, 0 on error. Start and cancel send
     * nothing, so a cancelled share never answers.
     */
    private class ShareListener implements UMShareListener {

        JSONObject statusJson = new JSONObject();
        WeakReference<wendu.dsbridge.CompletionHandler> callbackRef;
        /**
         * The strong field keeps the handler reachable while this listener lives, so
         * callbackRef.get() does not return null before then.
         */
        wendu.dsbridge.CompletionHandler callback;

        ShareListener(wendu.dsbridge.CompletionHandler callback) {
            this.callback = callback;
            // A null callback leaves callbackRef null, so the result and error handlers skip the
            // reply.
            if (callback != null) {
                callbackRef = new WeakReference<>(callback);
            }
        }

        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");

            if (getActivity() != null) {
                // The share API is released once a share ends, here and in onError, but not on
                // cancel.
                UMShareAPI.get(getActivity()).release();
            }

            try {
                if (callbackRef != null) {
                    // statusJson belongs to this listener, and put overwrites "status", so the
                    // reply carries only the latest outcome.
                    statusJson.put("status", 1);
                    respondCallback(callbackRef.get(), statusJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The toast text is the platform enum name followed by the failure words; the
            // Throwable is not shown.
            showToast(platform + "：失败：");

            if (getActivity() != null) {
                UMShareAPI.get(getActivity()).release();
            }

            try {
                if (callbackRef != null) {
                    // Zero tells the page the share failed, using the same key as the success
                    // reply.
                    statusJson.put("status", 0);
                    respondCallback(callbackRef.get(), statusJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }


    }

}
