// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.Legend (not served);
// this stand-in draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {NONE, SQUARE, CIRCLE, LINE}

    /**
     * This stub ignores the form, while MPAndroidChart keeps it for the legend entries.
     */
    public void setForm(LegendForm form) {
    }
}
