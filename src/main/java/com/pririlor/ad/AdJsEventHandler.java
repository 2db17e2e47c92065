/*
 * Receives page-side bridge events and turns them into native actions according to webViewType:
 * 100 is the activity dialog, 200 the reward dialog and 300 the insert view. The dialogs, host
 * callback and activity are read from the ad once, in the constructor, so later changes on the ad
 * are not seen here. Each handled event is then reported through AdEventLogger with its
 * webViewType.
 */
package com.pririlor.ad;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.pririlor.ad_base.jsbridge.callback.AdCallBack;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;
import com.pririlor.ad_base.util.TuiaUtil;
import com.pririlor.ad_base.util.UrlUtils;

public class AdJsEventHandler implements AdJsCallback {
    private Ad ad;
    public static final String TAG = "AdCallBackImpl";
    BasePopupView activityDialog;
    BasePopupView rewardDialog;
    private AdCallBack adCallBack;
    private Activity activity;

    /**
     * The ad must not be null. Its dialogs are captured now, so they must already exist on the ad
     * when this handler is built.
     */
    public AdJsEventHandler(Ad ad) {
        this.ad = ad;
        activityDialog = ad.getActivityDialog();
        rewardDialog = ad.getRewardDialog();
        adCallBack = ad.getAdCallBack();
        this.activity = this.ad.getActivity();
    }

    @Override
    public void onModalClose(int webViewType, JSONObject response) {

        // Events that arrive after the host activity has finished are dropped before any dialog is
        // touched, and they are not logged either.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A type 100 close means the whole ad is done, so the host callback is notified before the
        // activity dialog is dismissed. Type 200 only hides the reward dialog, and other types are
        // only logged.
        if (webViewType == 100) {
            if (adCallBack != null) {
                adCallBack.onAdClose();
            }
            if (activityDialog != null && activityDialog.isShow()) {
                activityDialog.dismiss();
            }


        } else if (webViewType == 200) {
            if (rewardDialog != null && rewardDialog.isShow()) {
                rewardDialog.dismiss();
            }

        }

        AdEventLogger.create("modalClose",ad).put("webViewType",""+webViewType).send();

    }


    @Override
    public void onModalShow(int webViewType, JSONObject paramsJSON) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // For types 100 and 300, a bundled HTML template is filled with the page's parameters and
        // loaded into the reward web view. It uses the fixed base URL that AdWebViewClient treats
        // as the default page, where the back button stays hidden. Clearing the closed flag lets
        // AdViewCallbackImpl show the reward dialog again once loading finishes.
        if (webViewType == 100 || webViewType == 300) {
            // 填充模板
            String template = ResourceUtils.readAssets2String("webview_reward_new.html", "utf-8");
            String html = TuiaUtil.fillTemplate(template, paramsJSON);
            LogUtils.a(TAG, html); // 最终html内容
            // 加载模板并显示
            ad.getRewardWebView().loadDataWithBaseURL("http://activity.adsdk.example/", html, "text/HTML", "UTF-8", null);
            //重置关闭状态
            if (rewardDialog instanceof AdRewardDialog) {
                ((AdRewardDialog) rewardDialog).setClose(false);
                //隐藏返回键
                if (((AdRewardDialog) rewardDialog).getBack() != null) {
                    ((AdRewardDialog) rewardDialog).getBack().setVisibility(View.GONE);
                }
            }
        }

        AdEventLogger.create("modalShow",ad).put("webViewType",""+webViewType).send();
    }

    @Override
    public void onFirstReservedEvent(int webViewType, JSONObject response) {
        // Reserved events do nothing beyond the finishing-activity check.
        if (activity == null || activity.isFinishing()) {
            return;
        }

    }

    @Override
    public void onSecondReservedEvent(int webViewType, JSONObject response) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

    }

    @Override
    public void onThirdReservedEvent(int webViewType, JSONObject response) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

    }

    @Override
    public void onFourthReservedEvent(int webViewType, JSONObject response) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

    }

    /**
     * 跳转到落地页
     */
    @Override
    public void onJumpToLand(int webViewType, JSONObject response) {
        // Only type 200 navigates, and response must be non-null for it. URLs that UrlUtils
        // recognises as APKs go to TuiaUtil.downloadApk with a parameter taken from the URL, and
        // all others load in the reward web view. Unlike the other handlers, this one has no
        // finishing-activity check.
        if (webViewType == 200) {
            String jumpUrl = response.getString("jumpUrl"); // 目标Url
            LogUtils.a(TAG, jumpUrl);

            if (UrlUtils.isApkUrl(jumpUrl)) {
                TuiaUtil.downloadApk(UrlUtils.getUrlParam(jumpUrl));
            } else {
                ad.getRewardWebView().loadUrl(jumpUrl);
            }

        }

        AdEventLogger.create("jump2Land",ad).put("webViewType",""+webViewType).send();

    }

    /**
     * 跳转到我的奖励页面
     */
    @Override
    public void onMyPrize(int webViewType, JSONObject response) {
        // Only type 300 opens the prize page. The reward dialog's closed flag is cleared first so
        // it can reappear after the next load.
        if (webViewType != 300) {
            return;
        }
        //重置关闭状态
        if (rewardDialog instanceof AdRewardDialog) {
            ((AdRewardDialog) rewardDialog).setClose(false);
        }

        final String jumpUrl = response.getString("jumpUrl"); // 目标Url
        // The cast requires the ad's prize dialog to be an AdMyPrizeDialog. Its loadUrl does
        // nothing while the web view is still null, which lasts until onCreate runs, so the 100 ms
        // delay gives show() time to create it.
        final AdMyPrizeDialog myPrizeDialog = (AdMyPrizeDialog) ad.getMyPrizeDialog();
        if (myPrizeDialog != null) {
            myPrizeDialog.show();
            myPrizeDialog.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myPrizeDialog.loadUrl(jumpUrl);
                }
            },100);
        }
        AdEventLogger.create("myPrize",ad).put("webViewType",""+webViewType).send();

    }
}
