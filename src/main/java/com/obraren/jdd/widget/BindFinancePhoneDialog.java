/*
 * Shows a full-screen dialog where the user enters a phone number and a six-digit SMS code, either
 * to bind that phone when already logged in or to log in when not. The constructor inflates the
 * layout and finds the views, and onCreate then sizes the window and attaches the click handlers,
 * so the views exist before any handler uses them. Requesting a code starts a 60-second timer that
 * swaps the request view for a countdown. Submitting sends phone and code and hands the returned
 * user info to the listener given to setBindListener, which also receives taps on the two links in
 * the logged-out tips text.
 */
package com.obraren.jdd.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.entity.response.GetUserInfoResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.NetworkUtils;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.PhoneUtils;
import com.obraren.jdd.utils.ScreenUtils;
import com.obraren.jdd.utils.KeyboardUtils;
import com.obraren.jdd.widget.callback.OnUserInfoListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public class BindFinancePhoneDialog extends Dialog {

    public BindFinancePhoneDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
        // The context is kept because the handlers and network callbacks build toasts and strings
        // from it, and the close handler casts it to BaseActivity to log an event.
        this.context = context;
        // Inflating here rather than in onCreate runs bindViews at construction, so the button
        // label and tips alignment are set before the dialog is first shown.
        inflateLayout(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setCanceledOnTouchOutside(false);
        // The listeners use the fields filled by bindViews, which the constructor has already run.
        bindClickListeners();
    }

    /**
     * 加载布局
     *
     * @param context
     */
    private void inflateLayout(Context context) {
        // The layout is inflated with a null parent, so its root's XML layout attributes are not
        // applied and configureWindow decides the window size.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_bind_finance_phone, null);
        setContentView(layout);
        bindViews(layout);
    }

    private void bindClickListeners() {
        checkCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers re-read and trim the fields on every tap, so surrounding spaces
                // never reach validation or the request.
                String phone = phoneEdit.getText().toString().trim();
                // The checks run in order: phone, then network. Only the first failure is shown as
                // a toast, and no request is sent.
                if (!PhoneUtils.isValidPhone(phone)) {
                    Toast.makeText(context, context.getString(R.string.toast_login_input_correct_phone), Toast.LENGTH_SHORT).show();
                } else if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(context, context.getString(R.string.toast_network_error), Toast.LENGTH_SHORT).show();
                } else {
                    requestSmsCode(phone);
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                String smsCode = codeEdit.getText().toString().trim();
                if (!PhoneUtils.isValidPhone(phone)) {
                    Toast.makeText(context, context.getString(R.string.toast_login_input_correct_phone), Toast.LENGTH_SHORT).show();
                } else if (smsCode.length() != SMS_CODE_LENGTH) {

                    Toast.makeText(context, context.getString(R.string.toast_login_input_correct_smscode), Toast.LENGTH_SHORT).show();
                } else if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(context, context.getString(R.string.toast_network_error), Toast.LENGTH_SHORT).show();
                } else {
                    // Hides the soft keyboard using whichever view currently has focus before the
                    // bind request goes out.
                    KeyboardUtils.hideKeyboardFromView(getContext(), (getCurrentFocus()));
                    bindFinancePhone2(phone, smsCode);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).logEvent("GetMedalWindowClose");
                dismiss();
            }
        });

        // The tips text follows the login state at first show: a plain string when logged in,
        // otherwise an agreement sentence with two links.
        if (AppContext.getInstance().isLoggedIn()) {
            tipsView.setText(context.getString(R.string.text_bind_finance_phone_login));
        } else {
            // This value and "privacy" are the hrefs that UrlClickableSpan.onClick compares
            // against, so changing either here means changing it there too.
            String rtnUri = "user_protocol";
            String title1 = context.getString(R.string.text_login_phone_protocol);
            String title2 = context.getString(R.string.text_login_phone_privacy);
            tipsView.setText(Html.fromHtml("<font color=\"#bababa\">点击登录即表示已阅读并同意</font><a style=\"text-decoration:none;\" href='" + rtnUri + "'><font color=\"#222222\">" + title1 + "</font></a><font color=\"#bababa\">与</font><a style=\"text-decoration:none;\" href='privacy'><font color=\"#222222\">" + title2));
            // A highlight color of 0 is fully transparent, so a tapped link shows no selection
            // background.
            tipsView.setHighlightColor(0);
            // Setting LinkMovementMethod makes spans clickable and has the TextView keep its text
            // as a Spannable, which the cast below relies on.
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = tipsView.getText();
            int ends = text.length();
            Spannable sp = (Spannable) tipsView.getText();

            // Collects the anchors' URLSpans with their ranges before the spans are cleared from
            // the copy.
            URLSpan[] urls = sp.getSpans(0, ends, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // This removes every span on the copy, including the font colors from the HTML, so
            // only the clickable spans added below remain and their look comes from
            // updateDrawState.
            style.clearSpans();// should clear old spans

            // Each URLSpan is replaced by a UrlClickableSpan over the same start and end, so a tap
            // runs onClick instead of opening the href as a URI.
            for (URLSpan url : urls) {
                UrlClickableSpan myURLSpan = new UrlClickableSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipsView.setText(style);
        }
    }

    private void bindViews(View layout) {
        phoneEdit = layout.findViewById(R.id.et_bind_finance_phone_num);
        codeEdit = layout.findViewById(R.id.et_bind_finance_phone_code);
        clearButton = layout.findViewById(R.id.iv_bind_finance_phone_clear);
        countdownView = layout.findViewById(R.id.tv_bind_finance_phone_countdown);
        checkCodeView = layout.findViewById(R.id.tv_bind_finance_phone_checkcode);
        loginButton = layout.findViewById(R.id.btn_bind_finance_phone);
        tipsView = layout.findViewById(R.id.tv_bind_finance_phone_tips);
        closeButton = layout.findViewById(R.id.ib_bind_finance_phone_close);
        // The button label and tips alignment are read from the login state at construction,
        // whereas the tips text is chosen later, at first show, in bindClickListeners.
        if (AppContext.getInstance().isLoggedIn()) {
            loginButton.setText(R.string.text_bind_phone);
            tipsView.setGravity(Gravity.CENTER);
        } else {
            loginButton.setText(R.string.text_login);
            tipsView.setGravity(Gravity.LEFT);
        }
    }

    /**
     * 配置Window属性
     */
    private void configureWindow() {
        Window window = this.getWindow();
        // A transparent background means only the layout's own drawing is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        // Applies a vertical offset of -30 dp, converted to pixels by ScreenUtils.dpToPx.
        layoutParams.y = ScreenUtils.dpToPx(-30.0F);
        window.setAttributes(layoutParams);
    }

    /**
     * Passing true hides the request view and shows the countdown while the timer runs; false
     * restores the request view when it ends.
     */
    private void updateCountdownView(boolean byCountDownTimer) {
        LogUtils2.log(Thread.currentThread().getName());
        if (byCountDownTimer) {
            checkCodeView.setVisibility(View.GONE);
            countdownView.setVisibility(View.VISIBLE);
        } else {
            checkCodeView.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);
        }
    }

    private void requestSmsCode(String phone) {
        JddApi.getInst().getSmsCode(JddUrls.FUN_ID_10003, phone, 1, new OnResponseListener<JddCommonResponse>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JddCommonResponse> response) {
                // Only a response code of 1 starts the countdown. Any other code shows the server
                // message when it is not empty.
                if (response.get().getCode() == 1) {
                    countDownTimer.start();
                    updateCountdownView(true);
                } else {
                    if (!TextUtils.isEmpty(response.get().getMsg())) {
                        Toast.makeText(context, response.get().getMsg(), Toast.LENGTH_SHORT).show();
                    }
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
     * A 60-second timer ticking every 1000 ms. It is created as a field initializer, so it exists
     * before the constructor body runs, and the same instance is restarted for each request.
     * Because the request view is hidden while it counts, a new code cannot be requested until it
     * finishes.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Each tick shows the value DateTimeUtils.millisToSeconds returns for the
                // remaining milliseconds, followed by "s".
                countdownView.setText(DateTimeUtils.millisToSeconds(millisUntilFinished) + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // Brings back the request view when the 60 seconds are over, so a new code can be
            // requested.
            updateCountdownView(false);
        }
    };


    private void bindFinancePhone2(String phone, String smsCode) {
        JddApi.getInst().bindFinancePhone(JddUrls.FUN_ID_10012, phone, smsCode, new OnResponseListener<GetUserInfoResponse>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<GetUserInfoResponse> response) {
                // Success needs a non-null body, code 1, non-null data and non-null user info.
                // Only then is the user info delivered.
                if (response.get() != null && response.get().getCode() == 1 && response.get().getData() != null && response.get().getData().getUserInfo() != null) {
                    // Without a listener, the user info is not passed on, although onFinish still
                    // closes the dialog.
                    if (bindListener != null) {
                        bindListener.onUserInfoLoaded(response.get().getData().getUserInfo());
                        dismiss();
                    }
                } else {
                    // Otherwise the server message is shown when present; a null body shows
                    // nothing.
                    if (response.get() != null && !TextUtils.isEmpty(response.get().getMsg())) {
                        Toast.makeText(context, response.get().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<GetUserInfoResponse> response) {
                // A failed request shows a generic bind-failed toast.
                Toast.makeText(context, context.getString(R.string.text_bind_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                // Closes the dialog when the request finishes, whatever the outcome, so a rejected
                // or failed bind also ends the dialog after its toast.
                dismiss();
            }
        });
    }

    /**
     * The listener is read only when a callback fires, so it may be set after construction, as
     * long as that happens before a request completes or a link is tapped.
     */
    public void setBindListener(OnUserInfoListener listener) {
        bindListener = listener;
    }

    private OnUserInfoListener bindListener;


    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageView clearButton;
    private TextView countdownView;
    private TextView checkCodeView;
    private Button loginButton;
    private TextView tipsView;
    private ImageButton closeButton;
    private Context context;
    /**
     * The exact length a code must have before the submit handler sends it.
     */
    private static final int SMS_CODE_LENGTH = 6;

    /**
     * Draws each link without underline in #222222 and routes a tap, by its href, to a callback of
     * the bind listener. Other hrefs, or a null listener, make the tap do nothing.
     */
    private class UrlClickableSpan extends ClickableSpan {
        private String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#222222"));
        }

        @Override
        public void onClick(View view) {
            if (url.equals("user_protocol")) {
                if (bindListener != null) {
                    bindListener.onLoginStart();
                }
            } else if (url.equals("privacy")) {
                if (bindListener != null) {
                    bindListener.onLoginFailed();
                }
            }
        }
    }


}
