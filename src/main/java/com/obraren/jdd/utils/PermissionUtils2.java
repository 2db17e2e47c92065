/*
 * Checks a fixed list of four runtime permissions with ContextCompat and reports them three ways:
 * storage alone, a bit mask and a comma-separated list of short names. The mask and the list both
 * follow the order of PERMISSIONS, so reordering that array changes what each bit means.
 */
package com.obraren.jdd.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Which of the app's runtime permissions are granted, as the ad request reports them.
 */
public class PermissionUtils2 {

    /**
     * The order sets the bit values: phone state 1, location 2, storage 4, camera 8.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private static boolean granted(Context context, String permission) {
        // On devices without runtime permissions, a permission declared by the app counts as
        // granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Storage may be written (needed before a download). */
    public static boolean checkPermission(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Bit i is set when permission i of phone state, location, storage, camera is granted. */
    public static int getAppPermissionIndex(Context context) {
        int index = 0;
        for (int i = 0; i < PERMISSIONS.length; i++) {
            // Example: with location and camera granted, the mask is 2 | 8 = 10; with none granted
            // it is 0.
            if (granted(context, PERMISSIONS[i])) index |= 1 << i;
        }
        return index;
    }

    /** The granted ones by name, comma separated, e.g. "READ_PHONE_STATE,CAMERA". */
    public static String getAppPermissionInfo(Context context) {
        StringBuilder info = new StringBuilder();
        for (String permission : PERMISSIONS) {
            if (granted(context, permission)) {
                if (info.length() > 0) info.append(',');
                // Keeps the text after the last dot, e.g. android.permission.CAMERA becomes
                // CAMERA; with none granted the result is "".
                info.append(permission.substring(permission.lastIndexOf('.') + 1));
            }
        }
        return info.toString();
    }
}
