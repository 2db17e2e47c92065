/*
 * Runs the chart loaders against bills saved through BillRepository, then waits on the main looper
 * for the callback that hands over the entries and the LineBillData. setUp saves one fixed set of
 * bills after the ObjectBox assumption passes, with "u1" as the current user. Each test loads one
 * chart and checks the points as an x-to-y map, the sum, the average and the category ranks. The
 * points show that x is zero-based: day 5 is 4.0 in a month chart, and February is 1.0 in a year
 * chart.
 */
package com.obraren.jdd.widget.chart.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.mikephil.charting.data.Entry;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.GradeData;
import com.obraren.jdd.entity.LineBillData;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigDecimal;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Function;

/**
 * The chart loaders over bills stored as the tally screen stores them: day, month and category
 * series, their sum, average and category ranks.
 */
@RunWith(AppTestRunner.class)
public class ChartLoaderTest {

    /**
     * Filled by the callback in load(); data is reset to null before each load so that its arrival
     * can be detected.
     */
    private List<Entry> entries;
    private LineBillData data;
    /**
     * Stays false when the assumption below skips the test, because each test gets a fresh
     * instance.
     */
    private boolean storeOpened;

    @Before
    public void setUp() {
        // Comes before anything touches the store, so a skipped test never opens or closes it.
        AppTestRunner.assumeObjectBoxNative();
        storeOpened = true;
        SharedPrefs.putString("current_user_id", "u1");
        // February 2024 (29 days): expenses 10.50 + 20 on the 5th, 10 on the 29th, an anonymous 5 on
        // the 10th; income 100 on the 5th and 50.25 on the 20th; November income 300
        bill("u1", 1, "10.50", "餐饮", 2024, 2, 5);
        bill("u1", 2, "20", "交通", 2024, 2, 5);
        bill("u1", 1, "10", "餐饮", 2024, 2, 29);
        // Stored with an empty user, yet it shows up in u1's series as 9.0=5.0.
        bill("", 1, "5", "餐饮", 2024, 2, 10);
        bill("u1", 3, "100", "工资", 2024, 2, 5);
        bill("u1", 4, "50.25", "理财", 2024, 2, 20);
        bill("u1", 3, "300", "工资", 2024, 11, 1);
        // not in the series: another month, another user
        bill("u1", 1, "99", "餐饮", 2024, 3, 1);
        // Must not appear: no 0.0 point and no 7 in any sum.
        bill("u2", 1, "7", "餐饮", 2024, 2, 1);
    }

    @After
    public void tearDown() {
        // only where the store could open (tearDown runs after a failed assumption too)
        if (storeOpened) AppContext.getInstance().getBoxStore().close();
    }

    @Test
    public void monthExpensesGiveOnePointPerDayWithSumAverageAndRanks() {
        load(new DateChartLoader(), 0, 5, 2024, 2, null);

        // The two bills on the 5th merge into one point, 10.50 + 20 = 30.5; the sum is 30.5 + 5 +
        // 10 = 45.50.
        assertEquals("{4.0=30.5, 9.0=5.0, 28.0=10.0}", points().toString());
        assertEquals("45.50", data.getSum());
        // a past month: 45.50 over its 29 days
        assertEquals("1.57", data.getAverage());
        assertEquals(2024, data.getYear());
        assertEquals(2, data.getMonth());
        // 餐饮 is 10.50 + 10 + 5 = 25.50, and 25.50 / 45.50 = 0.56044 gives 0.5604; 交通 is 20 / 45.50
        // = 0.43956, giving 0.4396.
        List<GradeData> ranks = data.getExpensesGradeDatas();
        assertEquals("餐饮", ranks.get(0).getCategoryName());
        assertEquals(new BigDecimal("25.50"), ranks.get(0).getTotalMoney());
        assertEquals(new BigDecimal("0.5604"), ranks.get(0).getPercent());
        assertEquals("交通", ranks.get(1).getCategoryName());
        assertEquals(new BigDecimal("0.4396"), ranks.get(1).getPercent());
    }

    @Test
    public void yearIncomeGivesOnePointPerMonth() {
        // The year chart is asked for with type 2 and the year in the month slot as well.
        load(new DateChartLoader(), 2, 4, 2024, 2024, null);

        // February's income is 100 + 50.25 = 150.25, and November shows as 10.0.
        assertEquals("{1.0=150.25, 10.0=300.0}", points().toString());
        assertEquals("450.25", data.getSum());
        // a past year: over 12 months
        assertEquals("37.52", data.getAverage());
        assertEquals("工资", data.getIncomeGradeDatas().get(0).getCategoryName());
        // Ranks are taken over the whole year: 100 in February plus 300 in November.
        assertEquals(new BigDecimal("400"), data.getIncomeGradeDatas().get(0).getTotalMoney());
    }

