/*
 * Formats x-axis values as 1-based labels, showing text only at positions in a ChartDataFactory
 * tick table and an empty string elsewhere.
 */
package com.obraren.jdd.widget.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Arrays;

public class MonthAxisFormatter implements IAxisValueFormatter {

    private int[] monthTicks;
    private String monthSuffix;

    public MonthAxisFormatter(int monthLen) {
        monthTicks = ChartDataFactory.getInstance().getTicks(monthLen);
        monthSuffix = monthTicks.length == 5 ? "月" : "";
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        try {
            // 4.2 rounds to 4, giving label 5. Tick 1 sits at index 0, which the > 0 test rejects,
            // so time == 1 matches it.
            int time = Math.round(value) + 1;
            if (time == 1 || containsTick(monthTicks, time)) {
                return String.valueOf(time).concat(monthSuffix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private boolean containsTick(int[] ticks, int tick) {
        return Arrays.binarySearch(ticks, tick) > 0;
    }
}
