/*
 * Shows a line chart of expenses or income for one month or one year, with the total, the average
 * and a per-category list beneath it. initViews runs endPageTimer to build the type popup, the
 * time label and the list, and only then builds the chart manager, whose ready callback does the
 * first load. Every reload goes through loadChartData. It hands a LineParameter to the
 * DateChartLoader, and its callback fills the chart, the list, the list title and the sum and
 * average labels. The fields year and month and chartManager.lineType hold the current choice, and
 * onFinish2 reads them when the page is shown, when an activity result arrives or when
 * RefreshNotifier signals. The click and checked-change handlers run their body in try/finally, so
 * the tracking aspect is called even after an early return.
 */
package com.obraren.jdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.data.Entry;
import com.sensorsdata.analytics.android.runtime.RadioGroupOnCheckedChangeAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.activity.ChartDetailActivity;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.adapter.ChartListAdapter;
import com.obraren.jdd.base.BaseFragment;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.entity.GradeData;
import com.obraren.jdd.entity.LineBillData;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.TimePickerUtils;
import com.obraren.jdd.utils.AndroidUtils;
import com.obraren.jdd.utils.ChartPopupWindowHelper;
import com.obraren.jdd.widget.callback.OnIndexSelectedListener;
import com.obraren.jdd.widget.chart.BottomMark;
import com.obraren.jdd.widget.chart.ChartDataFactory;
import com.obraren.jdd.widget.chart.DetailsMarkerView;
import com.obraren.jdd.widget.chart.LineChartManager;
import com.obraren.jdd.widget.chart.LineChartManagerBuilder;
import com.obraren.jdd.widget.chart.LineChartTouch;
import com.obraren.jdd.widget.chart.PointMarkerView;
import com.obraren.jdd.widget.chart.service.LineParameter;
import com.obraren.jdd.widget.chart.service.ChartDataSource;
import com.obraren.jdd.widget.chart.service.DateChartLoader;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.zpayh.adapter.OnItemClickListener;

/**
 * 收支图表
 */
public class ChartFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, Observer {
    /**
     * Month/year switch; this fragment is its listener, set at the end of endPageTimer.
     */
    @BindView(R.id.rg_tally_tab)
    RadioGroup rgTallyTab;
    /**
     * updateList toggles its touch-interception flag depending on whether the loaded data is
     * empty.
     */
    @BindView(R.id.lcv_chart)
    LineChartTouch lineChart;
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
    @BindView(R.id.tv_chart_type)
    AppCompatTextView mTvChartType;
    /**
     * Second radio group that onCheckedChanged keeps in step with rgTallyTab.
     */
    @BindView(R.id.rg_chart_show)
    RadioGroup mChartControl;

    /**
     * Created in initViews; every chart load goes through it.
     */
    ChartDataSource chartLoader;
    private ChartListAdapter listAdapter;
    /**
     * Holds the current x type (0 for month, 2 for year) and lineType (5 for expenses, 4 for
     * income, as set by changeType); it is null until initChart runs, so the click handlers check
     * it first.
     */
    private LineChartManager chartManager;
    /**
     * Stays null if there was no host activity when endPageTimer ran, and changeType then does
     * nothing.
     */
    ChartPopupWindowHelper typePopup;
    /**
     * Current selection; month is 1-based (Calendar.MONTH + 1), and in year view it keeps its last
     * month value.
     */
    private int year;
    private int month;
    static {
        initJoinPoints();
    }

