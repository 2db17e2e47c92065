// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.ColorTemplate (not served).
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Marks "no colour", e.g. a circle hole left transparent; a fully transparent value no caller sets. */
    public static final int COLOR_NONE = 0x00FFFFFE;
}
