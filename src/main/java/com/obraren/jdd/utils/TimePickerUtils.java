/*
 * Opens pickerview TimePickerView dialogs in several forms: year and month, year only, full date,
 * hour and minute, and a caller-given year-month range. Each public method builds start, end and
 * initial Calendars and passes them, with a column mask, to createPickerWithSelection; the ranged
 * pickers go to buildPicker instead, which always opens on the current moment. Months passed in
 * are 1-based and are converted to 0-based Calendar values. The chosen value reaches the caller
 * only through the OnTimeSelectListener.
 */
package com.obraren.jdd.utils;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.obraren.jdd.entity.YearMonth;

import java.util.Calendar;

/**
 * 日期选择器工具类
 */
public class TimePickerUtils {

    public static final int MAX_YEAR = 2100;
    public static final int MIN_YEAR = 2000;
    
    /**
     * Months follow java.util.Calendar, so 0 is January and 11 is December.
     */
    public static final int MAX_MONTH = 11;
    public static final int MIN_MONTH = 0;
    
    /**
     * A day of 31 only ever pairs with MAX_MONTH, December, so the end bound is a real date.
     */
    public static final int MAX_DAY = 31;
    public static final int MIN_DAY = 1;

    /**
     * 显示自定义日期选择器
     */
    public static void showDatePicker(Context context, int year, int month, OnTimeSelectListener listener) {
        long now = System.currentTimeMillis();
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(now);

        // Both bounds start from now, so they keep the current time of day; only year, month and
        // day are replaced, giving January 1 of MIN_YEAR through December 31 of MAX_YEAR.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(now);
        startCalendar.set(YEAR, MIN_YEAR);
        startCalendar.set(MONTH, MIN_MONTH);
        startCalendar.set(DAY_OF_MONTH, MIN_DAY);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(now);
        endCalendar.set(YEAR, MAX_YEAR);
        endCalendar.set(MONTH, MAX_MONTH);
        endCalendar.set(DAY_OF_MONTH, MAX_DAY);

        Calendar initCalendar = Calendar.getInstance();
        // Pinning the day to 1 prevents rollover when today's day does not exist in the chosen
        // month, e.g. on the 31st, month 2 would resolve to February 31 and land in early March.
        initCalendar.set(DAY_OF_MONTH, MIN_DAY);
        initCalendar.set(YEAR, year);
        // The month argument is 1-based, so month 3 becomes Calendar value 2.
        initCalendar.set(MONTH, month - 1);
        // Only the year and month columns show, and the picker opens on the first day of that
        // month.
        TimePickerView pvCustomTime =
            createPickerWithSelection(context, listener, true, true, false, false, false,
                startCalendar, endCalendar, initCalendar);
        pvCustomTime.show(true);
    }

    /**
     * 显示日期选择器, 只显示 "年"
     */
    public static void showDatePickerForYear(Context context, int year, OnTimeSelectListener listener) {
        long now = System.currentTimeMillis();
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(now);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(now);
        startCalendar.set(YEAR, MIN_YEAR);
        startCalendar.set(MONTH, MIN_MONTH);
        startCalendar.set(DAY_OF_MONTH, MIN_DAY);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(now);
        endCalendar.set(YEAR, MAX_YEAR);
        endCalendar.set(MONTH, MAX_MONTH);
        endCalendar.set(DAY_OF_MONTH, MAX_DAY);

        Calendar initCalendar = Calendar.getInstance();
        // Only the year is replaced, so the initial value keeps today's month, day and time of
        // day.
        initCalendar.set(YEAR, year);

        TimePickerView pvCustomTime =
            createPickerWithSelection(context, listener, true, false, false, false, false,
                startCalendar, endCalendar, initCalendar);
        pvCustomTime.show(true);
    }

    /**
     * 显示自定义日期选择器, 只显示 "年"
     */
    public static void showDatePickerWithListener(
        Context context, int year, OnTimeSelectListener listener, OnDismissListener onTimeSelect) {
        long now = System.currentTimeMillis();
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(now);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(now);
        startCalendar.set(YEAR, MIN_YEAR);
        startCalendar.set(MONTH, MIN_MONTH);
        startCalendar.set(DAY_OF_MONTH, MIN_DAY);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(now);
        endCalendar.set(YEAR, MAX_YEAR);
        endCalendar.set(MONTH, MAX_MONTH);
        endCalendar.set(DAY_OF_MONTH, MAX_DAY);

        Calendar initCalendar = Calendar.getInstance();
        initCalendar.set(YEAR, year);

        TimePickerView pvCustomTime =
            createPickerWithSelection(context, listener, true, false, false, false, false,
                startCalendar, endCalendar, initCalendar);
        // The dismiss listener is set before show so the caller can react when the picker closes.
        pvCustomTime.setOnDismissListener(onTimeSelect);
        pvCustomTime.show(true);
    }

    /**
     * 显示年月日选择器, 范围为前后十年
     */
    public static void showDatePickerNoLimit(Context context, OnTimeSelectListener listener) {
        // Shows full-date columns within ten years either side of the current year, opening on
        // today.
        showRangedPicker(context, listener, true, true, true, false, false);
    }

