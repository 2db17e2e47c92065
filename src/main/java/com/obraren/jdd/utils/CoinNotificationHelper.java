/*
 * Keeps a notification view of the user's cash-bean totals up to date. initialize asks CoinApi for
 * the user info and parses the response into UserInfoBean. When the totals differ from the last
 * ones shown, it builds a RemoteViews, passes it into the SceneAd config through AppContext, and
 * starts the keep-alive account setup through AsyncRunner. Every initialize call also schedules
 * itself again on the main looper one hour later, so the refresh repeats hourly.
 */
package com.obraren.jdd.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.function.ToIntFunction;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.activity.StartFilterActivity;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.coin.api.CoinApi;
import com.obraren.sceneadsdk.coin.data.CoinBean;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.keeplive.KeepLiveManager;
import com.obraren.sceneadsdk.thread.AsyncRunner;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 通知栏金豆工具类
 */
public class CoinNotificationHelper {

    public static boolean enabled;

    private static Handler handler;

    private static Runnable updateTask;

    /**
     * The last totals shown; starting at -1 makes the first response always differ, because
     * missing data is read as 0.
     */
    private static int lastCoin = -1;
    private static int lastTodayCoin = -1;

    /** 定时更新数据 */
    private static void scheduleHourlyUpdate() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (updateTask == null) {
            updateTask = () -> refreshCoinNotification();
        }

        // Removing any pending run first keeps at most one hourly refresh queued, even when
        // initialize is called repeatedly.
        handler.removeCallbacks(updateTask);
        handler.postDelayed(updateTask, TimeUnit.HOURS.toMillis(1));
    }

    private static void refreshCoinNotification() {
        initialize(AppContext.getInstance());
    }

    /** 更新通知栏内容 */
    private static void updateNotification(Context context, UserInfoBean bean) {
        // A null bean or a null coin object yields 0 through the Optional chain instead of
        // throwing.
        int coin = com.annimon.stream.Optional.ofNullable(bean)
                .map((com.annimon.stream.function.Function<UserInfoBean, CoinBean>) UserInfoBean::getUserCoin)
                .mapToInt((ToIntFunction<CoinBean>) CoinBean::getCoin)
                .orElse(0);
        int todayCoin = com.annimon.stream.Optional.ofNullable(bean)
                .map((com.annimon.stream.function.Function<UserInfoBean, CoinBean>) UserInfoBean::getUserCoin)
                .mapToInt((ToIntFunction<CoinBean>) CoinBean::getTodayCoin)
                .orElse(0);
        // 100000 minus todayCoin, never below zero; for example, todayCoin 30000 gives 70000, and
        // 120000 gives 0.
        int todayLeftCoin = Math.max(100000 - todayCoin, 0);
        // Unchanged totals skip the rebuild, so the hourly poll does not post an identical view
        // again.
        if (lastCoin == coin && lastTodayCoin == todayCoin) {
            return ;
        }
        lastCoin = coin;
        lastTodayCoin = todayCoin;

        RemoteViews remoteViews = buildNotificationView(context, coin, todayLeftCoin);
        showNotification(context, remoteViews);
    }

    private static RemoteViews buildNotificationView(Context context, int coin, int todayLeftCoin) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_permanent_view_layout);
        remoteViews.setImageViewResource(R.id.permanent_view_layout_icon, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.permanent_view_layout_title, Html.fromHtml(String.format(Locale.CHINA, "记点点已为你累积<font color=\"#FF3408\">%d</font>现金豆", coin)));
        remoteViews.setTextViewText(R.id.permanent_view_layout_subtitle, Html.fromHtml(String.format(Locale.CHINA, "今天还可以领取<font color=\"#FF3408\">%d</font>现金豆", todayLeftCoin)));
        Intent intent = new Intent(context, StartFilterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification_click", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras, and FLAG_IMMUTABLE stops the receiving side from altering the intent.
        remoteViews.setOnClickPendingIntent(R.id.permanent_view_layout_makemoney_parent, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return remoteViews;
    }

    /** 弹出异步通知栏 */
    private static void showNotification(Context context, RemoteViews remoteViews) {
        AppContext appContext = AppContext.getInstance();
        SceneAd.setConfig(appContext.buildSceneAdsConfig(remoteViews));
        SceneAd.setLockScreenEnabled(true);
        AsyncRunner.runAsync(() -> keepAlive(appContext));
    }

    private static void keepAlive(AppContext appContext) {
        KeepLiveManager.initAccount(appContext);
    }

    public static void initialize(Context context) {
        // The coins are read from the reward SDK's server; the notification is rebuilt when they
        // changed, and the next read is an hour away.
        new CoinApi(context).getUserInfo(response -> updateNotification(context,
                JSON.parseObject(String.valueOf(response), UserInfoBean.class)), error -> LogUtils2.log("coin info: " + error));
        scheduleHourlyUpdate();
    }

    private static void release() {
    }
}
