/*
 * Asks the user to turn on notifications. showNotificationPrompt only clears a first-run flag on
 * its first call. After that it posts a 100 ms delayed check on the decor view. showPromptIfNeeded
 * shows NotificationPromptDialog only when notifications are off and at least three whole days
 * have passed since the stored prompt time, which it refreshes first. openNotificationSettings
 * chooses a settings screen by API level and falls back to general settings when starting it
 * throws.
 */
package com.obraren.jdd.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.dialog.NotificationPromptDialog;

import java.util.concurrent.TimeUnit;

/**
 * 主要功能: 系统消息工具
 */
public class NotificationUtils {

    /**
     * 是否第一次启动的key
     */
    private static final String firstNotificationKey = "key_isNotificationfirst";

    /**
     * 记录检查时间的key
     */
    private static final String checkTimeKey = "notification_check_time";

    /**
     * 显示权限提示(可选)
     *
     * @param activity activity
     */
    public static void showNotificationPrompt(final FragmentActivity activity) {
        // The first call ever only records that it happened, so no prompt appears on the first
        // launch.
        if (SharedPrefs.getBooleanWithDefault(firstNotificationKey, true)) {
            SharedPrefs.putBoolean(firstNotificationKey, false);
            return;
        }

        // 延迟显示权限提示
        activity.getWindow().getDecorView().postDelayed(() -> showPromptIfNeeded(activity), 100);
    }

    /**
     * 显示权限提示
     *
     * @param activity FragmentActivity
     */
    private static void showPromptIfNeeded(FragmentActivity activity) {
        if (!shouldShowPrompt()) {
            return;
        }
        // The time is stored before the dialog shows, so the three-day wait counts from this
        // prompt.
        saveCheckTime();
        NotificationPromptDialog.show(activity);
    }

    /**
     * 判断权限提示是否需要显示
     *
     * @return 是,显示; 否,不显示
     */
    private static boolean shouldShowPrompt() {
        return !isNotificationEnabled() && isCheckDue();
    }

    /**
     * 通知权限是否开启
     *
     * @return true: 不显示. 反之显示
     */
    public static boolean isNotificationEnabled() {
        // Uses the application context, so it can be called without an activity.
        return NotificationManagerCompat.from(AppContext.getInstance()).areNotificationsEnabled();
    }


    /**
     * 跳转通知设置页面
     *
     * @param mActivity Activity
     */
    public static void openNotificationSettings(Activity mActivity) {
        ApplicationInfo applicationInfo = mActivity.getApplicationInfo();
        String pkg = mActivity.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;

        try {
            // On Lollipop and up, the app-notification settings action is used. The "app_package"
            // and "app_uid" extras serve 5.0 to 7.x, and EXTRA_APP_PACKAGE serves API 26+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0-7.0适配
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                }
                //5.0-7.0
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                // The request code 9013 comes back to the calling activity's onActivityResult.
                mActivity.startActivityForResult(intent, 9013);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                // On KitKat, the app's details page is opened instead, addressed by a "package:"
                // URI.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + AppContext.getInstance().getPackageName()));
                mActivity.startActivityForResult(intent, 9013);
            } else {
                //其他
                Intent intent = new Intent("android.settings.SETTINGS");
                mActivity.startActivityForResult(intent, 9013);
            }

        } catch (Exception e) {
            // Any exception from the branches above, such as no matching activity, leads to the
            // general settings screen. This second start is not wrapped in a try.
            Intent intent = new Intent("android.settings.SETTINGS");
            mActivity.startActivityForResult(intent, 9013);
        }

    }

    /**
     * 保存检查权限提示时间
     */
    private static void saveCheckTime() {
        SharedPrefs.putLong(checkTimeKey, System.currentTimeMillis());
    }

    /**
     * 检查时间是否间隔三天
     *
     * @return true: 从上次显示隔了3天或以上
     */
    private static boolean isCheckDue() {
        long lastCheckTime = SharedPrefs.getLong(checkTimeKey);
        // A stored value of 0 is taken to mean no prompt was ever recorded, so the check is due.
        if (lastCheckTime == 0) {
            return true;
        }
        long interval = System.currentTimeMillis() - lastCheckTime;

        // Integer division floors to whole days: 71 hours gives 2, so not due, while 72 hours
        // gives 3, so due.
        return interval / TimeUnit.DAYS.toMillis(1) >= 3;
    }
}
