/*
 * Gives one lasting device id and reports on the active network. getDeviceId fills a static cache
 * from private SharedPreferences, else from the Android id, else from a random UUID, and stores
 * any newly made id so that later runs read the same one. The network methods share activeNetwork,
 * which treats a missing context or service as no network.
 */
package com.obraren.sceneadsdk.util.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Network state and the device id. The device id is how the SDK server knows the user (no token
 * is sent), so it is made once and kept: the Android id, or a random one where there is none.
 */
public class NetworkUtils2 extends com.obraren.sceneadsdk.util.NetworkUtils2 {
    private static final String PREFS = "scenesdkother";
    private static final String KEY_DEVICE_ID = "adSdkDeviceId";
    private static String deviceId;

    /**
     * The method is synchronized so that two first calls cannot each make and store a different
     * id.
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(deviceId)) {
                    // A random UUID with its dashes removed, which leaves 32 hex characters.
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                }
                // apply writes in the background; the static field already holds the id, so this
                // process does not wait for the write.
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile", another type's name in lower case, or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // String.valueOf turns a null type name into "null" instead of throwing.
        return String.valueOf(info.getTypeName()).toLowerCase();
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
