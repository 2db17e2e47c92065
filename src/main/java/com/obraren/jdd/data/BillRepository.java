/*
 * Static access layer over the app's ObjectBox store, which it reaches through AppContext; it
 * holds no state of its own and reads and writes bills, tally categories, users, reminders and
 * messages. The build* methods turn a list of BillDetail rows into day, week, month or year
 * summaries: they total expenses and income, group money by category name, and let
 * buildGradePercents turn those groups into four-decimal shares that add up to 1. The public
 * get*Bill entry points run a caller-built query, add anonymous bills (empty userId) for the same
 * period that are not already in the list (matched by row id), and then hand the list to a
 * builder. The "current user" in most methods is the stored User with the newest
 * lastOperationTime, and an empty string stands for no user. Sync helpers use billId (empty means
 * the server has not assigned one), isSyncToServer and isDeleted to pick which rows to upload or
 * purge.
 */
package com.obraren.jdd.data;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.annimon.stream.Optional;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.entity.DayBillData;
import com.obraren.jdd.entity.GradeData;
import com.obraren.jdd.entity.MonthBillData;
import com.obraren.jdd.entity.MonthStatement;
import com.obraren.jdd.entity.WeekBillData;
import com.obraren.jdd.entity.YearBillData;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.entity.YearStatement;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.objectbox.BillDetail_;
import com.obraren.jdd.entity.objectbox.Message;
import com.obraren.jdd.entity.objectbox.Message_;
import com.obraren.jdd.entity.objectbox.Reminder;
import com.obraren.jdd.entity.objectbox.Reminder_;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.entity.objectbox.TallyCategory_;
import com.obraren.jdd.entity.objectbox.User;
import com.obraren.jdd.entity.objectbox.User_;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.SharedPrefs;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>账单数据对外访问仓库</p>
 *
 */
public class BillRepository {

