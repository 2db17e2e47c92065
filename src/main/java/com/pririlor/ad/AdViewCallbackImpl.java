/*
 * Reacts to load lifecycle events from the web views: a close hides that type's dialog, and a
 * finished load reveals that type's ad. Like AdJsEventHandler, it captures the ad's dialogs at
 * construction and ignores events once the activity is finishing.
 */
package com.pririlor.ad;

import android.app.Activity;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.pririlor.ad_base.jsbridge.callback.AdCallBack;
import com.pririlor.ad_base.jsbridge.callback.AdViewCallback;

public class AdViewCallbackImpl implements AdViewCallback {
    private Ad ad;
    public static final String TAG = "AdCallBackImpl";
    BasePopupView activityDialog;
    BasePopupView rewardDialog;
    BasePopupView loadingDialog;
    private AdCallBack adCallBack;
    private Activity activity;

    public AdViewCallbackImpl(Ad ad) {
        this.ad = ad;
        activityDialog = ad.getActivityDialog();
        rewardDialog = ad.getRewardDialog();
        loadingDialog = ad.getLoadingDialog();
        adCallBack = ad.getAdCallBack();
        this.activity = this.ad.getActivity();
    }

    @Override
    public void onClose(int webViewType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Unlike onModalClose, this dismisses without checking isShow and never notifies the host
        // callback.
        if (webViewType == 100) {
            if (activityDialog != null) {
                activityDialog.dismiss();
            }

        } else if (webViewType == 200) {
            if (rewardDialog != null) {
                rewardDialog.dismiss();
            }

        }

        AdEventLogger.create("close", ad).put("webViewType", "" + webViewType).send();
    }

    @Override
    public void onLoadFinished(int webViewType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Type 100 replaces the loading dialog with the activity dialog. Type 200 shows the reward
        // dialog only if the user hasn't closed it and it isn't already showing, since this fires
        // for every finished page and error; the cast needs an AdRewardDialog. Type 300 reveals
        // the insert web view.
        if (webViewType == 100) {
            //显示注入内容
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (activityDialog != null) {
                activityDialog.show();
            }

        } else if (webViewType == 200) {

            // 显示激励页，用户已关闭时不显示
            if (rewardDialog != null && !((AdRewardDialog) rewardDialog).isClose() && !rewardDialog.isShow()) {
                rewardDialog.show();
            }

        } else if (webViewType == 300) {
            ad.getInsertWebView().setVisibility(View.VISIBLE);
        }

    }

}
