/*
 * Shows the outcome of one answer: a title, the reward amount and a continue button, backed by
 * three ad loaders. One loader fills an ad container inside the dialog, one offers doubling the
 * reward, and one is preloaded to play when the user continues. Callers use showResult, which
 * stores the reward before showing so that onStart can pick the title, colours and ads from it; a
 * reward above zero counts as a correct answer. The loaders are built once and reused, and each
 * start requests them again. onStop cancels only the embedded ad.
 */
package com.obraren.sceneadsdk.idiom_answer.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.idiom_answer.api.IdiomAnswerApi;
import com.obraren.sceneadsdk.text.RewardTextHelper;
import com.obraren.sceneadsdk.util.ViewVisibility;
import com.obraren.sceneadsdk.util.display.DimenUtils;
import com.obraren.sceneadsdk.view.BaseDialog2;

public class IdiomResultDialog extends BaseDialog2 implements View.OnClickListener {

    private Activity activity;
    private AdRequestManager resultAdLoader;//嵌入信息流
    private AdRequestManager doubleRewardAdLoader;//双倍奖励广告
    private AdRequestManager continueAdLoader;//继续答题广告

    private TextView titleView;
    private boolean continueAdLoaded;

    private View doubleRewardBtn;
    private View rewardLayout;
    private TextView rewardNumView;
    private TextView continueBtn;
    private ViewGroup adContainer;

    private int reward;
    private View clickTagLayout;

