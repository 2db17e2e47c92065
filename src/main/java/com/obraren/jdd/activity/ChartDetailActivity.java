/*
 * Shows a line chart and a bill list for one income or expenditure line of a category, for either
 * a month or a year, driven by a LineParameter read from the launching Intent. setupViews
 * registers the data callback and creates the loader, and onFinish2 then builds the chart manager,
 * whose ready callback starts the first load. Every tab change or picked date changes the shared
 * lineParameter and calls trackPageStart, which passes it to CategoryChartLoader. Results come
 * back through the callback, which redraws the chart, replaces the list, fills the sum and average
 * labels and hides the loading view.
 */
package com.obraren.jdd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.github.mikephil.charting.data.Entry;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.adapter.ChartListAdapter;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.entity.GradeData;
import com.obraren.jdd.entity.LineBillData;
import com.obraren.jdd.utils.AndroidUtils;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.TimePickerUtils;
import com.obraren.jdd.widget.chart.BottomMark;
import com.obraren.jdd.widget.chart.ChartDataFactory;
import com.obraren.jdd.widget.chart.DetailsMarkerView;
import com.obraren.jdd.widget.chart.LineChartManager;
import com.obraren.jdd.widget.chart.LineChartManagerBuilder;
import com.obraren.jdd.widget.chart.LineChartTouch;
import com.obraren.jdd.widget.chart.PointMarkerView;
import com.obraren.jdd.widget.chart.service.CategoryChartLoader;
import com.obraren.jdd.widget.chart.service.LineParameter;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import xyz.zpayh.adapter.OnItemClickListener;

