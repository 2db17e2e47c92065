/*
 * Converts between timestamps, calendar fields and display strings for the ledger. Everything goes
 * through one Calendar factory that starts weeks on Monday and counts even a one-day first week as
 * week 1. The year-month-day overload clears the calendar first, so its times fall at midnight in
 * the default time zone. Callers pass months 1-12, and the factory shifts them to Calendar's
 * 0-based months. A new SimpleDateFormat with Locale.CHINA is made on every call instead of being
 * shared.
 */
package com.obraren.jdd.utils;

import com.obraren.jdd.entity.YearMonth;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates of the ledger. Months are 1-12 everywhere; weeks start on Monday.
 */
public class DateTimeUtils {

    /**
     * Each constant only carries its SimpleDateFormat pattern, which formatTime reads.
     */
    public enum FormatTimeType {
        yyyyMM_zh("yyyy年MM月"),
        yyyyMMdd_zh("yyyy年MM月dd日"),
        yyyyMMdd_en("yyyy-MM-dd"),
        yyyyMMdd_diagonal("yyyy/MM/dd"),
        yyyyMMddHHmm_en("yyyy-MM-dd HH:mm");

        private final String pattern;

        FormatTimeType(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1; Calendar counts Sunday as 1, so Sunday comes first
     * here.
     */
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns a fresh calendar set to now; setMinimalDaysInFirstWeek(1) makes the week holding 1
     * January week 1 even when only one of its days lies in that year.
     */
    private static Calendar calendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        return calendar;
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar calendar = calendar();
        // clear() drops the current time of day, so the result is exactly midnight; without it,
        // set() would keep the current hour, minute and millisecond.
        calendar.clear();
        // month - 1 converts to Calendar's 0-based month; the calendar is lenient, so day 0 or day
        // 32 rolls into the neighbouring month instead of failing.
        calendar.set(year, month - 1, day);
        return calendar;
    }

    public static String formatTime(long timestamp, FormatTimeType type) {
        return new SimpleDateFormat(type.pattern, Locale.CHINA).format(new Date(timestamp));
    }

    public static String formatYearMonth(int year, int month, FormatTimeType type) {
        // Uses day 1 of the month, so a pattern with a day field always shows 01.
        return formatTime(calendar(year, month, 1).getTimeInMillis(), type);
    }

    /** A date as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; 0 when it is neither. */
    public static long parseDate(String date) {
        // The longer pattern is tried first because "yyyy-MM-dd" alone would also accept a full
        // date-time string, parsing only its leading date and dropping the time; a null date
        // throws NullPointerException for both patterns and ends at 0.
        for (String pattern : new String[]{DATE_TIME_PATTERN, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
            } catch (ParseException | NullPointerException ignored) {
                // try the next pattern
            }
        }
        return 0;
    }

    /** year, month, week of year and day of month of a time. */
    public static int[] getDateFields(long timestamp) {
        Calendar calendar = calendar();
        calendar.setTimeInMillis(timestamp);
        // The month is shifted back to 1-12; the week follows calendar()'s rules, so a
        // late-December day can report week 1 while YEAR still gives the old year.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.WEEK_OF_YEAR), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /** The day's label ("12月14日", "今天" for today) and its weekday. */
    public static String[] getWeekAndFestival(int year, int month, int day) {
        Calendar calendar = calendar(year, month, day);
        // Today is detected by isToday on the midnight timestamp; any other day gets month and day
        // taken back from the calendar, so lenient inputs show the rolled-over date.
        String date = isToday(calendar.getTimeInMillis()) ? "今天"
                : (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        return new String[]{date, WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]};
    }

    public static int getDayOfYear(int year, int month, int day) {
        // Lenient rollover applies, e.g. month 12 day 32 of one year gives 1, the first day of the
        // next year.
        return calendar(year, month, day).get(Calendar.DAY_OF_YEAR);
    }

    public static int getDayOfMonth(int year, int month, int day) {
        // This is not always the day passed in: in a non-leap year, month 2 day 30 rolls to 2
        // March and gives 2.
        return calendar(year, month, day).get(Calendar.DAY_OF_MONTH);
    }

    public static int dayOfYearToDayOfMonth(int year, int dayOfYear) {
        Calendar calendar = calendar(year, 1, 1);
        // DAY_OF_YEAR is 1-based: day 60 is 29 February in a leap year, giving 29, and 1 March
        // otherwise, giving 1.
        calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysInMonth(int year, int month) {
        // getActualMaximum takes leap years into account, giving 28 or 29 for month 2 and 30 or 31
        // for the others.
        return calendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static long getTimestamp(int year, int month, int day) {
        return calendar(year, month, day).getTimeInMillis();
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    /** The same as getCurrentTimestamp, under the name the push notifications use. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeString() {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date());
    }

    public static int getCurrentYear() {
        return calendar().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return calendar().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDayOfMonth() {
        return calendar().get(Calendar.DAY_OF_MONTH);
    }

    public static YearMonth getCurrentYearMonth() {
        return new YearMonth(getCurrentYear(), getCurrentMonth());
    }

    /** The end of today (23:59:59.999). */
    public static long getEndTimestamp() {
        // calendar() starts at now, so only the time of day is overwritten and the date stays
        // today in the default time zone.
        Calendar calendar = calendar();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static boolean isToday(long timestamp) {
        Calendar day = calendar();
        day.setTimeInMillis(timestamp);
        Calendar now = calendar();
        // Both fields must match; comparing only the day of the year would count the same day a
        // year ago as today.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether now lies between start and end (ms); an end of 0 means no end. */
    public static boolean isInTimeRange(long start, long end) {
        long now = System.currentTimeMillis();
        // Both bounds are inclusive; a negative end also counts as no end, and a start of 0 or
        // less has always passed.
        return now >= start && (end <= 0 || now <= end);
    }

    /** Every month from the one of timestamp to the current one, oldest first. */
    public static List<YearMonth> getYearMonthList(long timestamp) {
        List<YearMonth> list = new ArrayList<>();
        // Clamping to now makes a future timestamp give just the current month instead of an empty
        // list.
        int[] from = getDateFields(Math.min(timestamp, System.currentTimeMillis()));
        int year = from[0];
        int month = from[1];
        YearMonth now = getCurrentYearMonth();
        // Example: starting in November and ending in February of the next year gives November,
        // December, January and February, because the month wraps from 12 to 1 and the year
        // increments.
        while (year < now.getYear() || (year == now.getYear() && month <= now.getMonth())) {
            list.add(new YearMonth(year, month));
            if (++month > 12) {
                month = 1;
                year++;
            }
        }
        return list;
    }

    /** Whole seconds left, rounded up, for a countdown. */
    public static long millisToSeconds(long millis) {
        // Adding 999 before integer division rounds up: 1 ms gives 1, 1000 gives 1, 1001 gives 2
        // and 0 gives 0.
        return (millis + 999) / 1000;
    }
}
