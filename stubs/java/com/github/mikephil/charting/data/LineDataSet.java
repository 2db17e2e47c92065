// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.LineDataSet (not served):
// the points of one line and how its line and circles look. Sizes are set in dp, read in px.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    /** How points are joined: straight lines, or steps. */
    public enum Mode {LINEAR, STEPPED}

    private List<Entry> values;
    private Mode mode = Mode.LINEAR;
    private boolean visible = true;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.DKGRAY));
    private List<Integer> circleColors = new ArrayList<>(Collections.singletonList(Color.DKGRAY));
    private int circleHoleColor = Color.WHITE;
    private float lineWidth = Utils.convertDpToPixel(1f);
    private float circleRadius = Utils.convertDpToPixel(8f);
    private float circleHoleRadius = Utils.convertDpToPixel(4f);
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;

    /** label names the set in a legend, which this stand-in does not draw. */
    public LineDataSet(List<Entry> values, String label) {
        // This stub drops the label, while MPAndroidChart keeps it for getLabel.
        this.values = values != null ? values : new ArrayList<>();
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    /** Every entry whose x is exactly xValue. */
    public List<Entry> getEntriesForXValue(float xValue) {
        List<Entry> found = new ArrayList<>();
        for (Entry e : values) {
            if (e.getX() == xValue) found.add(e);
        }
        return found;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : values) max = Math.max(max, e.getY());
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : values) min = Math.min(min, e.getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : values) max = Math.max(max, e.getX());
        return max;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public int getEntryIndex(Entry e) {
        return values.indexOf(e);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        // Always LEFT in this stub, while MPAndroidChart returns the dependency given to
        // setAxisDependency, LEFT by default.
        return YAxis.AxisDependency.LEFT;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public boolean isDrawSteppedEnabled() {
        return mode == Mode.STEPPED;
    }

    /** This stand-in draws solid lines only. */
    @Override
    public boolean isDashedLineEnabled() {
        return false;
    }

    /** This stand-in draws no area fill. */
    @Override
    public boolean isDrawFilledEnabled() {
        return false;
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Collections.singletonList(color));
    }

    public void setColors(int[] colors) {
        this.colors = new ArrayList<>();
        for (int c : colors) this.colors.add(c);
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** dp */
    public void setLineWidth(float width) {
        // Unlike MPAndroidChart, which first limits the width to 0.2–10 dp, this stub converts any
        // width.
        lineWidth = Utils.convertDpToPixel(width);
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    /** dp */
    public void setCircleRadius(float radius) {
        // This stub takes any radius, while MPAndroidChart ignores one under 1 dp.
        circleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    /** dp */
    public void setCircleHoleRadius(float radius) {
        // This stub takes any radius, while MPAndroidChart ignores one under 0.5 dp.
        circleHoleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setCircleColorHole(int color) {
        circleHoleColor = color;
    }

    @Override
    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setCircleColor(int color) {
        circleColors = new ArrayList<>(Collections.singletonList(color));
    }

    public void setCircleColors(List<Integer> colors) {
        circleColors = colors;
    }

    @Override
    public int getCircleColorCount() {
        return circleColors.size();
    }

    @Override
    public int getCircleColor(int index) {
        return circleColors.get(index % circleColors.size());
    }

    /** Value labels, their size and highlight cross-hairs are not drawn by this stand-in. */
    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }
}
