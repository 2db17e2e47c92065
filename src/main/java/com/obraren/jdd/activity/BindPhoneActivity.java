/*
 * Lets the user bind a phone number using an SMS code. Tapping get-code checks the number and the
 * network, then requestSmsCode asks the server for a code. If the server answers with code 1,
 * onFinish2 starts a 60-second countdown and swaps the get-code link for a countdown label, and
 * the timer's onFinish swaps them back. Tapping bind checks the number, a six-character code and
 * the network, hides the keyboard, and calls bindPhone2. bindPhone2 stores the returned user info
 * and closes the screen, or shows the server's message in a dialog. A text watcher shows the clear
 * icon only while the code field has text.
 */
package com.obraren.jdd.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.KeyboardUtils;
import com.obraren.jdd.utils.NetworkUtils;
import com.obraren.jdd.utils.PhoneUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 绑定手机
 */

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.et_bind_phone_num)
    EditText etBindPhoneNum;//手机号
    @BindView(R.id.et_bind_phone_checkcode)
    EditText etBindPhoneCheckcode;//验证码
    @BindView(R.id.iv_bind_checkcode_clear)
    ImageView ivBindCheckcodeClear;//删除
    @BindView(R.id.tv_bind_checkcode_time)
    TextView tvBindCheckcodeTime;//验证码倒计时
    @BindView(R.id.tv_bind_get_checkcode)
    TextView tvBindGetCheckcode;//获取验证码
    @BindView(R.id.btn_bind)
    Button btnBind;//绑定

    //标识是否从登录跳转来绑定
    private boolean isBindFromLogin;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_bind_phone);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_bind_phone);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_bind_phone);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupCheckcodeWatcher();
        isBindFromLogin = getIntent().getBooleanExtra("is_login2Bind", false);
    }

    private void setupCheckcodeWatcher() {
        etBindPhoneCheckcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or null code makes the icon INVISIBLE rather than GONE, so it keeps its
                // space and the field does not shift.
                if (s != null && s.length() > 0) {
                    ivBindCheckcodeClear.setVisibility(View.VISIBLE);
                } else {
                    ivBindCheckcodeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The timer runs for 60000 ms and ticks every 1000 ms. It is created with the activity but
     * started only in onFinish2, after the server accepts a code request.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // An exception from formatting or setText is printed and that tick is skipped, so the
            // remaining ticks still run.
            try {
                tvBindCheckcodeTime.setText(DateTimeUtils.millisToSeconds(millisUntilFinished) + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // When the 60 seconds end, the countdown label is hidden and the get-code link is
            // shown again, so the user can request a new code.
            onKeyboardVisibilityChanged(false);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops later ticks from touching views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick({R.id.tv_bind_get_checkcode, R.id.iv_bind_checkcode_clear, R.id.btn_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bind_get_checkcode: {//获取验证码
                String phoneNum = getTextString(etBindPhoneNum);
                // The number is validated before the network is checked, so an invalid number gets
                // its own toast even when offline.
                if (!PhoneUtils.isValidPhone(phoneNum)) {
                    showToast(getString(R.string.toast_login_input_correct_phone));
                } else if(!NetworkUtils.isNetworkAvailable()) {
                    showToast(getString(R.string.toast_network_error));
                } else {
                    requestSmsCode(phoneNum);
                }
                break;
            }
            case R.id.iv_bind_checkcode_clear://清除
                etBindPhoneCheckcode.setText("");
                break;
            case R.id.btn_bind: {//绑定
                String phoneNum = getTextString(etBindPhoneNum);
                String checkcode = getTextString(etBindPhoneCheckcode);
                if(!PhoneUtils.isValidPhone(phoneNum)) {
                    showToast(getString(R.string.toast_login_input_correct_phone));
                } else if(checkcode.length() != 6) {
                    showToast(getString(R.string.toast_login_input_correct_smscode));
                } else if(!NetworkUtils.isNetworkAvailable()) {
                    showToast(getString(R.string.toast_network_error));
                } else if (isEmptyText(phoneNum) || isEmptyText(checkcode)) {
                } else {
                    // The keyboard is hidden before the request so it does not cover the dialog or
                    // toast that shows the result.
                    KeyboardUtils.hideKeyboardFromView(getContext(), getCurrentFocus());
                    bindPhone2(phoneNum, checkcode);
                }
                break;
            }

        }
    }

    /**
     * This is called only from a successful code request. It starts the countdown first, then
     * switches the labels so the countdown view is visible from the first tick.
     */
    private void onFinish2() {
        countDownTimer.start();
        onKeyboardVisibilityChanged(true);
    }

    private void bindPhone2(String phoneNum, String checkcode) {
        // A bind succeeds only when the body, its data, code 1 and user info are all present. The
        // user info is then saved through BillRepository and the activity finishes.
        JddApi.getInst().bindPhone(JddUrls.FUN_ID_10006, 1, phoneNum, checkcode, new OnResponseListener<LoginResponse>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<LoginResponse> response) {
                // If the body or its data is null, nothing is shown and the screen stays open for
                // another attempt.
                if(response.get() != null && response.get().getData() != null) {
                    if (response.get().getCode() == 1 && response.get().getData().getUserInfo() != null) {
                        BillRepository.updateUserInfo(response.get().getData().getUserInfo());
                        showToast(response.get().getMsg());
                        finish();
                    } else {
                        // A failure message is shown in a dialog only when isValidText accepts it;
                        // otherwise the user sees no feedback.
                        if (isValidText(response.get().getMsg())) {
                            showDialog(response.get().getMsg(), getString(R.string.confirm), (DialogInterface.OnClickListener) null);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<LoginResponse> response) {
                // A request-level failure shows a fixed bind-failure toast instead of any server
                // message.
                showToast(getString(R.string.text_bind_fail));
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Only code 1 starts the countdown. A null body shows a fixed fallback toast, and any other
     * code shows the server's message. A request-level failure is silent and leaves the get-code
     * link visible, so the user can tap it again.
     */
    private void requestSmsCode(String phoneNum) {
        JddApi.getInst().getSmsCode(JddUrls.FUN_ID_10003, phoneNum, 2, new OnResponseListener<JddCommonResponse>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<JddCommonResponse> response) {
                JddCommonResponse commonResponse = response.get();
                if (commonResponse != null && commonResponse.getCode() == 1) {
                    onFinish2();
                } else {
                    showToast(commonResponse == null ? "发送验证码失败" : commonResponse.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<JddCommonResponse> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * true hides the get-code link and shows the countdown; false does the reverse. Both use GONE,
     * so the two views swap in the same place.
     */
    private void onKeyboardVisibilityChanged(boolean visible) {
        if (visible) {
            tvBindGetCheckcode.setVisibility(View.GONE);
            tvBindCheckcodeTime.setVisibility(View.VISIBLE);
        } else {
            tvBindGetCheckcode.setVisibility(View.VISIBLE);
            tvBindCheckcodeTime.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

}