    /** 分类占比降序排序 */
    private static void sortGradeDatas(List<GradeData> gradeDatas) {
        // Sorts in place by totalMoney, compared as doubles, largest first. Equal totals return 0,
        // and Collections.sort is stable, so ties keep the order they had in the list;
        // buildGradePercents fills that list from a HashMap, so the order of tied categories is
        // not fixed.
        Collections.sort(gradeDatas, new Comparator<GradeData>() {
            @Override
            public int compare(GradeData o1, GradeData o2) {
                if (o1.getTotalMoney().doubleValue() > o2.getTotalMoney().doubleValue()) {
                    return -1;
                } else if (o1.getTotalMoney().doubleValue() < o2.getTotalMoney().doubleValue()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /** 月账单降序排序 */
    private static void sortMonthStatements(List<MonthStatement> monthList) {
        // Sorts newest first: year descending, then month descending within a year, so 2023-01
        // comes before 2022-12 and 2022-12 before 2022-03.
        Collections.sort(monthList, new Comparator<MonthStatement>() {
            @Override
            public int compare(MonthStatement o1, MonthStatement o2) {
                if (o1.getYear() > o2.getYear()) {
                    return -1;
                } else if (o1.getYear() < o2.getYear()) {
                    return 1;
                } else {
                    if (o1.getMonth() > o2.getMonth()) {
                        return -1;
                    } else if (o1.getMonth() < o2.getMonth()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        });
    }

    /** 每天账单降序排序 */
    private static void sortDayBills(List<DayBillData> dayBillDatas) {
        // A null or empty list is left alone. Otherwise it sorts in place by year and then by day
        // of year, both descending, which puts the latest calendar day first across year
        // boundaries.
        if (dayBillDatas != null && dayBillDatas.size() > 0) {
            Collections.sort(dayBillDatas, new Comparator<DayBillData>() {
                @Override
                public int compare(DayBillData o1, DayBillData o2) {
                    if (o1.getYear() > o2.getYear()) {
                        return -1;
                    } else if (o1.getYear() < o2.getYear()) {
                        return 1;
                    } else {
                        if (o1.getDayOfYear() > o2.getDayOfYear()) {
                            return -1;
                        } else if (o1.getDayOfYear() < o2.getDayOfYear()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            });
        }
    }

    /** 帐单明细降序排序 */
    private static void sortBillDetails(List<BillDetail> billDetails) {
        // Orders the bills of one day by updateTimestamp, not by the bill's own timestamp, so the
        // most recently created or edited entry is listed first; null or empty lists are left
        // unchanged.
        if (billDetails != null && billDetails.size() > 0) {
            Collections.sort(billDetails, new Comparator<BillDetail>() {
                @Override
                public int compare(BillDetail o1, BillDetail o2) {
                    // 根据更新时间降序
                    if (o1.getUpdateTimestamp() > o2.getUpdateTimestamp()) {
                        return -1;
                    } else if (o1.getUpdateTimestamp() < o2.getUpdateTimestamp()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    /** 是否有少于10个支出分类，用于添加新的分类 */
    private static boolean hasFewExpenseCategories(List<TallyCategory> categories) {
        // Counts only type 1 categories; type 2 rows (hidden expense categories, per
        // syncDefaultCategories) are not counted. For example, 9 type-1 rows plus 5 type-2 rows
        // still gives true, because 9 < 10.
        boolean hasFewExpenseCategories = false;
        int expenseCount = 0;
        for (TallyCategory category : categories) {
            if (category.getCategoryType() == 1) {
                expenseCount = expenseCount + 1;
            }
        }
        if (expenseCount < 10) {
            hasFewExpenseCategories = true;
        }
        return hasFewExpenseCategories;
    }

    /** 是否没有有收入分类，用于添加新的分类 */
    private static boolean hasNoIncomeCategories(List<TallyCategory> categories) {
        // Counts only type 3 categories, so a list that holds only type 4 income rows still
        // reports true and gets the default income categories added.
        boolean hasNoIncomeCategories = false;
        int incomeCount = 0;
        for (TallyCategory category : categories) {
            if (category.getCategoryType() == 3) {
                incomeCount = incomeCount + 1;
            }
        }
        if (incomeCount == 0) {
            hasNoIncomeCategories = true;
        }
        return hasNoIncomeCategories;
    }

    /** 构建分类占比 */
    public static List<GradeData> buildGradePercents(HashMap<String, GradeData> gradeMap, BigDecimal totalAmount) {
        // Mutates and returns the GradeData objects taken from the map, setting each one's
        // percent. The caller should not reuse them with other totals afterwards. The list is
        // empty when the total is zero or negative, and also when the map is empty.
        List<GradeData> gradeDatas = new ArrayList<>();
        // 按百分比的大小降序排序
        List<GradeData> mapGradeDatas = new ArrayList<>();
        // A zero or negative total skips the division entirely, so no ArithmeticException can come
        // from dividing by zero; the caller gets an empty list and no shares.
        if (totalAmount.floatValue() > 0) {
            BigDecimal totalPercent = new BigDecimal(0);
            int size = gradeMap.size();
            Iterator<GradeData> iterator = gradeMap.values().iterator();
            while (iterator.hasNext()){
                GradeData gradeData = iterator.next();
                mapGradeDatas.add(gradeData);
            }
            // Sorting first makes the last item the smallest category, so the leftover rounding
            // error in the closing step lands on the smallest share.
            sortGradeDatas(mapGradeDatas);
            // 降序排序后构建百分比
            for (int i = 0; i < size; i++) {
                GradeData gradeData = mapGradeDatas.get(i);
                // Scale 4 with rounding mode 4 (BigDecimal.ROUND_HALF_UP) gives shares like 0.3333
                // for 1/3 or 0.6667 for 2/3.
                BigDecimal percent = gradeData.getTotalMoney().divide(totalAmount, 4, 4);
                // Worked example with three categories of 1 each and a total of 3: i=0 gives
                // 0.3333 (running 0.3333), i=1 gives 0.3333 (running 0.6666), and the last gets 1
                // − 0.6666 = 0.3334, so the three shares add up to exactly 1.0000.
                if (i == (size - 1)) {
                    // 最后一个占比为余下的百分比
                    percent = new BigDecimal(1);
                    percent = percent.subtract(totalPercent);
                } else {
                    // 累计百分比，作为余下百分比的比较
                    totalPercent = totalPercent.add(percent);
                }
                // The running total is added before this clamp. With totals 99999 and 1, the first
                // share rounds to 1.0000 and is clamped to 0.9999, but the running total stays
                // 1.0000. The last share is then 1 − 1.0000 = 0, which the next branch raises to
                // 0.0001. With a single category, the share is 1 − 0 = 1, and size > 1 is false,
                // so it stays 1.
                if (percent.doubleValue() >= 1 && size > 1) {
                    // 只有一个分类时，默认为100%
                    percent = new BigDecimal(0.9999);
                } else if (percent.doubleValue() <= 0) {
                    percent = new BigDecimal(0.0001);
                }
                // new BigDecimal(0.9999) and new BigDecimal(0.0001) are built from doubles and
                // carry long binary expansions. setScale(4, HALF_UP) brings every share back to
                // four decimals, such as 0.9999 and 0.0001.
                gradeData.setPercent(percent.setScale(4, 4));
                gradeDatas.add(gradeData);
            }
        }
        return gradeDatas;
    }

    /** 按每天细化 */
    private static List<DayBillData> groupByDay(List<BillDetail> billDetails) {
        // Returns null, not an empty list, when there are no bills; getYearDayBills passes that
        // null on to its caller unchanged.
        if (billDetails != null && billDetails.size() > 0) {
            LongSparseArray<DayBillData> dayBillSparseArray = new LongSparseArray<>();
            for (BillDetail billDetail : billDetails) {
                int dayOfYear = billDetail.getDayOfYear();
                int dayOfMonth = billDetail.getDayOfMonth();
                DayBillData dayBillData;
                // The group key is the day of year alone, so bills from two different years with
                // the same day number would land in one group; the input is expected to cover a
                // single year, as getYearDayBills arranges for the anonymous bills it adds.
                long key = dayOfYear;
                if (dayBillSparseArray.indexOfKey(key) < 0) {
                    // 第1个分类账单
                    String[] weekAndFestival = DateTimeUtils.getWeekAndFestival(billDetail.getYear(),
                            billDetail.getMonth(), billDetail.getDay());
                    dayBillData = new DayBillData(billDetail.getYear(), dayOfYear, dayOfMonth, weekAndFestival[0],
                            weekAndFestival[1]);
                } else {
                    // 叠加计算
                    dayBillData = dayBillSparseArray.get(key);
                }
                // 计算每个账单明细的总金额
                if (billDetail.isExpenses()) {
                    // 支出
                    BigDecimal totalExpenses = dayBillData.getTotalExpenses().add(new BigDecimal(billDetail.getMoney()));
                    // Any bill for which isExpenses() is false is counted as income, so the day's
                    // two totals together cover every bill in the group.
                    dayBillData.setTotalExpenses(totalExpenses);
                } else {
                    // 收入
                    BigDecimal totalIncome = dayBillData.getTotalIncome().add(new BigDecimal(billDetail.getMoney()));
                    dayBillData.setTotalIncome(totalIncome);
                }
                dayBillData.addBillDetail(billDetail);
                // Putting the entry back is required the first time a key is seen; for an existing
                // key it just replaces the same object.
                dayBillSparseArray.put(key, dayBillData);
            }

            // LongSparseArray keeps its keys in ascending order, so this pass produces days from
            // earliest to latest day of year; groupByDay does not sort them again.
            int sparseArraySize = dayBillSparseArray.size();
            List<DayBillData> dayBillDatas = new ArrayList<>(sparseArraySize);
            for (int i = 0; i < sparseArraySize; i++) {
                long key = dayBillSparseArray.keyAt(i);
                DayBillData dayBillData = dayBillSparseArray.get(key);
                // This second pass builds the per-category shares for each day. Its local totals
                // feed only buildGradePercents; the day's stored totals are the ones summed in the
                // first pass.
                if (dayBillData != null && dayBillData.getBillDetails() != null) {
                    // 合并分类累计数据
                    BigDecimal totalExpensesMoney = new BigDecimal(0);
                    BigDecimal totalIncomeMoney = new BigDecimal(0);
                    HashMap<String, GradeData> expensesGradeDataHashMap = new HashMap<>();
                    HashMap<String, GradeData> incomeGradeDataHashMap = new HashMap<>();
                    List<BillDetail> tempBillDetails = dayBillData.getBillDetails();
                    for (BillDetail billDetail : tempBillDetails) {
                        String categoryName = billDetail.getCategoryName();
                        int categoryType = billDetail.getCategoryType();
                        String categoryIcon = billDetail.getCategoryIcon();
                        BigDecimal money = new BigDecimal(billDetail.getMoney());
                        // 获取最新的分类图标，图标不做记录
                        TallyCategory tallyCategory = findCategory(categoryName, categoryType);
                        if (tallyCategory != null) {
                            categoryIcon = tallyCategory.getCategoryIcon();
                        }
                        if (billDetail.isExpenses()) {
                            // Groups are keyed by category name only. A type 1 and a type 2 bill
                            // with the same name therefore merge into one GradeData, which keeps
                            // the icon and type of the first bill seen.
                            if (!expensesGradeDataHashMap.containsKey(categoryName)) {
                                // 第一次构建
                                GradeData gradeData = new GradeData(categoryIcon, categoryName, new BigDecimal(0),
                                        money, billDetail.getCategoryType());
                                expensesGradeDataHashMap.put(categoryName, gradeData);
                            } else {
                                // 叠加计算
                                GradeData gradeData = expensesGradeDataHashMap.get(categoryName);
                                gradeData.setTotalMoney(gradeData.getTotalMoney().add(money));
                                expensesGradeDataHashMap.put(categoryName, gradeData);
                            }
                            // 叠加结构分类的支出金额
                            totalExpensesMoney = totalExpensesMoney.add(money);
                        } else {
                            if (!incomeGradeDataHashMap.containsKey(categoryName)) {
                                // 第一次构建
                                GradeData gradeData = new GradeData(categoryIcon, categoryName, new BigDecimal(0),
                                        money, billDetail.getCategoryType());
                                incomeGradeDataHashMap.put(categoryName, gradeData);
                            } else {
                                // 叠加计算
                                GradeData gradeData = incomeGradeDataHashMap.get(categoryName);
                                gradeData.setTotalMoney(gradeData.getTotalMoney().add(money));
                                incomeGradeDataHashMap.put(categoryName, gradeData);
                            }
                            // 叠加结算分类的收入金额
                            totalIncomeMoney = totalIncomeMoney.add(money);
                        }
                    }
                    // 构建分类占比
                    List<GradeData> expensesGradeDatas = buildGradePercents(expensesGradeDataHashMap,
                            totalExpensesMoney);
                    List<GradeData> incomeGradeDatas = buildGradePercents(incomeGradeDataHashMap, totalIncomeMoney);
                    // The lists returned here hold the day's categories sorted by money, largest
                    // first, with shares that add up to 1, or an empty list when that side's total
                    // is not positive.
                    dayBillData.setExpensesGradeDatas(expensesGradeDatas);
                    dayBillData.setIncomeGradeDatas(incomeGradeDatas);

                    dayBillDatas.add(dayBillData);
                }
            }
            return dayBillDatas;
        }
        return null;
    }

    /** 构建每天数据 */
    private static DayBillData buildDayBill(int year, int month, int dayOfMonth, List<BillDetail> tempBillDetails) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        // Day of year and the displayed day of month are worked out again by DateTimeUtils from
        // the arguments, not read from the bills. buildMonthBill and searchBills pass a dayOfMonth
        // that they obtained from dayOfYearToDayOfMonth.
        int dayOfYear = DateTimeUtils.getDayOfYear(year, month, dayOfMonth);
        // 已经按每年细化的日期，重新获取每月的第几天
        int actualDayOfMonth = DateTimeUtils.getDayOfMonth(year, month, dayOfMonth);
        String[] weekAndFestival = DateTimeUtils.getWeekAndFestival(year, month, dayOfMonth);
        BigDecimal totalExpensesMoney = new BigDecimal(0);
        BigDecimal totalIncomeMoney = new BigDecimal(0);
        // 分类占比
        HashMap<String, GradeData> expensesGradeDataHashMap = new HashMap<>();
        HashMap<String, GradeData> incomeGradeDataHashMap = new HashMap<>();
        // Unlike buildMonthBill, this loop does not skip bills with an empty category name or
        // icon, so such bills are still grouped under their (possibly empty) name.
        for (BillDetail billDetail : tempBillDetails) {
            String categoryName = billDetail.getCategoryName();
            int categoryType = billDetail.getCategoryType();
            String categoryIcon = billDetail.getCategoryIcon();
            BigDecimal money = new BigDecimal(billDetail.getMoney());
            // 获取最新的分类图标，图标不做记录
            TallyCategory tallyCategory = findCategory(categoryName, categoryType);
            if (tallyCategory != null) {
                categoryIcon = tallyCategory.getCategoryIcon();
            }
            if (billDetail.isExpenses()) {
                if (!expensesGradeDataHashMap.containsKey(categoryName)) {
                    // 第一次构建
                    GradeData gradeData = new GradeData(categoryIcon, categoryName, new BigDecimal(0), money,
                            billDetail.getCategoryType());
                    expensesGradeDataHashMap.put(categoryName, gradeData);
                } else {
                    // 叠加计算
                    GradeData gradeData = expensesGradeDataHashMap.get(categoryName);
                    gradeData.setTotalMoney(gradeData.getTotalMoney().add(money));
                    expensesGradeDataHashMap.put(categoryName, gradeData);
                }
                // 叠加支出
                totalExpensesMoney = totalExpensesMoney.add(money);
            } else {
                if (!incomeGradeDataHashMap.containsKey(categoryName)) {
                    // 第一次构建
                    GradeData gradeData = new GradeData(categoryIcon, categoryName, new BigDecimal(0), money,
                            billDetail.getCategoryType());
                    incomeGradeDataHashMap.put(categoryName, gradeData);
                } else {
                    // 叠加计算
                    GradeData gradeData = incomeGradeDataHashMap.get(categoryName);
                    gradeData.setTotalMoney(gradeData.getTotalMoney().add(money));
                    incomeGradeDataHashMap.put(categoryName, gradeData);
                }
                // 叠加收入
                totalIncomeMoney = totalIncomeMoney.add(money);
            }
        }

        List<GradeData> expensesGradeDatas = buildGradePercents(expensesGradeDataHashMap, totalExpensesMoney);
        List<GradeData> incomeGradeDatas = buildGradePercents(incomeGradeDataHashMap, totalIncomeMoney);

        // The DayBillData keeps the caller's list as its detail list without sorting it;
        // buildMonthBill sorts that list by updateTimestamp before calling here.
        DayBillData currentDayBillData = new DayBillData(year, dayOfYear, actualDayOfMonth, weekAndFestival[0],
                weekAndFestival[1], totalExpensesMoney, totalIncomeMoney, expensesGradeDatas, incomeGradeDatas,
                tempBillDetails);
        return currentDayBillData;
    }

    /** 构建每周数据 */
    private static WeekBillData buildWeekBill(int year, int weekOrMonth, List<BillDetail> tempBillDetails) {
        // Builds one week's totals and category shares in the same way as buildDayBill. The
        // weekOrMonth number is stored as given; getYearWeekBills passes the bills' week key.
        BigDecimal totalExpensesMoney = new BigDecimal(0);
        BigDecimal totalIncomeMoney = new BigDecimal(0);
        HashMap<String, GradeData> expensesGradeDataHashMap = new HashMap<>();
        HashMap<String, GradeData> incomeGradeDataHashMap = new HashMap<>();
        LongSparseArray<DayBillData> dayBillSparseArray = new LongSparseArray<>();
        for (BillDetail billDetail : tempBillDetails) {
            String categoryName = billDetail.getCategoryName();
            int categoryType = billDetail.getCategoryType();
            String categoryIcon = billDetail.getCategoryIcon();
            BigDecimal money = new BigDecimal(billDetail.getMoney());
            // 获取最新的分类图标，图标不做记录
            TallyCategory tallyCategory = findCategory(categoryName, categoryType);
            if (tallyCategory != null) {
                categoryIcon = tallyCategory.getCategoryIcon();
            }
            if (billDetail.isExpenses()) {
                if (!expensesGradeDataHashMap.containsKey(categoryName)) {
                    // 第一次构建
                    GradeData gradeData = new GradeData(categoryIcon, categoryName, new BigDecimal(0), money,
                            billDetail.getCategoryType());
                    expensesGradeDataHashMap.put(categoryName, gradeData);
                } else {
                    // 叠加计算
                    GradeData gradeData = expensesGradeDataHashMap.get(categoryName);
                    gradeData.setTotalMoney(gradeData.getTotalMoney().add(money));
                    expensesGradeDataHashMap.put(categoryName, gradeData);
                }
                // 叠加支出
                totalExpensesMoney = totalExpensesMoney.add(money);
            } else {
                if (!incomeGradeDataHashMap.containsKey(categoryName)) {
                    // 第一次构建
                    GradeData gradeData = new GradeData(categoryIcon, categoryName, new BigDecimal(0), money,
                            billDetail.getCategoryType());
                    incomeGradeDataHashMap.put(categoryName, gradeData);
                } else {
                    // 叠加计算
                    GradeData gradeData = incomeGradeDataHashMap.get(categoryName);
                    gradeData.setTotalMoney(gradeData.getTotalMoney().add(money));
                    incomeGradeDataHashMap.put(categoryName, gradeData);
                }
                // 叠加收入
                totalIncomeMoney = totalIncomeMoney.add(money);
            }

            int dayOfYear = billDetail.getDayOfYear();
            int dayOfMonth = billDetail.getDayOfMonth();
            String[] weekAndFestival = DateTimeUtils.getWeekAndFestival(billDetail.getYear(),
                    billDetail.getMonth(), billDetail.getDay());
            DayBillData dayBillData;
            long key = dayOfYear;
            if (dayBillSparseArray.indexOfKey(key) < 0) {
                // 第1个分类账单
                dayBillData = new DayBillData(billDetail.getYear(), dayOfYear, dayOfMonth, weekAndFestival[0],
                        weekAndFestival[1]);
            } else {
                // 叠加计算
                dayBillData = dayBillSparseArray.get(key);
            }
            dayBillData.addBillDetail(billDetail);
            dayBillSparseArray.put(key, dayBillData);
        }

        List<GradeData> expensesGradeDatas = buildGradePercents(expensesGradeDataHashMap, totalExpensesMoney);
        List<GradeData> incomeGradeDatas = buildGradePercents(incomeGradeDataHashMap, totalIncomeMoney);
        // Only totals and shares go into the week result; the per-day grouping built in the loop
        // is not passed to WeekBillData.
        return new WeekBillData(year, weekOrMonth, totalExpensesMoney, totalIncomeMoney, expensesGradeDatas,
                incomeGradeDatas);
    }

    /** 构造月账单数据 */
    public static MonthBillData buildMonthBill(int year, int monthOfYear, List<BillDetail> tempBillDetails) {
        // Public builder used by getMonthBill and getYearMonthBills. It produces the month's
        // totals and category shares, then a newest-first list of per-day summaries.
        BigDecimal totalExpensesMoney = new BigDecimal(0);
        BigDecimal totalIncomeMoney = new BigDecimal(0);
        HashMap<String, GradeData> expensesGradeDataHashMap = new HashMap<>();
        HashMap<String, GradeData> incomeGradeDataHashMap = new HashMap<>();
        LongSparseArray<DayBillData> dayBillSparseArray = new LongSparseArray<>();
        for (BillDetail billDetail : tempBillDetails) {
            // Bills that are null, or that have no category name or no stored icon, are dropped
            // before any total is touched. They then count neither in the month totals nor in the
            // day list.
            if (billDetail == null
                    || TextUtils.isEmpty(billDetail.getCategoryName())
                    || TextUtils.isEmpty(billDetail.getCategoryIcon())) {
                continue;
            }
            String categoryName = billDetail.getCategoryName();
            int categoryType = billDetail.getCategoryType();
            String categoryIcon = billDetail.getCategoryIcon();
            BigDecimal money = new BigDecimal(billDetail.getMoney());
            // 获取最新的分类图标，图标不做记录
            TallyCategory tallyCategory = findCategory(categoryName, categoryType);
            if (tallyCategory != null) {
                categoryIcon = tallyCategory.getCategoryIcon();
            }
            if (billDetail.isExpenses()) {
                if (!expensesGradeDataHashMap.containsKey(categoryName)) {
                    // 第一次构建
                    GradeData gradeData = new GradeData(categoryIcon, categoryName, new BigDecimal(0), money,
                            billDetail.getCategoryType());
                    expensesGradeDataHashMap.put(categoryName, gradeData);
                } else {
                    // 叠加计算
                    GradeData gradeData = expensesGradeDataHashMap.get(categoryName);
                    gradeData.setTotalMoney(gradeData.getTotalMoney().add(money));
                    expensesGradeDataHashMap.put(categoryName, gradeData);
                }
                // 叠加支出
                totalExpensesMoney = totalExpensesMoney.add(money);
            } else {
                if (!incomeGradeDataHashMap.containsKey(categoryName)) {
                    // 第一次构建
                    GradeData gradeData = new GradeData(categoryIcon, categoryName, new BigDecimal(0), money,
                            billDetail.getCategoryType());
                    incomeGradeDataHashMap.put(categoryName, gradeData);
                } else {
                    // 叠加计算
                    GradeData gradeData = incomeGradeDataHashMap.get(categoryName);
                    gradeData.setTotalMoney(gradeData.getTotalMoney().add(money));
                    incomeGradeDataHashMap.put(categoryName, gradeData);
                }
                // 叠加收入
                totalIncomeMoney = totalIncomeMoney.add(money);
            }
            
            int dayOfYear = billDetail.getDayOfYear();
            int dayOfMonth = billDetail.getDayOfMonth();
            String[] weekAndFestival = DateTimeUtils.getWeekAndFestival(billDetail.getYear(),
                    billDetail.getMonth(), billDetail.getDay());
            DayBillData dayBillData;
            // Days are grouped by day of year, which is unique within one month of one year;
            // getMonthBill adds only anonymous bills that match both the year and the month.
            long key = dayOfYear;
            if (dayBillSparseArray.indexOfKey(key) < 0) {
                // 第1个分类账单
                dayBillData = new DayBillData(billDetail.getYear(), dayOfYear, dayOfMonth, weekAndFestival[0],
                        weekAndFestival[1]);
            } else {
                // 叠加计算
                dayBillData = dayBillSparseArray.get(key);
            }
            dayBillData.addBillDetail(billDetail);
            dayBillSparseArray.put(key, dayBillData);
        }

        // Shares are worked out once over the whole month. The per-day shares are computed again
        // inside buildDayBill for each day.
        List<GradeData> expensesGradeDatas = buildGradePercents(expensesGradeDataHashMap, totalExpensesMoney);
        List<GradeData> incomeGradeDatas = buildGradePercents(incomeGradeDataHashMap, totalIncomeMoney);

        // 每天数据
        List<DayBillData> dayBills = new ArrayList<>();
        // Empty day groups are skipped. Each day group's details are sorted in place and rebuilt
        // into a complete DayBillData, so day-level totals come from buildDayBill and not from
        // this loop.
        for (int i = 0; i < dayBillSparseArray.size(); i++) {
            long key = dayBillSparseArray.keyAt(i);
            DayBillData dayBillData = dayBillSparseArray.get(key);
            if (dayBillData != null
                    && dayBillData.getBillDetails() != null
                    && dayBillData.getBillDetails().size() > 0) {
                // 根据年中的第几天，获取当前月的实际天
                int dayOfMonth = DateTimeUtils.dayOfYearToDayOfMonth(year, dayBillData.getDayOfYear());
                // 排序
                sortBillDetails(dayBillData.getBillDetails());
                // The month passed on is monthOfYear from the arguments, not the bill's month; the
                // bills are expected to belong to that month.
                DayBillData currentDayBillData = buildDayBill(year, monthOfYear, dayOfMonth,
                        dayBillData.getBillDetails());
                dayBills.add(currentDayBillData);
            }
        }
        // 每天的账单降序排序
        sortDayBills(dayBills);
        
        // The formatted label comes from DateTimeUtils using its yyyyMM_zh pattern for the given
        // year and month.
        String monthOfYearFormat = DateTimeUtils.formatYearMonth(year, monthOfYear,
                DateTimeUtils.FormatTimeType.yyyyMM_zh);

        return new MonthBillData(year, monthOfYear, monthOfYearFormat, totalExpensesMoney, totalIncomeMoney,
                expensesGradeDatas, incomeGradeDatas, dayBills);
    }

    /** 构造年账单数据 */
    public static YearBillData buildYearBill(int year, List<BillDetail> tempBillDetails) {
        // Builds a whole year: totals, per-category shares and one MonthData per month that has
        // bills. It does not build any day-level data.
        BigDecimal totalExpensesMoney = new BigDecimal(0);
        BigDecimal totalIncomeMoney = new BigDecimal(0);
        // 每个月支出，收入数据
        LongSparseArray<YearBillData.MonthData> monthDataSparseArray = new LongSparseArray<>();
        // 分类占比
        HashMap<String, GradeData> expensesGradeDataHashMap = new HashMap<>();
        HashMap<String, GradeData> incomeGradeDataHashMap = new HashMap<>();

        for (BillDetail billDetail : tempBillDetails) {
            String categoryName = billDetail.getCategoryName();
            int categoryType = billDetail.getCategoryType();
            String categoryIcon = billDetail.getCategoryIcon();
            BigDecimal money = new BigDecimal(billDetail.getMoney());
            // 获取最新的分类图标，图标不做记录
            TallyCategory tallyCategory = findCategory(categoryName, categoryType);
            if (tallyCategory != null) {
                categoryIcon = tallyCategory.getCategoryIcon();
            }
            if (billDetail.isExpenses()) {
                if (!expensesGradeDataHashMap.containsKey(categoryName)) {
                    // 第一次构建
                    GradeData gradeData = new GradeData(categoryIcon, categoryName, new BigDecimal(0), money,
                            billDetail.getCategoryType());
                    expensesGradeDataHashMap.put(categoryName, gradeData);
                } else {
                    // 叠加计算
                    GradeData gradeData = expensesGradeDataHashMap.get(categoryName);
                    gradeData.setTotalMoney(gradeData.getTotalMoney().add(money));
                    expensesGradeDataHashMap.put(categoryName, gradeData);
                }
                // 叠加支出
                totalExpensesMoney = totalExpensesMoney.add(money);
            } else {
                if (!incomeGradeDataHashMap.containsKey(categoryName)) {
                    // 第一次构建
                    GradeData gradeData = new GradeData(categoryIcon, categoryName, new BigDecimal(0), money,
                            billDetail.getCategoryType());
                    incomeGradeDataHashMap.put(categoryName, gradeData);
                } else {
                    // 叠加计算
                    GradeData gradeData = incomeGradeDataHashMap.get(categoryName);
                    gradeData.setTotalMoney(gradeData.getTotalMoney().add(money));
                    incomeGradeDataHashMap.put(categoryName, gradeData);
                }
                // 叠加收入
                totalIncomeMoney = totalIncomeMoney.add(money);
            }

            // The first bill of a month creates its MonthData with that bill's money in the
            // matching column and zero in the other; later bills add to the stored values. For
            // example, an expense of 12 and then an income of 5 in month 3 give 12 expense and 5
            // income.
            if (monthDataSparseArray.indexOfKey(billDetail.getMonth()) < 0) {
                // 没有数据，初始化
                BigDecimal monthExpensesMoney = new BigDecimal(0);
                BigDecimal monthIncomeMoney = new BigDecimal(0);
                if (billDetail.isExpenses()) {
                    monthExpensesMoney = new BigDecimal(billDetail.getMoney());
                } else {
                    monthIncomeMoney = new BigDecimal(billDetail.getMoney());
                }
                YearBillData.MonthData monthData = new YearBillData.MonthData(billDetail.getMonth(), monthExpensesMoney,
                        monthIncomeMoney);
                monthDataSparseArray.put(billDetail.getMonth(), monthData);
            } else {
                // 叠加累计
                YearBillData.MonthData monthData = monthDataSparseArray.get(billDetail.getMonth());
                BigDecimal monthExpensesMoney = monthData.getTotalExpenses();
                BigDecimal monthIncomeMoney = monthData.getTotalIncome();
                if (billDetail.isExpenses()) {
                    monthExpensesMoney = monthExpensesMoney.add(new BigDecimal(billDetail.getMoney()));
                } else {
                    monthIncomeMoney = monthIncomeMoney.add(new BigDecimal(billDetail.getMoney()));
                }
                monthData.setTotalExpenses(monthExpensesMoney);
                monthData.setTotalIncome(monthIncomeMoney);
                monthDataSparseArray.put(billDetail.getMonth(), monthData);
            }
        }

        List<GradeData> expensesGradeDatas = buildGradePercents(expensesGradeDataHashMap, totalExpensesMoney);
        List<GradeData> incomeGradeDatas = buildGradePercents(incomeGradeDataHashMap, totalIncomeMoney);

        List<YearBillData.MonthData> monthDatas = new ArrayList<>();
        // Months are read back in calendar order from 1 to 12. Months without bills are left out,
        // and any month key outside 1..12 is not copied into the result.
        for (int i = 1; i < 13; i++) {
            // 每个月度数据
            YearBillData.MonthData monthData = monthDataSparseArray.get(i);
            if (monthData != null && monthData.getTotalExpenses() != null && monthData.getTotalIncome() != null) {
                monthDatas.add(monthData);
            }
        }

        return new YearBillData(year, totalExpensesMoney, totalIncomeMoney, expensesGradeDatas, incomeGradeDatas,
                monthDatas);
    }

    /**
     * Rewrites the userId of every bill whose userId is not empty. Anonymous rows (empty userId)
     * are not changed. When no user is stored, getCurrentUserId yields an empty string, so these
     * rows become anonymous.
     */
    public static void bindBillsToCurrentUser() {
        // 非匿名账单绑定到当前用户
        String userId = getCurrentUserId();
        Box<BillDetail> billBox = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class);
        Query<BillDetail> billDetailQuery = billBox.query().notEqual(BillDetail_.userId, "").build();
        if (billDetailQuery.count() > 0) {
            List<BillDetail> billDetails = billDetailQuery.find();
            for (BillDetail billDetail : billDetails) {
                billDetail.setUserId(userId);
            }
            billBox.put(billDetails);
        }
    }

    public static boolean isLoggedIn() {
        // Yields false when getCurrentUser returns null. When no user is stored, getCurrentUser
        // returns a blank User, and the result is that object's isLogin value.
        return Optional.ofNullable(getCurrentUser()).map(User::isLogin).orElse(false);
    }

    public static void logout() {
        // The user row is kept so that the profile and userId survive; only the token and the
        // login flag are cleared, and saveUserEntity merges the change into the first stored user.
        User currentUser = getCurrentUser();
        if (currentUser != null) {
            currentUser.setAccessToken("");
            currentUser.setLogin(false);
            saveUserEntity(currentUser);
        }
    }

    /**
     * Writes the server profile into the stored current user and returns the row id from put. The
     * login flag is set from the argument, not from the profile.
     */
    public static long saveUser(UserInfo userInfo, boolean login) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        // 如果已经有用户那么就更新数据
        User currentUser = getCurrentUser();
        if (currentUser == null) {
            currentUser = new User(
                    userInfo.getAccessToken(),
                    userInfo.getId(),
                    userInfo.getPhone(),
                    userInfo.getUnionAuth(),
                    userInfo.getNickname(),
                    userInfo.getGender(),
                    userInfo.getHeadImg(),
                    userInfo.getQuickEditFlag(),
                    login,
                    userInfo.getIsSignIn()
            );
        } else {
            // An empty token in the profile keeps the stored one, so a profile refresh without a
            // token does not end the session. The other fields below are overwritten even when the
            // profile holds empty values.
            if (!TextUtils.isEmpty(userInfo.getAccessToken())) {
                // 修改token
                currentUser.setAccessToken(userInfo.getAccessToken());
            }
            currentUser.setUserId(userInfo.getId());
            currentUser.setPhone(userInfo.getPhone());
            currentUser.setUnionAuth(userInfo.getUnionAuth());
            currentUser.setNickname(userInfo.getNickname());
            currentUser.setGender(userInfo.getGender());
            currentUser.setAvatarUrl(userInfo.getHeadImg());
            currentUser.setQqOpenId(userInfo.getQqOpenid());
            currentUser.setWxUnionId(userInfo.getWxUnionid());
            currentUser.setQuickEditFlag(userInfo.getQuickEditFlag());
            currentUser.setLogin(login);
            currentUser.setIsSignIn(userInfo.getIsSignIn());
            // 操作时间矫正为客户端的
            currentUser.setLastOperationTime(System.currentTimeMillis());
        }
        // Box.put returns the id of the stored row; a new User gets a fresh id here.
        long userResult = boxStore.boxFor(User.class).put(currentUser);
        return userResult;
    }

    /**
     * Rebuilds the category table from the default string arrays, expense entries as type 1 and
     * income entries as type 3. Any categories already stored are removed first.
     */
    public static void initDefaultCategories(Resources resources) {
        List<TallyCategory> tallyCategories = new ArrayList<>();
        String[] defaultExpensesIds = resources.getStringArray(R.array.defaultExpensesIds);
        String[] defaultExpensesIcons = resources.getStringArray(R.array.defaultExpensesIcons);
        String[] defaultExpensesNames = resources.getStringArray(R.array.defaultExpensesNames);

        // The id, icon and name arrays are read in parallel and the loop length comes from the
        // names array, so the id and icon arrays must be at least as long or the access throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < defaultExpensesNames.length; i++) {
            String categoryId = defaultExpensesIds[i];
            String categoryIcon = defaultExpensesIcons[i];
            String categoryName = defaultExpensesNames[i];
            int categoryType = 1;
            int state = 0;
            // Positions 19 and above get state -1. With 25 default expense names, positions 0–18
            // are visible with state 0 and the other 6 start hidden.
            if (i >= 19) {
                // 默认只显示前19个分类
                state = -1;
            }
            // The index is the array position. Expense and income defaults therefore both number
            // from 0, and their indexes overlap between the two types.
            TallyCategory tallyCategory = new TallyCategory(i, categoryId, categoryIcon, categoryName, categoryType,
                    state, System.currentTimeMillis());
            tallyCategories.add(tallyCategory);
        }

        String[] defaultIncomeIds = resources.getStringArray(R.array.defaultIncomeIds);
        String[] defaultIncomeIcons = resources.getStringArray(R.array.defaultIncomeIcons);
        String[] defaultIncomeNames = resources.getStringArray(R.array.defaultIncomeNames);
        for (int i = 0; i < defaultIncomeNames.length; i++) {
            String categoryId = defaultIncomeIds[i];
            String categoryIcon = defaultIncomeIcons[i];
            String categoryName = defaultIncomeNames[i];
            int categoryType = 3;
            int state = 0;
            TallyCategory tallyCategory = new TallyCategory(i, categoryId, categoryIcon, categoryName, categoryType,
                    state, System.currentTimeMillis());
            tallyCategories.add(tallyCategory);
        }
        // 初始化日常消费类别
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<TallyCategory> categoryBox = boxStore.boxFor(TallyCategory.class);
        // removeAll runs before put, so calling this again wipes every custom or hidden category
        // and leaves only the defaults.
        categoryBox.removeAll();
        categoryBox.put(tallyCategories);
    }

    /**
     * Appends a visible (state 0) category and returns its row id; its index is the current row
     * count, so with 30 stored categories the new one gets index 30.
     */
    public static long addCategory(String categoryId, String categoryIcon, String categoryName, int categoryType) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        long index = boxStore.boxFor(TallyCategory.class).count();
        TallyCategory tallyCategory = new TallyCategory(index,
                "",
                categoryIcon,
                categoryName,
                categoryType,
                0,
                System.currentTimeMillis());
        // Without a categoryId the row keeps the empty id set in the constructor.
        if (!TextUtils.isEmpty(categoryId)) {
            tallyCategory.setCategoryId(categoryId);
        }
        long putResult = boxStore.boxFor(TallyCategory.class).put(tallyCategory);
        return putResult;
    }

    /**
     * Returns -1 for a null bill; otherwise it returns the row id from put, which creates a row or
     * overwrites the row with the same local id.
     */
    public static long saveBillDetail(BillDetail billDetail) {
        long putResult = -1;
        if (billDetail != null) {
            BoxStore boxStore = AppContext.getInstance().getBoxStore();
            putResult = boxStore.boxFor(BillDetail.class).put(billDetail);
        }
        return putResult;
    }

    /**
     * Stores bills, typically from the server. A bill whose billId already exists is merged into
     * the stored row through updateData; any other bill is inserted as a new row.
     */
    public static void saveBillDetails(List<BillDetail> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        for (BillDetail billDetail : list) {
            // countBillsByBillId matches billId across all users, but findBill also filters by
            // userId. When the billId exists only under another user, findBill returns null and
            // the incoming bill is not saved at all.
            if (countBillsByBillId(billDetail) > 0) {
                // 已经存在，更新
                BillDetail newBillDetail = findBill(billDetail.getUserId(), billDetail.getBillId());
                if (newBillDetail != null) {
                    BillDetail updateBillDetail = newBillDetail.updateData(billDetail);
                    boxStore.boxFor(BillDetail.class).put(updateBillDetail);
                }
            } else {
                boxStore.boxFor(BillDetail.class).put(billDetail);
            }
        }

    }

    /**
     * Returns the new row id, or -1 when a reminder with the same hour and minute strings already
     * exists, so a time is stored at most once.
     */
    public static long addReminder(String hour, String minute) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();

        Query<Reminder> query = boxStore.boxFor(Reminder.class).query()
                .equal(Reminder_.hour, hour).and()
                .equal(Reminder_.minute, minute)
                .build();

        if (query != null && query.count() <= 0) {
            Reminder reminder = new Reminder(hour, minute);
            long putResult = boxStore.boxFor(Reminder.class).put(reminder);
            return putResult;
        }

        return -1;
    }

    /**
     * Type, icon and name must all match. When several rows match, only the first found row is
     * removed.
     */
    public static void deleteCategory(int categoryType, String categoryIcon, String categoryName) {
        Box<TallyCategory> categoryBox = AppContext.getInstance().getBoxStore().boxFor(TallyCategory.class);
        Query<TallyCategory> deleteCategoryQuery = categoryBox.query()
                .equal(TallyCategory_.categoryType, categoryType)
                .equal(TallyCategory_.categoryIcon, categoryIcon)
                .equal(TallyCategory_.categoryName, categoryName)
                .build();
        if (deleteCategoryQuery.count() > 0) {
            TallyCategory tallyCategory = deleteCategoryQuery.findFirst();
            categoryBox.remove(tallyCategory);
        }
    }

    /**
     * Removes the row only when it is already flagged isDeleted; a live bill with the same id is
     * left in place.
     */
    public static void removeDeletedBill(long id) {
        Box<BillDetail> billDetailBox = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class);
        Query<BillDetail> query = billDetailBox.query()
                .equal(BillDetail_.id, id)
                .equal(BillDetail_.isDeleted, true)
                .build();

        if(query != null && query.count() > 0){
            BillDetail deleteBill = query.findFirst();
            billDetailBox.remove(deleteBill);
        }
    }

    /**
     * Removes the row with this local id whatever its deleted or sync state; when no row has the
     * id, nothing happens.
     */
    public static void deleteBill(long id) {
        Box<BillDetail> billDetailBox = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class);
        Query<BillDetail> query = billDetailBox.query()
                .equal(BillDetail_.id, id).build();

        if(query != null && query.count() > 0){
            BillDetail deleteBill = query.findFirst();
            billDetailBox.remove(deleteBill);
        }
    }

    public static void deleteReminder(long reminderId) {
        Box<Reminder> reminderBox = AppContext.getInstance().getBoxStore().boxFor(Reminder.class);
        Query<Reminder> reminderQuery = reminderBox.query()
                .equal(Reminder_.id, reminderId)
                .build();
        if (reminderQuery != null && reminderQuery.count() > 0) {
            Reminder reminder = reminderQuery.findFirst();
            reminderBox.remove(reminder);
        }
    }

    /**
     * The ids are server billIds, not local row ids. Every local row with that billId is removed,
     * whichever user it belongs to, and each removal is logged.
     */
    public static void deleteBillsByIds(List<String> billIds) {
        Box<BillDetail> billDetailBox = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class);
        for (String billId : billIds) {
            Query<BillDetail> query = billDetailBox.query()
                    .equal(BillDetail_.billId, billId)
                    .build();

            if(query != null && query.count() > 0){
                billDetailBox.remove(query.find());
                LogUtils2.log("成功删除：" + billId);
            }
        }
    }

    /**
     * Removes every bill that belongs to neither this user nor no one. A null userId becomes an
     * empty string, the two conditions then coincide, and every non-anonymous bill is deleted.
     */
    public static void reassignBillsToUser(String userId) {
        if(userId == null)
            userId = "";
        // 既不属于该用户也不是匿名的账单
        Box<BillDetail> billDetailBox = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class);
        Query<BillDetail> query = billDetailBox.query()
                .notEqual(BillDetail_.userId, userId)
                .notEqual(BillDetail_.userId, "")
                .build();
        if (query.count() > 0) {
            billDetailBox.remove(query.findIds());
        }
    }

    /**
     * 保存分类数据：支出分类少于10个时补充默认支出分类，没有收入分类时补充默认收入分类。
     */
    public static void syncDefaultCategories(List<TallyCategory> tallyCategories) {

        // A null or empty list returns before removeAll, so the local categories are kept as they
        // are.
        if (tallyCategories == null ||  tallyCategories.size() == 0) {
            return;
        }

        Box<TallyCategory> categoryBox = AppContext.getInstance().getBoxStore().boxFor(TallyCategory.class);
        // The stored table is cleared and later replaced by the caller's list, which this method
        // changes in place by appending defaults and editing matched entries.
        categoryBox.removeAll();

        if (hasFewExpenseCategories(tallyCategories)) {
            // 添加默认支出分类
            Resources resources = AppContext.getInstance().getResources();
            String[] defaultExpensesIds = resources.getStringArray(R.array.defaultExpensesIds);
            String[] defaultExpensesIcons = resources.getStringArray(R.array.defaultExpensesIcons);
            String[] defaultExpensesNames = resources.getStringArray(R.array.defaultExpensesNames);
            // Loops over the default ids; Integer.parseInt throws NumberFormatException for a
            // non-numeric id. Ids 0–9 are skipped here, so only defaults from id 10 upwards are
            // added or restored.
            for (int i = 0; i < defaultExpensesIds.length; i++) {
                String categoryId = defaultExpensesIds[i];
                // 增加ID为10开始支出分类
                if (Integer.parseInt(categoryId) > 9) {
                    String categoryIcon = defaultExpensesIcons[i];
                    String categoryName = defaultExpensesNames[i];
                    boolean isExist = false;
                    // A type-2 entry with the same name is turned back into a visible type-1
                    // default with the default icon and id, in place of a duplicate. A category
                    // with a null name makes equals throw NullPointerException.
                    for (TallyCategory category : tallyCategories) {
                        // 同名的隐藏支出分类替换为默认支出分类
                        if (category.getCategoryName().equals(categoryName)
                                && category.getCategoryType() == 2) {
                            category.setCategoryIcon(categoryIcon);
                            category.setCategoryType(1);
                            category.setState(0);
                            category.setCategoryId(categoryId);
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        int state = 0;
                        // The position in the default arrays decides visibility: default number 19
                        // and later are added hidden with state -1.
                        if (i >= 19) {
                            // 默认只显示前19个分类
                            state = -1;
                        }
                        TallyCategory tallyCategory = new TallyCategory(i, categoryId, categoryIcon, categoryName,
                                1, state, System.currentTimeMillis());
                        tallyCategories.add(tallyCategory);
                    }
                }
            }
        }
        // This check runs after the expense step, which adds only type 1 entries, so its answer
        // depends only on the income entries the caller sent.
        if (hasNoIncomeCategories(tallyCategories)) {
            // 添加默认收入分类
            Resources resources = AppContext.getInstance().getResources();
            if (resources != null) {
                String[] defaultIncomeIds = resources.getStringArray(R.array.defaultIncomeIds);
                String[] defaultIncomeIcons = resources.getStringArray(R.array.defaultIncomeIcons);
                String[] defaultIncomeNames = resources.getStringArray(R.array.defaultIncomeNames);

                for (int i = 0; i < defaultIncomeNames.length; i++) {
                    String categoryId = defaultIncomeIds[i];
                    String categoryIcon = defaultIncomeIcons[i];
                    String categoryName = defaultIncomeNames[i];
                    int categoryType = 3;
                        int state = 0;
                        TallyCategory tallyCategory = new TallyCategory(i, categoryId, categoryIcon, categoryName,
                                categoryType, state, System.currentTimeMillis());
                        tallyCategories.add(tallyCategory);
                }
            }
        }
        // A single put writes the whole list, including the defaults just added or converted.
        categoryBox.put(tallyCategories);
    }

    /**
     * Saves a category, merging it into an existing row with the same type and name through
     * updateData instead of adding a second row; returns the id of the row written.
     */
    public static long saveCategory(TallyCategory category) {
        Box<TallyCategory> categoryBox = AppContext.getInstance().getBoxStore().boxFor(TallyCategory.class);
        Query<TallyCategory> searchCategoryQuery = categoryBox.query()
                .equal(TallyCategory_.categoryType, category.getCategoryType())
                .equal(TallyCategory_.categoryName, category.getCategoryName()).build();
        if (searchCategoryQuery.count() > 0) {
            // 找到重复的分类,替换
            TallyCategory tallyCategory = searchCategoryQuery.findFirst();
            if (tallyCategory != null) {
                tallyCategory = tallyCategory.updateData(category);
                long putResult = categoryBox.put(tallyCategory);
                return putResult;
            }
        }
        long putResult = categoryBox.put(category);
        return putResult;
    }

    /**
     * The user table is treated as holding one record. When any row exists, the first row the
     * unordered query returns absorbs the given user through updateUser, and that merged object is
     * written.
     */
    public static long saveUserEntity(User user) {
        Box<User> userBox = AppContext.getInstance().getBoxStore().boxFor(User.class);
        Query<User> userQuery = userBox.query().build();
        if (userQuery.count() > 0) {
            User oldUser = userQuery.findFirst();
            user = oldUser.updateUser(user);
            return userBox.put(user);
        } else {
            return userBox.put(user);
        }
    }

    /**
     * Partial profile update: id, nickname, avatar, phone, union auth and the two social ids
     * change only when the new values are non-empty. Gender, quickEditFlag and isSignIn are copied
     * as they are.
     */
    public static long updateUserInfo(UserInfo userInfo) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        User currentUser = getCurrentUser();
        if (!TextUtils.isEmpty(userInfo.getId())) {
            currentUser.setUserId(userInfo.getId());
        }
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            currentUser.setNickname(userInfo.getNickname());
        }
        // Gender is copied even when the profile leaves it at its default value, so a partial
        // profile resets it.
        currentUser.setGender(userInfo.getGender());
        if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
            currentUser.setAvatarUrl(userInfo.getHeadImg());
        }
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            currentUser.setPhone(userInfo.getPhone());
        }
        if (!TextUtils.isEmpty(userInfo.getUnionAuth())) {
            currentUser.setUnionAuth(userInfo.getUnionAuth());
        }
        if (!TextUtils.isEmpty(userInfo.getWxUnionid())) {
            currentUser.setWxUnionId(userInfo.getWxUnionid());
        }
        if (!TextUtils.isEmpty(userInfo.getQqOpenid())) {
            currentUser.setQqOpenId(userInfo.getQqOpenid());
        }
        currentUser.setQuickEditFlag(userInfo.getQuickEditFlag());
        currentUser.setIsSignIn(userInfo.getIsSignIn());
        long userResult = boxStore.boxFor(User.class).put(currentUser);
        return userResult;
    }

    /**
     * Merges the given bill into the stored row with the same local id and returns that id, or -1
     * when no such row exists.
     */
    public static long updateBill(BillDetail billDetail) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<BillDetail> billDetailBox = boxStore.boxFor(BillDetail.class);
        Query<BillDetail> updateBillQuery = billDetailBox.query()
                .equal(BillDetail_.id, billDetail.getId())
                .build();
        if (updateBillQuery.count() > 0) {
            BillDetail newBillDetail = updateBillQuery.findFirst();
            if (newBillDetail != null) {
                BillDetail updateBillDetail = newBillDetail.updateData(billDetail);
                long putResult = boxStore.boxFor(BillDetail.class).put(updateBillDetail);
                return putResult;
            }
        }
        return -1;
    }

    // 保存账单同步的ID
    public static long attachBillIdAndSync(long id, String billId) {
        // Called once the server has accepted a bill. It records the server billId, marks the row
        // synced and assigns it to the current user (an empty string when none is stored); it
        // returns -1 for an unknown local id.
        Box<BillDetail> billDetailBox = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class);
        Query<BillDetail> updateBillQuery = billDetailBox.query()
                .equal(BillDetail_.id, id)
                .build();
        if (updateBillQuery.count() > 0) {
            String currentUserId = getCurrentUserId();
            if(TextUtils.isEmpty(currentUserId)){
                currentUserId = "";
            }
            BillDetail newBillDetail = updateBillQuery.findFirst();
            newBillDetail.setBillId(billId);
            newBillDetail.setSyncToServer(true);
            newBillDetail.setUserId(currentUserId);
            long putResult = billDetailBox.put(newBillDetail);
            return putResult;
        }
        return -1;
    }

    // 多条账单更新
    public static void updateBills(List<BillDetail> billDetails) {
        // Each incoming bill is merged into the stored row with the same local id. Bills whose id
        // is not stored are skipped without any error.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        for (BillDetail newBillDetail : billDetails) {
            Box<BillDetail> billDetailBox = boxStore.boxFor(BillDetail.class);
            Query<BillDetail> updateBillQuery = billDetailBox.query()
                    .equal(BillDetail_.id, newBillDetail.getId())
                    .build();
            if (updateBillQuery.count() > 0) {
                BillDetail existBillDetail = updateBillQuery.findFirst();
                if (existBillDetail != null) {
                    BillDetail updateBillDetail = existBillDetail.updateData(newBillDetail);
                    billDetailBox.put(updateBillDetail);
                }
            }
        }
    }

    /**
     * Returns an unexecuted query over all users, most recently active first; getCurrentUser takes
     * the first row of the same ordering.
     */
    public static Query<User> queryUsers() {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<User> userQuery = boxStore.boxFor(User.class).query()
                .orderDesc(User_.lastOperationTime)
                .build();
        return userQuery;
    }

    /**
     * Returns null when no user has this id. If several rows share the id, the most recently
     * active one wins.
     */
    public static User findUserById(String userId) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<User> userQuery = boxStore.boxFor(User.class).query()
                .equal(User_.userId, userId)
                .orderDesc(User_.lastOperationTime)
                .build();
        User user = null;
        if (userQuery.count() > 0) {
            user = userQuery.findFirst();
        }
        return user;
    }

