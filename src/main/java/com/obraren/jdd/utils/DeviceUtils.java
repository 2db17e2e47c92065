/*
 * Reads device identifiers, OS details and the app version for requests. The id, IMEI and
 * version-code readers turn a missing value or a failure into "" or 0, so their callers get no
 * null and no exception from them.
 */
package com.obraren.jdd.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.AppUtils;

/**
 * Device and app facts sent with requests.
 */
public class DeviceUtils {

    /** ANDROID_ID, "" when unknown. */
    public static String getDeviceId(Context context) {
        // Settings.Secure.getString returns null when the setting is absent, hence the fallback.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** IMEI, "" without the phone-state permission or a phone. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // tm is null when the system offers no telephony service; a missing permission
            // surfaces as the SecurityException caught below.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getOsType() {
        return "android";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName() {
        // AppUtils reads this app's own package, so unlike getVersionCode no Context has to be
        // passed.
        return AppUtils.getAppVersionName();
    }

    /** 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            // Looks up this app's own package, so the NameNotFoundException branch only guards the
            // checked exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
