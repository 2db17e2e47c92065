/*
 * Asks TelephonyManager whether data is enabled, answering false when the service is missing or
 * the call throws a SecurityException.
 */
package com.obraren.sceneadsdk.lockscreen.system.connectivity;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Whether mobile data is on. */
public class MobileDataHelper {

    public static boolean isMobileDataEnabled(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony != null && telephony.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }
}
