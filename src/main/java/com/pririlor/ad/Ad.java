/*
 * The constructor builds every web view and popup an ad slot needs, and load() then starts the
 * page; the callbacks and clients read the other views and dialogs back through the getters. Which
 * getters return null depends on adWrap: without it, getInsertWebView and getMyPrizeDialog are
 * null, and with it, getActivityDialog is null. The reward view and dialog always exist. One
 * AdViewCallbackImpl and one AdJsEventHandler are shared by both web views.
 */
package com.pririlor.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;
import com.pririlor.ad_base.jsbridge.callback.AdCallBack;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;
import com.pririlor.ad_base.jsbridge.callback.AdViewCallback;
import com.pririlor.ad_base.util.TuiaUtil;
import com.pririlor.ad_base.util.UrlUtils;

/**
 * 一个广告位的活动广告. adWrap 为空时活动页 (webViewType 100) 在弹窗里显示, 否则作为插屏
 * (webViewType 300) 放进 adWrap. 页面要求时激励页 (200) 和我的奖品页在各自弹窗里打开.
 */
public class Ad {
    private final Activity activity;
    private final String appKey;
    private final String slotId;
    private final String deviceId;
    private final ViewGroup adWrap;
    private final AdCallBack adCallBack;
    private AdWebView activityWebView;
    private AdWebView insertWebView;
    private final AdWebView rewardWebView;
    private BasePopupView activityDialog;
    private final BasePopupView rewardDialog;
    private BasePopupView myPrizeDialog;

    public Ad(Activity activity, String appKey, String slotId, ViewGroup adWrap, AdCallBack adCallBack) {
        this.activity = activity;
        this.appKey = appKey;
        this.slotId = slotId;
        this.adWrap = adWrap;
        this.adCallBack = adCallBack;
        // Read once here and reused in every url that load() builds.
        deviceId = TuiaUtil.getDeviceId(activity);

        // The reward view and dialog are made in both cases, since either kind of main page may
        // ask to open them.
        rewardWebView = new AdWebView(activity, 200);
        rewardDialog = new AdRewardDialog(activity, rewardWebView);
        if (adWrap == null) {
            activityWebView = new AdWebView(activity, 100);
            activityDialog = new AdRewardDialog(activity, activityWebView);
        } else {
            insertWebView = new AdWebView(activity, 300);
            insertWebView.setVisibility(View.INVISIBLE); // 加载完成后显示
            adWrap.addView(insertWebView);
            myPrizeDialog = new AdMyPrizeDialog(activity);
        }

        // 回调在弹窗都建好之后创建, 它们在构造时取弹窗
        AdViewCallback viewCallback = new AdViewCallbackImpl(this);
        AdJsCallback jsCallback = new AdJsEventHandler(this);
        // Exactly one of activityWebView and insertWebView exists, chosen by the same adWrap test
        // as above.
        AdWebView pageWebView = adWrap == null ? activityWebView : insertWebView;
        pageWebView.setWebViewClient(new AdWebViewClient(this, pageWebView, viewCallback, jsCallback));
        rewardWebView.setWebViewClient(new AdWebViewClient(this, rewardWebView, viewCallback, jsCallback));
        // Only the reward page gets a chrome client here; the main page gets none.
        rewardWebView.setWebChromeClient(new AdWebChromeClient(this));
    }

    /**
     * 加载活动页, 加载完成后显示
     */
    public void load() {
        // The template takes appKey, slotId and deviceId in that order, and the client type is
        // appended before the url is loaded into whichever main view exists.
        String url = String.format(AdConstants.ACTIVITY_URL_TEMPLATE, appKey, slotId, deviceId);
        (adWrap == null ? activityWebView : insertWebView).loadUrl(UrlUtils.appendClientType(url));
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ViewGroup getAdWrap() {
        return adWrap;
    }

    public AdCallBack getAdCallBack() {
        return adCallBack;
    }

    public AdWebView getRewardWebView() {
        return rewardWebView;
    }

    public AdWebView getInsertWebView() {
        return insertWebView;
    }

    public BasePopupView getActivityDialog() {
        return activityDialog;
    }

    public BasePopupView getRewardDialog() {
        return rewardDialog;
    }

    public BasePopupView getMyPrizeDialog() {
        return myPrizeDialog;
    }

    /**
     * 没有加载中弹窗: 活动页加载完成前什么也不显示
     */
    public BasePopupView getLoadingDialog() {
        return null;
    }
}
