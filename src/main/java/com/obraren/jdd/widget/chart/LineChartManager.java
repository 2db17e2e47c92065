/*
 * Configures an MPAndroidChart line chart held by a LineChartTouch and feeds it one set of daily
 * or monthly values at a time. setup must run once after construction: it installs the data sets,
 * markers and selection listener, sizes the x axis and styles the axes, then calls the ready
 * callback. showData then rewrites only the first data set on each load, switches the shared
 * x-axis type and line type, rescales the y axis and redraws. Selecting a point highlights the
 * entries at the same x in every visible data set together.
 */
package com.obraren.jdd.widget.chart;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.entity.LineBillData;
import com.obraren.jdd.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MPAndroidChart 的LineChart的管理工具类
 */
public class LineChartManager {

    /**
     * X values are zero-based indices: days of a month in month mode, months of a year in year
     * mode.
     */
    public static final int X_TYPE_MONTH = 0;
    public static final int X_TYPE_YEAR = 2;
    /**
     * Passed to DetailsMarkerView, where it picks the income or the expense text prefix.
     */
    public static final int LINETYPE_INCOME = 4;
    public static final int LINETYPE_EXPENSES = 5;

    /**
     * X轴的类型
     */
    public @interface X_TYPE {}

    /**
     * 图表的类型
     */
    public @interface LINETYPE {}


    private LineChartTouch chart;

    private BottomMark bottomMark;

    private DetailsMarkerView detailsMarker;

    private PointMarkerView pointMarker;

    private IMarker marker;

    private String noDataText;

    @LINETYPE
    public int lineType = LINETYPE_EXPENSES;

    @X_TYPE
    private int xType = X_TYPE_MONTH;

    private List<ILineDataSet> dataSets;

    private List<String> labels;

    private float axisMaximum;

    private OnChartValueSelectedListener valueSelectedListener;
    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    /**
     * @param chart     下方的chart表
     * @param dataSets  数据列表,存储LineDataSet,每个数据集绘制一条线
     * @param noDataText chart本身没数据的时候显示的字符串
     * @param axisMaximum y轴的最大值
     * @param detailsMarker 详情标识层
     *  @param pointMarker 圆点的标识层.
     * @param bottomMark 下标贴脚
     * @param xType x轴的类型
     * @param valueSelectedListener 数据点点击事件
     */
    public LineChartManager(LineChartTouch chart, List<ILineDataSet> dataSets, String noDataText, float axisMaximum, DetailsMarkerView detailsMarker, PointMarkerView pointMarker, BottomMark bottomMark, OnChartValueSelectedListener valueSelectedListener, @X_TYPE int xType) {
        this.chart = chart;
        this.axisMaximum = axisMaximum;
        this.dataSets = dataSets;
        this.noDataText = noDataText;
        this.detailsMarker = detailsMarker;
        this.bottomMark = bottomMark;
        this.pointMarker = pointMarker;
        this.xType = xType;
        this.valueSelectedListener = valueSelectedListener;
    }

    @X_TYPE
    public int getXType() {
        return xType;
    }

    /**
     * Runs synchronously; the x range uses the xType given to the constructor, and readyListener
     * must be non-null because it is called only after all configuration is applied.
     */
    public LineChartManager setup(OnReadyListener readyListener, int year, int month) {
        applyLineData();
        configureChart();
        setXAxisRange(year, month);
        configureAxes();
        readyListener.onReady();
        return this;
    }

    private void applyLineData() {
        LineData data = new LineData(dataSets);
        // Turns off value labels on the points of every data set.
        data.setDrawValues(false);
        chart.setData(data);
    }