    @Test
    public void aLoadAskedForWhileAnotherAggregatesShowsOnlyItsOwnPoints() throws Exception {
        CountDownLatch februaryAggregating = new CountDownLatch(1);
        CountDownLatch februaryDone = new CountDownLatch(1);
        // Lets the two loads overlap in a fixed order without relying on timing.
        DateChartLoader loader = new DateChartLoader() {
            @Override
            public Function<List<BillDetail>, YearSummary> createAggregator(int year) {
                Function<List<BillDetail>, YearSummary> aggregator = super.createAggregator(year);
                // Taken when the aggregator is built, so each aggregator knows which load it
                // serves. The loop below spins until the next load() replaces the field.
                LineParameter asked = parameter;
                // February's load goes on aggregating only once the next load is asked for, and
                // that one aggregates after it
                return bills -> {
                    if (asked.getMonth() != 2) {
                        // If February has not finished after 10 seconds, this load aggregates
                        // anyway.
                        februaryDone.await(10, TimeUnit.SECONDS);
                        return aggregator.apply(bills);
                    }
                    februaryAggregating.countDown();
                    while (parameter == asked) Thread.yield();
                    YearSummary summary = aggregator.apply(bills);
                    februaryDone.countDown();
                    return summary;
                };
            }
        };
        // February's callback does nothing, so only March's callback can fill data.
        loader.load(new LineParameter(0, 5, 2024, 2, (list, billData, l) -> { }, null, "icon"));
        // Makes sure February is already aggregating before March is asked for.
        assertTrue(februaryAggregating.await(10, TimeUnit.SECONDS));
        load(loader, 0, 5, 2024, 3, null);

        // March's single bill, 99 on the 1st, is all that is shown.
        assertEquals("{0.0=99.0}", points().toString());
    }

    @Test
    public void categoryRanksEachBillAndSumsItsDays() {
        load(new CategoryChartLoader(), 0, 5, 2024, 2, "餐饮");

        // Only 餐饮 bills count, so the 5th shows 10.5 without the 20 for 交通.
        assertEquals("{4.0=10.5, 9.0=5.0, 28.0=10.0}", points().toString());
        assertEquals("25.50", data.getSum());
        List<GradeData> ranks = data.getExpensesGradeDatas();
        // One rank per bill (10.50, 10 and 5), not one per day.
        assertEquals(3, ranks.size());
        assertEquals(new BigDecimal("10.50"), ranks.get(0).getTotalMoney());
        assertEquals(new BigDecimal("0.4118"), ranks.get(0).getPercent());
        assertEquals(new BigDecimal("5"), ranks.get(2).getTotalMoney());
        // 5 / 25.50 rounds half up to 0.1961, but the asserted 0.1960 equals 1 − 0.4118 − 0.3922
        // (10 / 25.50).
        assertEquals(new BigDecimal("0.1960"), ranks.get(2).getPercent());
    }

    @Test
    public void averageOfTheCurrentPeriodCountsOnlyTheDaysAndMonthsSoFar() {
        YearMonth now = DateTimeUtils.getCurrentYearMonth();
        int today = DateTimeUtils.getCurrentDayOfMonth();
        // The expected averages assume this is the only bill in the current month and year.
        bill("u1", 1, "120", "餐饮", now.getYear(), now.getMonth(), today);

        load(new DateChartLoader(), 0, 5, now.getYear(), now.getMonth(), null);
        // The divisor is today's day of month: on the 10th, 120 / 10 gives "12.00".
        assertEquals(new BigDecimal(120.0 / today).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), data.getAverage());

        load(new DateChartLoader(), 2, 5, now.getYear(), now.getYear(), null);
        // In a year chart the divisor is the current month number: in June, 120 / 6 gives "20.00".
        assertEquals(new BigDecimal(120.0 / now.getMonth()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), data.getAverage());
    }

    @Test
    public void noBillsFlagTheDataNull() {
        // June 2023 has no bills, yet the callback still delivers a non-null data.
        load(new DateChartLoader(), 0, 5, 2023, 6, null);

        assertTrue(entries.isEmpty());
        assertTrue(data.isNull());
        assertNull(data.getSum());
    }

    @Test
    public void loggedOutTheAnonymousBillsCountOnce() {
        // With no user, only the anonymous 5 on the 10th matches. It counts once, so the sum is
        // 5.00, not 10.00.
        SharedPrefs.putString("current_user_id", "");

        load(new DateChartLoader(), 0, 5, 2024, 2, null);

        assertEquals("{9.0=5.0}", points().toString());
        assertEquals("5.00", data.getSum());
    }

    /**
     * Fills every field the loaders read and derives the timestamp from the same date. The icon
     * matches the "icon" passed in each LineParameter.
     */
    private static void bill(String user, int type, String money, String category, int year, int month, int day) {
        BillDetail bill = new BillDetail();
        bill.setUserId(user);
        bill.setCategoryType(type);
        bill.setMoney(money);
        bill.setCategoryName(category);
        bill.setCategoryIcon("icon");
        bill.setYear(year);
        bill.setMonth(month);
        bill.setDay(day);
        bill.setTimestamp(DateTimeUtils.getTimestamp(year, month, day));
        BillRepository.saveBillDetail(bill);
    }

    /** Loads on the loader's own threads and waits for the callback on the main looper. */
    private void load(AbstractChartLoader loader, int type, int line, int year, int month, String category) {
        // Without this reset, the second load in one test would stop waiting at once on the first
        // load's data.
        data = null;
        loader.load(new LineParameter(type, line, year, month, (list, billData, l) -> {
            entries = list;
            data = billData;
        }, category, "icon"));
        // Polls for up to 10 seconds. Idling the main looper runs the posted callback, and the
        // yield gives the loader's threads a turn.
        long end = System.currentTimeMillis() + 10000;
        while (data == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no data loaded", data != null);
    }

    /**
     * A TreeMap orders the points by x, so the toString output can be compared as a fixed string.
     */
    private TreeMap<Float, Float> points() {
        TreeMap<Float, Float> points = new TreeMap<>();
        for (Entry e : entries) {
            points.put(e.getX(), e.getY());
            // Each entry also carries its amount as a BigDecimal, which must match y to two
            // decimals.
            assertEquals(new BigDecimal(e.getY()).setScale(2, BigDecimal.ROUND_HALF_UP),
                    ((BigDecimal) e.getData()).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        return points;
    }
}
