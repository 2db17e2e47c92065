/*
 * Each WheelManager answer comes back as a CoinUpdateEvent on the main thread, and
 * onCoinUpdateEvent routes it by type to the views. The index fills the prize grid, the draw
 * counter and the extra-reward buttons. A draw result either offers the double video or opens a
 * luck card over the page. Each draw and each claim is followed by a new index fetch. The fields
 * doubling and lastDraw carry one draw from its result to its doubled answer.
 */
package com.obraren.sceneadsdk.wheel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.luck_reversal.LuckReversalConfig;
import com.obraren.sceneadsdk.luck_reversal.net.LuckReversalManager;
import com.obraren.sceneadsdk.luck_reversal.view.LuckReversalView;
import com.obraren.sceneadsdk.text.RewardTextHelper;
import com.obraren.sceneadsdk.util.ViewVisibility;
import com.obraren.sceneadsdk.util.toast.ToastUtils;
import com.obraren.sceneadsdk.view.CommonActionBar;
import com.obraren.sceneadsdk.wheel.controller.WheelManager;
import com.obraren.sceneadsdk.wheel.data.WheelDataBean;
import com.obraren.sceneadsdk.wheel.data.WheelGetReward;
import com.obraren.sceneadsdk.wheel.data.WheelLotteyDarwBean;
import com.obraren.sceneadsdk.wheel.event.CoinUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The lucky wheel page, opened by SceneAd.openWheel (where it was opened from is
 * SceneAd.getConfigString()). A draw gives coins, which an ad doubles, or a luck card, shown over
 * the wheel until it is closed; enough draws in a day unlock extra rewards. WheelManager talks to
 * the server and answers with CoinUpdateEvents.
 */
public class WheelActivity1 extends BaseActivity implements View.OnClickListener, LuckReversalConfig {
    /** The wheel's double-reward video and its feed ad, whose click earns coins once a day. */
    private static final String DOUBLE_AD_POSITION = "35";
    private static final String FLOW_AD_POSITION = "36";