public class ChartDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.rg_tally_tab)
    RadioGroup rgTallyTab;

    @BindView(R.id.lcv_chart)
    LineChartTouch lineChart;//折线图
    @BindView(R.id.rv_comm_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_chart_legend_time)
    TextView mTvTime;
    @BindView(R.id.tv_chart_list_tag)
    TextView mTvListTag;
    @BindView(R.id.tv_chart_sum)
    TextView mTvSum;
    @BindView(R.id.tv_chart_average)
    TextView mTvAverage;

    @BindView(R.id.rg_chart_show)
    RadioGroup mChartControl;


    private ChartListAdapter listAdapter;//流水列表适配器

    LineChartManager lineChartManager;

    private CategoryChartLoader chartPresenter;

    private LineParameter lineParameter;

    @Override
    protected String getToolbarTitle() {
        Intent intent = getIntent();
        // lineParameter is assigned only here, so setupViews and every other method depend on this
        // override having run first; a missing "LineParameter" extra makes the next line throw
        // NullPointerException.
        lineParameter = (LineParameter) intent.getSerializableExtra("LineParameter");
        return lineParameter.getCategory();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_chart_detail);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_chart_detail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // setupViews must run before onFinish2 because it creates chartPresenter and registers the
        // data callback, both needed once the chart reports ready and trackPageStart runs.
        setupViews();
        showLoading();
        onFinish2();
    }

    private void onFinish2() {

        //初始化lineChartManager 管理折线图
        lineChartManager = LineChartManagerBuilder.getInstance()
                .setChart(lineChart)
                .setDetailsMarker(new DetailsMarkerView(AppContext.getInstance()))
                .setPointMarker(new PointMarkerView(AppContext.getInstance()))
                .setBottomMark(new BottomMark(AppContext.getInstance()))
                .setDataSets(ChartDataFactory.getInstance().createDataSets())
                .setXType(0)
                .build();

        //设置图表就绪回调，就绪后加载数据
        lineChartManager.setup(
                new LineChartManager.OnReadyListener() {
                    @Override
                    public void onReady() {
                        trackPageStart();
                    }
                }, lineParameter.getYear(), lineParameter.getMonth());
    }

    /**
     * 时间选择
     */
    @OnClick(R.id.tv_chart_legend_time_)
    public void chooseTime() {
        // Chooses the picker by the chart manager's X type, not by lineParameter's type: 0 opens a
        // year-month picker, and any other value opens a year-only picker.
        if (lineChartManager.getXType() == 0) {
            //月
            TimePickerUtils.showDatePicker(getContext(), lineParameter.getYear(), lineParameter.getMonth(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    if (date != null) {
                        String ymd = DateTimeUtils.formatTime(date.getTime(), DateTimeUtils.FormatTimeType.yyyyMM_zh);
                        mTvTime.setText(ymd);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Calendar.MONTH is zero-based, so a picked May gives 4 and is stored as
                        // 5.
                        lineParameter.setMonth(calendar.get(Calendar.MONTH) + 1);
                        lineParameter.setYear(calendar.get(Calendar.YEAR));
                        // Reloads with the new year and month; the month/year type is left
                        // unchanged.
                        trackPageStart();

                    }
                }
            });

        } else {
            //年
            TimePickerUtils.showDatePickerForYear(getContext(), lineParameter.getYear(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    lineParameter.setYear(calendar.get(Calendar.YEAR));
                    mTvTime.setText(String.valueOf(lineParameter.getYear()).concat("年"));
                    trackPageStart();
                }
            });

        }
    }

    /**
     * Keeps two radio groups in step: a tab checked in rgTallyTab also checks the matching button
     * in mChartControl, rewrites the time label, sets the type to 0 for month or 2 for year, and
     * reloads. An id matching neither case still reloads, with type 0.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int type = 0;
        switch (checkedId) {
            case R.id.rb_chart_month:
                type = 0;
                mChartControl.check(R.id.rb_chart_month_);
                // For month 5 the label ends in "年05月", using formatMonth for the padding.
                mTvTime.setText(String.valueOf(lineParameter.getYear()).concat("年").concat(formatMonth(lineParameter.getMonth())).concat("月"));
                logEvent("MouthCategoryChart");
                break;
            case R.id.rb_chart_year:
                type = 2;
                mChartControl.check(R.id.rb_chart_year_);
                mTvTime.setText(String.valueOf(lineParameter.getYear()).concat("年"));
                logEvent("YearCategoryChart");
                break;
        }
        lineParameter.setType(type);
        trackPageStart();
    }


    /**
     * Pads one-digit months with a leading zero: 5 gives "05", while 12 stays "12".
     */
    private String formatMonth(int month) {
        String mounthStr = String.valueOf(month);
        if (mounthStr.length() == 1) return "0" + mounthStr;
        else return mounthStr;
    }

    //加载页面数据
    public void setupViews() {
        setStatusBarColor(Color.parseColor("#fafafa"));
        // Type 2 opens in year mode, and any other value opens in month mode.
        if (lineParameter.getType() == 2) {
            mTvTime.setText(String.valueOf(lineParameter.getYear()).concat("年"));
            mChartControl.check(R.id.rb_chart_year_);
            rgTallyTab.check(R.id.rb_chart_year);
        } else {
            mTvTime.setText(String.valueOf(lineParameter.getYear()).concat("年").concat(formatMonth(lineParameter.getMonth())).concat("月"));
            mChartControl.check(R.id.rb_chart_month_);
            rgTallyTab.check(R.id.rb_chart_month);
        }

        // The list header reads expenditure when line is 5, and income otherwise.
        updateListTag(lineParameter.getLine());

        chartPresenter = new CategoryChartLoader();
        lineParameter.setiDataCallBack(new LineParameter.LineDataCallback() {
            @Override
            public void onDataLoaded(List<Entry> entries, final LineBillData lineBillData, int line) {
                lineChartManager.showData(entries, lineBillData);
                updateList(lineBillData, line);
                if (line == 5) {
                    //支出
                    mTvSum.setText(lineBillData.isNull() ?
                            String.format(getString(R.string.text_item_chart_ex_sum), getString(R.string.text_calculator_0_00))
                            : String.format(getString(R.string.text_item_chart_ex_sum), lineBillData.getSum()));
                } else {
                    //收入
                    mTvSum.setText(lineBillData.isNull() ?
                            String.format(getString(R.string.text_item_chart_ic_sum), getString(R.string.text_calculator_0_00))
                            : String.format(getString(R.string.text_item_chart_ic_sum), lineBillData.getSum()));
                }
                //有效平均花费
                mTvAverage.setText(lineBillData.isNull() ?
                        String.format(getString(R.string.text_item_chart_ex_average), getString(R.string.text_calculator_0_00))
                        : String.format(getString(R.string.text_item_chart_ex_average), lineBillData.getAverage()));

                // Ends the loading state that initData started.
                hideLoading();
            }
        });
        // Placeholder zeros shown until the first result arrives; the expenditure sum format is
        // used here whatever the line.
        mTvSum.setText(String.format(getString(R.string.text_item_chart_ex_sum), "0.00"));
        mTvAverage.setText(String.format(getString(R.string.text_item_chart_ex_average), "0.00"));

        listAdapter = new ChartListAdapter(2);
        // Starting with an empty list makes the empty layout show until data loads.
        listAdapter.setData(Collections.<GradeData>emptyList());
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                // Opening is skipped when BillDetailsActivity is already on top; the event is
                // still logged when the tapped item is null.
                if (!AndroidUtils.isTopActivity(BillDetailsActivity.class, getContext())) {
                    GradeData item = listAdapter.getItem(position);
                    if (item != null) {
                        BillDetailsActivity.start(ChartDetailActivity.this,
                                item.getBillId(), item.getCategoryName(), item.getCategoryIcon(), false);
                    }
                    logEvent("BillDetails_CategoryChart");

                }
            }
        });
        listAdapter.setEmptyLayout(R.layout.empty_recyclerview_chart);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(listAdapter);

        // The listener is attached last, so the rgTallyTab.check calls above do not fire
        // onCheckedChanged and start a load before the chart is ready.
        rgTallyTab.setOnCheckedChangeListener(this);

    }

    //根据图标名获取对应的 mipmap 资源id
    public int getBillIconId(Context context, String value) {
        // Adds the "_bill" suffix unless the name already contains it, so "food" and "food_bill"
        // both look up the mipmap "food_bill"; getIdentifier returns 0 when no such resource
        // exists.
        if (value.contains("_bill")) {
            return context.getResources().getIdentifier(value, "mipmap", context.getPackageName());
        } else {
            return context.getResources().getIdentifier(value + "_bill", "mipmap", context.getPackageName());
        }
    }

    /**
     * 按当前参数加载图表数据
     */
    public void trackPageStart() {
        // Results are delivered through the callback registered on lineParameter in setupViews,
        // not as a return value.
        chartPresenter.load(lineParameter);
    }

    public void updateListTag(int line) {
        final String s = 5 == line ? getString(R.string.text_chart_expenditure) : getString(R.string.text_chart_income);
        // Falls back to a direct view lookup when the bound field is null.
        if (mTvListTag == null) mTvListTag = (TextView) findViewById(R.id.tv_chart_list_tag);
        mTvListTag.setText(s);
    }

    /**
     * 更新明细列表视图
     */
    private void updateList(LineBillData data, int line) {
        YearSummary lineBillData1 = data;
        // A null or empty result is replaced by a fresh YearSummary, so the list is refilled from
        // an empty summary instead of keeping stale rows.
        if (data == null || data.isNull()) {
            lineBillData1 = new YearSummary();
        }

        if (listAdapter != null) {
            List<GradeData> lineBillDatas;
            if (line == 5)
                lineBillDatas = lineBillData1.getExpensesGradeDatas();
            else
                lineBillDatas = lineBillData1.getIncomeGradeDatas();
            listAdapter.setData(lineBillDatas);
        }
    }


    @Override
    protected void onDestroy() {
        //释放资源
        chartPresenter.dispose();
        // The loader is disposed before the base class tears the activity down.
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_chart_details;
    }
}
