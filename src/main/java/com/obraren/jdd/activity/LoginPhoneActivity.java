/*
 * Runs the login screen: sign-in with a phone number and an SMS code, or with a WeChat or QQ
 * account through the UMeng share SDK. Clicks go through onViewClicked, which checks the input and
 * then calls sendSmsCode, loginWithPhone or loginWithThirdParty; the third-party path gets a
 * profile map from the SDK and passes it to loginWithThirdPartyAccount. Both server logins, on
 * success, store the user's profile in SharedPrefs, hand the user id to the bill repository,
 * analytics and push code, and open MainActivity. The key "key_pre_login_type" is written on each
 * successful login and read at setup, so the screen can mark the method used last time.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.DecimalUtils;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.GenderUtils;
import com.obraren.jdd.utils.KeyboardUtils;
import com.obraren.jdd.utils.NetworkUtils;
import com.obraren.jdd.utils.PhoneUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.StringByteUtils;
import com.obraren.jdd.utils.cache.DataStore;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录，以及微信、QQ登录
 */
@Route(path = "/web/LoginPhoneActivity")
public class LoginPhoneActivity extends BaseActivity {

    @BindView(R.id.ib_login_exit)
    ImageButton ibLoginExit;
    @BindView(R.id.et_login_phone_num)
    EditText etLoginPhoneNum;
    @BindView(R.id.et_login_phone_checkcode)
    EditText etLoginPhoneCheckcode;
    @BindView(R.id.tv_login_get_checkcode)
    TextView tvLoginGetCheckcode;
    @BindView(R.id.btn_login_bind)
    Button btnLoginBind;
    @BindView(R.id.rl_login_phone_input)
    RelativeLayout rlLoginPhoneInput;
    @BindView(R.id.tv_login_checkcode_time)
    TextView tvLoginCheckcodeTime;
    @BindView(R.id.iv_login_checkcode_clear)
    ImageView ivLoginCheckcodeClear;
    @BindView(R.id.tv_login_phone_tips)
    TextView tvTips;
    @BindView(R.id.ll_login_item_more)
    LinearLayout llLoginItemMore;
    @BindView(R.id.tv_login_phone_qq)
    TextView tvLoginPhoneQq;
    @BindView(R.id.tv_login_phone_wechat)
    TextView tvLoginPhoneWechat;
    /**
     * Last-login badges: made visible in setupAgreementTips when the stored login type is 3 (QQ)
     * or 2 (WeChat).
     */
    @BindView(R.id.iv_pre_qq)
    TextView ivPreQq;
    @BindView(R.id.iv_pre_wechat)
    TextView ivPreWechat;

