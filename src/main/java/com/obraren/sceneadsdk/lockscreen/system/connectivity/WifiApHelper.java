/*
 * Calls WifiManager's getWifiApState by reflection and compares the result with the enabled state
 * constant.
 */
package com.obraren.sceneadsdk.lockscreen.system.connectivity;

import android.content.Context;
import android.net.wifi.WifiManager;

/** Whether the Wi-Fi hotspot is on; its state is only reachable through a hidden method. */
public class WifiApHelper {
    /** WifiManager.WIFI_AP_STATE_ENABLED */
    private static final int WIFI_AP_STATE_ENABLED = 13;

    public static boolean isWifiApEnabled(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any failure, such as a missing method, a null manager or a refused call, ends in
            // false.
            return (Integer) WifiManager.class.getMethod("getWifiApState").invoke(wifi) == WIFI_AP_STATE_ENABLED;
        } catch (Exception e) {
            return false;
        }
    }
}
