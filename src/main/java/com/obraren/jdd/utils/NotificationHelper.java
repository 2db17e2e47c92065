/*
 * Wraps a Context to post app notifications. showNotification builds a reminder on the "notify"
 * channel, using the platform builder on API 26+ and NotificationCompat below, and posts it under
 * the caller's id. The download flow calls showDownloadNotification first, which builds a silent
 * custom-layout notification and keeps it in downloadNotification. updateDownloadProgress then
 * edits that stored object's RemoteViews and reposts it, moving to the done id at 100. The
 * NotificationManager is fetched lazily and cached.
 */
package com.obraren.jdd.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.obraren.jdd.R;

/**
 * 主要功能: 消息栏工具
 */

public class NotificationHelper extends ContextWrapper {

    /**
     * Filled lazily by getNotificationManager, so read it through that method rather than
     * directly.
     */
    private NotificationManager notificationManager;
    /**
     * 下载进度条id
     */
    public static final int downloadNotifyId = 1000;
    /**
     * 下载完成提醒id
     */
    public static final int downloadDoneNotifyId = 1001;
    /**
     * 消息渠道id
     */
    public static final String notifyChannelId = "notify";
    /**
     * 消息渠道名称
     */
    public static final String notifyChannelName = "记账提醒";
    /**
     * 下载消息栏渠道id
     */
    private static final String downloadChannelId = "download_notify";
    /**
     * 下载消息栏渠道名称
     */
    private static final String downloadChannelName = "下载通知";
    /**
     * 下载的通知
     */
    private Notification downloadNotification;



    public NotificationHelper(Context base) {
        super(base);
    }

    /**
     * 显示随手记通知
     *
     * @param pendingIntent 点击通知跳转的Intent
     * @param id            通知栏消息id
     * @param title         通知栏标题
     * @param msg           通知消息内容
     * @param when          通知时间
     */
    public void showNotification(PendingIntent pendingIntent, int id, String title, String msg, long when) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上
            // The channel is created before each post; creating an existing channel id again keeps
            // its user-adjusted importance.
            createNotificationChannel2();
            Notification note = buildNotification(pendingIntent, title, msg, when).build();
            getNotificationManager().notify(id, note);
        } else {
            Notification note = buildCompatNotification(pendingIntent, title, msg, when).build();
            getNotificationManager().notify(id, note);
        }
    }

    /**
     * 创建渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel2() {
        NotificationChannel channel = new NotificationChannel(notifyChannelId, notifyChannelName, NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(channel);
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 构造通知
     * channelId string类型
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildNotification(PendingIntent pendingIntent, String title, String msg, long when) {
        // Tapping fires pendingIntent and auto-cancels the entry. The large icon is decoded from
        // the launcher mipmap on every build.
        return new Notification.Builder(getApplicationContext(), notifyChannelId)
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setWhen(when)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);
    }

    /**
     * 构造通知
     */
    public NotificationCompat.Builder buildCompatNotification(PendingIntent pendingIntent, String title, String msg, long when) {
        // The single-argument NotificationCompat.Builder sets no channel, which fits only the
        // pre-O branch that calls it.
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setWhen(when)
                .setContentIntent(pendingIntent);
    }

    /**
     * 显示下载通知
     */
    public void showDownloadNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A separate channel with lights, vibration and sound turned off, so each progress
            // repost stays silent.
            NotificationChannel channel = new NotificationChannel(downloadChannelId, downloadChannelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            getNotificationManager().createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(getApplicationContext(), downloadChannelId);
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
            builder.setCustomContentView(remoteViews);
            builder.setSmallIcon(R.mipmap.ic_launcher);

            builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
            // The built object is kept so that later progress updates can change its contentView
            // and repost it.
            downloadNotification = builder.build();
            getNotificationManager().notify(downloadNotifyId, downloadNotification);
        } else {
            // Below API 26 the public Notification fields are filled directly; contentView is what
            // updateDownloadProgress later edits.
            downloadNotification = new Notification();
            downloadNotification.tickerText = "开始下载";
            downloadNotification.icon = R.mipmap.ic_launcher;

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);

            downloadNotification.contentView = remoteViews;
            downloadNotification.defaults = Notification.FLAG_ONLY_ALERT_ONCE;
            getNotificationManager().notify(downloadNotifyId, downloadNotification);
        }
    }

    /**
     * 更新下载进度
     */
    public void updateDownloadProgress(int progress) {
        // Does nothing unless showDownloadNotification has already run on this same instance.
        if (downloadNotification != null) {
            if (progress == 100) {
                Intent intent = new Intent();
                intent.setAction("com.obraren.jdd.update.app");
                // Tapping the finished notification sends the com.obraren.jdd.update.app broadcast.
                PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                downloadNotification.contentIntent = contentIntent;
                downloadNotification.contentView.setTextViewText(R.id.tv_download_tip, "下载完成");
                downloadNotification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
                downloadNotification.contentView.setProgressBar(R.id.pb_download, 100, 100, false);
                // Replaces all flags so the finished notification clears itself when tapped.
                downloadNotification.flags = Notification.FLAG_AUTO_CANCEL;
                // The progress entry is removed, and the same object is reposted under
                // downloadDoneNotifyId, leaving only the finished entry.
                cancelNotification(downloadNotifyId);
                getNotificationManager().notify(downloadDoneNotifyId, downloadNotification);
            } else {
                // At a progress of 40, for example, shows "40%" and fills the bar to 40 of 100
                // under the same id.
                downloadNotification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
                downloadNotification.contentView.setProgressBar(R.id.pb_download, 100, progress, false);
                getNotificationManager().notify(downloadNotifyId, downloadNotification);
            }
        }
    }

    /**
     * 取消通知
     *
     * @param id 通知栏消息id
     */
    public void cancelNotification(int id) {
        if (getNotificationManager() != null) {
            getNotificationManager().cancel(id);
        }
    }
}