    /**
     * Builds one static join point descriptor per tracked handler with its method signature; it
     * runs once from the static block, before any handler can run, and the later field
     * declarations have no initializer, so they keep these values.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ChartFragment.java", ChartFragment.class);
        changeTypeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "1",
                        "changeType",
                        "com.obraren.jdd.fragment.ChartFragment",
                        "",
                        "",
                        "",
                        "void"),
                123);
        chooseTimeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "1",
                        "chooseTime",
                        "com.obraren.jdd.fragment.ChartFragment",
                        "",
                        "",
                        "",
                        "void"),
                282);
        onCheckedChangedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig(
                        "1",
                        "onCheckedChanged",
                        "com.obraren.jdd.fragment.ChartFragment",
                        "android.widget.RadioGroup:int",
                        "group:checkedId",
                        "",
                        "void"),
                442);
    }

    /**
     * Returns a new fragment with an empty argument bundle.
     */
    public static ChartFragment trackPageView() {
        Bundle args = new Bundle();
        ChartFragment fragment = new ChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 更改支出收入图表的数据
     */
    @OnClick(R.id.tv_chart_type)
    public void changeType() {
        // Toggles the type popup: if it is showing it is dismissed, otherwise the arrow turns up,
        // a fresh selection listener is set and the popup is shown. Index 0 selects expenses (line
        // type 5) and any other index selects income (4); onFinish2 then reloads while keeping the
        // current month or year view.
        try {
            JoinPoint joinPoint = Factory.makeJP(changeTypeJoinPoint, this, this);
            try {
                if (typePopup != null) {
                    if (typePopup.isShowing()) {
                        typePopup.dismiss();
                    } else {
                        if (getContext() != null) {
                            AndroidUtils.setRightDrawable(getContext(), R.mipmap.ic_chart_up, mTvChartType);
                        }
                        typePopup.setItemSelectListener(new OnIndexSelectedListener() {
                            @Override
                            public void onIndexSelected(int index) {
                                if (getContext() != null) {
                                    AndroidUtils.setRightDrawable(getContext(), R.mipmap.ic_chart_down, mTvChartType);
                                }
                                if (index == 0) {
                                    mTvChartType.setText(getStringRes(R.string.text_expenses));
                                    chartManager.setLineType(5);
                                    showErrorMessage("ExpendChart");
                                } else {
                                    mTvChartType.setText(getStringRes(R.string.text_income));
                                    chartManager.setLineType(4);
                                    showErrorMessage("IncomeChart");
                                }
                                EventTracker.trackChartExhibition(index == 0 ? "支出" : "收入");
                                onFinish2();
                            }
                        });
                        typePopup.show();
                    }
                }
            } finally {
                // Running this in finally gives the click aspect its join point on every exit
                // path, including when typePopup is null.
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable thrown) {
            // Passes any Throwable on unchanged, without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * Sends a "Chart" event whose chart_category is expenses for index 0 and income otherwise; on
     * a JSONException the trace is printed and no event is sent.
     */
    private void logChartCategory(int index) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (index == 0) {
                jsonObject.put("chart_category", "支出");
            } else {
                jsonObject.put("chart_category", "收入");
            }

            trackEvent("Chart", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: endPageTimer sets year and month before initChart hands them to setup,
     * and the ready callback loads with them.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        endPageTimer();
        chartLoader = new DateChartLoader();

        initChart();

        // From here on, each notification reaches update(), which may reload the chart.
        RefreshNotifier.getInstance().addObserver(this);

        EventTracker.sendEvent("page_view", map -> putPageName(map));
    }


    private static void putPageName(Map map) {
        map.put("page_name", "图表");
    }

    /**
     * Reloads with the current selection each time the page is shown.
     */
    @Override
    protected void onPageShown() {
        onFinish2();
    }

    @Override
    protected String getPageTitle() {
        return getStringRes(R.string.sensor_title_chart);
    }

    @Override
    protected String getScreenName() {
        return getStringRes(R.string.sensor_event_id_chart);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 9005 with RESULT_OK; other results are ignored.
        if (requestCode == 9005 && resultCode == Activity.RESULT_OK) {
            onFinish2();
        }
    }

    /**
     * 初始化类型弹窗、时间标签和分类列表
     */
    private void endPageTimer() {
        // Without a host activity this returns before anything is set up, so typePopup and
        // listAdapter stay null and year and month stay 0.
        if (getHostActivity() == null) {
            return;
        }
        View grayLoayout = getHostActivity().findViewById(R.id.chart_gray_layout);
        // Anchors the popup on the type label's parent and passes the gray overlay from the host
        // activity; on dismiss the arrow is turned back down.
        typePopup = new ChartPopupWindowHelper(getContext(), (View)mTvChartType.getParent(), grayLoayout, new ChartPopupWindowHelper.PopupDismissCallback() {
            @Override
            public void onDismissed() {
                if (getContext() != null) {
                    AndroidUtils.setRightDrawable(getContext(), R.mipmap.ic_chart_down, mTvChartType);
                }
            }
        });

        // The first selection is the month of the latest bill.
        YearMonth latestBillMonth = BillRepository.getLatestBillMonth();
        year = latestBillMonth.getYear();
        month = latestBillMonth.getMonth();

        mTvSum.setText(String.format(getStringRes(R.string.text_item_chart_ex_sum), "0.00"));
        mTvAverage.setText(String.format(getStringRes(R.string.text_item_chart_ex_average), "0.00"));

        // The month is not padded here, so 3 gives "3月", whereas onCheckedChanged shows "03月"
        // through padMonth.
        mTvTime.setText(String.valueOf(year).concat("年").concat(String.valueOf(month)).concat("月"));

        // The list starts empty, showing the chart empty layout, until the first load's callback
        // fills it.
        listAdapter = new ChartListAdapter(1);
        listAdapter.setData(Collections.EMPTY_LIST);
        listAdapter.setEmptyLayout(R.layout.empty_recyclerview_chart);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(listAdapter);

        // Opens the detail screen with the current x type, line type, year and month, with no
        // callback, plus the tapped category's name and icon. It does nothing if the chart is not
        // built, if the detail activity is already on top (so a double tap does not open it
        // twice), or if there is no item at that position.
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                if (chartManager == null) {
                    return;
                }

                if (AndroidUtils.isTopActivity(ChartDetailActivity.class, getContext())) {
                    return;
                }

                GradeData data = listAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                LineParameter lineParameter = new LineParameter(
                        chartManager.getXType(),
                        chartManager.lineType,
                        year,
                        month,
                        null,
                        data.getCategoryName(),
                        data.getCategoryIcon());

                Intent intent = new Intent(getContext(), ChartDetailActivity.class);
                intent.putExtra("LineParameter", lineParameter);
                startIntent(intent);
                showErrorMessage("CategoryChart");
                EventTracker.trackChartExhibition(data.getCategoryName());
            }
        });

        // Attached last, after the views it updates are ready.
        rgTallyTab.setOnCheckedChangeListener(this);
    }

    /**
     * 选择时间
     */
    @OnClick(R.id.tv_chart_legend_time_)
    public void chooseTime() {
        // In month view (x type 0) a year-month picker is shown, and its selection sets the label,
        // month and year and loads the month view. Otherwise a year picker sets year and loads the
        // year view (x type 2), passing year as the month argument too.
        try {
            JoinPoint joinPoint = Factory.makeJP(chooseTimeJoinPoint, this, this);
            try {
                if (chartManager == null) {
                    return;
                }

                if (chartManager.getXType() == 0) {

                    TimePickerUtils.showDatePicker(getHostActivity(), year, month, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            if (date == null) {
                                return;
                            }
                            // The label uses the yyyyMM_zh pattern of DateTimeUtils.
                            String dateText = DateTimeUtils.formatTime(date.getTime(), DateTimeUtils.FormatTimeType.yyyyMM_zh);
                            mTvTime.setText(dateText);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            // Calendar.MONTH is 0-based, so a January selection gives 0 + 1 = 1.
                            month = calendar.get(Calendar.MONTH) + 1;
                            year = calendar.get(Calendar.YEAR);
                            loadChartData(0, chartManager.lineType, year, month);
                        }
                    });
                } else {
                    TimePickerUtils.showDatePickerForYear(getContext(), year, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            year = calendar.get(Calendar.YEAR);
                            mTvTime.setText(String.valueOf(year).concat("年"));
                            // In year view the year is passed in both the year and month slots, as
                            // onFinish2 and onCheckedChanged also do.
                            loadChartData(2, chartManager.lineType, year, year);
                        }
                    });
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    private void initChart() {
        // The chart starts in month view (x type 0). onReady then loads expenses (line type 5) for
        // the initial year and month.
        chartManager = LineChartManagerBuilder.getInstance()
                .setChart(lineChart)
                .setDetailsMarker(new DetailsMarkerView(AppContext.getInstance()))
                .setPointMarker(new PointMarkerView(AppContext.getInstance()))
                .setBottomMark(new BottomMark(AppContext.getInstance()))
                .setDataSets(ChartDataFactory.getInstance().createDataSets())
                .setXType(0)
                .build();

        chartManager.setup(new LineChartManager.OnReadyListener() {
            @Override
            public void onReady() {
                loadChartData(0, 5, year, month);
            }
        }, year, month);
    }

    @Override
    public void onDestroy() {
        // Clears the chart held by the builder returned by getInstance, so that builder no longer
        // refers to this fragment's view after destroy.
        LineChartManagerBuilder.getInstance().setChart(null);
        super.onDestroy();
    }

    /**
     * 更新列表
     */
    private void updateList(LineBillData billData, int type) {
        // Reads the result as a YearSummary; a null result leaves the list and the chart's touch
        // flag unchanged.
        YearSummary summary = billData;
        if (billData == null) {
            return;
        }

        // The flag is true exactly when the loaded data is empty.
        lineChart.setRequestDisallowInterceptTouch(billData.isNull());

        // 无数据时使用空的汇总
        if (billData.isNull()) {
            // An empty result is replaced by a new YearSummary, so the list is filled from that
            // summary rather than from the empty data.
            summary = new YearSummary();
        }

        if (listAdapter != null) {
            List<GradeData> list;
            // Line type 5 shows expense categories; any other value shows income categories.
            if (type == 5) {
                list = summary.getExpensesGradeDatas();
            } else {
                list = summary.getIncomeGradeDatas();
            }


            listAdapter.setData(list);
        }
    }


    /**
     * 按当前横轴类型重新加载图表数据
     */
    public void onFinish2() {
        // X type 0 reloads the month view with the stored year and month; any other type reloads
        // the year view (type 2) with the stored year.
        if (chartManager.getXType() == 0) {
            loadChartData(0, chartManager.lineType, year, month);
        } else {
            loadChartData(2, chartManager.lineType, year, year);
        }
    }

    /**
     * 加载图表数据
     */
    public void loadChartData(@LineChartManager.X_TYPE int type, @LineChartManager.LINETYPE int dataType, final int year, final int month) {
        // Each call creates a new LineParameter whose callback updates the chart, list, title, sum
        // and average. Inside the callback, type is the callback's own argument, which shadows the
        // x-type parameter; it is compared with 5 as a line type. The title, however, uses
        // dataType from this call.
        chartLoader.load(new LineParameter(
                type,
                dataType,
                year,
                month,
                new LineParameter.LineDataCallback() {
                    @Override
                    public void onDataLoaded(List<Entry> dataList, LineBillData billData, int type) {
                        chartManager.showData(dataList, billData);
                        updateList(billData, type);
                        updateListTitle(dataType);
                        // Type 5 uses the expense sum label, and any other type uses the income
                        // sum label; empty data shows the zero-amount string instead of
                        // billData.getSum().
                        if (type == 5) {
                            if (billData.isNull()) {
                                mTvSum.setText(String.format(getStringRes(R.string.text_item_chart_ex_sum), getStringRes(R.string.text_calculator_0_00)));
                            } else {
                                mTvSum.setText(String.format(getStringRes(R.string.text_item_chart_ex_sum), billData.getSum()));
                            }
                        } else {
                            if (billData.isNull()) {
                                mTvSum.setText(String.format(getStringRes(R.string.text_item_chart_ic_sum), getStringRes(R.string.text_calculator_0_00)));
                            } else {
                                mTvSum.setText(String.format(getStringRes(R.string.text_item_chart_ic_sum), billData.getSum()));
                            }
                        }
                        // The average always uses the expense average label, whatever the line
                        // type.
                        if (billData.isNull()) {
                            mTvAverage.setText(String.format(getStringRes(R.string.text_item_chart_ex_average), getStringRes(R.string.text_calculator_0_00)));
                        } else {
                            mTvAverage.setText(String.format(getStringRes(R.string.text_item_chart_ex_average), billData.getAverage()));
                        }
                    }
                }));
    }

    /**
     * 更新列表标题头
     */
    public void updateListTitle(int dataType) {
        // Line type 5 gives the expenditure heading, and every other value gives the income
        // heading.
        String tag = null;
        if (dataType == 5) {
            tag = getStringRes(R.string.text_chart_expenditure);
        } else {
            tag = getStringRes(R.string.text_chart_income);
        }
        // If the bound view has been cleared, it is looked up again by id before its text is set.
        if (mTvListTag == null) {
            mTvListTag = (TextView)findView(R.id.tv_chart_list_tag);
        }
        mTvListTag.setText(tag);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chart;
    }

    /**
     * 选择图表类型(月收支/年收支)
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The month button syncs the second group, shows a label with a padded month and loads x
        // type 0 for year and month. The year button loads x type 2 with year in both slots. Any
        // other id keeps typeInt 0 and cihaYear = month, so it reloads the month view without
        // changing the label.
        try {
            JoinPoint joinPoint = Factory.makeJP(onCheckedChangedJoinPoint, this, this, group, org.aspectj.runtime.internal.Conversions.intObject(checkedId));
            try {
                int typeInt = 0;
                // Holds the value passed as the month argument: month by default, and replaced by
                // year in year view.
                int cihaYear = month;
                if (checkedId == R.id.rb_chart_month) {
                    mChartControl.check(R.id.rb_chart_month_);
                    mTvTime.setText(String.valueOf(year).concat("年").concat(padMonth(month)).concat("月"));
                    showErrorMessage("MouthChart");
                } else if (checkedId == R.id.rb_chart_year) {
                    mChartControl.check(R.id.rb_chart_year_);
                    cihaYear = year;
                    typeInt = 2;
                    mTvTime.setText(String.valueOf(year).concat("年"));
                    showErrorMessage("YearChart");
                }
                // Keeps the current line type, so switching between month and year views never
                // changes expenses or income.
                loadChartData(typeInt, chartManager.lineType, year, cihaYear);
            } finally {
                RadioGroupOnCheckedChangeAspectj.aspectOf().onCheckedChangedAOP(joinPoint);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * 对月份操作
     * @param month
     * @return 若只有一位则添加0前缀，否则正常输出
     */
    private String padMonth(int month) {
        // Pads a single digit: 3 gives "03" and 12 stays "12".
        String s = String.valueOf(month);
        if (s.length() == 1) {
            s = "0".concat(s);
        }
        return s;
    }

    /**
     * Assigned by initJoinPoints in the static block and read by the three tracked handlers.
     */
    private static JoinPoint.StaticPart changeTypeJoinPoint;
    private static JoinPoint.StaticPart chooseTimeJoinPoint;
    private static JoinPoint.StaticPart onCheckedChangedJoinPoint;
    @Override
    public void update(Observable o, Object arg) {
        // The chart reloads only when the host is MainActivity and tab 2 is selected; any other
        // host, or another tab, ignores the notification.
        if (getHostActivity() == null) {
            return;
        }

        if (getHostActivity() instanceof MainActivity) {
            if (((MainActivity) getHostActivity()).getCurrentTabIndex() != 2) {
                return;
            }
            onFinish2();
        }
    }

    // 将捕获的异常原样抛出，不需声明受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and T is inferred as RuntimeException at each call site, so
        // checked exceptions pass through without being declared; the return type lets callers
        // write throw rethrow(...), which ends that path.
        throw (T) thrown;
    }
}