    /**
     * Sets a fixed width of 318dp. verticalMargin is a fraction of the screen height, so 60dp
     * becomes e.g. 180px / 1920px = 0.09375 on a 3x, 1920px-tall screen. It is applied negated.
     */
    private void setupWindow() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DimenUtils.dp2px(318.0F);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        lp.verticalMargin = -DimenUtils.dp2px(60.0F) * 1.0F / metrics.heightPixels;
        dialogWindow.setAttributes(lp);
    }

    public IdiomResultDialog(Activity context) {
        super(context, R.style.SceneSdkCustomDialog50, R.layout.scenesdk_idiom_answer_result_dialog_layout);
        this.activity = context;
        // Back presses and outside taps cannot close the dialog, so the continue button's dismiss
        // is the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();

        TextView rewardUnitView = (TextView) findViewById(R.id.reward_unit);
        rewardUnitView.setText(RewardTextHelper.getRewardUnitName());

        rewardNumView = (TextView) findViewById(R.id.reward_num);
        // If the font asset cannot be loaded the error is swallowed and the number keeps the
        // default typeface.
        try {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
            rewardNumView.setTypeface(tf);
        } catch (Exception e) {
        }

        doubleRewardBtn = findViewById(R.id.double_reward_btn);
        doubleRewardBtn.setOnClickListener(this);
        continueBtn = (TextView) findViewById(R.id.continue_play_btn);
        continueBtn.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.answer_result_title);

        rewardLayout = findViewById(R.id.result_reward_layout);

        clickTagLayout = findViewById(R.id.scnesdk_common_dialog_click_tag_layout);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The double button is hidden on every start. It reappears only when the double-reward ad
        // loads during this showing.
        ViewVisibility.hide(doubleRewardBtn);
        loadResultAd();
        loadContinueAd();
        // Zero or a negative reward takes the wrong-answer branch. That branch hides the reward
        // row, skips the double-reward ad and gives the continue button the double-reward
        // background.
        boolean isReward = reward > 0;
        Resources resources = getContext().getResources();
        if (isReward) {
            loadDoubleRewardAd();
            ViewVisibility.show(rewardLayout);
            showRewardText(reward);
            continueBtn.setTextColor(resources.getColor(R.color.scenesdk_idiom_answer_result_dialog_continue_btn));
            continueBtn.setBackgroundResource(R.drawable.scenesdk_idiom_answer_result_dialog_continue_btn_bg);
        } else {
            ViewVisibility.hide(rewardLayout);
            continueBtn.setTextColor(Color.WHITE);
            continueBtn.setBackgroundResource(R.drawable.scenesdk_idiom_answer_result_dialog_double_reward_btn_bg);
        }
        titleView.setText(isReward ? "回答正确" : "回答错误，再接再厉");
    }

    private void showRewardText(int num) {
        if (rewardNumView != null) {
            rewardNumView.setText(String.format("+%d", num));
        }
    }

    private void loadDoubleRewardAd() {
        // The listener is attached once. Later showings only call requestConfig on the same
        // loader.
        if (doubleRewardAdLoader == null) {
            doubleRewardAdLoader = new AdRequestManager(activity, "89", null, new AdListener() {
                @Override
                public void onAdLoaded() {
                    //广告加载成功
                    if (isFinishing()) {
                        return;
                    }
                    ViewVisibility.show(doubleRewardBtn);
                }

                @Override
                public void onAdClosed() {
                    //广告关闭
                    if (isFinishing()) {
                        return;
                    }
                    // When the user closes the ad, the doubling is reported with a null callback.
                    // The button is hidden so it cannot be used twice, and the shown amount
                    // doubles, e.g. a reward of 30 displays +60.
                    IdiomAnswerApi.getInstance(getContext()).rewardDouble(null);
                    ViewVisibility.hide(doubleRewardBtn);
                    showRewardText(reward * 2);
                }
            });
        }
        doubleRewardAdLoader.requestConfig();
    }

    /**
     * 预加载继续答题广告，关闭对话框时，直接显示
     */
    private void loadContinueAd() {
        if (continueAdLoader == null) {
            continueAdLoader = new AdRequestManager(activity, "88", null, new AdListener() {
                @Override
                public void onAdLoaded() {
                    //广告加载成功
                    continueAdLoaded = true;
                }

                @Override
                public void onAdFailed() {
                    //广告加载失败
                    continueAdLoaded = false;
                }
            });
        }
        // The loaded flag survives across showings. While it is true no new request is made, and
        // only onAdFailed sets it back to false.
        if (!continueAdLoaded) {
            continueAdLoader.requestConfig();
        }
    }

    private void loadResultAd() {
        if (resultAdLoader == null) {
            // The container is looked up on the first load and wrapped in an AdContainer, which
            // the loader is given to render into.
            adContainer = (ViewGroup) findViewById(R.id.answer_result_dialog_ad_container);
            AdContainer showController = new AdContainer();
            showController.setContainer(adContainer);
            resultAdLoader = new AdRequestManager(activity, "87", showController, new AdListener() {

                @Override
                public void onAdLoaded() {
                    //自渲染广告加载成功
                    if (isFinishing()) {
                        return;
                    }
                    ViewVisibility.show(clickTagLayout);
                    // Old ad views are cleared before show so a reload during a later showing
                    // replaces the earlier ad instead of stacking on it.
                    adContainer.removeAllViews();
                    resultAdLoader.show();
                }

            });
        }
        resultAdLoader.requestConfig();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the embedded ad's request is cancelled here. The double-reward and continue loaders
        // are left as they are.
        if (resultAdLoader != null) {
            resultAdLoader.cancel();
        }
    }

    public void release() {
        if (activity != null) {
            activity = null;
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.double_reward_btn) {
            //双倍奖励
            if (doubleRewardAdLoader != null) {
                doubleRewardAdLoader.show();
            }
        } else if (id == R.id.continue_play_btn) {
            //继续答题
            int adShowIntervalAnswerTimes = IdiomAnswerApi.getInstance(getContext()).getAdShowIntervalAnswerTimes();
            // A wrong answer always qualifies; the modulo is only evaluated when reward > 0. For a
            // right answer the ad plays when the consecutive-right count is a multiple of the
            // interval, e.g. interval 3 with count 6 gives 0 and plays, while count 4 gives 1 and
            // does not.
            boolean showAd = reward <= 0 || IdiomAnswerApi.getInstance(getContext()).getConsecutiveRightCount() % adShowIntervalAnswerTimes == 0;
            if (showAd && continueAdLoader != null && continueAdLoaded) {
                continueAdLoader.show();
            }
            // The dialog closes whether or not an ad was shown.
            dismiss();
        }
    }

    /**
     * The reward is stored before show because Dialog.show runs onStart, which reads it.
     */
    public void showResult(int reward) {
        this.reward = reward;
        super.show();
    }

}
