/*
 * Logs the user in again through WeChat, QQ or phone and, on success, removes the stored
 * GESTURE_PASSWORD entry and sets KEY_IS_GESTURE to false. The WeChat and QQ buttons authorize
 * through UMShareAPI, and the returned profile map feeds loginToServer. The server's user info is
 * then written to SharedPrefs and BillRepository, the user id is registered with analytics and
 * push, and MainActivity is opened. onActivityResult passes results on to UMShareAPI for those
 * authorization callbacks. The exit button and the back key close the screen with the same
 * animation.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.igexin.sdk.PushManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.entity.objectbox.User;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.DecimalUtils;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.GenderUtils;
import com.obraren.jdd.utils.ImageLoader;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.StringByteUtils;
import com.obraren.jdd.utils.cache.DataStore;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/com/ForgetLoginActivity")
public class ForgettingGesturesLoginActivity extends BaseActivity {
    @BindView(R.id.iv_login_logo)
    ImageView ivHeadImg;

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_forget_gesturePage);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_forget_gesturePage);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initStatusBar();
        User user = BillRepository.getCurrentUser();
        // The header image shows the stored avatar only when the user exists and has one;
        // otherwise the layout's image stays.
        if (user != null) {
            //用户头像
            if (isValidText(user.getAvatarUrl())) {
                ImageLoader.getInstance().loadBordered(getContext(), ivHeadImg, user.getAvatarUrl());
            }
        }
    }

    public void initStatusBar() {
        setStatusBarColor(Color.WHITE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_login;
    }


    @OnClick({R.id.btn_phone, R.id.btn_login_wechat, R.id.btn_qq, R.id.ib_login_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_login_exit:
                finish();
                overridePendingTransition(R.anim.activity_login_stay_anim, R.anim.activity_login_exit_anim);
                break;
            // The values 2 and 3 passed as loginType are sent to the server and also decide
            // login_method in the Login event.
            case R.id.btn_login_wechat:
                removeShareAuth(SHARE_MEDIA.WEIXIN);
                loginWithThirdParty(2, SHARE_MEDIA.WEIXIN);
                logEvent("WeChatLogin");
                break;
            case R.id.btn_qq:
                removeShareAuth(SHARE_MEDIA.QQ);
                loginWithThirdParty(3, SHARE_MEDIA.QQ);
                logEvent("QQLogin_WeChat");
                break;

            case R.id.btn_phone:
                // Phone login starts LoginPhoneActivity without finishing this screen.
                startIntent(new Intent(this, LoginPhoneActivity.class));
                logEvent("PhoneLogin_Wechat");
                break;
            default:
                break;
        }
    }

    /**
     * Stops with a toast when the platform app is not installed; otherwise removes that platform's
     * authorization and asks for the user's profile.
     */
    private void loginWithThirdParty(int loginType, SHARE_MEDIA share_media) {
        if (!UMShareAPI.get(this).isInstall(this, share_media)) {
            showToastRes(R.string.toast_platform_not_install);
            return;
        }
        removeShareAuth(share_media);
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                // The loading dialog opens only after authorization returns and is hidden when the
                // server request finishes. The name is passed through StringByteUtils.truncate
                // before it is sent.
                showCancelableLoadingDialog(getString(R.string.text_logining), true, false);
                String uid = map.get("uid");
                String openId = map.get("openid");
                String username = map.get("name");
                String gender = map.get("gender");
                String avatar = map.get("iconurl");
                loginToServer(loginType, uid, openId, StringByteUtils.truncate(username), gender, avatar);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                showToast(getString(R.string.toast_authorization_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
            }
        });
    }

    private void loginToServer(final int loginType, String uid, String openid, String username, String gender, String avatar) {
        // The platform's gender string is turned into a code by GenderUtils before sending.
        JddApi.getInst().login(JddUrls.FUN_ID_10001, loginType, uid, openid, username, GenderUtils.genderToCode(gender), avatar, new OnResponseListener<LoginResponse>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            @SuppressWarnings("ConstantConditions")
            public void onSucceed(int what, Response<LoginResponse> response) {
                // Success needs checkResponse to pass plus non-null data and user info; any other
                // reply shows the server's message when it has one.
                if (checkResponse(response) && response.get().getData() != null
                        && response.get().getData().getUserInfo() != null) {
                    DataStore.get(ForgettingGesturesLoginActivity.this).remove("GESTURE_PASSWORD");
                    SharedPrefs.putBoolean("KEY_IS_GESTURE", false);
                    UserInfo userInfo = response.get().getData().getUserInfo();
                    // registerStatistic is sent only for accounts the server marks with isNew ==
                    // 1.
                    if (userInfo.getIsNew() == 1) {
                        JddApi.getInst().registerStatistic(1, null);
                    }
                    EventTracker.setLogin(true);
                    reportLoginEvent(loginType);
                    String userId = userInfo.getId();
                    SharedPrefs.putString("current_user_id", userId);

                    SharedPrefs.putString("budget", DecimalUtils.trimDecimalZeros(userInfo.getBudget()));

                    SharedPrefs.putInt("medalCount", userInfo.getMedalCount());
                    SharedPrefs.putBoolean("medalRedDot", userInfo.getIsMedalRemind());
                    SharedPrefs.putInt("currentScore", userInfo.getCurrentScore());
                    SharedPrefs.putInt("newIntegralScore", userInfo.getCollectScore());
                    SharedPrefs.putInt("signInDay", userInfo.getSignInDay());

                    // When the returned id matches the current user id, the user is simply saved.
                    // For a different id, bill_sync_time is removed and the bills are reassigned
                    // to the new user id after saving.
                    if (BillRepository.getCurrentUserId().equals(userId)) {
                        BillRepository.saveUser(userInfo, true);
                    } else {
                        SharedPrefs.remove("bill_sync_time");
                        logMessage("*** 已经清空 billSyncTime");
                        BillRepository.saveUser(userInfo, true);
                        BillRepository.reassignBillsToUser(userId);
                    }
                    /*绑定别名*/
                    SensorsDataAPI.sharedInstance().login(userId);
                    // The alias result is only logged, so a failed bind does not stop the login.
                    boolean alias1 = PushManager.getInstance().bindAlias(getContext(), userId);
                    LogUtils2.log("PushManager", "别名 : " + userId + "绑定情况：" + alias1);
                    saveMineSyncTime();
                    RefreshNotifier.getInstance().refresh();
                    // SceneAd receives the access token, not the user id.
                    SceneAd.setUserId(userInfo.getAccessToken());
                    hideLoading();
                    // MainActivity is opened without finishing this screen.
                    ARouter.getInstance().build("/web/MainActivity").navigation();
                } else if (isValidText(response.get().getMsg())) {
                    showToast(response.get().getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<LoginResponse> response) {
                // Request failures show a generic login-failed toast, and onFinish still hides the
                // loading dialog.
                showToast(getString(R.string.text_login_fail));
            }

            @Override
            public void onFinish(int what) {
                hideLoading();
            }
        });
    }

    /**
     * login_method is set only for types 2 and 3 and left out for any other type. is_first_login
     * is true only while the preference is unset or true, because it is switched to false right
     * after.
     */
    private void reportLoginEvent(int loginType) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (loginType == 2)
                jsonObject.put("login_method", "2");
            if (loginType == 3)
                jsonObject.put("login_method", "3");

            if (SharedPrefs.getBooleanWithDefault("is_first_login", true)) {
                jsonObject.put("is_first_login", true);
                SharedPrefs.putBoolean("is_first_login", false);
            } else {
                jsonObject.put("is_first_login", false);
            }
            trackEvent("Login", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to deliver the authorization outcome to the
        // listener set up in loginWithThirdParty.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key is consumed so it closes with the same animation as the exit button; other
        // keys go to the default handling.
        if (keyEvent.KEYCODE_BACK == i) {
            finish();
            overridePendingTransition(R.anim.activity_login_stay_anim, R.anim.activity_login_exit_anim);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

}