    /**
     * Shows a 60-second resend countdown that ticks each 1000 ms; tick text is the remaining time
     * in seconds plus "s". When it runs out, onFinish swaps the "get code" button back in.
     */
    CountDownTimer countdownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Exceptions while updating the label are caught and printed, so a failed update does
            // not stop the timer.
            try {
                tvLoginCheckcodeTime.setText(DateTimeUtils.millisToSeconds(millisUntilFinished) + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            setCountdownVisible(false);
        }
    };

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_login_phone);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_login_phone);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The agreement tip has to be built before the user can tap its links, so it is set up
        // during initData.
        setStatusBarColor(-1);

        setupAgreementTips();
    }

    /**
     * Builds the agreement line as HTML with two anchors whose hrefs are the bare tokens
     * 'user_protocol' and 'privacy'. These are not real URLs; LinkClickSpan matches on them to
     * choose which page to open. The method also wires the SMS-code clear icon and shows the
     * last-login badge.
     */
    private void setupAgreementTips() {
        String user_agreement = getString(R.string.text_login_phone_protocol);
        String user_privacy = getString(R.string.text_login_phone_privacy);
        String one = "点击登录即表示已阅读并同意";
        String two = "与";
        String htmlText = "<font color=\"#bababa\">" + one + "</font><a style=\"text-decoration:none;\" href='user_protocol'><font color=\"#222222\">" + user_agreement
                + "</font></a><font color=\"#bababa\">" + two + "</font>"
                + "<a style=\"text-decoration:none;\" href='privacy'><font color=\"#222222\">"
                + user_privacy;
        tvTips.setText(Html.fromHtml(htmlText));
        // A highlight colour of 0 is fully transparent, so tapping a link leaves no coloured
        // background behind.
        tvTips.setHighlightColor(0);
        // The movement method has to be set before the cast below: once it is set, the TextView
        // keeps its text as a Spannable, which the cast to Spannable relies on.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tvTips.getText();
        // 关键是下面四句代码，让TextView支持设置的Link响应事件
        int end = text.length();
        Spannable sp = (Spannable) tvTips.getText();
        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
        // Copies the text, drops every span from the copy (the font colours and the URLSpans from
        // Html.fromHtml included), then puts a LinkClickSpan over the range each URLSpan held. For
        // example, if "用户协议" spanned 13 to 17, a LinkClickSpan with url "user_protocol" now covers
        // 13 to 17. Only those ranges are styled afterwards, through
        // LinkClickSpan.updateDrawState.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.clearSpans();
        for (URLSpan url : urls) {
            LinkClickSpan mSpan = new LinkClickSpan(url.getURL());
            style.setSpan(mSpan, sp.getSpanStart(url),
                    sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTips.setText(style);

        etLoginPhoneCheckcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is INVISIBLE rather than GONE when the field is empty, so the
                // layout keeps its space and nothing shifts as the user types.
                if (s != null && s.length() > 0) {
                    ivLoginCheckcodeClear.setVisibility(View.VISIBLE);
                } else {
                    ivLoginCheckcodeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Stored login type: 2 is WeChat and 3 is QQ, written by loginWithThirdPartyAccount. A
        // phone login writes 0, so no badge shows.
        int type = SharedPrefs.getInt("key_pre_login_type");
        if(type == 2) {
            ivPreWechat.setVisibility(View.VISIBLE);
        }
        if(type == 3) {
            ivPreQq.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a countdown still running from calling onTick or onFinish on this
        // screen's views after it is destroyed.
        countdownTimer.cancel();
    }

    /**
     * Clickable span for the agreement text. It holds the href token from the HTML and opens the
     * matching page in CommonH5Activity; any other token does nothing on click.
     */
    private class LinkClickSpan extends ClickableSpan {
        private String url;

        public LinkClickSpan(String plainUrl) {
            this.url = plainUrl;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Draws the link text in #222222 with no underline, the same as the font colour in the
            // HTML.
            paint.setUnderlineText(false); // 去掉下划线
            paint.setColor(Color.parseColor("#222222")); // 设置颜色
        }

        @Override
        public void onClick(View widget) {
            if (url.equals("user_protocol")) {
                // The keyboard is hidden before the web page opens so it does not stay up over the
                // new screen.
                KeyboardUtils.hideKeyboardFromView(getContext(), getCurrentFocus());
                Intent intent = new Intent(getContext(), CommonH5Activity.class);
                intent.putExtra("common_h5_url", JddUrls.getUserProtocolUrl());
                startIntent(intent);
            } else if (url.equals("privacy")) {
                KeyboardUtils.hideKeyboardFromView(getContext(), getCurrentFocus());
                Intent intent = new Intent(getContext(), CommonH5Activity.class);
                intent.putExtra("common_h5_url", JddUrls.getPrivacyUrl());
                startIntent(intent);
            }
        }
    }

    @OnClick({R.id.ib_login_exit, R.id.tv_login_get_checkcode, R.id.btn_login_bind, R.id.iv_login_checkcode_clear, R.id.tv_login_phone_qq, R.id.tv_login_phone_wechat})
    public void onViewClicked(View view) {
        // Each check that fails shows a toast and returns, so the later steps and the analytics
        // event are skipped; logEvent runs only after every check has passed.
        switch (view.getId()) {
            case R.id.ib_login_exit:
                KeyboardUtils.hideKeyboardFromView(getContext(), getCurrentFocus());
                finish();
                break;
            case R.id.tv_login_get_checkcode: {
                String phone = getTextString(etLoginPhoneNum);
                // The phone is checked first and the network second. An invalid number on a device
                // with no network therefore gets the phone-number toast.
                if (!PhoneUtils.isValidPhone(phone)) {
                    showToast(getString(R.string.toast_login_input_correct_phone));
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(getString(R.string.toast_network_error));
                    return;
                }

                sendSmsCode(phone);
                logEvent("GetVerificationCode");
                break;

            }
            case R.id.iv_login_checkcode_clear: {
                etLoginPhoneCheckcode.setText("");
                break;
            }
            case R.id.btn_login_bind: {
                String phone = getTextString(etLoginPhoneNum);
                String smsCode = getTextString(etLoginPhoneCheckcode);
                if (!PhoneUtils.isValidPhone(phone)) {
                    showToast(getString(R.string.toast_login_input_correct_phone));
                    return;
                }

                // The SMS code must be exactly 6 characters, for example "12345" is rejected here
                // before any request is made.
                if (smsCode.length() != 6) {
                    showToast(getString(R.string.toast_login_input_correct_smscode));
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(getString(R.string.toast_network_error));
                    return;
                }

                if (!isEmptyText(phone) && !isEmptyText(smsCode)) {
                    KeyboardUtils.hideKeyboardFromView(getContext(), getCurrentFocus());
                    loginWithPhone(phone, smsCode);
                }
                logEvent("PhoneLogin");
                break;

            }
            case R.id.tv_login_phone_wechat:
                // The first argument is the login type sent to the server and stored as the last
                // login method: 2 for WeChat, 3 for QQ.
                loginWithThirdParty(2, SHARE_MEDIA.WEIXIN);
                logEvent("WeChatLogin_PhoneLogin");
                break;
            case R.id.tv_login_phone_qq:
                loginWithThirdParty(3, SHARE_MEDIA.QQ);
                logEvent("QQLogin_PhoneLogin");
                break;
            default:
                break;
        }
    }

    /**
     * Phone login request with login type 1. On a response whose data and user info are both
     * present, the method resets the gesture lock, reports analytics, writes the profile to
     * SharedPrefs, updates bill ownership and push bindings, and opens MainActivity. Otherwise it
     * shows the server's message.
     */
    private void loginWithPhone(final String phone, final String code) {
        JddApi.getInst().login(JddUrls.FUN_ID_10001, 1, phone, code, new OnResponseListener<LoginResponse>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<LoginResponse> response) {
                if (checkResponse(response)
                        && response.get().getData() != null
                        && response.get().getData().getUserInfo() != null) {
                    // A new login clears any gesture password and turns the gesture flag off, so
                    // no lock is left over from the previous session.
                    DataStore.get(LoginPhoneActivity.this).remove("GESTURE_PASSWORD");
                    SharedPrefs.putBoolean("KEY_IS_GESTURE", false);

                    final UserInfo userInfo = response.get().getData().getUserInfo();

                    // getIsNew() == 1 marks an account the server has just created; only then is
                    // the registration statistic sent.
                    if (userInfo.getIsNew() == 1) {
                        // 新用户才注册
                        JddApi.getInst().registerStatistic(1, null);
                    }

                    reportLoginEvent();
                    EventTracker.sendEvent("log_in", map -> {
                        map.put("log_in_type", "手机号");
                        map.put("is_first_log_in", userInfo.getIsNew() == 1);
                    });
                    EventTracker.setLogin(true);

                    String newUserId = userInfo.getId();
                    SharedPrefs.putString("current_user_id", newUserId);
                    SharedPrefs.putString("budget", DecimalUtils.trimDecimalZeros(userInfo.getBudget()));
                    SharedPrefs.putInt("medalCount", userInfo.getMedalCount());
                    SharedPrefs.putBoolean("medalRedDot", userInfo.getIsMedalRemind());
                    SharedPrefs.putInt("currentScore", userInfo.getCurrentScore());
                    SharedPrefs.putInt("newIntegralScore", userInfo.getCollectScore());
                    SharedPrefs.putInt("signInDay", userInfo.getSignInDay());
                    // The one-off task flags are reset to false for the account that has just
                    // logged in.
                    SharedPrefs.putBoolean("KEY_TASK_ONE_DOWN_BILL", false);
                    SharedPrefs.putBoolean("KEY_TASK_ONE_SET_REMIND", false);
                    SharedPrefs.putBoolean("KEY_TASK_ONE_SHARE_MEDAL", false);
                    SharedPrefs.putBoolean("KEY_TASK_ONE_SHARE_APP", false);
                    SharedPrefs.putBoolean("needToUpdateUserInfo", true);

                    String lastSyncBillUserId = BillRepository.getCurrentUserId();
                    // Compares the user id the bills were last synced for with the user who has
                    // just logged in. If they differ, the stored sync time is removed and
                    // reassignBillsToUser is called with the new id; if they match, only the user
                    // record is saved.
                    if (lastSyncBillUserId.equals(newUserId)) {
                        BillRepository.saveUser(userInfo, true);
                    } else {
                        SharedPrefs.remove("bill_sync_time");
                        logMessage("*** 已经清空 billSyncTime");
                        BillRepository.saveUser(userInfo, true);
                        BillRepository.reassignBillsToUser(newUserId);
                    }

                    SensorsDataAPI.sharedInstance().login(newUserId);
                    AppContext.getInstance().rebindPushIds();
                    AppContext.getInstance().unbindPushAliases();

                    saveMineSyncTime();
                    RefreshNotifier.getInstance().refresh();
                    // Writing 0 means that on the next visit neither the WeChat nor the QQ badge
                    // is shown.
                    SharedPrefs.putInt("key_pre_login_type", 0);

                    SceneAd.setUserId(userInfo.getAccessToken());

                    Intent intent = new Intent(getContext(), MainActivity.class);
                    // The extra asks MainActivity to sync categories and bills for the new user.
                    intent.putExtra("sync_category_bill", true);
                    startIntentWithFlag(intent, true);
                } else {
                    LoginResponse loginResponse = response.get();
                    // Falls back to "登录失败" when the body is null or its msg is empty.
                    String message = loginResponse != null && !TextUtils.isEmpty(loginResponse.getMsg())
                            ? loginResponse.getMsg() : "登录失败";
                    showToast(message);
                }
            }

            @Override
            public void onFailed(int what, Response<LoginResponse> response) {
                showToast(getString(R.string.text_login_fail));
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Sends a "Login" analytics event with login_method "1". is_first_login is true only if the
     * stored flag is unset or true; the flag is then set to false. So on a fresh install the first
     * login reports true and every later login, by any method, reports false.
     */
    private void reportLoginEvent() {
        try {
            JSONObject object = new JSONObject();
            object.put("login_method", "1"); //手机登录

            // 第一次登录
            if (SharedPrefs.getBooleanWithDefault("is_first_login", true)) {
                object.put("is_first_login", true);
                SharedPrefs.putBoolean("is_first_login", false);
            } else {
                object.put("is_first_login", false);
            }

            trackEvent("Login", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startCountdown() {
        // countdownTimer is set when the field is created, so the timer is started and the
        // countdown label shown.
        if (null != countdownTimer) {
            countdownTimer.start();
        }
        setCountdownVisible(true);
    }

    /**
     * Asks the server to send an SMS code, showing a loading message meanwhile. The countdown
     * starts only when the response code is 1; otherwise the server's msg is shown, or "发送验证码失败"
     * if it is empty. A network failure shows nothing, but onFinish still hides the loading
     * message.
     */
    private void sendSmsCode(String phone) {
        showLoading("正在获取验证码");

        JddApi.getInst().getSmsCode(JddUrls.FUN_ID_10003, phone, 1, new OnResponseListener<JddCommonResponse>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<JddCommonResponse> response) {
                JddCommonResponse resp = response.get();
                if (resp != null && response.get().getCode() == 1) {
                    startCountdown();
                } else {
                    String message = resp != null && !TextUtils.isEmpty(resp.getMsg())
                            ? resp.getMsg()
                            : "发送验证码失败";
                    showToast(message);
                }
            }

            @Override
            public void onFailed(int what, Response<JddCommonResponse> response) {
            }

            @Override
            public void onFinish(int what) {
                hideLoading();
            }
        });
    }

    /**
     * Shows either the "get code" button or the countdown label, never both. Hiding the button
     * during the countdown is what stops the user from asking for another code before 60 seconds
     * have passed.
     */
    private void setCountdownVisible(boolean visible) {
        if (visible) {
            tvLoginGetCheckcode.setVisibility(View.GONE);
            tvLoginCheckcodeTime.setVisibility(View.VISIBLE);
        } else {
            tvLoginGetCheckcode.setVisibility(View.VISIBLE);
            tvLoginCheckcodeTime.setVisibility(View.GONE);
        }
    }

    /**
     * Starts third-party login. It returns with a toast if the platform's app is not installed.
     * Otherwise it calls removeShareAuth for the platform, then asks the SDK for the user's
     * profile. The callback gets its result through onActivityResult, so that forwarding must stay
     * in place.
     */
    private void loginWithThirdParty(final int loginType, final SHARE_MEDIA platform) {
        boolean isAppInstalled = UMShareAPI.get(this).isInstall(this, platform);
        if (!isAppInstalled) {
            showToastRes(R.string.toast_platform_not_install);
            return;
        }

        removeShareAuth(platform);

        UMShareAPI.get(LoginPhoneActivity.this)
                .getPlatformInfo(LoginPhoneActivity.this, platform, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        showCancelableLoadingDialog(getString(R.string.text_logining), true, false);
                        // Reads the profile keys the SDK returns, "uid", "openid", "name",
                        // "gender" and "iconurl". Any of them can be null if the platform does not
                        // supply it.
                        String uid = map.get("uid");
                        String openid = map.get("openid");
                        String name = map.get("name");
                        String gender = map.get("gender");
                        String iconurl = map.get("iconurl");

                        // The nickname is run through StringByteUtils.truncate before it is sent
                        // to the server.
                        name = StringByteUtils.truncate(name);

                        loginWithThirdPartyAccount(loginType, uid, openid, name, gender, iconurl);
                        hideLoading();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        showToast(getString(R.string.toast_authorization_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
    }

    /**
     * Logs in to the server with the platform identity: type is 2 or 3, accountKey is the uid and
     * openKey is the openid. Gender is converted by GenderUtils.genderToCode. On success it
     * follows the same steps as loginWithPhone, but stores type as the last login method. On
     * failure it shows the server's msg only when isValidText accepts it. onFinish hides the
     * loading dialog in every case.
     */
    private void loginWithThirdPartyAccount(final int type, final String accountKey, final String openKey,
                                            final String nickName, final String sex, final String headImg) {
        JddApi.getInst().login(JddUrls.FUN_ID_10001, type, accountKey, openKey, nickName,
                GenderUtils.genderToCode(sex), headImg, new OnResponseListener<LoginResponse>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<LoginResponse> response) {
                        if (checkResponse(response)
                                && response.get().getData() != null
                                && response.get().getData().getUserInfo() != null) {

                            final UserInfo userInfo = response.get().getData().getUserInfo();

                            DataStore.get(LoginPhoneActivity.this).remove("GESTURE_PASSWORD");
                            SharedPrefs.putBoolean("KEY_IS_GESTURE", false);

                            if (userInfo.getIsNew() == 1) {
                                // 新用户才注册
                                JddApi.getInst().registerStatistic(1, null);
                            }

                            reportLoginMethod(type);

                            EventTracker.setLogin(true);
                            EventTracker.sendEvent("log_in", map -> {
                                // Any type other than 2 is labelled QQ; loginWithThirdParty only
                                // passes 2 or 3.
                                if (type == 2) {
                                    map.put("log_in_type", "微信");
                                } else {
                                    map.put("log_in_type", "QQ");
                                }

                                map.put("is_first_log_in", userInfo.getIsNew() == 1);
                            });

                            String newUserId = userInfo.getId();
                            SharedPrefs.putString("current_user_id", newUserId);
                            SharedPrefs.putString("budget", DecimalUtils.trimDecimalZeros(userInfo.getBudget()));
                            SharedPrefs.putInt("medalCount", userInfo.getMedalCount());
                            SharedPrefs.putBoolean("medalRedDot", userInfo.getIsMedalRemind());
                            SharedPrefs.putInt("currentScore", userInfo.getCurrentScore());
                            SharedPrefs.putInt("newIntegralScore", userInfo.getCollectScore());
                            SharedPrefs.putInt("signInDay", userInfo.getSignInDay());
                            SharedPrefs.putBoolean("KEY_TASK_ONE_DOWN_BILL", false);
                            SharedPrefs.putBoolean("KEY_TASK_ONE_SET_REMIND", false);
                            SharedPrefs.putBoolean("KEY_TASK_ONE_SHARE_MEDAL", false);
                            SharedPrefs.putBoolean("KEY_TASK_ONE_SHARE_APP", false);
                            SharedPrefs.putBoolean("needToUpdateUserInfo", true);

                            String lastSyncBillUserId = BillRepository.getCurrentUserId();
                            if (lastSyncBillUserId.equals(newUserId)) {
                                BillRepository.saveUser(userInfo, true);
                            } else {
                                SharedPrefs.remove("bill_sync_time");
                                logMessage("*** 已经清空 billSyncTime");
                                BillRepository.saveUser(userInfo, true);
                                BillRepository.reassignBillsToUser(newUserId);
                            }

                            SensorsDataAPI.sharedInstance().login(newUserId);
                            saveMineSyncTime();
                            // Stores 2 or 3, so the next visit shows the matching "last used"
                            // badge.
                            SharedPrefs.putInt("key_pre_login_type", type);
                            AppContext.getInstance().rebindPushIds();
                            AppContext.getInstance().unbindPushAliases();

                            SceneAd.setUserId(userInfo.getAccessToken());

                            Intent intent = new Intent(getContext(), MainActivity.class);
                            intent.putExtra("sync_category_bill", true);
                            startIntentWithFlag(intent, true);
                        } else if (response.get() != null && isValidText(response.get().getMsg())) {
                            showToast(response.get().getMsg());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<LoginResponse> response) {
                        showToast(getString(R.string.text_login_fail));
                    }

                    @Override
                    public void onFinish(int what) {
                        hideLoading();
                    }
                });
    }

    /**
     * Builds the same "Login" event as reportLoginEvent, but with login_method "2" for WeChat or
     * "3" for QQ. Any other type leaves login_method out. It reads and clears the same
     * is_first_login flag, so this event and the phone one share a single "first login" for the
     * device.
     */
    private void reportLoginMethod(int loginType) {
        try {
            JSONObject object = new JSONObject();

            if (loginType == 2) {
                object.put("login_method", "2"); // 微信登录
            }

            if (loginType == 3) {
                object.put("login_method", "3"); //qq 登录
            }

            // 第一次登录
            if (SharedPrefs.getBooleanWithDefault("is_first_login", true)) {
                object.put("is_first_login", true);
                SharedPrefs.putBoolean("is_first_login", false);
            } else {
                object.put("is_first_login", false);
            }

            trackEvent("Login", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the platform's authorization result to the UMeng SDK; this is how the
        // UMAuthListener in loginWithThirdParty gets onComplete, onError or onCancel.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
