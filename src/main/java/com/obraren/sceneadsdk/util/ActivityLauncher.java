/*
 * Static entry points that open the SDK's screens: launch ad, app-check guide, external ad
 * settings, withdrawal, sign-in benefits, Tuia and idiom quiz. Each builds an explicit Intent with
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a non-Activity
 * context. All start their screen through ActionRecorder.start except withdrawal, which calls
 * startActivity directly and is gated on a login token.
 */
package com.obraren.sceneadsdk.util;

import android.content.Context;
import android.content.Intent;

import com.pririlor.ad.AdSdk;
import com.obraren.sceneadsdk.ad.loader.tuia.TuiaActivity;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.externalAd.activity.CheckAppGuideActivity;
import com.obraren.sceneadsdk.externalAd.activity.launchAd.LaunchAdActivity;
import com.obraren.sceneadsdk.externalAd.activity.settingShowAd.ExternalAdSettingActivity;
import com.obraren.sceneadsdk.idiom_answer.IdiomAnswerActivity;
import com.obraren.sceneadsdk.util.app.ActionRecorder;
import com.obraren.sceneadsdk.sign_fuli.SceneSdkSignFuliActivity;
import com.obraren.sceneadsdk.withdraw.WithdrawActivity;

public class ActivityLauncher {

    /**
     * 启动开屏广告
     * @param context Context
     * @param startFrom 启动来源
     */
    public static void startLaunchAd(Context context, String startFrom) {
        Intent intent = new Intent();
        intent.putExtra(LaunchAdActivity.EXTRA_START_FROM, startFrom);
        intent.setClass(context, LaunchAdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActionRecorder.start(context, intent);
    }

    public static void startCheckAppGuide(Context context) {
        Intent intent = new Intent();
        // The static isFirst flag on CheckAppGuideActivity is cleared before launch, so the
        // activity sees it as false when opened from here.
        CheckAppGuideActivity.isFirst = false;
        intent.setClass(context, CheckAppGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActionRecorder.start(context, intent);
    }


    // 外部广告设置的入口
    public static void startExternalAdSetting(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ExternalAdSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActionRecorder.start(context, intent);
    }

    /**
     * 启动提现页面
     * @param context Context
     */
    public static void startWithdraw(Context context) {
        // Without a token the user is sent to login and no activity starts; with one, the intent
        // bypasses ActionRecorder.
        if (SceneAd.hasToken()) {
            Intent intent = new Intent(context, WithdrawActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            SceneAd.gotoLogin2();
        }
    }
    /**
     * 启动签到福利
     * @param context Context
     */
    public static void startSignFuli(Context context, String startFrom) {
        Intent intent = new Intent();
        intent.setClass(context, SceneSdkSignFuliActivity.class);
        // The caller's source tag reaches the activity under the "start_from" extra.
        intent.putExtra("start_from", startFrom);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActionRecorder.start(context, intent);
    }

    /**
     * Process-wide flag so AdSdk.init, run with the application, is skipped on later startTuia
     * calls once it has run.
     */
    private static boolean tuiaInitialized;

    /**
     * 启动推啊SDK
     *
     * @param slotId 广告位id
     */
    public static void startTuia(Context context, String slotId) {
        if (!tuiaInitialized) {
            AdSdk.init(SceneAd.getApplication());
            tuiaInitialized = true;
        }

        Intent intent = new Intent();
        intent.setClass(context, TuiaActivity.class);
        // The slot id reaches TuiaActivity under the "slot_id" extra.
        intent.putExtra("slot_id", slotId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActionRecorder.start(context, intent);

    }

    /**
     * 启动成语答题
     *
     * @param context 上下文
     */
    public static void startIdiomAnswer(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IdiomAnswerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActionRecorder.start(context, intent);
    }

}
