/*
 * Carries the settings of one chart load, which the loaders read on their background thread,
 * together with the callback that receives the result on the main thread.
 */
package com.obraren.jdd.widget.chart.service;

import com.github.mikephil.charting.data.Entry;
import com.obraren.jdd.entity.LineBillData;
import com.obraren.jdd.widget.chart.LineChartManager;

import java.io.Serializable;
import java.util.List;

public class LineParameter implements Serializable {
    /**
     * Type 0 selects a monthly chart in the loaders and any other value a yearly one.
     */
    @LineChartManager.X_TYPE
    private int type;
    /**
     * The loaders treat 5 as the expense curve, and DateChartLoader plots income for 4.
     */
    @LineChartManager.LINETYPE
    private int line;
    private int year;
    /**
     * Used by monthly queries and the per-day average; the bill mapper copies it into every
     * result.
     */
    private int month;
    private LineDataCallback iDataCallBack;
    private String categoryIconName;

    /**
     * CategoryChartLoader matches this against each anonymous bill's category name and passes it
     * to its queries.
     */
    private String category;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getCategoryIconName() {
        return categoryIconName;
    }

    public void setCategoryIconName(String categoryIconName) {
        this.categoryIconName = categoryIconName;
    }

    public LineParameter(int type, int line, int year, int month, LineDataCallback iDataCallBack, String category, String categoryIconName) {
        this.type = type;
        this.line = line;
        this.year = year;
        this.month = month;
        this.categoryIconName = categoryIconName;
        this.iDataCallBack = iDataCallBack;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * This form leaves category and categoryIconName null; DateChartLoader reads neither.
     */
    public LineParameter(int type, int line, int year, int month, LineDataCallback iDataCallBack) {
        this.type = type;
        this.line = line;
        this.year = year;
        this.month = month;
        this.iDataCallBack = iDataCallBack;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public LineDataCallback getiDataCallBack() {
        return iDataCallBack;
    }

    public void setiDataCallBack(LineDataCallback iDataCallBack) {
        this.iDataCallBack = iDataCallBack;
    }

    /**
     * Receives the shared entry list, the formatted bill data and the line that was loaded.
     */
    public interface LineDataCallback {
        void onDataLoaded(List<Entry> entryList, LineBillData lineBillData,
                          @LineChartManager.LINETYPE int line);
    }
}
