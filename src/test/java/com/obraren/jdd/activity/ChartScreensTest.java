/*
 * Checks the chart screen, a category's detail chart and the year statement against seven bills
 * written straight into the repository for 2024 under an empty user id. ChartActivity and
 * ChartDetailActivity load their data on other threads, so each step polls with await, which idles
 * the main looper until its condition holds or ten seconds pass. Results are read from the ranking
 * adapters, from the non-zero points of the line chart's first data set and from text views. Taps
 * go to rows that row has laid out first.
 */
package com.obraren.jdd.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.LineDataSet;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.adapter.ChartListAdapter;
import com.obraren.jdd.adapter.MonthStatementAdapter;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.GradeData;
import com.obraren.jdd.entity.MonthStatement;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.widget.chart.LineChartTouch;
import com.obraren.jdd.widget.chart.service.LineParameter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chart screen, a category's chart and the year statement over bills stored in March and
 * April 2024 (signed out, so the anonymous bills count).
 */
@RunWith(AppTestRunner.class)
public class ChartScreensTest {

    /**
     * Set only after the native-library check has returned, so tearDown closes only a store this
     * test used.
     */
    private boolean storeOpened;
    /**
     * The 40 lunch, which must rank first on the 餐饮 detail chart.
     */
    private long lunchId;

    @Before
    public void setUp() {
        AppTestRunner.assumeObjectBoxNative();
        storeOpened = true;
        // An empty current user id means signed out, which matches the empty user id set on every
        // bill below.
        SharedPrefs.putString("current_user_id", "");
        // March: expenses 30 + 20, income 500; April: 餐饮 10 + 40, 交通 30, 购物 20
        bill(1, "30", "餐饮", "food", 3, 5);
        bill(2, "20", "交通", "traffic", 3, 12);
        bill(3, "500", "工资", "salary", 3, 1);
        bill(1, "10", "餐饮", "food", 4, 2);
        lunchId = bill(1, "40", "餐饮", "food", 4, 20);
        bill(2, "30", "交通", "traffic", 4, 20);
        bill(1, "20", "购物", "shopping", 4, 8);
    }

    @After
    public void tearDown() {
        if (storeOpened) AppContext.getInstance().getBoxStore().close();
    }

    @Test
    public void chartShowsTheLatestMonthsCategorySharesAndSeriesThenTheYear() {
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_comm_list);
        ChartListAdapter adapter = (ChartListAdapter) list.getAdapter();
        // Three rows, one for each expense category in April.
        await(() -> adapter.getItemCount() == 3);

        // April 2024, the latest month with bills: 餐饮 50, 交通 30, 购物 20 of 100
        assertRanks(adapter.getData(), "餐饮 50 0.5", "交通 30 0.3", "购物 20 0.2");
        // Month view puts x at the day minus one: April 2 gives x = 1 with 10, April 8 gives x = 7
        // with 20, and April 20 gives x = 19 with 40 + 30 = 70.
        assertEquals("{1.0=10.0, 7.0=20.0, 19.0=70.0}", points(activity).toString());
        assertEquals("总支出：100.00", text(activity, R.id.tv_chart_sum));
        // The 100 spent is spread over April's 30 days: 100 / 30 = 3.33.
        assertEquals("平均值：3.33", text(activity, R.id.tv_chart_average));
        assertEquals("2024年4月", text(activity, R.id.tv_chart_legend_time));

        activity.findViewById(R.id.rb_chart_year).performClick();
        // The year's expenses add March's 50 to April's 100.
        await(() -> "总支出：150.00".equals(text(activity, R.id.tv_chart_sum)));

        // Year view puts x at the month minus one: March at 2 with 50, April at 3 with 100.
        assertEquals("{2.0=50.0, 3.0=100.0}", points(activity).toString());
        assertEquals(3, adapter.getItemCount());
        assertEquals("餐饮", adapter.getItem(0).getCategoryName());
        // Over the year 餐饮 totals 30 + 10 + 40 = 80.
        assertEquals(0, new BigDecimal("80").compareTo(adapter.getItem(0).getTotalMoney()));
        assertEquals("2024年", text(activity, R.id.tv_chart_legend_time));

        // the type popup: income
        activity.findViewById(R.id.tv_chart_type).performClick();
        // The popup and the grey overlay appear only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chart_gray_layout).getVisibility());
        // Row 1 of the popup is income, as the type label checked below shows.
        row(popup.getContentView().findViewById(R.id.rv_popupwindow), 1).performClick();
        await(() -> "总收入：500.00".equals(text(activity, R.id.tv_chart_sum)));