    /**
     * 显示日期选择器, 只显示最近10年
     */
    public static void showRecentDatePicker(Context context, OnTimeSelectListener listener) {
        Calendar now = Calendar.getInstance();
        // The start is ten years back in January, keeping today's day and time. The end is the
        // present moment, so nothing later than now can be picked.
        now.set(Calendar.YEAR, now.get(Calendar.YEAR) - 10);
        now.set(Calendar.MONTH, 0);

        Calendar then = Calendar.getInstance();

        TimePickerView pickerView = buildPicker(context, listener, true, true, true, false, false, now, then);
        pickerView.show(true);
    }

    /**
     * 显示时分选择器
     */
    public static void showDatePickerOffsetRange(Context context, OnTimeSelectListener listener) {
        // Shows only hour and minute columns, inside the same ten-year range, opening on the
        // current time.
        showRangedPicker(context, listener, false, false, false, true, true);
    }

    /**
     * 在指定日期的位置显示年月日选择器
     */
    public static void showDatePickerAt(Context context, long date, OnTimeSelectListener listener) {
        long now = System.currentTimeMillis();
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(now);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(now);
        startCalendar.set(YEAR, MIN_YEAR);
        startCalendar.set(MONTH, MIN_MONTH);
        startCalendar.set(DAY_OF_MONTH, MIN_DAY);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(now);
        endCalendar.set(YEAR, MAX_YEAR);
        endCalendar.set(MONTH, MAX_MONTH);
        endCalendar.set(DAY_OF_MONTH, MAX_DAY);

        Calendar initCalendar = Calendar.getInstance();
        // The picker opens on the given epoch-millisecond timestamp, with year, month and day
        // columns.
        initCalendar.setTimeInMillis(date);
        TimePickerView pvCustomTime =
            createPickerWithSelection(context, listener, true, true, true, false, false,
                startCalendar, endCalendar, initCalendar);
        pvCustomTime.show(true);
    }

    /**
     * 选择指定的年、月
     *
     * @param context    context
     * @param start      选择范围的开始
     * @param end        选择范围的结束
     * @param selected   初始选中的年月
     * @param listener   月份监听
     */
    public static void showYearMonthPicker(
        Context context, YearMonth start, YearMonth end, YearMonth selected, OnTimeSelectListener listener,
        OnDismissListener onTimeSelected) {
        Calendar startCalendar = Calendar.getInstance();
        // All three calendars pin the day to 1 before the 1-based YearMonth month is applied, so
        // each bound and the selection land on the first of their month with no rollover.
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        startCalendar.set(Calendar.YEAR, start.getYear());
        startCalendar.set(Calendar.MONTH, start.getMonth() - 1);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        endCalendar.set(Calendar.YEAR, end.getYear());
        endCalendar.set(Calendar.MONTH, end.getMonth() - 1);

        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.set(Calendar.DAY_OF_MONTH, 1);
        selectCalendar.set(Calendar.YEAR, selected.getYear());
        selectCalendar.set(Calendar.MONTH, selected.getMonth() - 1);

        TimePickerView pickerView =
            createPickerWithSelection(context, listener, true, true, false, false, false,
                startCalendar, endCalendar, selectCalendar);
        pickerView.setOnDismissListener(onTimeSelected);
        pickerView.show(true);
    }

    private static void showRangedPicker(Context context, OnTimeSelectListener listener, boolean year, boolean month, boolean day, boolean hour, boolean minute) {
        Calendar now = Calendar.getInstance();
        // The range runs from January ten years before the current year to December ten years
        // after it, keeping today's day and time; a current year Y gives Y-10 through Y+10.
        now.set(Calendar.YEAR, now.get(Calendar.YEAR) - 10);
        now.set(Calendar.MONTH, 0);

        Calendar then = Calendar.getInstance();
        then.set(Calendar.YEAR, then.get(Calendar.YEAR) + 10);
        then.set(Calendar.MONTH, 11);

        TimePickerView pickerView = buildPicker(context, listener, year, month, day, hour, minute, now, then);
        pickerView.show(true);
    }

    private static TimePickerView buildPicker(Context context, OnTimeSelectListener listener, boolean year, boolean month, boolean day, boolean hour, boolean minute, Calendar start, Calendar end) {
        TimePickerView pickerView = new TimePickerBuilder(context, listener)
            .setType(new boolean[]{year, month, day, hour, minute, false})
            .setTitleText("请选择")
            .setRangDate(start, end)
            .build();
        // Unlike createPickerWithSelection, this sets the initial selection after build, and it is
        // always the current moment whatever the range.
        pickerView.setDate(Calendar.getInstance());
        return pickerView;
    }

    private static TimePickerView createPickerWithSelection(
        Context context, OnTimeSelectListener listener, boolean year, boolean month, boolean day,
        boolean hour, boolean minute,
        Calendar start, Calendar end, Calendar selected) {
        // The six-entry mask covers year, month, day, hour, minute and second; seconds are never
        // shown.
        TimePickerView pvTime = new TimePickerBuilder(context, listener)
            .setType(new boolean[]{year, month, day, hour, minute, false})
            .setTitleText("请选择")
            .setDate(selected)
            .setRangDate(start, end)
            .build();
        return pvTime;
    }
}
