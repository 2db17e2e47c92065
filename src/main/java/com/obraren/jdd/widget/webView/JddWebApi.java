/*
 * Exposes the methods that web pages call through DSBridge, each receiving the page's JSON
 * arguments. Work that touches views is posted to the UI thread through runOnActivity, while
 * navigation and SDK calls run directly. setActionButtons parses page JSON into toolbar buttons
 * whose clicks run page-supplied JavaScript back in the web view. bindWeChat chains bindPlatform
 * (authorization through UMShareAPI) into bindAccount (server bind request) and ends with a page
 * reload. Toolbar and keyboard features need a JddCommonWebViewActivity host, while login and
 * account features need a BaseActivity.
 */
package com.obraren.jdd.widget.webView;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.activity.JddCommonWebViewActivity;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.ActionButtons;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.GenderUtils;
import com.obraren.jdd.utils.ImageLoader;
import com.obraren.jdd.utils.ScreenUtils;
import com.obraren.jdd.utils.StringByteUtils;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web页面调用的JS接口
 */
public class JddWebApi extends BaseWebApi {
    public JddWebApi(AppCompatActivity activity, DSBridgeWebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public void setActionButtons(JSONObject jsonObject) {
        // The JSON is round-tripped through its string form so Gson can map it onto ActionButtons;
        // missing or empty input leaves the toolbar untouched.
        final ActionButtons actionButtons = new Gson().fromJson(jsonObject.toString(),
                ActionButtons.class);
        if (actionButtons == null || actionButtons.getButtons() == null) {
            return;
        }
        // The layout is cleared before rebuilding, so each call replaces rather than appends;
        // because addActionButton inserts at index 0, buttons [A, B, C] end up shown as C, B, A.
        runOnActivity(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                ((JddCommonWebViewActivity) getActivity()).getActionButtonsLayout().removeAllViews();
                for (ActionButtons.ButtonsBean bean : actionButtons.getButtons()) {
                    addActionButton(bean);
                }
            }
        });
    }

    /**
     * 添加web项目的按钮
     *
     * @param bean 按钮Bean
     */
    private void addActionButton(final ActionButtons.ButtonsBean bean) {
        if (getActivity() instanceof JddCommonWebViewActivity) {
            final LinearLayout buttonsLayout = ((JddCommonWebViewActivity) getActivity())
                    .getActionButtonsLayout();
            // A click evaluates the button's JavaScript in the page with a "javascript:" prefix
            // and ignores the result.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWebView().evaluateJavascript("javascript:" + bean.getJavascript(), null);
                }
            };
            // Type 1 builds a text button labelled with src; any other type builds a 20dp square
            // icon with a 3dp right margin whose image is loaded from src.
            if (bean.getType() == 1) {
                TextView text = (TextView) View.inflate(getActivity(),
                        R.layout.item_web_template_text, null);
                text.setClickable(true);
                text.setOnClickListener(onClickListener);
                buttonsLayout.addView(text, 0);
                text.setText(bean.getSrc());
            } else {
                ImageView imageView = (ImageView) View.inflate(getActivity(),
                        R.layout.item_web_template_icon, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout
                        .LayoutParams(ScreenUtils.dpToPx(20.0F), ScreenUtils.dpToPx(20.0F));
                layoutParams.rightMargin = ScreenUtils.dpToPx(3.0F);
                imageView.setLayoutParams(layoutParams);
                imageView.setOnClickListener(onClickListener);
                buttonsLayout.addView(imageView, 0);
                ImageLoader.getInstance().loadWithSize(bean.getSrc(), imageView, -1, -1);
            }
        }
    }

    /**
     * Reads the required "param" key (getString throws JSONException if it is absent), parses it
     * as a URI and routes it through ARouter; an empty value does nothing.
     */
    @JavascriptInterface
    public void launch(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            String param = jsonObject.getString("param");
            if (!TextUtils.isEmpty(param)) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(Uri.parse(param)).navigation();
            }
        }
    }

    /**
     * Opens appUrl with an ACTION_VIEW intent, letting the system pick the handling app.
     */
    @JavascriptInterface
    public void launchApp(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            String appUrl = jsonObject.getString("appUrl");
            if (!TextUtils.isEmpty(appUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                getActivity().startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public void close(JSONObject object) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Only the integer 1 enables back handling; any other value disables it.
     */
    @JavascriptInterface
    public void enableOnBackpressed(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            int enable = jsonObject.getInt("enable");
            if (getWebView() != null) {
                getWebView().setEnableBackPressed(enable == 1);
            }
        }
    }

    /**
     * Posted to the UI thread, then binds with account type 2 on the WeChat platform.
     */
    @JavascriptInterface
    public void bindWeChat(JSONObject object) {
        runOnActivity(new Runnable() {
            @Override
            public void run() {
                bindPlatform(2, SHARE_MEDIA.WEIXIN);
            }
        });
    }

    @JavascriptInterface
    public void enableOnResumeOnPause(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        boolean enable = jsonObject.optBoolean("enable", false);
        if (getActivity() instanceof JddCommonWebViewActivity) {
            ((JddCommonWebViewActivity) getActivity()).onKeyboardVisibilityChanged(enable);
        }
    }

    /**
     * Stops with a toast when the platform client is not installed; otherwise clears the host's
     * stored WeChat authorization before requesting platform info.
     */
    private void bindPlatform(final int type, SHARE_MEDIA platform) {
        if (getActivity() == null) {
            return;
        }
        if (!UMShareAPI.get((getActivity())).isInstall(getActivity(), platform)) {
            Toast.makeText(getActivity(), R.string.toast_platform_not_install, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeShareAuth(SHARE_MEDIA.WEIXIN);
        }
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Reads the profile keys uid, openid, name, gender and iconurl from the SDK map;
                // the name is truncated before it is sent to the server.
                String uid = map.get("uid");
                String openid = map.get("openid");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconUrl = map.get("iconurl");
                bindAccount(type, uid, openid, StringByteUtils.truncate(name), gender, iconUrl);
                dismissLoading();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showToast(getActivity().getString(R.string.toast_authorization_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        };
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, umAuthListener);
    }

    /**
     * Sends the bind request under FUN_ID_10006, converting the gender string to a code through
     * GenderUtils.
     */
    private void bindAccount(final int type, String uid, String openid, String nickname, String
            sex, String iconUrl) {
        OnResponseListener listener = new OnResponseListener<LoginResponse>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<LoginResponse> response) {
                // Success also requires user info in the payload; the repository is updated and
                // the page reloads so it shows the bound state.
                if (isSuccessResponse(response) && response.get().getData() != null
                        && response.get().getData().getUserInfo() != null) {
                    showToast(getActivity().getString(R.string.text_bind_ok));
                    BillRepository.updateUserInfo(response.get().getData().getUserInfo());
                    reload(null);
                } else {
                    // A failed business result shows the server's message only when one is
                    // present.
                    if (response.get().getMsg() != null) {
                        showToast(response.get().getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<LoginResponse> response) {
                // onFailed covers transport failures, which get a generic bind-failure toast.
                showToast(getActivity().getString(R.string.text_bind_fail));
            }

            @Override
            public void onFinish(int what) {
            }
        };
        JddApi.getInst().bind(JddUrls.FUN_ID_10006, type, uid, nickname, openid, GenderUtils.genderToCode
                (sex), iconUrl, listener);
    }

    @JavascriptInterface
    public void reload(JSONObject jsonObject) {
        runOnActivity(new Runnable() {
            @Override
            public void run() {
                if (getWebView() != null) {
                    getWebView().reload();
                }
            }
        });
    }

    @JavascriptInterface
    public void launchSceneSdkPage(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        isSignInDialog(jsonObject);
        SceneAd.startLaunch(AppContext.getInstance(), jsonObject.toString());
    }

    /**
     * True only when type is "signInDialog" and a param object has a type other than 1; a param
     * without type reads as 0 and counts as true, while {"param":{"type":1}} gives false.
     */
    private boolean isSignInDialog(JSONObject jsonObject) {
        if(!Objects.equals(jsonObject.optString("type"),"signInDialog")){
            return false;
        }
        JSONObject param = jsonObject.optJSONObject("param");
        if(param==null){
            return  false;
        }
        return param.optInt("type")!=1;
    }

    @JavascriptInterface
    public void login(JSONObject jsonObject) {
        AppCompatActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissDialog();
        }
    }
}
