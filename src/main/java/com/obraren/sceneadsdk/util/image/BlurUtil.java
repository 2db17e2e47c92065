/*
 * Makes a filtered, scaled copy of a bitmap.
 */
package com.obraren.sceneadsdk.util.image;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the blurred backgrounds.
 */
public class BlurUtil {

    /** The bitmap scaled by the factor (0.2 gives a fifth of each side), at least 1 px a side. */
    public static Bitmap scale(Bitmap bitmap, float factor) {
        // A 1080 by 1920 bitmap at 0.2 gives 216 by 384; Math.max keeps a tiny result at 1 px,
        // since createScaledBitmap rejects a size of 0.
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
