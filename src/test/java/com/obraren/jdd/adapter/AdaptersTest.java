/*
 * Checks each RecyclerView adapter's binding by building a single row the way RecyclerView does:
 * the data is set, a view holder is created under a throwaway RecyclerView, and the holder is
 * bound at one position. The row's texts, visibility, enabled state, layout positions and progress
 * values are then read back. The rows covered are messages, monthly statements, the chart-type
 * popup, remark suggestions, a day header in the main list, bill rows and chart percentage rows.
 * Only the last test builds ObjectBox entities, so only it needs the native library; it closes the
 * BoxStore in finally even when an assertion fails.
 */
package com.obraren.jdd.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.entity.ChartPopupWindow;
import com.obraren.jdd.entity.DayBillData;
import com.obraren.jdd.entity.GradeData;
import com.obraren.jdd.entity.MonthStatement;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.objectbox.Message;
import com.obraren.jdd.utils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each adapter binds its rows into its own layout as the screens show them.
 */
@RunWith(AppTestRunner.class)
public class AdaptersTest {

    /** Creates and binds the row at the position the way the RecyclerView does. */
    private static <T> View row(BaseAdapter<T> adapter, List<? extends T> items, int position) {
        // setData replaces the adapter's data on every call, so the same adapter can build several
        // rows, as the chart popup test does.
        adapter.setData(items);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // The view type for the position is passed, so an adapter with several row types inflates
        // the matching layout.
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        // The row is bound but never attached to the parent.
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageRowShowsTimeAndTheUnreadDotOnlyWhenUnread() {
        Message unread = new Message();
        unread.setTitle("记账提醒");
        unread.setContent("今天还没有记账");
        // The row's time begins with 2020-03-09, so month 3 here is March. Only the date prefix is
        // checked, because the time after the space depends on the timestamp.
        unread.setTimestamp(DateTimeUtils.getTimestamp(2020, 3, 9));
        Message read = new Message();
        read.setTitle("t");
        read.setContent("c");
        // Only the second message is marked as read; the first is left at the default.
        read.setRead(true);
        List<Message> messages = Arrays.asList(unread, read);

        View first = row(new MessageAdapter(), messages, 0);
        assertEquals("记账提醒", text(first, R.id.tv_item_message_title));
        assertEquals("今天还没有记账", text(first, R.id.tv_item_message_content));
        assertTrue(text(first, R.id.tv_item_message_time).startsWith("2020-03-09 "));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_item_message_point).getVisibility());
        assertEquals(View.GONE, row(new MessageAdapter(), messages, 1).findViewById(R.id.iv_item_message_point).getVisibility());
    }

    @Test
    public void monthStatementRowRoundsHalfUpAndMarksOnlyTheCurrentMonth() {
        YearMonth now = DateTimeUtils.getCurrentYearMonth();
        MonthStatement current = new MonthStatement(now.getYear(), now.getMonth());
        // Worked example: income 100.5 shows as 100.50. Expenses of 30.255 round half up to 30.26.
        // The remainder 100.5 - 30.255 = 70.245 also rounds half up to 70.25, where half-even
        // rounding would give 70.24.
        current.setTotalIncome(new BigDecimal("100.5"));
        current.setTotalExpenses(new BigDecimal("30.255"));
        // Same month number but a year earlier, so its month label must not be enabled.
        MonthStatement lastYear = new MonthStatement(now.getYear() - 1, now.getMonth());
        lastYear.setTotalIncome(BigDecimal.ZERO);
        lastYear.setTotalExpenses(new BigDecimal("8"));
        List<MonthStatement> months = Arrays.asList(current, lastYear);

        View row = row(new MonthStatementAdapter(), months, 0);
        assertEquals(now.getMonth() + "月", text(row, R.id.tv_item_statement_month));
        assertTrue(row.findViewById(R.id.tv_item_statement_month).isEnabled());
        assertEquals("100.50", text(row, R.id.tv_item_statement_income));
        assertEquals("30.26", text(row, R.id.tv_item_statement_expenses));
        assertEquals("70.25", text(row, R.id.tv_item_statement_remainder));

        View other = row(new MonthStatementAdapter(), months, 1);
        assertFalse(other.findViewById(R.id.tv_item_statement_month).isEnabled());
        // Zero income minus 8 expenses shows as -8.00, with the sign and two decimals.
        assertEquals("-8.00", text(other, R.id.tv_item_statement_remainder));
    }

    @Test
    public void chartPopupRowMarksTheChosenTypeAndReportsTaps() {
        PopupWindowTopAdapter adapter = new PopupWindowTopAdapter();
        List<Integer> chosen = new ArrayList<>();
        // Records each position the callback reports.
        adapter.setCallback(chosen::add);
        // Selection is set before binding, so both rows are bound with position 1 selected.
        adapter.setSelectedPosition(1);
        List<ChartPopupWindow> types = Arrays.asList(new ChartPopupWindow("支出", "ic_launcher"),
                new ChartPopupWindow("收入", "ic_launcher"));

        View expenses = row(adapter, types, 0);
        View income = row(adapter, types, 1);
        assertEquals("收入", text(income, R.id.tv_content_text));
        assertEquals(View.VISIBLE, income.findViewById(R.id.iv_item_select).getVisibility());
        assertEquals(View.GONE, expenses.findViewById(R.id.iv_item_select).getVisibility());

        expenses.performClick();
        // Tapping the first row reports position 0 and nothing else.
        assertEquals(Collections.singletonList(0), chosen);
    }

    @Test
    public void remarkSuggestionsNarrowToTheTypedTextAndComeBack() {
        TallyRemarksAdapter adapter = new TallyRemarksAdapter();
        View first = row(adapter, Arrays.asList("午饭", "晚饭", "打车"), 0);
        assertEquals("午饭", text(first, R.id.tv_item_tally_remark));

        // Every filter works from the full list. After 饭 narrows it to two items, 车 still finds
        // 打车, and empty text brings back all three.
        adapter.filter("饭");
        assertEquals(Arrays.asList("午饭", "晚饭"), adapter.getData());
        adapter.filter("车");
        assertEquals(Collections.singletonList("打车"), adapter.getData());
        adapter.filter("");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void anIncomeOnlyDayKeepsItsIncomeLabelClearOfTheDate() {
        DayBillData day = new DayBillData(2024, 61, 1, "03月01日", "星期五", BigDecimal.ZERO, new BigDecimal("3000"),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        View row = row(new MainBillAdapter(RuntimeEnvironment.getApplication(), true), Collections.singletonList(day), 0);
        // Measured at an exact width of 1080 and laid out so that getLeft and getRight hold real
        // positions, which stay zero until layout runs.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        // With zero expenses the expenses label is removed from the row.
        assertEquals(View.GONE, row.findViewById(R.id.tv_item_bill_expenses).getVisibility());
        // The income label starts to the right of the weekday label, so the two do not overlap.
        assertTrue(row.findViewById(R.id.tv_item_bill_income).getLeft() > row.findViewById(R.id.tv_item_bill_week).getRight());
    }

    @Test
    public void billAndChartRowsOnTheStore() {
        // This is the only test here that needs the ObjectBox native library.
        AppTestRunner.assumeObjectBoxNative();
        try {
            BillDetail lunch = new BillDetail();
            lunch.setCategoryName("餐饮");
            lunch.setCategoryIcon("food");
            lunch.setCategoryType(1);
            lunch.setMoney("12.5");
            lunch.setRemark("午饭");
            BillDetail salary = new BillDetail();
            salary.setCategoryName("工资");
            salary.setCategoryIcon("salary");
            salary.setCategoryType(3);
            salary.setMoney("3000");
            List<BillDetail> bills = Arrays.asList(lunch, salary);

            View expense = row(new MainBillDetailAdapter(), bills, 0);
            assertEquals("午饭", text(expense, R.id.tv_item_main_bill_detail_name)); // the remark wins
            // Category type 1 is shown with a minus and two decimals (12.5 becomes -12.50); type 3
            // below gets a plus (3000 becomes +3000.00).
            assertEquals("-12.50", text(expense, R.id.tv_item_main_bill_detail_money));
            View income = row(new MainBillDetailAdapter(), bills, 1);
            assertEquals("工资", text(income, R.id.tv_item_main_bill_detail_name));
            assertEquals("+3000.00", text(income, R.id.tv_item_main_bill_detail_money));

            List<GradeData> grades = Arrays.asList(
                    new GradeData("food", "餐饮", new BigDecimal("0.12345"), new BigDecimal("12.5"), 1),
                    new GradeData(7L, "food", "餐饮", 1, new BigDecimal("0.004"), new BigDecimal("2"), "3月9日", "早饭"));
            View top = row(new ChartListAdapter(ChartListAdapter.TYPE_DEFAULT), grades, 0);
            // A share of 0.12345 is shown as a percentage with two decimals: 12.345 becomes
            // 12.35%.
            assertEquals("12.35%", text(top, R.id.tv_item_chart_percent));
            assertEquals("12.50", text(top, R.id.tv_item_chart_price));
            // The bar takes 12 from 12.345%, which drops the fraction.
            assertEquals(12, ((ProgressBar) top.findViewById(R.id.pb_item_chart_process)).getProgress());
            View small = row(new ChartListAdapter(ChartListAdapter.TYPE_ALTERNATE), grades, 1);
            // 0.004 is 0.4%, yet the bar shows 1 rather than 0, so a small nonzero share stays
            // visible.
            assertEquals(1, ((ProgressBar) small.findViewById(R.id.pb_item_chart_process)).getProgress());
            assertEquals("早饭", text(small, R.id.tv_item_chart_title)); // a dated row names its remark
            assertEquals("3月9日", text(small, R.id.tv_item_chart_data));
        } finally {
            // Closes the store even when an assertion above fails.
            AppContext.getInstance().getBoxStore().close();
        }
    }
}