    public void showData(List<Entry> entries, LineBillData data) {


        try {
            // The type fields are updated first because setXAxisRange below reads xType.
            xType = data.getxType();
            lineType = data.getLineType();
            detailsMarker.setChartType(xType, lineType);
            detailsMarker.setMonth(data.getMonth());
            bottomMark.setxType(xType);
            LineData varyData = chart.getLineData();
            // Old limit lines are removed so repeated calls do not stack them.
            chart.getAxisLeft().removeAllLimitLines();
            // Only the first data set is rewritten; when built with setDataSetPair that is
            // dataSet1.
            LineDataSet dataSet = (LineDataSet) varyData.getDataSets().get(0);
            List<Entry> entry1;

            //取消先前的高亮,以免点点停留在旧值上
            chart.highlightValue(null);

            //复位位置.
            chart.fitScreen();

            //构建要显示的默认点列表
            if (xType == X_TYPE_MONTH) {
                entry1 = ChartDataFactory.getInstance().createDayEntries(data.getMonth());
            } else {
                entry1 = ChartDataFactory.getInstance().createMonthEntries();
            }
            List<Integer> list1;
            list1 = ChartDataFactory.getInstance().createColorList(2);

            //设置轴的显示最多数据范围
            setXAxisRange(data.getYear(), data.getMonth());

            // With no entries the defaults are shown with no limit lines, and the y maximum from
            // an earlier call stays in place.
            if (entries == null || entries.size() == 0) {
                dataSet.setCircleColors(list1);
                dataSet.setValues(entry1);
                //刷新数据
                refreshChart(false);
                return;
            }

            //把数据替换进去里面
            for (Entry item : entries) {
                // Each entry's x is used as a list index, so x must lie in 0..size-1; e.g. x 4
                // replaces the fifth default. An out-of-range x throws and the catch skips the
                // redraw.
                entry1.set((int) item.getX(), item);
            }

            // The second circle colour turns yellow only when there is data.
            list1.set(1, ContextCompat.getColor(AppContext.getInstance(), R.color.bg_common_yellow));

            dataSet.setCircleColors(list1);
            dataSet.setValues(entry1);

            // The y axis top is set to twice the largest value, e.g. a maximum of 150 gives 300,
            // so the peak sits at half height.
            float limitNum = Float.parseFloat(String.valueOf(dataSet.getYMax()));
            limitNum = limitNum + limitNum;

            //设置图表最大值的范围
            chart.getAxisLeft().setAxisMaximum(limitNum);
            chart.getAxisRight().setAxisMaximum(limitNum);

            if(data.getAverage()!=null){
                //添加参考线
                LimitLine line = new LimitLine(Float.valueOf(data.getAverage()));
                // Dashed average line with a dash and a gap of 10 each.
                line.enableDashedLine(10f, 10f, 0f);
                line.setLineWidth(.5f);
                line.setLineColor(ContextCompat.getColor(AppContext.getInstance(), R.color.bg_common_line));
                chart.getAxisLeft().addLimitLine(line);
            }
            //添加参考线
            LimitLine line = new LimitLine(dataSet.getYMax());
            line.setLineColor(Color.parseColor("#eaeaea"));
            line.setLineWidth(0.5f);
            chart.getAxisLeft().addLimitLine(line);


            //刷新数据
            refreshChart(false);
        } catch (Exception e) {
            // Any failure is only logged; the chart keeps whatever state was set before the throw
            // and is not redrawn.
            e.printStackTrace();
        }
    }

