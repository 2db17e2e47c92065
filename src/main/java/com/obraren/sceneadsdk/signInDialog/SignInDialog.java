/*
 * Shows a sign-in reward screen as an activity, built from a config bean passed in the launching
 * Intent. It draws one of two layouts: a three-step streak view when the parsed three-count value
 * is 1 to 3, or a seven-day view otherwise. onCreate wires the views, parses the config, draws the
 * reward and then sets up four ad request managers. Their listeners set readiness flags or ask the
 * sign-in controller for awards, and the results come back as EventBus events handled on the main
 * thread. Click handlers read the shared state (countdown, signCount and the ad-loaded flags) to
 * decide whether to show an ad, launch another page or finish.
 */
package com.obraren.sceneadsdk.signInDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.analytics.AnalyticsManager;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.launch.LaunchReflector;
import com.obraren.sceneadsdk.qzxSignInDialog.statistics.QzxAnalytics;
import com.obraren.sceneadsdk.signInDialog.controller.SignInDialogController;
import com.obraren.sceneadsdk.signInDialog.event.CloseAdConfigEvent;
import com.obraren.sceneadsdk.signInDialog.event.JddAwardEvent;
import com.obraren.sceneadsdk.signInDialog.event.SignInRewardEvent;
import com.obraren.sceneadsdk.text.RewardTextHelper;
import com.obraren.sceneadsdk.util.toast.ToastUtils;
import com.obraren.sceneadsdk.signInDialog.data.SignInDialogBean;
import com.obraren.sceneadsdk.signInDialog.data.SignInJddAwardBean;
import com.obraren.sceneadsdk.view.ticker.TickerView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys that parseConfig reads: a JSON string under the string key wins over a
     * Serializable bean under the object key.
     */
    public static final String CONFIG_JSON_OBJECT_KEY = "configJsonObject";
    public static final String CONFIG_STRING_KEY = "configString";
    public static final String CONFIG_KEY = "config";
    private static final String TAG = "SignInDialog";

    private RelativeLayout contentLayout;
    private Button moreButton;
    /**
     * Stays null when neither extra is present; in that case initRewardView finishes the activity.
     */
    private SignInDialogBean signInBean;
    /**
     * 标题
     */
    private ImageView headImage;
    /**
     * 翻倍按钮
     */
    private TextView doubleButton;
    private Context context;
    /**
     * 激励视频
     */
    private AdRequestManager videoAdManager;
    /**
     * 关闭的广告
     */
    private AdRequestManager finishAdManager;
    /**
     * 金币翻倍
     */
    private AdRequestManager doubleAdManager;
    /**
     * 广告位
     */
    private AdRequestManager containerAdManager;

    /**
     * Holds the container ad section; it is hidden whenever that ad fails, fails to show or is
     * closed.
     */
    private LinearLayout adLayout;
    private TextView videoAdButton;
    private TickerView tickerView;
    /**
     * These three flags are set by the ad listeners. The click handlers show the matching ad only
     * when its flag is true; otherwise they show a tip toast or finish directly.
     */
    private boolean doubleAdLoaded;
    private boolean videoAdReady;
    private boolean finishAdLoaded;

    /**
     * 下标即签到天数，0 位不用
     */
    private int[] signPointIds = {0, R.id.sign_point1, R.id.sign_point2, R.id.sign_point3, R.id.sign_point4, R.id.sign_point5, R.id.sign_point6, R.id.sign_point7};

    /**
     * Text views for the first two steps of the three-count view. Index i marks step i + 1, and
     * the third step is a separate image view.
     */
    private int[] threeCountPointIds = {R.id.tv_sign_3count_point1, R.id.tv_sign_3count_point2};

    /**
     * The timer ticks on its own thread, so uiHandler, created on the main thread in
     * startCountdown, carries the button text updates back to the UI.
     */
    private Timer countdownTimer;
    private Handler uiHandler;
    /**
     * 领取奖励那个动画
     */
    private View winningAnimView;

    /**
     * Seconds left before the more button may close the seven-day view. startCountdown runs only
     * for that view, so in the three-count view this stays 0 and clicks are accepted at once.
     */
    private int countdown = 0;
    /**
     * Values 1 to 3 select the three-count view, and 3 means the streak is complete. Any other
     * value, including the default 0 left when parsing fails, selects the seven-day view.
     */
    private int signCount = 0;

    /**
     * Ad position ids passed to AdRequestManager, one for each manager below.
     */
    private static final String DOUBLE_AD_POSITION_ID = "15";
    private static final String CONTAINER_AD_POSITION_ID = "17";
    private static final String CLOSE_AD_POSITION_ID = "14";
    /**
     * 激励视频 广告位ID
     */
    private static final String VIDEO_AD_POSITION_ID = "107";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // parseConfig must run before initRewardView and initDoubleAd, because both read
        // signInBean and signCount. EventBus is registered before any ad request is made.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneadsdk_sign_in_dialog);
        doubleAdLoaded = false;
        finishAdLoaded = false;
        context = this;
        contentLayout = findViewById(R.id.sceneadsdk_generalWinningDialogContent);
        tickerView = findViewById(R.id.sceneAdSdk_ticker_view);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/DIN Alternate Bold.ttf");
        tickerView.setTypeface(typeface);
        headImage = findViewById(R.id.sceneadsdk_headImage);
        doubleButton = findViewById(R.id.sceneAdSd_double_btn);
        doubleButton.setOnClickListener(this);
        moreButton = findViewById(R.id.sceneAdSd_more_btn);
        moreButton.setOnClickListener(this);

        videoAdButton = findViewById(R.id.sceneAdSd_video_ad_btn);
        videoAdButton.setOnClickListener(this);

        adLayout = findViewById(R.id.sceneAdSdk_ad_linner_layout);
        winningAnimView = findViewById(R.id.sceneadsdk_winning_dialog_anim_img);
        EventBus.getDefault().register(this);
        parseConfig();
        // initRewardView may call finish() when the bean is null. The calls below still run,
        // because finish() does not return from onCreate.
        initRewardView();
        initDoubleAd();
        initContainerAd();
        initFinishAd();
        initVideoAd(); //激励视频
        reportPopEvent("pop_show");
    }

    /**
     * 激励视频
     */
    private void initVideoAd() {
        // Guard so that a second manager is never created for the same position.
        if(videoAdManager != null) {
            return;
        }
        // onAdLoaded only marks the video as ready. onAdClosed hides the button through
        // runOnUiThread, so it can be called from a non-UI thread, and then asks the controller
        // for the video award.
        videoAdManager = new AdRequestManager(this, VIDEO_AD_POSITION_ID, null, new AdListener() {
            @Override
            public void onAdLoaded() {
                videoAdReady = true;
            }

            @Override
            public void onAdClosed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoAdButton.setVisibility(View.GONE);
                    }
                });
                SignInDialogController.getInstance(context).requestVideoAward();
            }
        });
        videoAdManager.requestConfig();
    }

    /**
     * 按钮倒计时，结束后才能点击关闭
     */
    private void startCountdown() {
        // With a zero delay the first tick runs at once and moves 4 to 3. The button shows 3s, 2s
        // and 1s, and on the fourth tick, about three seconds in, countdown reaches 0, the final
        // label is set and the timer is cancelled.
        countdown = 4;
        countdownTimer = new Timer();
        uiHandler = new Handler();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The decrement happens on the timer thread, and the posted runnable reads
                // countdown later, so it shows whatever value is current when it runs.
                countdown--;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(countdown <= 0) {
                            moreButton.setText("我知道了");
                            countdownTimer.cancel();
                        } else {
                            moreButton.setText(countdown + "s");
                        }
                    }
                });
            }
        };
        countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * 关闭时的广告
     */
    private void initFinishAd() {
        if(finishAdManager != null) {
            return;
        }
        // Dismissing the close ad ends the activity. This ad is shown from onCloseEvent, so
        // closing it is the last step of that close path.
        finishAdManager = new AdRequestManager(this, CLOSE_AD_POSITION_ID, null, new AdListener() {
            @Override
            public void onAdLoaded() {
                finishAdLoaded = true;
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
        finishAdManager.requestConfig();
    }

    private void initContainerAd() {
        if(containerAdManager != null) {
            return;
        }
        // Wraps the layout's view group that the container ad is rendered into.
        AdContainer adContainer = new AdContainer();
        adContainer.setContainer((ViewGroup) findViewById(R.id.xmSceneAdContainer));
        containerAdManager = new AdRequestManager(this, CONTAINER_AD_POSITION_ID,
                adContainer, new AdListener() {
            @Override
            public void onAdLoaded() {
                // The container ad is shown as soon as it loads, and its background animation is
                // revealed with it.
                containerAdManager.show();
                showAdBackground();
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailed(String msg) {
                Log.i(TAG, "onAdFailed " + msg);
                // Any failure, show failure or close of the container ad hides the whole ad
                // section.
                setAdLayoutVisible(0);
            }

            @Override
            public void onAdClicked() {
                reportCoinEvent("点击广告");
                Log.i(TAG, "onAdClicked");
            }

            @Override
            public void onAdShowed() {
                Log.i(TAG, "onAdShowed");
            }

            @Override
            public void onAdShowFailed() {
                Log.i(TAG, "onAdShowFailed");
                setAdLayoutVisible(0);
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "onAdClosed");
                setAdLayoutVisible(0);
            }
        });
        containerAdManager.requestConfig();
    }

    /**
     * 翻倍广告
     */
    private void initDoubleAd() {
        // The double ad exists only in the seven-day view and only when the bean allows doubling.
        // A null bean also skips it, so doubleAdManager can stay null.
        if(isThreeCountSign()) {
            return;
        }
        if(doubleAdManager == null && signInBean != null && signInBean.showDouble()) {
            doubleAdManager = new AdRequestManager(this, DOUBLE_AD_POSITION_ID, null, new AdListener() {
                @Override
                public void onAdLoaded() {
                    doubleAdLoaded = true;
                    // The double button is revealed only after its ad has loaded.
                    setDoubleButtonVisible(1);
                    Log.i(TAG, "onAdLoaded");
                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "onAdClosed");
                    // After the ad is watched, the button is hidden so it cannot be used again.
                    // The loading view is shown until onRewardEvent hides it for what codes 1 or
                    // 2, and then the doubled award is requested.
                    setDoubleButtonVisible(0);
                    ((BaseActivity) context).showLoading();
                    SignInDialogController.getInstance(context).requestDoubleAward();
                }
            });
            doubleAdManager.requestConfig();
        }
    }

    private void parseConfig() {
        Intent intent = getIntent();
        // The JSON string extra is parsed with fastjson. It takes priority over the Serializable
        // extra.
        if(intent.getStringExtra(CONFIG_STRING_KEY) != null) {
            signInBean = JSON.parseObject(intent.getStringExtra(CONFIG_STRING_KEY), SignInDialogBean.class);

        } else if(intent.getSerializableExtra(CONFIG_JSON_OBJECT_KEY) != null) {
            signInBean = (SignInDialogBean) intent.getSerializableExtra(CONFIG_JSON_OBJECT_KEY);

        } else {
            // With neither extra present the bean stays null and only a toast is shown.
            ToastUtils.makeText(this, "没有配置参数...", Toast.LENGTH_LONG).show();

        }
        // Any exception, such as a null bean or a null or non-numeric field, is swallowed.
        // signCount then stays 0, which selects the seven-day view.
        try {
            signCount = Integer.valueOf(signInBean.getSign3WithCount());
        } catch (Exception e) {
        }
    }

    /**
     * Sends the pop-up title for every action. Only "pop_click" also adds the button element. Any
     * exception is swallowed.
     */
    private void reportPopEvent(String action) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pop_title", "现金页原签到弹窗");
            switch (action) {
                case "pop_click":
                    jsonObject.put("pop_button_element", "我知道了");
                    break;
                default:
            }
            QzxAnalytics.getInstance(context).trackEvent(action, jsonObject);
        } catch (Exception e) {
        }
    }

    private void initRewardView() {
        if(signInBean == null) {
            finish();
            return;
        }
        // The ticker is first set without animation to zeros with the same digit count, then to
        // the score. For example, a reward of 150 gives the format %03d, so it changes from "000"
        // to "150".
        String score = String.valueOf(signInBean.getReward());
        tickerView.updateText(String.format("%0" + score.length() + "d", 0), false);

        tickerView.setText(score);

        TextView unitText = (TextView) findViewById(R.id.general_winning_unit1);
        // An explicit unit from the bean wins; otherwise the helper fills in the unit text in the
        // view.
        if(signInBean.getRewardUnit() != null) {
            unitText.setText(signInBean.getRewardUnit());
        } else {
            RewardTextHelper.replaceRewardUnitInView(unitText);
        }

        // The same range as isThreeCountSign decides which layout is built.
        if(signCount > 0 && signCount <= 3) {
            showThreeCountSign();
        } else {
            showSevenDaySign();
        }
        startWinningAnim();
    }

    /**
     * 3天累计签到
     */
    private void showThreeCountSign() {
        // Reports that the three-count view was shown, through reportSignClick.
        reportSignClick("展示", "");
        View contentView = findViewById(R.id.sceneadsdk_signIn_3count);
        contentView.setVisibility(View.VISIBLE);

        // The success title is used only when the streak is complete (signCount 3).
        headImage.setImageResource(signCount == 3 ? R.drawable.sceneadsdk_signin_title_sign_success
                : R.drawable.sceneadsdk_signin_title_sign);

        //现金单位
        videoAdButton.setVisibility(View.VISIBLE);
        // The currency name comes from the global SDK config. The literal fallback is used when
        // that config is missing or its name is empty.
        String cashText;
        if(SceneAd.getConfig() != null) {
            cashText = SceneAd.getConfig().getCurrencyName();
        } else {
            cashText = "现金豆";
        }
        videoAdButton.setText(String.format("看视频领1000%s", TextUtils.isEmpty(cashText) ? "现金豆" : cashText));
        TextView signInTxt = findViewById(R.id.sceneadsdk_signInTxt);
        // A complete streak changes the text and the more button label, and shows a close button
        // wired to this activity's onClick.
        if(signCount == 3) {
            signInTxt.setText(Html.fromHtml("再连续签到<font color='#FF3E13'>7</font>天再领大礼"));
            moreButton.setText("查看我的现金红包");
            View closeBtn = findViewById(R.id.iv_dialog_close_btn);
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(this);
        } else {
            // A partial streak puts signCount into the HTML through %d, and Html.fromHtml turns
            // the font tags into coloured text. For example, signCount 2 colours the 2.
            String text = String.format("已签到<font color='#FF3E13'>%d</font>次，24小时内签到3次得<font color='#FF3E13'>5</font>元红包", signCount);
            signInTxt.setTextSize(13);
            signInTxt.setText(Html.fromHtml(text));
        }

        // A step lights when signCount reaches it: signCount 1 lights only step 1, while 2 or 3
        // light both steps. parseColor failures are caught so that the loop continues.
        for(int i = 0; i < threeCountPointIds.length; i++) {
            TextView pointView = findViewById(threeCountPointIds[i]);
            pointView.setText(String.valueOf(i + 1));
            try {
                if(signCount >= i + 1) {
                    pointView.setBackgroundResource(R.drawable.scenesdk_signin_3day_signin_icon);
                    pointView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    pointView.setBackgroundResource(R.drawable.scenesdk_signin_3day_no_signin_icon);
                    pointView.setTextColor(Color.parseColor("#ABABAB"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The third step is an image that switches to the opened red pack once the streak is
        // complete.
        ImageView thirdDayIcon = (ImageView) findViewById(R.id.iv_sign_3day_point3);
        thirdDayIcon.setBackgroundResource(signCount == 3 ? R.drawable.scenesdk_open_5rmb_redpack
                : R.drawable.scenesdk_signin_5yuan_award);

        // Pulses between 0.9 and 1.2 scale around its centre, 300 ms each way, repeating without
        // end and reversing. It is attached with setAnimation, so it starts on the view's next
        // draw.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.2f, 0.9f, 1.2f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        thirdDayIcon.setAnimation(scaleAnimation);
    }

    /**
     * 7天签到
     */
    private void showSevenDaySign() {
        findViewById(R.id.sceneadsdk_signIn).setVisibility(View.VISIBLE);
        // The success title is tied to showDouble here, not to the sign-in day.
        if(signInBean.showDouble()) {
            headImage.setImageResource(R.drawable.sceneadsdk_signin_title_sign_success);

        } else {
            headImage.setImageResource(R.drawable.sceneadsdk_signin_title_sign);
        }
        TextView signInTxt = findViewById(R.id.sceneadsdk_signInTxt);
        // In "再连续签到7天再领大礼" the digit 7 sits at index 5, so the span from 5 to 6 colours only that
        // digit.
        if(signInBean.getSignDay() == 7) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF3E13"));
            SpannableString spannableString = new SpannableString(String.format(Locale.CHINA, "再连续签到%d天再领大礼",
                    7));
            spannableString.setSpan(span, 5, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            signInTxt.setText(spannableString);
        } else {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF3E13"));
            ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF3E13"));
            // The offsets assume a one-digit signDay. With signDay 3 and rmb "5", the text is
            // "已签3天 连续签7天得5元": index 2 is the 3, index 8 is the 7, and rmb starts at 11.
            SpannableString spannableString = new SpannableString(String.format(Locale.CHINA, "已签%d天 连续签%d天%s",
                    signInBean.getSignDay(), 7,
                    signInBean.getRmb() == null ? "领大礼" :
                            "得" + signInBean.getRmb() + "元"));
            spannableString.setSpan(span, 2, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(span1, 8, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if(signInBean.getRmb() != null) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3E13")), 11,
                        11 + signInBean.getRmb().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            signInTxt.setText(spannableString);
        }
        // Points 1 to 6 light up to signDay. Day 7 is the gift image handled below.
        for(int i = 1; i <= 6; i++) {
            TextView pointView = findViewById(signPointIds[i]);
            pointView.setText(String.valueOf(i));
            if(signInBean.getSignDay() >= i) {
                pointView.setBackgroundResource(R.drawable.sceneadsdk_signin_point_light);
                pointView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                pointView.setTextColor(Color.parseColor("#C6A854"));
                pointView.setBackgroundResource(R.drawable.sceneadsdk_signin_point);
            }
        }
        final ImageView giftImage = findViewById(R.id.sign_point7);
        // A remote red pack image is loaded asynchronously with Universal Image Loader and set
        // when it finishes. Without a URL, a local gift image is used, opened on day 7.
        if(signInBean.getRedPackUrl() != null) {
            ImageLoader.getInstance().loadImage(signInBean.getRedPackUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if(giftImage != null) {
                        giftImage.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            if(signInBean.getSignDay() == 7) {
                giftImage.setBackgroundResource(R.drawable.sceneadsdk_signin_gift_open);
            } else {
                giftImage.setBackgroundResource(R.drawable.sceneadsdk_signin_gift);
            }
        }

        //开启倒计时
        startCountdown();
    }

    /**
     * 显示广告背景的动画
     */
    public void showAdBackground() {
        // Called from the container ad's onAdLoaded, so the background appears only once an ad is
        // ready.
        View bgView = findViewById(R.id.sceneAdSd_ad_bg);
        bgView.setVisibility(View.VISIBLE);
        bgView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.sceneadsdk_ad_bg_anim));
    }

    private void startWinningAnim() {
        // x stays fixed while y moves from one parent height above to one parent height below,
        // sweeping down across the parent in 1.2 s. setFillAfter keeps the view at its end
        // position.
        final TranslateAnimation translateAnimation = new TranslateAnimation(Animation
                .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        translateAnimation.setDuration(1200);
        translateAnimation.setFillAfter(true);

        winningAnimView.startAnimation(translateAnimation);
    }

    /**
     * 0 means GONE and any other value means VISIBLE. The change is posted to the UI thread so
     * that ad callbacks can call this method.
     */
    private void setAdLayoutVisible(final int visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adLayout.setVisibility(visible == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Uses the same 0/non-zero convention, does nothing in the three-count view, and resets the
     * label each time.
     */
    private void setDoubleButtonVisible(final int visible) {
        if(isThreeCountSign()) {
            return;
        }
        doubleButton.setVisibility(visible == 0 ? View.GONE : View.VISIBLE);
        doubleButton.setText("立即翻倍");
    }

    @Override
    protected void onDestroy() {
        // Cancels the ad managers and the countdown timer and unregisters from EventBus, so no
        // handler or tick touches views after destruction.
        super.onDestroy();
        if(doubleAdManager != null) {
            doubleAdManager.cancel();
            doubleAdManager = null;
        }

        if(containerAdManager != null) {
            containerAdManager.cancel();
            containerAdManager = null;
        }

        if(videoAdManager != null) {
            videoAdManager.cancel();
            videoAdManager = null;
        }
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The same 1 to 3 range that initRewardView uses to choose the three-count layout.
     */
    private boolean isThreeCountSign() {
        return signCount > 0 && signCount <= 3;
    }

    /**
     * For what 1 the doubled reward is shown, for example 150 becomes 300, and the button is
     * relabelled; the three-count view ignores this code. For what 2 only the loading view is
     * hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardEvent(SignInRewardEvent event) {
        if(event == null) {
            return;
        }
        switch (event.getWhat()) {
            case 1:
                if(isThreeCountSign()) {
                    return;
                }
                ((BaseActivity) context).hideLoading();
                tickerView.setText(String.valueOf(signInBean.getReward() * 2));
                moreButton.setText("更多赚钱任务");
                break;
            case 2:
                ((BaseActivity) context).hideLoading();
                break;
            default:
        }
    }

    /**
     * When what is 1 and isShow is 1, the close ad is shown over a hidden content layout, and its
     * onAdClosed later finishes. Any other isShow finishes at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseAdConfigEvent event) {
        if(event == null) {
            return;
        }
        if(event.getWhat() == 1) {
            if(event.getData().getIsShow() == 1) {
                finishAdManager.show();
                contentLayout.setVisibility(View.INVISIBLE);
            } else {
                finish();
            }
        }
    }

    /**
     * For what 2 with data, a complete streak shows a toast with the coin count. Otherwise the
     * ticker shows reward plus count, for example 150 + 1000 = 1150. Null data or what 3 shows a
     * toast instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAwardEvent(JddAwardEvent event) {
        if(event == null) {
            return;
        }

        switch (event.getWhat()) {
            case 2: {
                SignInJddAwardBean data = event.getData();
                if(data != null) {
                    int count = data.getCoinCount();
                    if(signCount == 3) {  //3天签到
                        ToastUtils.show(this, String.format("恭喜获得%s现金豆", count));
                    } else {
                        //金币翻倍
                        int coinNumber = signInBean.getReward();
                        tickerView.setText(String.valueOf(coinNumber + count));
                    }
                } else {
                    ToastUtils.show(this, "暂无资格");
                }
                break;
            }
            case 3:
                Toast.makeText(getApplicationContext(), "暂无资格", Toast.LENGTH_SHORT).show();
                break;
            default:
        }
    }

    @Override
    public void onClick(View view) {
        // The ids are checked with separate ifs rather than else-if. Each branch matches a
        // different button, so at most one runs per click.
        int id = view.getId();
        if(id == R.id.sceneAdSd_more_btn) {
            // A complete streak reports the click, launches the withdraw page through a protocol
            // string and closes.
            if(signCount == 3) { //3天签到
                reportSignClick("点击", "查看我的现金红包");
                //跳转到现金红包提现
                LaunchReflector.launch(this, "{type:\"withdraw\",\"param\":{\"from\":\"finish3countSign\"}}");
                finish();
            } else {
                // Clicks are ignored while the countdown runs. When the close ad has loaded, the
                // controller is asked for close-ad config with 3 instead of finishing at once. The
                // three reports are sent on either path.
                if(countdown <= 0) {
                    if(finishAdLoaded) {
                        SignInDialogController.getInstance(this).requestAdConfig(3);
                    } else {
                        finish();
                    }
                    reportPopEvent("pop_click");
                    reportCoinEvent("点X关闭");
                    reportSignClick("点击", "我知道了");
                }
            }
        }
        if(id == R.id.sceneAdSd_double_btn) {
            reportCoinEvent("点击翻倍");
            AnalyticsManager.getInstance(this).
                    trackClick(signInBean.getFromTitle(), "奖励弹窗-金币翻倍", "");
            // The ad is shown only when it has loaded and the manager still exists; otherwise the
            // no-ad tip is shown.
            if(doubleAdLoaded && doubleAdManager != null) {
                doubleAdManager.show();
            } else {
                ToastUtils.show(this, getString(R.string.sceneadsdk_winning_dialog_no_ad_tip));
            }
        }
        if(id == R.id.sceneAdSd_video_ad_btn) {
            reportCoinEvent("看视频领1000现金豆");
            AnalyticsManager.getInstance(this)
                    .trackClick(signInBean.getFromTitle(), "奖励弹窗-看视频领1000现金豆", "");
            if(videoAdReady && videoAdManager != null) {
                videoAdManager.show();
            } else {
                ToastUtils.show(this, getString(R.string.sceneadsdk_winning_dialog_no_ad_tip));
            }
            reportSignClick("点击", "看视频领1000现金豆");
        }
        // This button is shown only for a complete streak, and it uses the same close-ad-or-finish
        // choice as the more button.
        if(id == R.id.iv_dialog_close_btn) {
            if(finishAdLoaded) {
                SignInDialogController.getInstance(this).requestAdConfig(3);
            } else {
                finish();
            }
            reportSignClick("点击", "关闭");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the screen can close only through its buttons or the
        // close-ad flow.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit transition. Because finish() is overridden, every close path,
        // including the ad listeners, uses it.
        overridePendingTransition(0, 0);
    }

    /**
     * Reads reward, source and title from signInBean, so it needs a non-null bean.
     */
    private void reportCoinEvent(String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cd_event", action);
        map.put("coin_count", String.valueOf(signInBean.getReward()));
        map.put("coin_from", signInBean.getCoinFrom());
        map.put("coin_page", signInBean.getFromTitle());

        AnalyticsManager
                .getInstance(this)
                .trackEvent("coin_dialog_event", map);
    }

    /**
     * Runs only in the three-count view. The count, action and element are packed into JSON,
     * wrapped in a protocol string and passed to LaunchReflector.launch. For example, signCount 2
     * with "点击" and "关闭" gives check_in_window_number 2.
     */
    private void reportSignClick(String action, String element) {
        if(signCount > 0 && signCount <= 3) { //3天累计签到
            JSONObject extra = new JSONObject();
            try {
                extra.put("check_in_window_number", signCount);
                extra.put("check_in_window_event", action);
                extra.put("click_object", element);
                String bizData = String.format("{type:\"ownerJumpProtocol\",\"param\":{\"statistics\":%s}}",
                        extra.toString());
                LaunchReflector.launch(this, bizData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
