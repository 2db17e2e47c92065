/*
 * Checks BillRepository's ledger rules on a real ObjectBox store: month and year totals, category
 * shares, edits and deletes, search, category seeding and refill, frequent remarks and account
 * switching. The helpers build state the way the app does. tally saves a bill with its date fields
 * from DateTimeUtils, login saves a user parsed from JSON as signed in, and grade picks one
 * category's row. Totals are compared with BigDecimal.compareTo, so a different scale such as 20
 * against 20.00 still matches. Bills with an empty user id are the signed-out ones.
 */
package com.obraren.jdd.data;

import android.os.Looper;

import com.google.gson.Gson;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.entity.DayBillData;
import com.obraren.jdd.entity.GradeData;
import com.obraren.jdd.entity.MonthBillData;
import com.obraren.jdd.entity.MonthStatement;
import com.obraren.jdd.entity.YearStatement;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.utils.DateTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ledger rules every bill job rests on, through BillRepository as the screens call it, on a
 * real ObjectBox store.
 */
@RunWith(AppTestRunner.class)
public class BillRepositoryTest {

    @Before
    public void setUp() {
        // Every test uses the store, so this check runs first; tearDown closes the store only
        // under the matching check.
        AppTestRunner.assumeObjectBoxNative();
    }

    @After
    public void tearDown() {
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /** A bill as the Bill tab's quick tally builds it. */
    static BillDetail tally(String userId, int type, String name, String money, String remark, int y, int m, int d) {
        BillDetail bill = new BillDetail();
        bill.setCategoryIcon(name);
        bill.setCategoryName(name);
        bill.setCategoryType(type);
        bill.setMoney(money);
        bill.setRemark(remark);
        // The day is given as separate numbers; getDateFields returns year, month, week and day in
        // that order, and each is stored on the bill.
        long time = DateTimeUtils.getTimestamp(y, m, d);
        int[] fields = DateTimeUtils.getDateFields(time);
        bill.setYear(fields[0]);
        bill.setMonth(fields[1]);
        bill.setWeek(fields[2]);
        bill.setDay(fields[3]);
        bill.setTimestamp(time);
        bill.setUpdateTimestamp(System.currentTimeMillis());
        bill.setUserId(userId);
        BillRepository.saveBillDetail(bill);
        return bill;
    }

    static void login(String userId) {
        // Only id and accessToken are set, and the token is built from the id so each user gets a
        // distinct one.
        UserInfo info = new Gson().fromJson("{\"id\":\"" + userId + "\",\"accessToken\":\"t-" + userId + "\"}",
                UserInfo.class);
        BillRepository.saveUser(info, true);
    }

    /**
     * A linear search by name. A missing category fails with its name here, not later as a null
     * dereference.
     */
    static GradeData grade(List<GradeData> grades, String name) {
        for (GradeData g : grades) {
            if (g.getCategoryName().equals(name)) return g;
        }
        throw new AssertionError("no grade " + name);
    }

    @Test
    public void monthTotalsWithDaysAndCategoryShares() {
        tally("", 1, "餐饮", "12.5", "午饭", 2025, 3, 3);
        tally("", 1, "购物", "7.5", "", 2025, 3, 3);
        tally("", 3, "工资", "100", "", 2025, 3, 5);
        tally("", 1, "餐饮", "99", "", 2025, 4, 1);

        // getMonthBill works on the query that queryMonthBills builds, so the next month's 99 is
        // outside it.
        MonthBillData month = BillRepository.getMonthBill(2025, 3, BillRepository.queryMonthBills("", 2025, 3));

        // logged out: the query and the anonymous bills are the same bills, counted once
        assertEquals(0, new BigDecimal("20").compareTo(month.getTotalExpenses()));
        assertEquals(0, new BigDecimal("100").compareTo(month.getTotalIncome()));
        List<DayBillData> days = month.getDayBillDatas();
        // Days are newest first: the 5th leads, and the 3rd holds the two expenses.
        assertEquals(2, days.size());
        assertEquals(5, days.get(0).getDayOfMonth());
        assertEquals(2, days.get(1).getBillDetails().size());
        // Each share is the category's spend over total expenses, kept to four places: 12.5 / 20 =
        // 0.6250 and 7.5 / 20 = 0.3750.
        assertEquals("0.6250", grade(month.getExpensesGradeDatas(), "餐饮").getPercent().toPlainString());
        assertEquals("0.3750", grade(month.getExpensesGradeDatas(), "购物").getPercent().toPlainString());
    }

    @Test
    public void editAndSoftDeleteChangeTheTotals() {
        login("u1");
        BillDetail bill = tally("u1", 1, "餐饮", "10", "", 2025, 6, 1);
        tally("u1", 1, "交通", "5", "", 2025, 6, 2);

        BillDetail edited = BillRepository.findBillById(bill.getId());
        edited.setMoney("30");
        BillRepository.updateBill(edited);
        // After the edit the month is 30 + 5 = 35.
        assertEquals(0, new BigDecimal("35").compareTo(BillRepository.getMonthSummary(2025, 6).getTotalExpenses()));

        // logged in, a delete only flags the bill so that it can be synced
        edited.setDeleted(true);
        BillRepository.updateBill(edited);
        // The flagged bill drops out of the totals, which leaves 5.
        assertEquals(0, new BigDecimal("5").compareTo(BillRepository.getMonthSummary(2025, 6).getTotalExpenses()));
        assertTrue(BillRepository.getDeletedBillIds() != null);
        assertNotNull(BillRepository.findBillById(bill.getId()));

        // deleteBill removes the row itself, not just the flag.
        BillRepository.deleteBill(bill.getId());
        assertEquals(null, BillRepository.findBillById(bill.getId()));
    }

    @Test
    public void anonymousBillsMergeIntoTheUsersMonth() {
        tally("", 1, "餐饮", "8", "", 2025, 2, 1);
        tally("", 1, "餐饮", "8", "", 2025, 2, 3);
        login("u2");
        tally("u2", 1, "餐饮", "2", "", 2025, 2, 1);
        tally("other", 1, "餐饮", "50", "", 2025, 2, 1);

        MonthBillData month = BillRepository.getMonthBill(2025, 2, BillRepository.queryMonthBills("u2", 2025, 2));
        // u2's month counts both anonymous bills and u2's own: 8 + 8 + 2 = 18. The other user's 50
        // is left out.
        assertEquals(0, new BigDecimal("18").compareTo(month.getTotalExpenses()));
    }

    @Test
    public void yearStatementHasOneRowPerMonthNewestFirst() {
        tally("", 1, "餐饮", "10", "", 2024, 1, 11);
        tally("", 3, "工资", "300", "", 2024, 1, 20);
        tally("", 1, "餐饮", "5", "", 2024, 11, 1);

        YearStatement statement = BillRepository.getYearStatement(2024);
        // Year totals: 10 + 5 = 15 spent and 300 earned.
        assertEquals(0, new BigDecimal("15").compareTo(statement.getTotalExpenses()));
        assertEquals(0, new BigDecimal("300").compareTo(statement.getTotalIncome()));
        List<MonthStatement> months = statement.getMonthStatements();
        // Only months with bills get a row, newest first: November before January. November had no
        // income, so it shows zero.
        assertEquals(2, months.size());
        assertEquals(11, months.get(0).getMonth());
        assertEquals(0, BigDecimal.ZERO.compareTo(months.get(0).getTotalIncome()));
        assertEquals(0, new BigDecimal("300").compareTo(months.get(1).getTotalIncome()));
    }

    @Test
    public void searchMatchesRemarkOrCategoryAndKeepsDaysApart() {
        tally("", 1, "餐饮", "10", "咖啡", 2019, 1, 11);
        tally("", 1, "餐饮", "20", "咖啡", 2019, 11, 1);
        tally("", 1, "交通", "3", "地铁", 2019, 11, 1);

        List<DayBillData> found = BillRepository.searchBills("", "咖啡");
        // 2019-1-11 and 2019-11-1 are two days
        assertEquals(2, found.size());
        assertEquals(1, BillRepository.searchBills("", "交通").size());
        // A blank keyword returns nothing rather than every bill.
        assertTrue(BillRepository.searchBills("", " ").isEmpty());
        // Three bills on two distinct days count as 2.
        assertEquals(2, BillRepository.countUniqueDays(BillRepository.queryYearBills("", 2019)));
    }

    @Test
    public void defaultCategoriesAreSeededWithTheTailHidden() {
        BillRepository.initDefaultCategories(AppContext.getInstance().getResources());
        // 22 expense defaults but only 19 active, so three are seeded hidden; income gets 6.
        assertEquals(22, BillRepository.countCategoriesByType(1));
        assertEquals(19, BillRepository.countActiveCategories(1));
        assertEquals(6, BillRepository.countCategoriesByType(3));
        assertNotNull(BillRepository.findCategory("工资", 3));
    }

    @Test
    public void syncedCategoriesGetTheMissingDefaults() {
        List<TallyCategory> pulled = new ArrayList<>(Arrays.asList(
                new TallyCategory(0, "1", "food", "餐饮", 1, 0, 0),
                new TallyCategory(1, "2", "shopping", "购物", 1, 0, 0)));
        BillRepository.syncDefaultCategories(pulled);
        // few expense categories and no income ones: both sides are completed
        assertTrue(BillRepository.countCategoriesByType(1) > 2);
        // The income side, empty in the pull, gets all six defaults.
        assertEquals(6, BillRepository.countCategoriesByType(3));
    }

    @Test
    public void recentRemarksAreTheMostUsedOfTheCategory() throws Exception {
        tally("", 1, "餐饮", "1", "午饭", 2025, 1, 1);
        tally("", 1, "餐饮", "1", "咖啡", 2025, 1, 2);
        tally("", 1, "餐饮", "1", "午饭", 2025, 1, 3);
        tally("", 1, "交通", "1", "地铁", 2025, 1, 3);

        AtomicReference<List<String>> remarks = new AtomicReference<>();
        // The result is delivered later through the callback. The loop sleeps so the background
        // work can run and idles the looper so the callback arrives, for up to about 2 s.
        BillRepository.loadFrequentRemarks("餐饮", 1, remarks::set);
        for (int i = 0; i < 100 && remarks.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 午饭, used twice, ranks ahead of 咖啡, used once. 地铁 belongs to another category and is left
        // out.
        assertEquals(Arrays.asList("午饭", "咖啡"), remarks.get());
    }

    @Test
    public void anotherUsersBillsAreDroppedOnAccountSwitch() {
        tally("old", 1, "餐饮", "1", "", 2025, 1, 1);
        tally("", 1, "餐饮", "2", "", 2025, 1, 1);
        // Switching to a new user drops bills owned by a different user. Anonymous bills remain
        // and are still found under the empty id.
        BillRepository.reassignBillsToUser("new");
        assertEquals(1, BillRepository.queryYearBills("", 2025).count());
        assertEquals(0, BillRepository.queryYearBills("old", 2025).count());
    }
}