    private TextView remainText;
    private GridView prizeGrid;
    private Button drawButton;
    private View resultLayout;
    private TextView resultText;
    private View doubleButton;
    private LinearLayout extRewardLayout;
    private FrameLayout luckContainer;
    private LuckReversalView luckView;
    private AdRequestManager doubleAd;
    private AdRequestManager flowAd;
    /**
     * Set only by the double ad's onAdLoaded and cleared on each new request, so the double button
     * shows an ad only when one is ready.
     */
    private boolean doubleAdLoaded;
    /**
     * Set when the double ad closes and cleared by event 11 or 12.
     */
    private boolean doubling;
    /**
     * The latest draw; its coin detail is sent when the double ad closes, and the doubled amount
     * is computed from it.
     */
    private WheelLotteyDarwBean lastDraw;
    /**
     * The current index's prizes, kept to turn a draw's prize id into a name.
     */
    private final List<WheelDataBean.Prize> prizes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneadsdk_wheel_activity);
        CommonActionBar actionBar = findViewById(R.id.actionbar);
        actionBar.setTitle("幸运转盘");
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        remainText = findViewById(R.id.wheel_remain_times);
        prizeGrid = findViewById(R.id.wheel_prizes);
        drawButton = findViewById(R.id.wheel_draw_btn);
        drawButton.setOnClickListener(this);
        resultLayout = findViewById(R.id.wheel_result);
        resultText = findViewById(R.id.wheel_result_text);
        doubleButton = findViewById(R.id.wheel_double_btn);
        doubleButton.setOnClickListener(this);
        extRewardLayout = findViewById(R.id.wheel_ext_rewards);
        luckContainer = findViewById(R.id.wheel_luck_container);
        // Registered before any WheelManager request, since the answers arrive only as events.
        EventBus.getDefault().register(this);
        WheelManager.getInstance(this).fetchWheelData();
        loadFlowAd();
    }

    private void loadFlowAd() {
        AdContainer container = new AdContainer();
        container.setContainer((FrameLayout) findViewById(R.id.wheel_ad_container));
        flowAd = new AdRequestManager(this, FLOW_AD_POSITION, container, new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad may load after the page is gone, and showing it then would touch a
                // destroyed activity.
                if (!isActivityDestroyed()) {
                    flowAd.show();
                }
            }

            @Override
            public void onAdClicked() {
                WheelManager.getInstance(WheelActivity1.this).requestClickAdReward();
            }
        });
        // Starts the ad flow; the listener shows the ad once onAdLoaded fires.
        flowAd.requestConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinUpdateEvent(CoinUpdateEvent event) {
        // 3 index loaded, 5 draw failed, 6 draw done, 9 reward claimed, 11 double failed, 12
        // doubled. Start events and the other failures are ignored.
        switch (event.getType()) {
            case 3:
                showWheel((WheelDataBean) event.getData());
                break;
            case 5:
                // A failed draw only re-enables the button that onClick disabled.
                drawButton.setEnabled(true);
                break;
            case 6:
                showDraw((WheelLotteyDarwBean) event.getData());
                break;
            case 9:
                WheelGetReward reward = (WheelGetReward) event.getData();
                if (reward != null) {
                    ToastUtils.show(this, "恭喜获得" + reward.getCoin() + RewardTextHelper.getRewardUnitName());
                }
                // Fetching the index again updates the counter and the extra-reward buttons,
                // including the one just claimed.
                WheelManager.getInstance(this).fetchWheelData();
                break;
            case 11:
                doubling = false;
                break;
            case 12:
                // the luck card's doubling answers with the same event: only the wheel's own counts
                if (doubling && lastDraw != null) {
                    doubling = false;
                    // Coin 50 with multiple 2 shows +100 and the unit name, and hiding the button
                    // stops a second doubling.
                    resultText.setText(String.format(Locale.CHINA, "+%d%s", lastDraw.getCoin() * lastDraw.getMultiple(), RewardTextHelper.getRewardUnitName()));
                    ViewVisibility.hide(doubleButton);
                }
                break;
            default:
        }
    }

    private void showWheel(WheelDataBean data) {
        if (data == null) {
            return;
        }
        // Cleared first, so a new fetch replaces the prizes instead of appending; an index without
        // prizes leaves the grid empty.
        prizes.clear();
        List<String> names = new ArrayList<>();
        if (data.getPrizes() != null) {
            prizes.addAll(data.getPrizes());
            for (WheelDataBean.Prize prize : prizes) {
                names.add(prize.getName());
            }
        }
        prizeGrid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        showRemainTimes(data.getRemainTimes());
        extRewardLayout.removeAllViews();
        if (data.getExtConfigs() != null) {
            for (WheelDataBean.ExtReward ext : data.getExtConfigs()) {
                Button button = new Button(this);
                // Draw count 5 and coin 20 shows 抽5次 +20, with 已领 added once the reward is
                // claimed.
                button.setText(String.format(Locale.CHINA, "抽%d次 +%d%s", ext.getDrawTimes(), ext.getCoin(),
                        ext.getStatus() == WheelDataBean.EXT_CLAIMED ? " 已领" : ""));
                // Locked and claimed rewards get a disabled button, and only a claimable one can
                // be tapped.
                button.setEnabled(ext.getStatus() == WheelDataBean.EXT_CLAIMABLE);
                // The Integer tag is how onClick tells these buttons from the draw and double
                // buttons.
                button.setTag(ext.getId());
                button.setOnClickListener(this);
                extRewardLayout.addView(button);
            }
        }
    }

    private void showRemainTimes(int times) {
        remainText.setText(String.format(Locale.CHINA, "今日剩余抽奖次数：%d次", times));
        // Every index or draw result sets the button again, so with zero draws left it stays
        // disabled.
        drawButton.setEnabled(times > 0);
    }

    private void showDraw(WheelLotteyDarwBean draw) {
        if (draw == null) {
            // A draw event without data counts as a failure and frees the button.
            drawButton.setEnabled(true);
            return;
        }
        lastDraw = draw;
        showRemainTimes(draw.getRemainTimes());
        String name = "";
        // There is no break, so the last prize with the draw's id wins, and an unknown id leaves
        // the name empty.
        for (WheelDataBean.Prize prize : prizes) {
            if (prize.getId() == draw.getId()) {
                name = prize.getName();
            }
        }
        ViewVisibility.show(resultLayout);
        if (draw.getType() == WheelDataBean.TYPE_COIN) {
            resultText.setText(String.format(Locale.CHINA, "+%d%s", draw.getCoin(), RewardTextHelper.getRewardUnitName()));
            // A coin prize offers doubling; the double button appears only when the video loads.
            requestDoubleAd();
        } else {
            resultText.setText(name);
            if (draw.getType() == WheelDataBean.TYPE_LUCK_CARD) {
                showLuckCard(draw.getGoldCardProbability());
            }
        }
        // The index is fetched after every draw so the extra rewards follow the new draw count.
        WheelManager.getInstance(this).fetchWheelData();
    }

    private void requestDoubleAd() {
        doubleAdLoaded = false;
        // Built once and reused; each later draw only asks it to load again.
        if (doubleAd == null) {
            doubleAd = new AdRequestManager(this, DOUBLE_AD_POSITION, null, new AdListener() {
                @Override
                public void onAdLoaded() {
                    doubleAdLoaded = true;
                    ViewVisibility.show(doubleButton);
                }

                @Override
                public void onAdClosed() {
                    // Set before the request so the matching event 12 counts as this page's
                    // doubled reward.
                    doubling = true;
                    WheelManager.getInstance(WheelActivity1.this).doubleReward(lastDraw.getCoinDetailId(),
                            lastDraw.getBusinessType(), lastDraw.getCoinDetailType());
                }
            });
        }
        doubleAd.requestConfig();
    }

    private void showLuckCard(double goldCardProbability) {
        LuckReversalManager.getInstance(this).setGoldCardProbability(goldCardProbability);
        // Inflated without attaching, so the returned view is the LuckReversalView itself, then
        // added by hand.
        luckView = (LuckReversalView) LayoutInflater.from(this).inflate(R.layout.sceneadsdk_luck_reversal_view, luckContainer, false);
        luckContainer.addView(luckView);
        // Passing this lets the card call back into onClose.
        luckView.setConfig(this);
        luckView.startGoldAd();
    }

    /** The luck card was closed or given up. */
    @Override
    public void onClose() {
        // Does nothing when no card is open, so onDestroy can call it at any time.
        if (luckView != null) {
            luckView.destroyAds();
            luckContainer.removeAllViews();
            luckView = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == drawButton) {
            // Disabled until the draw answers (5 or 6), so one tap makes one draw; the old result
            // and the double button are hidden meanwhile.
            drawButton.setEnabled(false);
            ViewVisibility.hide(resultLayout);
            ViewVisibility.hide(doubleButton);
            WheelManager.getInstance(this).fetchLotteryDraw();
        } else if (v == doubleButton) {
            if (doubleAdLoaded) {
                doubleAd.show();
            }
        } else if (v.getTag() instanceof Integer) {
            // Disabled at once so a second tap cannot claim twice; the next index fetch rebuilds
            // the buttons with their new state.
            v.setEnabled(false);
            WheelManager.getInstance(this).getReward((Integer) v.getTag());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no late answer reaches views that are being torn down.
        EventBus.getDefault().unregister(this);
        // Closes any open luck card and its ads before the page's own ads are cancelled.
        onClose();
        if (doubleAd != null) {
            doubleAd.cancel();
        }
        if (flowAd != null) {
            flowAd.cancel();
        }
        super.onDestroy();
    }
}