    /**
     * Looks up a category by name and type. If there is no exact match, it retries with the same
     * name in the sibling visible/hidden type, so a bill recorded under a category that was later
     * hidden still finds it.
     */
    public static TallyCategory findCategory(String categoryName, int categoryType) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<TallyCategory> categoryQuery = boxStore.boxFor(TallyCategory.class).query()
                .equal(TallyCategory_.categoryName, categoryName)
                .equal(TallyCategory_.categoryType, categoryType)
                .build();
        TallyCategory tallyCategory = null;
        if (categoryQuery.count() > 0) {
            tallyCategory = categoryQuery.findFirst();
        } else {
            // 找不到匹配的分类，查找同类的显示或隐藏分类
            int[] types = null;
            // 显示-隐藏状态分类

            if (categoryType == 1
                    || categoryType == 2) {
                // Types 1 and 2 search the pair {1, 2}; any other type searches {3, 4}. For
                // example, name X with type 2 finds a row stored as X with type 1.
                types = new int[]{
                        1,
                        2,
                };
            } else {
                types = new int[]{
                        3,
                        4,
                };
            }
            categoryQuery = boxStore.boxFor(TallyCategory.class).query()
                    .equal(TallyCategory_.categoryName, categoryName)
                    .in(TallyCategory_.categoryType, types)
                    .build();
            if (categoryQuery.count() > 0) {
                tallyCategory = categoryQuery.findFirst();
            }
        }
        return tallyCategory;
    }

    /**
     * Returns the query rather than its results; the caller runs find or count. Only non-deleted
     * bills of this user and year are matched, newest timestamp first.
     */
    public static Query<BillDetail> queryYearBills(String userId, int year) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<BillDetail> billDetailBox = boxStore.boxFor(BillDetail.class);
        Query<BillDetail> billDetailQuery = billDetailBox.query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.year, year)
                .equal(BillDetail_.isDeleted, false)
                .orderDesc(BillDetail_.timestamp).build();
        return billDetailQuery;
    }

    /**
     * tabType 1 limits the rows to expense types 1 or 2; any other value limits them to income
     * types 3 or 4.
     */
    public static Query<BillDetail> queryYearBillsByType(String userId, int year, int tabType) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<BillDetail> billDetailBox = boxStore.boxFor(BillDetail.class);
        QueryBuilder builder = billDetailBox.query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.year, year)
                .equal(BillDetail_.isDeleted, false)
                .orderDesc(BillDetail_.timestamp);
        if (tabType == 1) {
            builder.equal(BillDetail_.categoryType, 1L)
                    .or()
                    .equal(BillDetail_.categoryType, 2L);
        } else {
            builder.equal(BillDetail_.categoryType, 3L)
                    .or()
                    .equal(BillDetail_.categoryType, 4L);
        }
        Query<BillDetail> billDetailQuery = builder.build();
        return billDetailQuery;
    }

    /**
     * Same as queryYearBills, narrowed to one month.
     */
    public static Query<BillDetail> queryMonthBills(String userId, int year, int month) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<BillDetail> billDetailBox = boxStore.boxFor(BillDetail.class);
        Query<BillDetail> billDetailQuery = billDetailBox.query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.year, year)
                .equal(BillDetail_.month, month)
                .equal(BillDetail_.isDeleted, false)
                .orderDesc(BillDetail_.timestamp).build();
        return billDetailQuery;
    }

    /**
     * Month query narrowed by tabType in the same way as queryYearBillsByType.
     */
    public static Query<BillDetail> queryMonthBillsByType(String userId, int year, int month, int tabType) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<BillDetail> billDetailBox = boxStore.boxFor(BillDetail.class);
        QueryBuilder builder = billDetailBox.query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.year, year)
                .equal(BillDetail_.month, month)
                .equal(BillDetail_.isDeleted, false)
                .orderDesc(BillDetail_.timestamp);
        if (tabType == 1) {
            builder.equal(BillDetail_.categoryType, 1L)
                    .or()
                    .equal(BillDetail_.categoryType, 2L);
        } else {
            builder.equal(BillDetail_.categoryType, 3L)
                    .or()
                    .equal(BillDetail_.categoryType, 4L);
        }
        Query<BillDetail> billDetailQuery = builder.build();
        return billDetailQuery;
    }

    /**
     * Month query narrowed to one category name and to the expense or income type pair chosen by
     * tabType.
     */
    public static Query<BillDetail> queryMonthBillsByCategory(String userId, int year, int month, String categoryName, int tabType) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<BillDetail> billDetailBox = boxStore.boxFor(BillDetail.class);
        QueryBuilder builder = billDetailBox.query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.year, year)
                .equal(BillDetail_.month, month)
                .equal(BillDetail_.isDeleted, false)
                .equal(BillDetail_.categoryName, categoryName)
                .orderDesc(BillDetail_.timestamp);
        if (tabType == 1) {
            builder.equal(BillDetail_.categoryType, 1L)
                    .or()
                    .equal(BillDetail_.categoryType, 2L);
        } else {
            builder.equal(BillDetail_.categoryType, 3L)
                    .or()
                    .equal(BillDetail_.categoryType, 4L);
        }
        Query<BillDetail> billDetailQuery = builder.build();
        return billDetailQuery;
    }

    /**
     * Year query narrowed to one category name and to the type pair chosen by tabType.
     */
    public static Query<BillDetail> queryYearBillsByCategory(String userId, int year, String categoryName,
                                                             int tabType) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<BillDetail> billDetailBox = boxStore.boxFor(BillDetail.class);
        QueryBuilder builder = billDetailBox.query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.year, year)
                .equal(BillDetail_.categoryName, categoryName)
                .equal(BillDetail_.isDeleted, false)
                .orderDesc(BillDetail_.timestamp);
        if (tabType == 1) {
            builder.equal(BillDetail_.categoryType, 1L)
                    .or()
                    .equal(BillDetail_.categoryType, 2L);
        } else {
            builder.equal(BillDetail_.categoryType, 3L)
                    .or()
                    .equal(BillDetail_.categoryType, 4L);
        }
        Query<BillDetail> billDetailQuery = builder.build();
        return billDetailQuery;
    }

    /**
     * Returns null rather than an empty list when the day has no bills; getDayBill checks for
     * this.
     */
    public static List<BillDetail> findDayBills(String userId, int year, int month, int day) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> billDetailQuery = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.year, year)
                .equal(BillDetail_.month, month)
                .equal(BillDetail_.day, day).equal(BillDetail_.isDeleted, false)
                .orderDesc(BillDetail_.timestamp)
                .build();

        if (billDetailQuery != null && billDetailQuery.count() > 0) {
            return billDetailQuery.find();
        }

        return null;
    }

    /**
     * 查询 startTime到endTime 时间内的账单
     */
    public static List<BillDetail> findBillsInTimeRange(long startTime, long endTime) {

        // 匹配当前用户
        String userId = getCurrentUserId();
        // Uses the current user's id and returns null, not an empty list, when no bill falls in
        // the range.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> billDetailQuery = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.userId, userId)
                .between(BillDetail_.timestamp, startTime, endTime)
                .equal(BillDetail_.isDeleted, false)
                .orderDesc(BillDetail_.timestamp)
                .build();

        if (billDetailQuery != null && billDetailQuery.count() > 0) {
            return billDetailQuery.find();
        }

        return null;
    }

    /**
     * Non-deleted bills of every user, anonymous rows included.
     */
    public static Query<BillDetail> queryActiveBills() {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<BillDetail> billDetailBox = boxStore.boxFor(BillDetail.class);
        Query<BillDetail> billDetailQuery = billDetailBox.query()
                .equal(BillDetail_.isDeleted, false)
                .build();
        return billDetailQuery;
    }

    /**
     * Reminders in descending id order, so the most recently added one comes first.
     */
    public static Query<Reminder> queryReminders() {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();

        Query<Reminder> reminderQuery = boxStore.boxFor(Reminder.class).query()
                .orderDesc(Reminder_.id)
                .build();

        return reminderQuery;
    }

    /**
     * Number of categories with exactly this type and name; the sibling visible/hidden type is not
     * included.
     */
    public static long countCategoriesByNameType(int categoryType, String categoryName) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<TallyCategory> categoryQuery = boxStore.boxFor(TallyCategory.class).query()
                .equal(TallyCategory_.categoryType, categoryType)
                .equal(TallyCategory_.categoryName, categoryName)
                .build();
        return categoryQuery.count();
    }

    /**
     * Matches billId across every user; saveBillDetails relies on this to decide between update
     * and insert.
     */
    public static long countBillsByBillId(BillDetail billDetail) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.billId, billDetail.getBillId())
                .build();

        return query.count();
    }

    public static long countCategoriesByType(int categoryType) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<TallyCategory> categoryQuery = boxStore.boxFor(TallyCategory.class).query()
                .equal(TallyCategory_.categoryType, categoryType)
                .build();
        return categoryQuery.count();
    }

    public static long countAllCategories() {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<TallyCategory> categoryQuery = boxStore.boxFor(TallyCategory.class).query()
                .build();
        return categoryQuery.count();
    }

    /**
     * Total number of stored users.
     */
    public static long countUsers() {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        return boxStore.boxFor(User.class).count();
    }

    /**
     * Returns the stored index of the exact match on type, name and icon; otherwise it returns the
     * total category count as the position a new entry would take.
     */
    public static long getCategoryIndex(int categoryType, String categoryName, String categoryIcon) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<TallyCategory> query = boxStore.boxFor(TallyCategory.class).query()
                .equal(TallyCategory_.categoryType, categoryType)
                .equal(TallyCategory_.categoryName, categoryName)
                .equal(TallyCategory_.categoryIcon, categoryIcon)
                .build();
        if (query.count() > 0) {
            TallyCategory tallyCategory = query.findFirst();
            return tallyCategory.getIndex();
        }
        return countAllCategories();
    }

    /**
     * Counts the distinct calendar days that have a bill, using the query's rows plus every
     * non-deleted anonymous bill of any date; rows already in the list are not counted twice,
     * matched by local id.
     */
    public static long countUniqueDays(Query<BillDetail> billDetailQuery) {
        LongSparseArray<BillDetail> uniqueBillSparseArray = new LongSparseArray<>();
        List<BillDetail> billDetails = new ArrayList<>();

        if (billDetailQuery != null && billDetailQuery.count() > 0) {
            billDetails.addAll(billDetailQuery.find());
        }

        // 匿名账单
        List<BillDetail> anonymousBillDetails = findAnonymousBills();
        if (anonymousBillDetails != null && anonymousBillDetails.size() > 0) {
            // 合并账单，生成新数据
            for (BillDetail billDetail : anonymousBillDetails) {
                if(!containsBill(billDetails, billDetail)){
                    billDetails.add(billDetail);
                }
            }
        }

        for (BillDetail billDetail : billDetails) {
            // The key is the date as a number: year 2023, month 3, day 5 gives "20230305" and then
            // 20230305, so each day maps to one key.
            String date = String.format("%d%02d%02d", billDetail.getYear(), billDetail.getMonth(), billDetail.getDay());
            long key = Long.parseLong(date);
            if (uniqueBillSparseArray.indexOfKey(key) < 0) {
                uniqueBillSparseArray.put(key, billDetail);
            }
        }
        return uniqueBillSparseArray.size();
    }

    /**
     * Visible categories of one type, i.e. rows whose state is 0.
     */
    public static long countActiveCategories(int categoryType) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<TallyCategory> query = boxStore.boxFor(TallyCategory.class).query()
                .equal(TallyCategory_.categoryType, categoryType)
                .and()
                .equal(TallyCategory_.state, 0)
                .build();
        return query.count();
    }

    /**
     * Type 2 checks the expense pair 1 and 2; any other type checks the income pair 3 and 4. The
     * name must match in either case.
     */
    public static boolean hasCategory(int categoryType, String name) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        QueryBuilder<TallyCategory> builder = boxStore.boxFor(TallyCategory.class).query()
                .equal(TallyCategory_.categoryName, name);
        // 支出和支出隐藏的都要判断
        if (categoryType == 2) {
            builder.equal(TallyCategory_.categoryType, 1L)
                    .or()
                    .equal(TallyCategory_.categoryType, 2L);
        } else {
            builder.equal(TallyCategory_.categoryType, 3L)
                    .or()
                    .equal(TallyCategory_.categoryType, 4L);
        }
        Query<TallyCategory> query = builder.build();

        return query.count() > 0;
    }

    /**
     * Picks the user with the newest lastOperationTime. When no user is stored it returns a new,
     * unsaved blank User rather than null.
     */
    public static User getCurrentUser() {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<User> query = boxStore.boxFor(User.class).query()
                .orderDesc(User_.lastOperationTime)
                .build();
        if (query.count() > 0) {
            User user = query.findFirst();
            return user;
        }
        return new User();
    }

    /**
     * Token of the most recently active user, or an empty string when there is no user or no
     * token.
     */
    public static String getAccessToken2() {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<User> query = boxStore.boxFor(User.class).query()
                .orderDesc(User_.lastOperationTime)
                .build();
        if (query.count() > 0) {
            User user = query.findFirst();
            String result = user.getAccessToken();
            if (result == null) {
                result = "";
            }
            return result;
        }
        return "";
    }

    /**
     * Id of the most recently active user. When there is none, or the id is null, it returns an
     * empty string, which is also the marker for anonymous bills.
     */
    public static String getCurrentUserId() {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<User> query = boxStore.boxFor(User.class).query()
                .orderDesc(User_.lastOperationTime)
                .build();
        if (query.count() > 0) {
            User user = query.findFirst();
            String result = user.getUserId();
            if (result == null) {
                result = "";
            }
            return result;
        }
        return "";
    }

    /**
     * Returns null when this user has no bill with this server id.
     */
    public static BillDetail findBill(String userId, String billId) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.billId, billId)
                .build();
        if (query.count() > 0) {
            return query.findFirst();
        }
        return null;
    }

    /**
     * 获取最早一条账单的时间戳，没有时返回当前时间
     */
    public static long getLatestBillTimestamp(String userId) {
        // Sorts ascending by timestamp and returns the first row's timestamp, which is the
        // smallest one for this user. If there is no bill, or that timestamp is not positive, it
        // returns the current time.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.isDeleted, false)
                .order(BillDetail_.timestamp)
                .build();
        if (query != null && query.count() > 0 && query.findFirst().getTimestamp() > 0) {
            return query.findFirst().getTimestamp();
        }
        return System.currentTimeMillis();
    }

    /**
     * Returns null when the user has no bills on that day; otherwise it builds a DayBillData from
     * the bills, newest timestamp first.
     */
    public static DayBillData getDayBill(String userId, int year, int monthOfYear, int dayOfMonth) {
        getCurrentUserId();
        List<BillDetail> tempBillDetails = findDayBills(userId, year, monthOfYear, dayOfMonth);
        if (tempBillDetails != null && tempBillDetails.size() > 0) {
            return buildDayBill(year, monthOfYear, dayOfMonth, tempBillDetails);
        }
        return null;
    }

    /**
     * Runs the caller's month query, adds anonymous bills from the same year and month that are
     * not already listed, and builds the month summary. With no bills it still returns a
     * MonthBillData with zero totals.
     */
    public static MonthBillData getMonthBill(int year, int monthOfYear, Query<BillDetail> query) {
        List<BillDetail> tempBillDetails = new ArrayList<>();
        if (query != null && query.count() > 0) {
            tempBillDetails.addAll(query.find());
        }
        // 匿名账单
        List<BillDetail> anonymousBillDetails = findAnonymousBills();
        if (anonymousBillDetails != null && anonymousBillDetails.size() > 0) {
            // 合并账单，生成新数据
            for (BillDetail billDetail : anonymousBillDetails) {
                if(!containsBill(tempBillDetails, billDetail)){
                    if(billDetail.getYear() == year && billDetail.getMonth() == monthOfYear){
                        tempBillDetails.add(billDetail);
                    }
                }
            }
        }
        return buildMonthBill(year, monthOfYear, tempBillDetails);
    }

    /**
     * Linear search, so each merge in the get* methods costs roughly one comparison for every pair
     * of list bill and anonymous bill.
     */
    public static boolean containsBill(List<BillDetail> billDetails, BillDetail billDetail){
        // Two bills count as the same when they are the same stored row.
        for (BillDetail newBillDetail : billDetails){
            if(newBillDetail.getId() == billDetail.getId()){
                // 账本ID，分类类型，金额都相同，已包含这个账单
                return true;
            }
        }
        return false;
    }

    /**
     * Year bills grouped by day through groupByDay; the result can be null when there is no bill
     * at all.
     */
    public static List<DayBillData> getYearDayBills(int year, Query<BillDetail> query) {
        List<BillDetail> tempBillDetails = new ArrayList<>();
        if (query != null && query.count() > 0) {
            tempBillDetails.addAll(query.find());
        }
        // 匿名账单
        List<BillDetail> anonymousBillDetails = findAnonymousBills();
        if (anonymousBillDetails != null && anonymousBillDetails.size() > 0) {
            // 合并账单，生成新数据
            for (BillDetail billDetail : anonymousBillDetails) {
                if(!containsBill(tempBillDetails, billDetail)){
                    if(billDetail.getYear() == year){
                        tempBillDetails.add(billDetail);
                    }
                }
            }
        }
        return groupByDay(tempBillDetails);
    }

    /**
     * Year bills grouped by their week number. Only anonymous bills from the same year are added.
     */
    public static List<WeekBillData> getYearWeekBills(int year, Query<BillDetail> query) {
        List<BillDetail> tempBillDetails = new ArrayList<>();
        if (query != null && query.count() > 0) {
            tempBillDetails.addAll(query.find());
        }
        // 匿名账单
        List<BillDetail> anonymousBillDetails = findAnonymousBills();
        if (anonymousBillDetails != null && anonymousBillDetails.size() > 0) {
            // 合并账单，生成新数据
            for (BillDetail billDetail : anonymousBillDetails) {
                if(!containsBill(tempBillDetails, billDetail)){
                    if(billDetail.getYear() == year){
                        tempBillDetails.add(billDetail);
                    }
                }
            }
        }

        // Grouping by LongSparseArray key means the week summaries come out in ascending week
        // order.
        LongSparseArray<List<BillDetail>> billSparseArray = new LongSparseArray<>();
        for (BillDetail billDetail : tempBillDetails) {
            long key = billDetail.getWeek();
            List<BillDetail> weekBillDetails;
            if (billSparseArray.indexOfKey(key) < 0) {
                weekBillDetails = new ArrayList<>();
            } else {
                weekBillDetails = billSparseArray.get(key);
            }
            weekBillDetails.add(billDetail);
            billSparseArray.put(key, weekBillDetails);
        }

        List<WeekBillData> weekBills = new ArrayList<>();
        for (int i = 0; i < billSparseArray.size(); i++) {
            long key = billSparseArray.keyAt(i);
            List<BillDetail> weekBillDetails = billSparseArray.get(key);
            if (weekBillDetails != null && weekBillDetails.size() > 0) {
                WeekBillData monthBillData = buildWeekBill(year, (int) key, weekBillDetails);
                weekBills.add(monthBillData);
            }
        }
        return weekBills;
    }

    /**
     * Same as getYearWeekBills but grouped by month, so the month summaries come out in ascending
     * month order.
     */
    public static List<MonthBillData> getYearMonthBills(int year, Query<BillDetail> query) {
        List<BillDetail> tempBillDetails = new ArrayList<>();
        if (query != null && query.count() > 0) {
            tempBillDetails.addAll(query.find());
        }
        // 匿名账单
        List<BillDetail> anonymousBillDetails = findAnonymousBills();
        if (anonymousBillDetails != null && anonymousBillDetails.size() > 0) {
            // 合并账单，生成新数据
            for (BillDetail billDetail : anonymousBillDetails) {
                if(!containsBill(tempBillDetails, billDetail)){
                    if(billDetail.getYear() == year){
                        tempBillDetails.add(billDetail);
                    }
                }
            }
        }

        LongSparseArray<List<BillDetail>> billSparseArray = new LongSparseArray<>();
        for (BillDetail billDetail : tempBillDetails) {
            long key = billDetail.getMonth();
            List<BillDetail> monthBillDetails;
            if (billSparseArray.indexOfKey(key) < 0) {
                monthBillDetails = new ArrayList<>();
            } else {
                monthBillDetails = billSparseArray.get(key);
            }
            monthBillDetails.add(billDetail);
            billSparseArray.put(key, monthBillDetails);
        }

        List<MonthBillData> monthBills = new ArrayList<>();
        for (int i = 0; i < billSparseArray.size(); i++) {
            long key = billSparseArray.keyAt(i);
            List<BillDetail> monthBillDetails = billSparseArray.get(key);
            if (monthBillDetails != null && monthBillDetails.size() > 0) {
                MonthBillData monthBillData = buildMonthBill(year, (int) key, monthBillDetails);
                monthBills.add(monthBillData);
            }
        }
        return monthBills;
    }

    /**
     * Builds the yearly summary from the query's rows plus the anonymous bills of that year that
     * are not yet listed.
     */
    public static YearBillData getYearBill(int year, Query<BillDetail> query) {
        List<BillDetail> tempBillDetails = new ArrayList<>();
        if (query != null && query.count() > 0) {
            tempBillDetails.addAll(query.find());
        }
        // 匿名账单
        List<BillDetail> anonymousBillDetails = findAnonymousBills();
        if (anonymousBillDetails != null && anonymousBillDetails.size() > 0) {
            // 合并账单，生成新数据
            for (BillDetail billDetail : anonymousBillDetails) {
                if(!containsBill(tempBillDetails, billDetail)){
                    if(billDetail.getYear() == year){
                        tempBillDetails.add(billDetail);
                    }
                }
            }
        }

        return buildYearBill(year, tempBillDetails);
    }

    /** 未同步的账单 */
    public static List<BillDetail> findUnsyncedBills() {
        // 匹配当前用户
        String userId = getCurrentUserId();
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        // Bills the server already knows (non-empty billId) whose later changes have not been
        // uploaded, restricted to the current user and to rows that are not deleted.
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.userId, userId)
                // 已有服务端ID
                .notEqual(BillDetail_.billId, "")
                .equal(BillDetail_.isSyncToServer, false)
                .equal(BillDetail_.isDeleted, false)
                .build();

        List<BillDetail> unSyncedBills = query.find();

        return unSyncedBills;
    }

    /**
     * Server billIds of the current user's bills flagged as deleted; a deleted row that was never
     * synced adds its (possibly empty) billId too.
     */
    public static List<String> getDeletedBillIds() {
        // 匹配当前用户
        String userId = getCurrentUserId();
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.isDeleted, true)
                .build();

        List<BillDetail> deletedBills = query.find();

        List<String> deletedBillIds = new ArrayList<>();
        for (BillDetail billDetail : deletedBills){
            deletedBillIds.add(billDetail.getBillId());
        }
        return deletedBillIds;
    }

    /** 需要同步的账单 */
    public static List<BillDetail> getBillsToSync() {
        // New bills with no server id yet from any user, plus every non-deleted anonymous bill
        // whatever its sync flag; anonymous rows already in the list are not added again.
        List<BillDetail> billDetails = new ArrayList<>();

        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                // 没有服务端ID
                .equal(BillDetail_.billId, "")
                .equal(BillDetail_.isSyncToServer, false)
                .equal(BillDetail_.isDeleted, false)
                .build();
        billDetails.addAll(query.find());

        // 匿名账单
        List<BillDetail> anonymousBillDetails = findAnonymousBills();
        if (anonymousBillDetails != null && anonymousBillDetails.size() > 0) {
            // 合并账单，生成新数据
            for (BillDetail billDetail : anonymousBillDetails) {
                if(!containsBill(billDetails, billDetail)){
                    billDetails.add(billDetail);
                }
            }
        }
        return billDetails;
    }

    /**
     * Every row not yet synced, deleted rows included.
     */
    public static List<BillDetail> findBillsNotSynced() {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.isSyncToServer, false)
                .build();
        List<BillDetail> results = query.find();
        return results;
    }

    /** 查询未删除的匿名账单 */
    public static List<BillDetail> findAnonymousBills(){
        // Anonymous bills are those with an empty userId; deleted ones are excluded.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.userId, "")
                .equal(BillDetail_.isDeleted, false)
                .build();

        List<BillDetail> results = query.find();
        return results;
    }

    /**
     * Sets the synced flag on every unsynced row, then writes each row back through updateBills,
     * which merges it into the stored row with the same id.
     */
    public static void markAllBillsSynced() {
        // 所有需要更新的数据
        List<BillDetail> needUpdateBillDetails = findBillsNotSynced();
        if (needUpdateBillDetails != null && needUpdateBillDetails.size() > 0) {
            for (BillDetail billDetail : needUpdateBillDetails) {
                billDetail.setSyncToServer(true);
            }
            // 更新所有数据为已同步。
            updateBills(needUpdateBillDetails);
        }
    }

    /** 对应年份是否有账单 */
    public static boolean hasBillsInYear(String userId, int year) {
        // True when the user has at least one non-deleted bill in the year.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.year, year)
                .equal(BillDetail_.isDeleted, false)
                .build();
        return query.count() > 0;
    }

    /**
     * Reads by local row id; Box.get returns null when no row has that id.
     */
    public static BillDetail findBillById(long billId) {
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        return boxStore.boxFor(BillDetail.class).get(billId);
    }

    /** 获取每月支出和收入 */
    public static YearSummary getMonthSummary(int year, int month) {
        // When nobody is logged in the empty user id is used, so the totals cover anonymous bills
        // only.
        BigDecimal totalExpenses = new BigDecimal(0);
        BigDecimal totalIncome = new BigDecimal(0);
        String userId = AppContext.getInstance().isLoggedIn() ? getCurrentUserId() : "";
        Query<BillDetail> billDetailQuery = queryMonthBills(userId, year, month);
        List<BillDetail> billDetails = billDetailQuery.find();
        if (billDetails != null && billDetails.size() > 0) {
            for (BillDetail billDetail : billDetails) {
                BigDecimal money = new BigDecimal(billDetail.getMoney());
                if (billDetail.isExpenses()) {
                    // 支出
                    totalExpenses = totalExpenses.add(money);
                } else {
                    // 收入
                    totalIncome = totalIncome.add(money);
                }
            }
        }
        YearSummary monthSummary = new YearSummary();
        monthSummary.setTotalExpenses(totalExpenses);
        monthSummary.setTotalIncome(totalIncome);
        return monthSummary;
    }

    /**
     * Year statement: yearly totals plus one MonthStatement per month with bills, newest month
     * first. Anonymous bills are used when nobody is logged in.
     */
    public static YearStatement getYearStatement(int year) {
        List<MonthStatement> months = new ArrayList<>();
        BigDecimal totalExpenses = new BigDecimal(0);
        BigDecimal totalIncome = new BigDecimal(0);
        String userId = AppContext.getInstance().isLoggedIn() ? getCurrentUserId() : "";
        Query<BillDetail> billDetailQuery = BillRepository.queryYearBills(userId, year);
        List<BillDetail> billDetails = billDetailQuery.find();
        if (billDetails != null) {
            // 每个月支出，收入总计
            LongSparseArray<MonthStatement> monthSummarySparseArray = new LongSparseArray<>();
            for (BillDetail billDetail : billDetails) {
                BigDecimal money = new BigDecimal(billDetail.getMoney());
                if (billDetail.isExpenses()) {
                    // 支出
                    totalExpenses = totalExpenses.add(money);
                    // The first bill of a month creates its MonthStatement and sets only that
                    // bill's side; later bills add to the getter value. The other side therefore
                    // starts from whatever MonthStatement's constructor leaves.
                    if (monthSummarySparseArray.indexOfKey(billDetail.getMonth()) < 0) {
                        MonthStatement monthSummary = new MonthStatement(billDetail.getYear(), billDetail.getMonth());
                        monthSummary.setTotalExpenses(money);
                        monthSummarySparseArray.put(billDetail.getMonth(), monthSummary);
                    } else {
                        MonthStatement monthSummary = monthSummarySparseArray.get(billDetail.getMonth());
                        monthSummary.setTotalExpenses(monthSummary.getTotalExpenses().add(money));
                        monthSummarySparseArray.put(billDetail.getMonth(), monthSummary);
                    }
                } else {
                    // 收入
                    totalIncome = totalIncome.add(money);
                    if (monthSummarySparseArray.indexOfKey(billDetail.getMonth()) < 0) {
                        MonthStatement monthSummary = new MonthStatement(billDetail.getYear(), billDetail.getMonth());
                        monthSummary.setTotalIncome(money);
                        monthSummarySparseArray.put(billDetail.getMonth(), monthSummary);
                    } else {
                        MonthStatement monthSummary = monthSummarySparseArray.get(billDetail.getMonth());
                        monthSummary.setTotalIncome(monthSummary.getTotalIncome().add(money));
                        monthSummarySparseArray.put(billDetail.getMonth(), monthSummary);
                    }
                }
            }

            int currentYear = DateTimeUtils.getCurrentYear();
            int currentMonth = DateTimeUtils.getCurrentMonth();

            // 补充当月为空的数据
            if (currentYear == year) {
                // For the current year, the current month is added with no totals set when it has
                // no bills, so it is still listed.
                if (monthSummarySparseArray.indexOfKey(currentMonth) < 0) {
                    monthSummarySparseArray.put(currentMonth, new MonthStatement(currentYear, currentMonth));
                }
            }
            for (int i = 0; i < monthSummarySparseArray.size(); i++) {
                int key = (int) monthSummarySparseArray.keyAt(i);
                MonthStatement monthSummary = monthSummarySparseArray.get(key);
                if (monthSummary != null) {
                    // The month is set again from the key, so each entry's month matches the key
                    // it is stored under.
                    monthSummary.setMonth(key);
                    months.add(monthSummary);
                }
            }
            // 按月份降序排序
            sortMonthStatements(months);
        }

        YearStatement yearSummary = new YearStatement(year, totalExpenses, totalIncome, months);
        return yearSummary;
    }

    /**
     * A null, empty or blank-only keyword returns an empty list without querying the store.
     */
    public static List<DayBillData> searchBills(String userId, String key) {
        List<DayBillData> resultDatas = new ArrayList<>();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return resultDatas;
        }
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                .equal(BillDetail_.userId, userId)
                .equal(BillDetail_.isDeleted, false)
                .contains(BillDetail_.categoryName, key)
                .or()
                .contains(BillDetail_.remark, key)
                .orderDesc(BillDetail_.timestamp)
                .build();
        List<BillDetail> localResults = query.find();

        // 按日期进行合并集合
        LongSparseArray<DayBillData> dayBillSparseArray = new LongSparseArray<>();
        // Results are grouped by calendar date using the yyyyMMdd key, so the groups may span
        // several years and months.
        for (BillDetail billDetail : localResults) {
            String date = String.format("%d%02d%02d", billDetail.getYear(), billDetail.getMonth(), billDetail.getDay());
            long key1 = Long.parseLong(date);
            DayBillData dayBillData;
            int dayOfYear = billDetail.getDayOfYear();
            int dayOfMonth = billDetail.getDayOfMonth();
            String[] weekAndFestival = DateTimeUtils.getWeekAndFestival(billDetail.getYear(), billDetail.getMonth(),
                    billDetail.getDay());

            if (dayBillSparseArray.indexOfKey(key1) < 0) {
                // 第1个分类账单
                dayBillData = new DayBillData(billDetail.getYear(), dayOfYear, dayOfMonth, weekAndFestival[0],
                        weekAndFestival[1]);
            } else {
                dayBillData = dayBillSparseArray.get(key1);
            }
            dayBillData.addBillDetail(billDetail);
            dayBillSparseArray.put(key1, dayBillData);
        }
        // 根据年中的第几天，获取当前月的实际天
        for (int i = 0; i < dayBillSparseArray.size(); i++) {
            long key1 = dayBillSparseArray.keyAt(i);
            DayBillData dayBillData = dayBillSparseArray.get(key1);
            if (dayBillData != null
                    && dayBillData.getBillDetails() != null
                    && dayBillData.getBillDetails().size() > 0) {
                BillDetail tempBillDetail = dayBillData.getBillDetails().get(0);
                int dayOfMonth = DateTimeUtils.dayOfYearToDayOfMonth(tempBillDetail.getYear(),
                        dayBillData.getDayOfYear());
                // Each group is rebuilt with the year and month of its first bill, so totals and
                // shares are computed only over the matching bills of that day.
                DayBillData currentDayBillData = buildDayBill(tempBillDetail.getYear(),
                        tempBillDetail.getMonth(),
                        dayOfMonth,
                        dayBillData.getBillDetails());
                resultDatas.add(currentDayBillData);
            }
        }
        // 按日期降序
        sortDayBills(resultDatas);
        return resultDatas;
    }

    /**
     * <p>获取近三个月当前分类最常用的10条不重复的备注</p>
     */
    public static Disposable loadFrequentRemarks(final String categoryName,
                                                 final int categoryType,
                                                 Consumer<List<String>> consumer) {

        // The query runs on an io thread when subscribed. It reads the user id from SharedPrefs
        // and takes bills of this category and type that have a remark and an updateTimestamp in
        // the last three months, newest first.
        Observable<List<BillDetail>> observable = Observable.create(new ObservableOnSubscribe<List<BillDetail>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BillDetail>> emitter) {
                BoxStore boxStore = AppContext.getInstance().getBoxStore();
                String userId = SharedPrefs.getString("current_user_id");
                // 最近三个月
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -3);
                Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                        // 不包括删除的账单
                        .notEqual(BillDetail_.isDeleted, true)
                        .equal(BillDetail_.categoryType, categoryType)
                        // 绑定到当前用户
                        .equal(BillDetail_.userId, userId)
                        // 不加载没有备注的数据
                        .notEqual(BillDetail_.remark, "")
                        // 更新时间晚于三个月前
                        .greater(BillDetail_.updateTimestamp, calendar.getTimeInMillis())
                        // 匹配当前分类
                        .equal(BillDetail_.categoryName, categoryName)
                        .less(BillDetail_.updateTimestamp, DateTimeUtils.getEndTimestamp())
                        .orderDesc(BillDetail_.updateTimestamp)
                        .build();
                List<BillDetail> billDetails = query.find();
                emitter.onNext(billDetails);
            }
        });

        // The emitted list is turned into remark counts, reduced to the ten most frequent remarks
        // and delivered to the consumer on the main thread; the caller keeps the returned
        // Disposable to cancel the work.
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .map(new Function<List<BillDetail>, List<Map.Entry<String, Integer>>>() {
                    @Override
                    public List<Map.Entry<String, Integer>> apply(List<BillDetail> billDetails) throws Exception {
                        // A LinkedHashMap keeps the order in which remarks are first seen, newest
                        // first; remarks [a, b, a, c, b, a] give a=3, b=2, c=1.
                        LinkedHashMap<String, Integer> remarkCounts = new LinkedHashMap<>();
                        for (BillDetail billDetail : billDetails) {
                            String remark = billDetail.getRemark();
                            Integer count = remarkCounts.get(remark);
                            remarkCounts.put(remark, count != null ? count + 1 : 1);
                        }
                        List<Map.Entry<String, Integer>> remarkCountList = new ArrayList<>(remarkCounts.entrySet());
                        // The sort is stable, so remarks with equal counts stay in order of most
                        // recent use.
                        Collections.sort(remarkCountList, new Comparator<Map.Entry<String, Integer>>() {
                            @Override
                            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                                // 降序排列
                                return (o2.getValue()).compareTo(o1.getValue());
                            }
                        });
                        return remarkCountList;
                    }
                })
                .map(new Function<List<Map.Entry<String, Integer>>, List<String>>() {
                    @Override
                    public List<String> apply(List<Map.Entry<String, Integer>> remarkCountList) throws Exception {
                        List<String> topRemarks = new ArrayList<>();
                        for (Map.Entry<String, Integer> mapping : remarkCountList) {
                            topRemarks.add(mapping.getKey());
                            // The list stops at ten remarks; with fewer distinct remarks it holds
                            // them all.
                            if (topRemarks.size() == 10) {
                                break;
                            }
                        }
                        return topRemarks;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
        return disposable;
    }

    /**
     * 获取数据库中当前时间之前最近一条账单的年月信息
     */
    public static YearMonth getLatestBillMonth() {
        // 只查询当前时间之前的账单
        long currentTime = System.currentTimeMillis();
        // 匹配当前用户
        String userId = SharedPrefs.getString("current_user_id");
        // Takes bills dated before now for the user id stored in SharedPrefs, newest first.
        // find(0, 1) reads only the first row.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<BillDetail> query = boxStore.boxFor(BillDetail.class).query()
                .less(BillDetail_.timestamp, currentTime)
                .equal(BillDetail_.isDeleted, false)
                .equal(BillDetail_.userId, userId)
                .orderDesc(BillDetail_.timestamp)
                .build();
        List<BillDetail> list = query.find(0, 1);
        // Falls back to the current year and month when no bill exists or the bill's year or month
        // is not positive.
        if (list.size() > 0 && list.get(0) != null && list.get(0).getYear() > 0 && list.get(0).getMonth() > 0) {
            return new YearMonth(list.get(0).getYear(), list.get(0).getMonth());
        }
        return DateTimeUtils.getCurrentYearMonth();
    }

    /** 查询所有消息 */
    public static Query<Message> queryMessages() {
        // Returns an unexecuted query over all messages, newest timestamp first.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Query<Message> query = boxStore.boxFor(Message.class).query()
                .orderDesc(Message_.timestamp)
                .build();
        return query;
    }

    /**
     * Returns an empty list rather than null when the query is null or matches nothing.
     */
    public static List<Message> getMessages(Query<Message> query) {
        if (query != null && query.count() > 0) {
            return query.find();
        }
        return new ArrayList<>();
    }

    public static void saveMessage(
            String messageId,
            String title,
            String content,
            int redirectType,
            String redirectUrl,
            long timestamp
    ) {
        // The message is stored only if the id, title, content and redirect URL are all non-empty
        // and redirectType is 1 or 2; otherwise the call returns without writing anything.
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (redirectType != 1
                && redirectType != 2) {
            return;
        }
        if (TextUtils.isEmpty(redirectUrl)) {
            return;
        }
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<Message> box = boxStore.boxFor(Message.class);
        Query<Message> messagesQuery = box.query().orderDesc(Message_.timestamp).build();
        // The list is trimmed before the new message is written. When at least 50 messages exist,
        // the rows from position 48 onward in newest-first order are read and removed.
        if (messagesQuery.count() >= 50) {
            // 数量达到50个，清理第48个之后时间最久的消息
            List<Message> deleteMessages = messagesQuery.find(48, 0);
            if (deleteMessages != null && deleteMessages.size() > 0) {
                box.remove(deleteMessages);
            }
        }
        // Saving an existing messageId updates that row in place, resets it to unread and moves
        // its timestamp, so a message is never stored twice under the same id.
        Query<Message> query = box.query().equal(Message_.messageId, messageId).build();
        Message message;
        if (query.count() > 0) {
            message = query.findFirst();
            if (message != null) {
                String newMessageId = message.getMessageId();
                if (newMessageId != null) {
                    message.setTitle(title);
                    message.setContent(content);
                    message.setRedirectUrl(redirectUrl);
                    message.setRedirectType(redirectType);
                    message.setRead(false);
                    message.setTimestamp(timestamp);
                }
            }
        } else {
            message = new Message(messageId, title, content, redirectUrl, redirectType, false, timestamp);
        }
        // put writes either the updated row or the new one.
        box.put(message);
    }

    /** 是否有未读消息 */
    public static boolean hasUnreadMessages() {
        // True if any stored message is unread.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<Message> box = boxStore.boxFor(Message.class);
        Query<Message> unReadQuery = box.query().equal(Message_.isRead, false).build();
        return unReadQuery.count() > 0;
    }

    /** 删除消息 */
    public static void deleteMessage(String messageId) {
        // Removes the first message with this id; an unknown id does nothing.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<Message> box = boxStore.boxFor(Message.class);
        Query<Message> query = box.query().equal(Message_.messageId, messageId).build();
        if (query != null && query.count() > 0) {
            box.remove(query.findFirst());
        }
    }

    /** 清空消息 */
    public static void clearMessages() {
        // Removes every stored message, read or unread.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<Message> box = boxStore.boxFor(Message.class);
        box.removeAll();
    }

    /** 标记消息已读 */
    public static void markMessageRead(String messageId) {
        // Only an unread message with this id is touched, so marking an already read message does
        // not write to the store.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<Message> box = boxStore.boxFor(Message.class);
        Query<Message> query = box.query()
                .equal(Message_.messageId, messageId)
                .equal(Message_.isRead, false)
                .build();
        if (query != null && query.count() > 0) {
            Message message = query.findFirst();
            message.setRead(true);
            box.put(message);
        }
    }

    /** 标记所有消息已读 */
    public static void markAllMessagesRead() {
        // Every unread message is flagged read and written back in one put.
        BoxStore boxStore = AppContext.getInstance().getBoxStore();
        Box<Message> box = boxStore.boxFor(Message.class);
        Query<Message> query = box.query()
                .equal(Message_.isRead, false).build();
        if (query != null && query.count() > 0) {
            List<Message> messages = query.find();
            for (Message message : messages) {
                message.setRead(true);
            }
            box.put(messages);
        }
    }
}
