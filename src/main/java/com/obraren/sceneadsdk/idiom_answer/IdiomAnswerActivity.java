/*
 * Runs the idiom quiz screen. It loads the home data, shows the current question through a
 * presenter, and tracks remaining attempts, correct answers and progress toward an extra reward.
 * It also keeps a banner ad at the bottom. Answer results and extra-reward claims arrive as
 * EventBus events on the main thread, so the activity registers in onCreate and unregisters in
 * onDestroy. Server and ad callbacks return asynchronously and check isActivityDestroyed before
 * touching views. Each answer result shows a result dialog, refreshes the counters, displays the
 * next subject and requests the banner again.
 */
package com.obraren.sceneadsdk.idiom_answer;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.analytics.AnalyticsManager;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.idiom_answer.api.IdiomAnswerApi;
import com.obraren.sceneadsdk.idiom_answer.data.AnswerResultData;
import com.obraren.sceneadsdk.idiom_answer.data.ExtraRewardData;
import com.obraren.sceneadsdk.idiom_answer.data.HomeDataBean;
import com.obraren.sceneadsdk.idiom_answer.data.IdiomSubject;
import com.obraren.sceneadsdk.idiom_answer.data.UserAnswerInfo;
import com.obraren.sceneadsdk.idiom_answer.event.AnswerResultEvent;
import com.obraren.sceneadsdk.idiom_answer.event.ExtraRewardResultEvent;
import com.obraren.sceneadsdk.idiom_answer.presenter.AnswerPresenter;
import com.obraren.sceneadsdk.idiom_answer.presenter.TopicsPresenter;
import com.obraren.sceneadsdk.idiom_answer.presenter.AnswerView;
import com.obraren.sceneadsdk.idiom_answer.view.AnswerGridAdapter;
import com.obraren.sceneadsdk.idiom_answer.view.IdiomAnswerExtraRewardDialog;
import com.obraren.sceneadsdk.idiom_answer.view.IdiomResultDialog;
import com.obraren.sceneadsdk.idiom_answer.view.RuleDialog;
import com.obraren.sceneadsdk.net.DataCallback;
import com.obraren.sceneadsdk.util.activity.ActivityDelegate;
import com.obraren.sceneadsdk.util.toast.ToastUtils;
import com.obraren.sceneadsdk.util.ViewVisibility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdiomAnswerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Declared as TopicsPresenter but built as an AnswerPresenter over the topics view and the
     * grid adapter; stays null until onCreate.
     */
    private TopicsPresenter topicsController;
    private AnswerGridAdapter answerAdapter;
    private TextView remainTimeText;
    private TextView rightCountText;
    private TextView rewardCountText;
    private View extraRewardButton;
    private AdRequestManager bannerAd;
    private ViewGroup bannerContainer;
    private IdiomAnswerExtraRewardDialog extraRewardDialog;
    private IdiomResultDialog resultDialog;

    /**
     * Answers still needed before the next extra reward, taken from the latest home data or answer
     * result. It is reused when a claim succeeds, so the prompt can be redrawn without a new
     * request.
     */
    private int pendingRewardCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDelegate.setup(this);
        setContentView(R.layout.activity_scenesdk_idiom_answer);
        // Must run before the presenter is built, because it creates the answerAdapter that the
        // presenter receives.
        initViews();
        AnswerView answerView = findViewById(R.id.topics_view);
        topicsController = new AnswerPresenter(answerView, answerAdapter);
        // Paired with the unregister in onDestroy; without it neither @Subscribe handler would
        // ever be called.
        EventBus.getDefault().register(this);
        loadHomeData();
        loadBannerAd();
        AnalyticsManager.getInstance(getApplicationContext()).trackLaunch("成语答题");
    }

    private void initViews() {
        findViewById(R.id.rule_btn).setOnClickListener(this);
        remainTimeText = findViewById(R.id.remain_time_tv);
        findViewById(R.id.finish_btn).setOnClickListener(this);
        rightCountText = findViewById(R.id.idiom_answer_right_tv);
        rewardCountText = findViewById(R.id.answer_num_reward);
        GridView answerGrid = findViewById(R.id.chose_text_container);
        answerAdapter = new AnswerGridAdapter();
        answerGrid.setAdapter(answerAdapter);
        extraRewardButton = findViewById(R.id.open_extra_reward);
        extraRewardButton.setOnClickListener(this);
        // Eight empty strings give the grid eight blank cells before any subject has loaded.
        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            dataList.add("");
        }

        answerAdapter.setItems(dataList);
    }

    private void loadHomeData() {
        // On success this updates the extra-reward prompt, the user's counters and the current
        // subject; on error it shows a toast. Both paths return early once the activity is
        // destroyed.
        IdiomAnswerApi.getInstance(getApplicationContext()).loadHomeData(new DataCallback<HomeDataBean>() {
            @Override
            public void onSuccess(HomeDataBean data) {
                if (isActivityDestroyed()) {
                    return;
                }
                IdiomSubject idiomSubject = data.getIdiomSubject();
                int restREcord = data.getNextExtRewardSurplusAnswerTimes();
                updateExtraReward(restREcord,data.isHaveUnreceivedExtReward());
                showUserAnswerInfo(data.getUserAnswerInfo());
                if (topicsController != null) {
                    topicsController.showSubject(idiomSubject);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (isActivityDestroyed()) {
                    return;
                }
                ToastUtils.show(getApplicationContext(), errorMsg);
            }
        });
    }

    /**
     * A null userInfo leaves both counters showing their previous text.
     */
    private void showUserAnswerInfo(UserAnswerInfo userInfo) {
        if (userInfo != null) {
            showRemainTimes(userInfo.getDaySurplusAnswerTimes());
            showRightCount(userInfo.getAnswerRightTimes());
        }
    }

    private void showRemainTimes(int times) {
        if (remainTimeText == null) {
            return;
        }
        // The fixed locale keeps %d as plain digits, so 3 remaining attempts shows "3" whatever
        // the device locale is.
        String remainText = String.format(Locale.SIMPLIFIED_CHINESE, "今日剩余答题次数：%d次", times);
        remainTimeText.setText(remainText);
    }

    private void showRightCount(int times) {
        if (rightCountText != null) {
            String rightText = String.format(Locale.SIMPLIFIED_CHINESE, "累计答对：%d题", times);
            rightCountText.setText(rightText);
        }
    }

    /**
     * Caches rewardTimes first, even when the text view is missing. The button shows when a reward
     * waits to be claimed or answers remain, and an unclaimed reward takes priority over the
     * countdown. Example: 2 and false show the countdown with 2 in red; 0 and true show "领取奖励"; 0
     * and false hide the button.
     */
    private void updateExtraReward(int rewardTimes, boolean haveUnreceivedExtReward) {
        pendingRewardCount = rewardTimes;
        if (rewardCountText != null) {
            if(pendingRewardCount > 0 || haveUnreceivedExtReward){
                CharSequence txt = haveUnreceivedExtReward ? "领取奖励" : Html.fromHtml(String.format(Locale.SIMPLIFIED_CHINESE, "再答对<font color=\"#F74A29\">%d</font>题领奖励", rewardTimes));
                rewardCountText.setText(txt);
                ViewVisibility.show(extraRewardButton);
            } else {
                ViewVisibility.hide(extraRewardButton);
            }
        }
    }

    /**
     * The request manager is built once for slot "91" and reused. Every call, including the reload
     * after each answer, requests its config again.
     */
    private void loadBannerAd() {
        if (bannerAd == null) {
            bannerContainer = findViewById(R.id.idiom_answer_bottom_ad_container);
            AdContainer adContainer = new AdContainer();
            adContainer.setContainer(bannerContainer);
            bannerAd = new AdRequestManager(this, "91", adContainer, new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (isActivityDestroyed()) {
                        return;
                    }
                    bannerAd.show();
                    // Only the newest ad view stays; a reload after an answer adds another one.
                    while (bannerContainer.getChildCount() > 1) {
                        bannerContainer.removeViewAt(0);
                    }
                    ViewVisibility.show(bannerContainer);
                }

                @Override
                public void onAdFailed() {
                    // A failed load triggers another config request, unless the activity is gone
                    // or the manager is missing.
                    if (isActivityDestroyed() || bannerAd == null) {
                        return;
                    }
                    bannerAd.requestConfig();
                }
            });
        }

        bannerAd.requestConfig();
    }

    /**
     * Created lazily and reused. A request that arrives while the dialog is already open is
     * dropped, so its data is not applied.
     */
    private void showExtraRewardDialog(ExtraRewardData data) {
        if (extraRewardDialog == null) {
            extraRewardDialog = new IdiomAnswerExtraRewardDialog(this);
        }
        if (!extraRewardDialog.isShowing()) {
            extraRewardDialog.show(data);
        }
    }

    /**
     * Created lazily and reused; showResult runs for every answer result, including when money is
     * 0.
     */
    private void showResultDialog(int money) {
        if (resultDialog == null) {
            resultDialog = new IdiomResultDialog(this);
        }
        resultDialog.showResult(money);
    }

    private void requestExtraReward() {
        // Both callbacks hide this loading dialog. An error hides it without showing any message.
        showLoadingDialog();
        IdiomAnswerApi.getInstance(getApplicationContext()).loadExtraRewardList(new DataCallback<ExtraRewardData>() {
            @Override
            public void onSuccess(ExtraRewardData data) {
                if (isActivityDestroyed()) {
                    return;
                }
                hideLoadingDialog();
                showExtraRewardDialog(data);
            }

            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Delivered on the main thread, so views are updated directly. Types other than 1 and 2 fall
     * through the switch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerEvent(AnswerResultEvent event) {
        if (event == null || isActivityDestroyed()) {
            return;
        }

        switch (event.getType()) {
            // 答题结果
            case 1:
                AnswerResultData data = event.getData();
                if (data == null) {
                    return;
                }
                int money = data.getAwardCoin();
                showResultDialog(money);
                // Reward progress changes only when coins were awarded. An answer that awards 0
                // coins still shows the result dialog but keeps the previous extra-reward prompt.
                if (money > 0) {
                    updateExtraReward(data.getNextExtRewardSurplusAnswerTimes(), data.isHaveUnreceivedExtReward());
                }
                // Counters, next subject and banner are refreshed for every result that carries
                // data, whatever the coin amount.
                showUserAnswerInfo(data.getUserAnswerInfo());
                if (topicsController != null) {
                    topicsController.showSubject(data.getNextIdiomSubject());
                }
                //答题结果返回后刷新广告
                loadBannerAd();
                break;
            // 加载下一题
            case 2:
                topicsController.resetAnswer();
                break;
        }
    }

    /**
     * Only a successful claim (type 1) that leaves no unclaimed reward redraws the prompt from the
     * cached count. Example: pendingRewardCount 3 turns "领取奖励" back into the countdown showing 3,
     * while 0 hides the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtraRewardEvent(ExtraRewardResultEvent event) {
        if (isActivityDestroyed() || event == null) {
            return;
        }

        // 领取额外奖励成功
        if (event.getType() == 1) {
            if (event.getData() != null && !event.getData().isHaveUnreceivedExtReward()) {
                updateExtraReward(pendingRewardCount, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup covers the EventBus registration, the banner request, the presenter and the
        // result dialog.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (bannerAd != null) {
            bannerAd.cancel();
        }
        if (topicsController != null) {
            topicsController.release();
        }

        if (resultDialog != null) {
            resultDialog.release();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A new RuleDialog is created on every tap of the rule button.
        if (id == R.id.finish_btn) {
            finish();
        } else if (id == R.id.rule_btn) {
            new RuleDialog(this).show();
        } else if (id == R.id.open_extra_reward) {
            requestExtraReward();
        }

    }
}
