/*
 * Converts dp to whole pixels with the system density, rounding to the nearest value: 10 dp at
 * density 2.75 gives 27.5, which rounds to 28.
 */
package com.obraren.sceneadsdk.util.display;

import android.content.res.Resources;

/**
 * dp to px with the system display metrics, so no Context is needed (static initializers use it).
 */
public class DimenUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