    private void configureAxes() {
        YAxis rightAxis = chart.getAxisRight();
        // The right axis is disabled; the left axis draws no line, labels or grid, leaving only
        // its limit lines, drawn behind the data.
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        //隐藏左边的小字轴
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        // Zero leaves the maximum automatic until showData sets one.
        if (axisMaximum != 0) {
            leftAxis.setAxisMaximum(axisMaximum);
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setYOffset(12f);
        xAxis.setTextColor(ContextCompat.getColor(AppContext.getInstance(), R.color.textColor_content));
        xAxis.setTextSize(12f);
        xAxis.setAxisLineWidth(0.6f);
        xAxis.setAxisLineColor(ContextCompat.getColor(AppContext.getInstance(), R.color.bg_common_line));
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps labels on whole indices.
        xAxis.setGranularity(1);
    }

    /**
     * 设置 X 轴上能够显示的最大值
     */
    private void setXAxisRange(int year, int month) {
        XAxis xAxis = chart.getXAxis();
        // chart 显示的最大值
        int max;
        if (xType == X_TYPE_MONTH) {
            //月里面的每天
            max = DateTimeUtils.getDaysInMonth(year, month);
        } else {
            max = 12;
        }
        xAxis.setAxisMaximum(max - 1);
        xAxis.setLabelCount(max);
        xAxis.setValueFormatter(new MonthAxisFormatter(max));
    }


    /**
     * 高亮各可见数据集在给定x值上的Entry
     */
    private void highlightVisibleEntries(float xValue) {
        // Builds one highlight per matching entry across all visible sets and applies them in one
        // call, replacing earlier highlights.
        LineData lineData = chart.getLineData();
        List<ILineDataSet> dataSets = lineData.getDataSets();
        if (dataSets == null || dataSets.size() == 0) {
            return;
        }
        List<Highlight> tempHighlight = new ArrayList<>();
        for (int i = 0; i < dataSets.size(); i++) {
            LineDataSet lineDataSet = (LineDataSet) dataSets.get(i);
            if (lineDataSet == null || !lineDataSet.isVisible()) {
                continue;
            }
            //只有一个,返回一个.
            List<Entry> entries = null;
            //有数据
            if (lineDataSet.getEntryCount() == 1) {
                entries = lineDataSet.getEntriesForXValue(lineDataSet.getXMin());
            } else if (lineDataSet.getEntryCount() != 0) {
                entries = lineDataSet.getEntriesForXValue(xValue);
                if (entries.size() == 0) {
                    entries = lineDataSet.getEntriesForXValue(lineDataSet.getXMax());
                }
            }
            if (entries != null && entries.size() > 0) {
                for (Entry entry : entries) {
                    // The index i counts hidden sets too, so it matches the chart's own data set
                    // index.
                    Highlight highlight = new Highlight(entry.getX(), entry.getY(), i);
                    tempHighlight.add(highlight);
                }
            }
        }
        Highlight[] highlights = tempHighlight.toArray(new Highlight[tempHighlight.size()]);
        chart.highlightValues(highlights);
    }
    /**
     * 显示最后一个Entry的详情
     */
    private void highlightLatestEntry() {
        // Month mode turns today's date into its zero-based index, e.g. the 15th becomes 14.
        float xValue = xType == X_TYPE_MONTH ? DateTimeUtils.getCurrentDayOfMonth() - 1 : DateTimeUtils.getCurrentMonth();
        highlightVisibleEntries(xValue);
    }

    /**
     *  设置需要显示出来的一些基本配置
     */
    private void configureChart() {

        pointMarker.setChartView(chart);
        detailsMarker.setChartView(chart);

        // LineChartTouch.drawMarkers draws nothing unless all three markers are set here.
        chart.setDetailsMarkerView(detailsMarker);
        chart.setBottomMark(bottomMark);
        chart.setPointMarkerView(pointMarker);

        //图例，图例就是折线图下面显示的那个东西
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setTextColor(Color.WHITE);
        legend.setYOffset(-3f);

        //禁止缩放
        chart.setScaleEnabled(false);

        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);
        chart.setNoDataText("");
        // The outer listener is told first; a clicked entry with null data then skips the
        // cross-set highlight.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (valueSelectedListener != null) {
                    valueSelectedListener.onValueSelected(e, h);
                }
                if(e.getData()==null) return;
                highlightVisibleEntries(e.getX());
            }

            @Override
            public void onNothingSelected() {
                if (valueSelectedListener != null) {
                    valueSelectedListener.onNothingSelected();
                }
            }
        });

        //刷新图表
        chart.invalidate();
    }

    /**
     * Toggles a dataset under given index.
     */
    public void toggleDataSet(int index) {
        // With no data or an index that finds no data set, the chart is left unchanged.
        LineData lineData = chart.getLineData();
        if (lineData != null) {
            ILineDataSet iSet = lineData.getDataSetByIndex(index);
            if (iSet != null) {
                // toggle the visibility
                iSet.setVisible(!iSet.isVisible());
                // update chart
                refreshChart(true);
                if (iSet.isVisible()) {
                    highlightVisibleEntries((float) DateTimeUtils.getCurrentMonth());
                }
            }
        }

    }
    /**
     * Refreshes the chart. Call this when the data changes
     */
    private void refreshChart(boolean notify) {
        if (notify) {
            // Only toggling animates, over 500 ms on each axis; notifyDataSetChanged then
            // recomputes the ranges before the redraw.
            chart.animateXY(500, 500);
        }
        chart.notifyDataSetChanged();
        chart.invalidate();
    }


    /**
     * Called at the end of setup.
     */
    public interface OnReadyListener {
            void onReady();
        }
}
