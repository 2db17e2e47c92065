// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.Utils (not served): dp to pixels.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public class Utils {

    public static float convertDpToPixel(float dp) {
        // This stub needs no init, while MPAndroidChart returns dp unchanged before Utils.init has
        // run.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
