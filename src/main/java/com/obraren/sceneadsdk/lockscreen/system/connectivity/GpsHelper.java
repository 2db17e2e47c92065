/*
 * Answers false rather than failing when the location service is unavailable; otherwise asks
 * whether the GPS provider is enabled.
 */
package com.obraren.sceneadsdk.lockscreen.system.connectivity;

import android.content.Context;
import android.location.LocationManager;

/** Whether the GPS provider is on. */
public class GpsHelper {

    public static boolean isGpsEnabled(Context context) {
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return location != null && location.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