        assertEquals("收入", text(activity, R.id.tv_chart_type));
        assertEquals("收入排行榜", text(activity, R.id.tv_chart_list_tag));
        assertRanks(adapter.getData(), "工资 500 1");
        // The year range stays selected, so March's 500 sits alone at x = 2.
        assertEquals("{2.0=500.0}", points(activity).toString());
    }

    @Test
    public void aCategoryOpensItsOwnLineAndItsBillsOpenTheirDetails() {
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class).setup().get();
        RecyclerView chartList = chart.findViewById(R.id.rv_comm_list);
        await(() -> chartList.getAdapter().getItemCount() == 3);

        // Row 0 is 餐饮, the largest April category. Its click hands the category to
        // ChartDetailActivity inside a LineParameter.
        row(chartList, 0).performClick();
        Intent intent = shadowOf(chart).getNextStartedActivity();
        assertEquals(ChartDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("餐饮", ((LineParameter) intent.getSerializableExtra("LineParameter")).getCategory());

        // Builds the detail screen from the very intent the chart started.
        ChartDetailActivity detail = Robolectric.buildActivity(ChartDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_comm_list);
        ChartListAdapter adapter = (ChartListAdapter) list.getAdapter();
        // Two rows, one for each April 餐饮 bill, since the detail ranks single bills.
        await(() -> adapter.getItemCount() == 2);

        assertEquals("餐饮", text(detail, R.id.tv_base_title));
        assertEquals("{1.0=10.0, 19.0=40.0}", points(detail).toString());
        assertEquals("总支出：50.00", text(detail, R.id.tv_chart_sum));
        // each bill ranks on its own
        assertEquals(lunchId, adapter.getItem(0).getBillId());
        // The 40 bill's share is 40 / 50 = 0.8.
        assertEquals(0, new BigDecimal("0.8").compareTo(adapter.getItem(0).getPercent()));

        row(list, 0).performClick();
        Intent details = shadowOf(detail).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void yearStatementGivesTheYearsTotalsAndOneRowPerMonth() {
        BillStatementActivity activity = Robolectric.buildActivity(BillStatementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_bill_statement);
        MonthStatementAdapter adapter = (MonthStatementAdapter) list.getAdapter();
        // the current year has no bills: only the current month, empty
        assertEquals(DateTimeUtils.getCurrentYear() + "年", text(activity, R.id.tv_toolbar_year));
        assertEquals(1, adapter.getItemCount());
        assertEquals("0.00", text(activity, R.id.tv_year_statement_remainder));

        activity.findViewById(R.id.tv_toolbar_year).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 0 is January; only the year counts here.
        picker.updateDate(2024, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2024年", text(activity, R.id.tv_toolbar_year));
        assertEquals("2024年结余", text(activity, R.id.tv_year_statement_remainder_text));
        // The balance is income minus expenses: 500 - 150 = 350.
        assertEquals("350.00", text(activity, R.id.tv_year_statement_remainder));
        assertEquals("500.00", text(activity, R.id.tv_year_statement_income));
        assertEquals("150.00", text(activity, R.id.tv_year_statement_expenses));
        List<MonthStatement> months = adapter.getData();
        assertEquals(2, months.size());
        // latest month first
        assertEquals("4月", ((TextView) row(list, 0).findViewById(R.id.tv_item_statement_month)).getText().toString());
        // April has no income, so its balance is 0 - 100.
        assertEquals("-100.00", ((TextView) row(list, 0).findViewById(R.id.tv_item_statement_remainder)).getText().toString());
        View march = row(list, 1);
        assertEquals("3月", ((TextView) march.findViewById(R.id.tv_item_statement_month)).getText().toString());
        assertEquals("500.00", ((TextView) march.findViewById(R.id.tv_item_statement_income)).getText().toString());
        assertEquals("50.00", ((TextView) march.findViewById(R.id.tv_item_statement_expenses)).getText().toString());
        // March: 500 - (30 + 20) = 450.
        assertEquals("450.00", ((TextView) march.findViewById(R.id.tv_item_statement_remainder)).getText().toString());
    }

    /**
     * Stores an anonymous 2024 bill whose timestamp matches its year, month and day, and returns
     * the id it gets on saving.
     */
    private static long bill(int type, String money, String category, String icon, int month, int day) {
        BillDetail bill = new BillDetail();
        bill.setUserId("");
        bill.setCategoryType(type);
        bill.setMoney(money);
        bill.setCategoryName(category);
        bill.setCategoryIcon(icon);
        bill.setRemark("");
        bill.setYear(2024);
        bill.setMonth(month);
        bill.setDay(day);
        bill.setTimestamp(DateTimeUtils.getTimestamp(2024, month, day));
        BillRepository.saveBillDetail(bill);
        return bill.getId();
    }

    /** Runs the main looper until done: the loaders answer from their own threads. */
    private static void await(BooleanSupplier done) {
        // A ten-second deadline; yielding gives the loader threads room between looper runs.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void assertRanks(List<GradeData> ranks, String... expected) {
        assertEquals(expected.length, ranks.size());
        for (int i = 0; i < expected.length; i++) {
            // Each expected entry reads "name total percent". compareTo ignores scale, so "0.5"
            // matches 0.50.
            String[] e = expected[i].split(" ");
            assertEquals(e[0], ranks.get(i).getCategoryName());
            assertEquals(0, new BigDecimal(e[1]).compareTo(ranks.get(i).getTotalMoney()));
            assertEquals(0, new BigDecimal(e[2]).compareTo(ranks.get(i).getPercent()));
        }
    }

    /** The chart's non-zero points, x to y. */
    private static TreeMap<Float, Float> points(android.app.Activity activity) {
        LineChartTouch chart = activity.findViewById(R.id.lcv_chart);
        LineDataSet set = (LineDataSet) chart.getLineData().getDataSetByIndex(0);
        TreeMap<Float, Float> points = new TreeMap<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Zero points are dropped, so the map holds only the days or months that have money.
            if (set.getEntryForIndex(i).getY() != 0f) {
                points.put(set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getY());
            }
        }
        return points;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at a position, laid out so that it can be tapped. */
    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 720 by 2000 pixels so that view holders
        // exist. A position outside that area has none and fails on null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
