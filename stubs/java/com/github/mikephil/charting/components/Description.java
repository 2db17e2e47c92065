// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.Description (not served);
// this stand-in draws no description.
package com.github.mikephil.charting.components;

/**
 * This stub has no setText, unlike MPAndroidChart's Description.
 */
public class Description extends ComponentBase {
}
