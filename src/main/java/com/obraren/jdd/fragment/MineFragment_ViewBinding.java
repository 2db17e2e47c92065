/*
 * Connects MineFragment to its inflated layout. The constructor looks up each id in source, casts
 * it into the fragment's view fields, and gives thirteen views a listener that forwards to
 * onViewClicked; unbind later undoes both. Four views (head image, wallet row, wallet arrow,
 * wallet detail) are both stored in a fragment field and clickable, while the other nine clickable
 * ones are held only here. The constructor must run on the UI thread once the layout exists, and
 * unbind at most once, after which the fragment's view fields are null.
 */
package com.obraren.jdd.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;
import com.obraren.jdd.view.SigninView;

/**
 * Binds the MineFragment layout's views into the fragment's fields and routes the thirteen
 * clickable views of its @OnClick to onViewClicked. Every id is required.
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null, which is how a second unbind call is detected.
     */
    private MineFragment target;

    /**
     * Views held only so unbind can remove their click listeners; for four of them the fragment
     * also keeps the same view in its own field.
     */
    private View rlMineWalletView;
    private View ivMineWalletDetailView;
    private View ivMineToWalletView;
    private View ivMineHeadimgView;
    private View rlMineCheckinView;
    private View rlMineInfoView;
    private View llMineIntegralMallView;
    private View rlMineDiscoveryView;
    private View rlMineMessageCenterView;
    private View rlMineSyncDataView;
    private View rlMineSettingCenterView;
    private View llMineMyMedalView;
    private View ivMineToSignView;

    /**
     * Must run on the UI thread after the fragment's layout is inflated into source. Every lookup
     * is required, so a missing id or a view of the wrong class throws IllegalStateException here,
     * and the description string names the field and method in that message.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: found once, optionally cast into a fragment field,
        // stored in its own field, then given the listener.
        View view;
        // The head image is both a field and a click target, so it is found as a plain View first
        // and then cast, rather than found as a typed view.
        view = Utils.findRequiredView(source, R.id.iv_mine_headimg, "field 'ivHeadImg' and method 'onViewClicked'");
        target.ivHeadImg = Utils.castView(view, R.id.iv_mine_headimg, "field 'ivHeadImg'", ImageView.class);
        ivMineHeadimgView = view;
        // Each listener is a DebouncingOnClickListener, so a rapid second tap is dropped; every
        // one forwards the clicked view p0 to the same onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one step; a wrong class in the layout
        // throws instead of leaving a bad field.
        target.tvMineUsername = Utils.findRequiredViewAsType(source, R.id.tv_mine_username, "field 'tvMineUsername'", TextView.class);
        target.tvMineDayCount = Utils.findRequiredViewAsType(source, R.id.tv_mine_day_count, "field 'tvMineDayCount'", TextView.class);
        target.tvMineBillCount = Utils.findRequiredViewAsType(source, R.id.tv_mine_bill_count, "field 'tvMineBillCount'", TextView.class);
        target.ivMessagePoint = Utils.findRequiredViewAsType(source, R.id.iv_mine_message_center_point, "field 'ivMessagePoint'", ImageView.class);
        target.tvSyncDataTime = Utils.findRequiredViewAsType(source, R.id.tv_mine_sync_data_time, "field 'tvSyncDataTime'", TextView.class);
        target.tvSyncDataText = Utils.findRequiredViewAsType(source, R.id.tv_mine_sync_data_text, "field 'tvSyncDataText'", TextView.class);
        target.ivMedalPoint = Utils.findRequiredViewAsType(source, R.id.iv_mine_medal_point, "field 'ivMedalPoint'", ImageView.class);
        target.tvMedalCount = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_medal_count, "field 'tvMedalCount'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_mine, "field 'mScrollView'", ScrollView.class);
        target.llCountLayout = Utils.findRequiredViewAsType(source, R.id.ll_mine_count, "field 'llCountLayout'", LinearLayout.class);
        // The id reads iv_ but the field is a TextView; the layout's view must be a TextView or a
        // subclass, or the cast throws.
        target.tvPleaseTip = Utils.findRequiredViewAsType(source, R.id.iv_mine_login_please_tip, "field 'tvPleaseTip'", TextView.class);
        target.tvMineWallet = Utils.findRequiredViewAsType(source, R.id.tv_mine_wallet, "field 'tvMineWallet'", TextView.class);
        // The wallet row, its arrow and its detail icon are all stored in the fragment and
        // clickable, so each follows the find, cast, store, listen order used for the head image.
        view = Utils.findRequiredView(source, R.id.rl_mine_wallet, "field 'rlMineWallet' and method 'onViewClicked'");
        target.rlMineWallet = Utils.castView(view, R.id.rl_mine_wallet, "field 'rlMineWallet'", RelativeLayout.class);
        rlMineWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mine_to_wallet, "field 'ivToWallet' and method 'onViewClicked'");
        target.ivToWallet = Utils.castView(view, R.id.iv_mine_to_wallet, "field 'ivToWallet'", ImageView.class);
        ivMineToWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mine_wallet_detail, "field 'ivWalletDetail' and method 'onViewClicked'");
        target.ivWalletDetail = Utils.castView(view, R.id.iv_mine_wallet_detail, "field 'ivWalletDetail'", ImageView.class);
        ivMineWalletDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // vSigninView is a custom SigninView, cast like the platform views; it gets no listener
        // here.
        target.vSigninView = Utils.findRequiredViewAsType(source, R.id.fragment_mine_signinview, "field 'vSigninView'", SigninView.class);
        // From here on the views are click targets only: the fragment gets no field for them, and
        // the description names just the method.
        view = Utils.findRequiredView(source, R.id.rl_mine_checkin, "method 'onViewClicked'");
        rlMineCheckinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mine_info, "method 'onViewClicked'");
        rlMineInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_integral_mall, "method 'onViewClicked'");
        llMineIntegralMallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mine_discovery, "method 'onViewClicked'");
        rlMineDiscoveryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mine_message_center, "method 'onViewClicked'");
        rlMineMessageCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mine_sync_data, "method 'onViewClicked'");
        rlMineSyncDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mine_setting_center, "method 'onViewClicked'");
        rlMineSettingCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mine_my_medal, "method 'onViewClicked'");
        llMineMyMedalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mine_to_sign, "method 'onViewClicked'");
        ivMineToSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears what the constructor set: the fragment's seventeen view fields and the thirteen
     * listeners. Call it at most once; afterwards the fragment's view fields are null, so code
     * touching them fails with NullPointerException. As a CallSuper method, an override must call
     * this one.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A null target means unbind already ran; the second call throws rather than touching
        // views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fragment's fields, so even if a later line throws, another call
        // reports the bindings as cleared.
        this.target = null;

        target.ivHeadImg = null;
        target.tvMineUsername = null;
        target.tvMineDayCount = null;
        target.tvMineBillCount = null;
        target.ivMessagePoint = null;
        target.tvSyncDataTime = null;
        target.tvSyncDataText = null;
        target.ivMedalPoint = null;
        target.tvMedalCount = null;
        target.mScrollView = null;
        target.llCountLayout = null;
        target.tvPleaseTip = null;
        target.tvMineWallet = null;
        target.rlMineWallet = null;
        target.ivToWallet = null;
        target.ivWalletDetail = null;
        target.vSigninView = null;

        // Each listener captures the fragment, so removing it stops a view that outlives this
        // binding from keeping the fragment reachable and from calling onViewClicked on it.
        rlMineWalletView.setOnClickListener(null);
        rlMineWalletView = null;
        ivMineWalletDetailView.setOnClickListener(null);
        ivMineWalletDetailView = null;
        ivMineToWalletView.setOnClickListener(null);
        ivMineToWalletView = null;
        ivMineHeadimgView.setOnClickListener(null);
        ivMineHeadimgView = null;
        rlMineCheckinView.setOnClickListener(null);
        rlMineCheckinView = null;
        rlMineInfoView.setOnClickListener(null);
        rlMineInfoView = null;
        llMineIntegralMallView.setOnClickListener(null);
        llMineIntegralMallView = null;
        rlMineDiscoveryView.setOnClickListener(null);
        rlMineDiscoveryView = null;
        rlMineMessageCenterView.setOnClickListener(null);
        rlMineMessageCenterView = null;
        rlMineSyncDataView.setOnClickListener(null);
        rlMineSyncDataView = null;
        rlMineSettingCenterView.setOnClickListener(null);
        rlMineSettingCenterView = null;
        llMineMyMedalView.setOnClickListener(null);
        llMineMyMedalView = null;
        ivMineToSignView.setOnClickListener(null);
        ivMineToSignView = null;
    }
}
