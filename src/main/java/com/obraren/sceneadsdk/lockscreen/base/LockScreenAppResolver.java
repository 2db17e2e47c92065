/*
 * Decides which of several installed apps that expose the shared lock-screen intent should show
 * its lock screen. Priorities come from AppPriorityStore first and fall back to a fixed table.
 * comparePriority orders two packages, isLockScreenAllowed checks every resolved app against this
 * one, and hasOtherLockScreenApp tells whether arbitration is needed at all.
 */
package com.obraren.sceneadsdk.lockscreen.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.obraren.sceneadsdk.lockscreen.base.priority.AppPriorityStore;
import com.obraren.sceneadsdk.lockscreen.setting.data.SettingStore;

import java.util.HashMap;
import java.util.List;

/**
 * 选择优先级法
 */
public class LockScreenAppResolver {

    private static final String ACTION_LOCK_SCREEN = "com.fafa.lockscreenaction";
    private static final String CATEGORY_LOCK_SCREEN = "com.fafa.lockscreenaction.category";


    /**
     * 获得锁屏应用优先级,数字越大优先级越大
     */
    public static Integer getPriority(Context context, String packageName) {

        // A stored value overrides the built-in table, even for packages listed in it.
        Integer priority = AppPriorityStore.getInstance(context).getPriority(packageName);
        if (priority != null) {
            return priority;
        }

        // Builds the fallback table on every call; an unknown package gets null, meaning no
        // priority.
        return new HashMap<String, Integer>() {
            {
                put("com.obraren.vipgift.all", 1000);
                put("com.obraren.jdd", 999);
                put("com.starbaba.starbaba", 998);
                put("com.obraren.finevideo", 997);
            }
        }.get(packageName);
    }

    /**
     * 比较锁屏应用优先级
     *
     * @param pkg      应用1-Package
     * @param otherPkg 应用2-Package
     * @return 返回值 =0  应用1和应用2优先级相同
     * >0  应用1的优先级比应用2的大
     * <0  应用1的优先级比应用2的小
     */
    public static int comparePriority(Context context, String pkg, String otherPkg) {
        Integer priority = getPriority(context, pkg);
        Integer otherPriority = getPriority(context, otherPkg);

        // Example: 1000 against 999 gives 1, so the first package wins.
        if (priority != null && otherPriority != null) {
            return priority - otherPriority;
        } else if (priority != null) {
            return 1;
        } else if (otherPriority != null) {
            return -1;
        } else {
            // When neither priority is known, the lexical order of the package names decides, so
            // every app reaches the same answer; equal names give 0.
            return pkg.compareTo(otherPkg);
        }
    }

    public static boolean hasOtherLockScreenApp(Context context) {
        List<ResolveInfo> lockScreenList = queryLockScreenActivities(context);
        // An empty query result returns false.
        for (ResolveInfo info : lockScreenList) {
            if (!info.activityInfo.packageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判定当前应用是否允许展示锁屏
     *
     * @return true:允许, false:不允许
     */
    public static boolean isLockScreenAllowed(Context context) {
        List<ResolveInfo> lockScreenList = queryLockScreenActivities(context);

        SettingStore setting = SettingStore.getInstance(context);
        String pkg;
        for (ResolveInfo info : lockScreenList) {
            pkg = info.activityInfo.packageName;

            // Both conditions are needed: a higher-priority app blocks this one only while its
            // setting is enabled. This app compares equal to itself and so never blocks itself.
            boolean isChecked = setting.isEnabled(pkg);
            boolean hasHigherPriority = comparePriority(context, pkg, context.getPackageName()) > 0; //大于0代表该应用优先级比当前app高
            if (hasHigherPriority && isChecked) {
                return false;
            }
        }
        return true;
    }

    private static List<ResolveInfo> queryLockScreenActivities(Context context) {
        List<ResolveInfo> resolveInfos;

        final Intent intent = new Intent(ACTION_LOCK_SCREEN, null);
        intent.addCategory(CATEGORY_LOCK_SCREEN);

        final PackageManager packageManager = context.getPackageManager();
        // Flags 0 applies no MATCH_DEFAULT_ONLY filter, so matching activities need not declare
        // the default category.
        resolveInfos = packageManager.queryIntentActivities(intent, 0);
        return resolveInfos;
    }

    public static int getVersionCode(Context context, String pkgName) {
        // Returns 0 when the package is not installed or the lookup fails, because the exception
        // is caught and only printed.
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
