/*
 * Popup marker drawn above a highlighted chart point, showing an amount and a date label.
 * LineChartManager.showData pushes the x-axis type, line type and month into it before each
 * redraw, and LineChartTouch calls refreshContent and then draw for every highlighted visible
 * point.
 */
package com.obraren.jdd.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.obraren.jdd.R;
import com.obraren.jdd.entity.ChartEntry;

import java.math.BigDecimal;

/**
 * Custom implementation of the MarkerView.
 */
public class DetailsMarkerView extends MarkerView {

    private TextView monthText;

    private TextView valueText;

    /**
     * These defaults match LineChartManager's defaults until setChartType is called.
     */
    private int xType = LineChartManager.X_TYPE_MONTH;

    private int lineType = LineChartManager.LINETYPE_EXPENSES;

    /**
     * Read only in month mode, where it prefixes the day label.
     */
    private int month;

    public DetailsMarkerView(Context context) {
        super(context, R.layout.item_chart_des_marker_item_3);
        monthText = findViewById(R.id.tv_chart_month);
        valueText = findViewById(R.id.tv_chart_1);
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setChartType(@LineChartManager.X_TYPE int xType, @LineChartManager.LINETYPE int lineType) {
        this.xType = xType;
        this.lineType = lineType;
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        if (e instanceof ChartEntry) {
            try {
                // A zero y shows the no-data tip instead of an amount; the date label below is
                // still set.
                if (e.getY() == 0) {
                    valueText.setText(getContext().getString(R.string.text_chart_no_data_tip));
                } else {
                    double amount = 0;
                    // Entry data must be a BigDecimal or null; null shows 0.00, and any other type
                    // throws, so the catch leaves both texts unchanged.
                    BigDecimal value = (BigDecimal) e.getData();
                    String text;
                    if (lineType == LineChartManager.LINETYPE_EXPENSES) {
                        text = getContext().getString(R.string.text_expenses_);
                        if (value != null) {
                            amount = value.doubleValue();
                        }
                    } else {
                        text = getContext().getString(R.string.text_income_);
                        if (value != null) {
                            amount = value.doubleValue();
                        }
                    }
                    valueText.setText(formatValue(amount, text));
                }
                // x is a zero-based index: in year mode x 2 gives 3月; in month mode with month 5,
                // x 9 gives 5月10日.
                if (xType == LineChartManager.X_TYPE_YEAR) {
                    monthText.setText(String.valueOf((int) e.getX() + 1).concat("月"));
                } else {
                    monthText.setText(String.valueOf(month).concat("月").concat(String.valueOf((int) e.getX() + 1).concat("日")));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally on the point and lifts it by its full height so it sits
        // above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public String formatValue(double value, String desc) {
        BigDecimal newValue = new BigDecimal(value);
        // Rounds half-up to two places and prints without exponent: 0.125 becomes 0.13 and 3
        // becomes 3.00.
        newValue = newValue.setScale(2, BigDecimal.ROUND_HALF_UP);
        return desc + newValue.toPlainString();
    }
}
