/*
 * Presents the extra-reward tiers in a full-screen dialog and turns a tier click into a claim.
 * show(data) stores the data before the base show so that onStart can bind it, and onStart and
 * onStop register and unregister on EventBus. Level 1 is claimed directly. Other levels first go
 * through a rewarded ad from one shared AdRequestManager, and the claim is sent when the ad
 * reports its reward or fails. The result arrives as an ExtraRewardResultEvent, which removes the
 * tier, closes the dialog when none remain and shows a toast.
 */
package com.obraren.sceneadsdk.idiom_answer.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.idiom_answer.data.ExtraRewardBean;
import com.obraren.sceneadsdk.idiom_answer.data.ExtraRewardData;
import com.obraren.sceneadsdk.idiom_answer.data.GetExtraRewardResultBean;
import com.obraren.sceneadsdk.idiom_answer.event.ExtraRewardResultEvent;
import com.obraren.sceneadsdk.idiom_answer.api.IdiomAnswerApi;
import com.obraren.sceneadsdk.text.RewardTextHelper;
import com.obraren.sceneadsdk.util.toast.ToastUtils;
import com.obraren.sceneadsdk.view.BaseDialog2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成语答题额外奖励dialog
 */
public class IdiomAnswerExtraRewardDialog extends BaseDialog2 implements View.OnClickListener, ExtraRewardAdapter.OnRewardClickListener {

    private TextView totalRightTipView;
    private ExtraRewardAdapter rewardAdapter;
    private ExtraRewardData extraRewardData;
    private AdRequestManager rewardAd;
    private BaseActivity activity;
    /** 待领取的奖励等级 */
    private int pendingRewardLevel;

    /**
     * The activity is kept to show and hide its loading dialog and to load the ad.
     */
    public IdiomAnswerExtraRewardDialog(BaseActivity context) {
        super(context, R.style.TranslucentDialog, R.layout.scenesdk_idiom_answer_extra_reward_dialog_layout);
        this.activity = context;
    }

    /**
     * 使dialog全屏显示
     */
    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        findViewById(R.id.close_btn).setOnClickListener(this);
        totalRightTipView = findViewById(R.id.total_answer_right_tip);
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.extra_reward_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        rewardAdapter = new ExtraRewardAdapter();
        rewardAdapter.setOnRewardClickListener(this);
        recyclerView.setAdapter(rewardAdapter);
    }

    private void showTotalRightCount(int count) {
        if (totalRightTipView != null) {
            totalRightTipView.setText(String.format("当前累计答对题目数：%d题", count));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so new data passed to show is rebound each time; with no data the
        // list stays as it was.
        if (rewardAdapter != null && extraRewardData != null) {
            int userAnswerRightTimes = extraRewardData.getUserAnswerRightTimes();
            rewardAdapter.setData(extraRewardData.getUserExtRewardList(), userAnswerRightTimes);
            showTotalRightCount(userAnswerRightTimes);
        }
        // Registered here and unregistered in onStop, so each show and dismiss cycle registers
        // once; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            dismiss();
        }
    }

    /**
     * The data must be stored before super.show, because Dialog.show triggers onStart, which reads
     * it.
     */
    public void show(ExtraRewardData extraRewardData) {
        this.extraRewardData = extraRewardData;
        super.show();
    }

    private void showLoading() {
        if (activity != null) {
            activity.showLoadingDialog();
        }
    }

    private void hideLoading() {
        if (activity != null) {
            activity.hideLoadingDialog();
        }
    }

    private void removeRewardItem(int rewardLevel) {
        if (rewardAdapter != null) {
            rewardAdapter.removeRewardByLevel(rewardLevel);
        }
    }

    /**
     * @param rewardLevel 奖励等级
     */
    private void requestExtraReward(int rewardLevel) {
        // onExtraRewardResult hides this loading dialog for both outcomes, since it hides before
        // checking the event type.
        showLoading();
        IdiomAnswerApi.getInstance(getContext()).receiveExtraReward(rewardLevel);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 领取额外奖励结果
     * @param event 领取额外奖励事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtraRewardResult(ExtraRewardResultEvent event) {
        // Hidden first, before the destroyed check, so the activity's loading dialog is cleared
        // even if this dialog is gone.
        hideLoading();
        if (isDestroyed() || event == null) {
            //对话框被释放
            return;
        }
        if (event.getType() == ExtraRewardResultEvent.TYPE_LOADED) {
            GetExtraRewardResultBean bean = event.getData();
            if (bean != null) {
                // IdiomAnswerApi copied the requested level onto the bean, so this removes the
                // tier that was clicked.
                removeRewardItem(bean.getLevel());
                if (rewardAdapter != null && rewardAdapter.getItemCount() <= 0) {
                    dismiss();
                }
                // With awardCoin 50 the toast reads 50, then the unit name from RewardTextHelper,
                // then 领取成功.
                ToastUtils.showToast(getContext(), String.format("%d%s领取成功", bean.getAwardCoin(), RewardTextHelper.getRewardUnitName()));
            }
        }
        //失败时，因为请求失败处理在api层有回调，所以此处不再处理
    }

    @Override
    public void onRewardClick(ExtraRewardBean bean) {
        if (bean == null) {
            return;
        }
        //level:1 的额外奖励为免费领取，不需要看广告就可以领取
        if (bean.getLevel() == 1) {
            // Skips the ad and pendingRewardLevel entirely; the loading dialog comes from
            // requestExtraReward.
            requestExtraReward(1);
            return;
        }
        // Kept in a field because the ad listener is built once and reused; it reads the level at
        // callback time, so the latest click wins.
        pendingRewardLevel = bean.getLevel();
        showLoading();
        // Only the first click on a paid tier creates the manager; later clicks reuse it and its
        // listener.
        if (rewardAd == null) {
            rewardAd = new AdRequestManager(activity, "90", null, new AdListener() {
                @Override
                public void onAdLoaded() {
                    //广告加载完成后展示
                    hideLoading();
                    // Loading is hidden before this check so it does not stay up after the dialog
                    // is gone.
                    if (IdiomAnswerExtraRewardDialog.this.isDestroyed()) {
                        return;
                    }
                    if (rewardAd != null) {
                        rewardAd.show();
                    }
                }

                @Override
                public void onRewardFinish() {
                    if (IdiomAnswerExtraRewardDialog.this.isDestroyed()) {
                        return;
                    }
                    // The claim is sent only after the ad reports its reward; requestExtraReward
                    // shows loading again until the result event arrives.
                    requestExtraReward(pendingRewardLevel);
                }

                @Override
                public void onAdFailed(String errorMessage) {
                    // A destroyed dialog only clears the loading dialog and sends no claim.
                    if (IdiomAnswerExtraRewardDialog.this.isDestroyed()) {
                        hideLoading();
                        return;
                    }
                    //播放广告错误时，直接发放奖励
                    requestExtraReward(pendingRewardLevel);
                }
            });
        }
        // Each click starts a new request on the shared manager; the listener above carries the
        // flow on from there.
        rewardAd.requestConfig();
    }

}
