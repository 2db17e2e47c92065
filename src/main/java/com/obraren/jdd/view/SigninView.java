/*
 * Shows a seven-day sign-in table that fills itself from the server. Building the view inflates
 * the layout, asks for sign-in status and registers for SDK events. An event whose what is 0
 * repeats the request. A reply with no data hides the view; otherwise updateSignState sets the
 * title, gift icon and seven day cells from the show flag, sign count and first-reward flag.
 * Clicks pass through the host MineFragment to start signing or open the wallet. They do nothing
 * unless setMineFragment has been called. Event registration is dropped on detach.
 */
package com.obraren.jdd.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.Optional;
import com.obraren.jdd.R;
import com.obraren.jdd.entity.response.SigninResponse;
import com.obraren.jdd.fragment.MineFragment;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.sceneadsdk.event.EventBusHelper;
import com.obraren.sceneadsdk.event.SdkEvent;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签到表组件
 */
public class SigninView extends ConstraintLayout implements View.OnClickListener {

    /**
     * 连续签到标题
     */
    private TextView titleView;

    /**
     * 签到副标题
     */
    private TextView subtitleView;

    /**
     * 去签到按钮
     */
    private TextView gotoSignView;

    /**
     * 签到表布局
     */
    private ConstraintLayout tableLayout;

    /**
     * 礼物图标
     */
    private ImageView giftIcon;

    public SigninView(Context context) {
        super(context);
        initViews();
    }

    public SigninView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SigninView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_mine_layout_signin, this, true);
        titleView = findViewById(R.id.mine_layout_signin_title);
        gotoSignView = findViewById(R.id.mine_layout_signin_gotosign);
        tableLayout = findViewById(R.id.mine_layout_signin_tablelayout);
        subtitleView = findViewById(R.id.mine_layout_signin_subtitle);
        giftIcon = findViewById(R.id.ic_mine_signin_reward_complete_gift888);

        gotoSignView.setOnClickListener(this);

        requestSigninData();

        EventBusHelper.register(this);
    }

    private MineFragment mineFragment;

    /**
     * 该方法可以设置 fragment，是可选的，但是如果你想进入打开钱包界面的时候，你需要通过 setMineFragment 设置 fragment
     */
    public void setMineFragment(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    /**
     * 更新签到状态
     */
    private void updateSignState(boolean showSign, int signCount, boolean isFirstReward) {
        // A view that is not to be shown is hidden.
        if (!showSign) {
            hideView();
            return;
        }
        // 显示签到布局
        setVisibility(VISIBLE);

        if (isFirstReward) {
            subtitleView.setVisibility(VISIBLE);
            // The first-reward title is HTML so that the amount shows in red.
            titleView.setText(Html.fromHtml("连续签到7天送<font color=\"#FF3219\" >5元</font>红包"));
        } else {
            titleView.setText("连续签到7天送大礼");
            subtitleView.setVisibility(GONE);
        }

        // The gift icon shows only while a regular reward is still pending.
        if (isFirstReward || signCount == 7) { // 首次奖励、已经全部签到 不显示图标
            giftIcon.setVisibility(INVISIBLE);
        } else {
            giftIcon.setVisibility(VISIBLE);
        }

        // Child i holds day i, so tableLayout needs at least eight children, each with the item
        // icon, name and line views.
        for (int i = 1; i <= 7; i++) {
            View itemView = tableLayout.getChildAt(i);

            ImageView iconView = itemView.findViewById(R.id.mine_layout_signin_item_icon);
            TextView nameView = itemView.findViewById(R.id.mine_layout_signin_item_name);

            nameView.setText(String.format(Locale.CHINA, "%d天", i));

            // The connector lines are hidden at both ends of the row.
            if (i == 1) {
                itemView.findViewById(R.id.line_left).setVisibility(INVISIBLE);
            }
            if (i == 7) {
                itemView.findViewById(R.id.line_right).setVisibility(INVISIBLE);
            }
            if (i < 7) { // 签到天数 1天2天3天4天5天6天
                // Days up to signCount show as signed. Example: signCount 3 marks days 1-3 signed
                // and days 4-6 unsigned.
                iconView.setImageResource(i <= signCount ? R.mipmap.ic_mine_signin_hassign : R.mipmap.ic_mine_signin_unsign);
                itemView.setOnClickListener(this::onDayItemClick);
            } else { // 第7天显示奖励图标
                // On day 7 a first reward opens the wallet, while the regular reward goes the same
                // route as a day tap.
                if (isFirstReward) {
                    itemView.setOnClickListener(this::onWalletItemClick);
                } else {
                    itemView.setOnClickListener(this::onRewardItemClick);
                }
                // The completed reward image shows only when signCount is exactly 7.
                if (i == signCount) {
                    iconView.setImageResource(R.mipmap.ic_mine_signin_reward_complete);
                } else {
                    iconView.setImageResource(isFirstReward ? R.mipmap.ic_mine_signin_first_reward_uncomplete : R.mipmap.ic_mine_signin_reward_uncomplete);
                }
            }
        }
    }

    /**
     * 某天的 Tab 点击事件，表示签到
     */
    private void onDayItemClick(View view) {
        onFinish();
        EventTracker.trackAppClick("我的", "签到天数");
    }

    private void onWalletItemClick(View view) {
        openWallet();
        EventTracker.trackAppClick("我的", "签到天数");
    }

    private void onRewardItemClick(View view) {
        onFinish();
        EventTracker.trackAppClick("我的", "签到天数");
    }

    /**
     * 访问签到状态接口
     */
    private void requestSigninData() {
        // The parameter-map callback is a no-op; the result goes to handleSigninResponse.
        JddApi.getInst().post(JddUrls.getAccountUrl(99098), SigninResponse.class,
                                   map -> ignoreMap(map), this::handleSigninResponse);
    }

    private void handleSigninResponse(Optional<SigninResponse> signinResponse) {
        // Absent data, whether from no response or a null data field, hides the view.
        signinResponse.map(response -> response.getData())
                       .ifPresentOrElse(data -> applySigninData(data), () -> hideView());
    }

    private void applySigninData(SigninResponse.SigninResponseData data) {
        // New users and first-time signers both get the first-reward layout.
        updateSignState(data.isShow(), data.getSignCount(), data.isNewUser() || data.isFirst());
    }

    private void hideView() {
        setVisibility(GONE);
    }

    /**
     * 打开钱包
     */
    private void openWallet() {
        // With no fragment set there is no activity to navigate from, so the wallet does not open.
        if (mineFragment == null) {
            return;
        }

        // The wallet page opens in the common web activity, which receives its URL and title as
        // extras.
        ARouter.getInstance()
         .build("/com/CommWebActivity")
         .withString("htmlUrl", JddUrls.getWalletHomeUrl())
         .withString("title", getResources().getString(R.string.text_mine_my_wallet))
         .navigation(mineFragment.getHostActivity(), 9007);
    }

    /**
     * 去签到动作
     */
    protected void onFinish() {
        if (mineFragment == null) {
            return;
        }

        mineFragment.onFinish2();
    }

    /**
     * 收到事件后刷新签到状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(SdkEvent data) {
        // Only what 0 triggers a refresh; MAIN delivery makes the resulting view updates run on
        // the UI thread.
        if (data.getWhat() == 0) {
            requestSigninData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the go-to-sign button uses this listener; day cells have their own method
        // references.
        if (v == gotoSignView) {
            onFinish();
            EventTracker.trackAppClick("我的", "签到赚钱");
        }
    }

    private static void ignoreMap(Map map) {
        // do nothing
    }

}
