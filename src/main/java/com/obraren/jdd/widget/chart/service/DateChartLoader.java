/*
 * Loads the income or expense chart for a whole month or year. The query selects the user's bills
 * of one type for the period, the mapper adds anonymous bills of the same period and side, and the
 * aggregator has the repository build month or year bill data from them. From that data it appends
 * one chart point per day or month with a nonzero total to the shared entry list. It then returns
 * the bill data itself as the YearSummary the base class formats.
 */
package com.obraren.jdd.widget.chart.service;

import com.github.mikephil.charting.data.Entry;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.ChartEntry;
import com.obraren.jdd.entity.DayBillData;
import com.obraren.jdd.entity.MonthBillData;
import com.obraren.jdd.entity.YearBillData;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.utils.SharedPrefs;

import io.objectbox.query.Query;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 日期图表数据加载类
 */
public class DateChartLoader extends AbstractChartLoader {

    /**
     * 从objectbox中加载账单数据
     */
    @Override
    public ObservableOnSubscribe<Query<BillDetail>> createQuery() {
        return new ObservableOnSubscribe<Query<BillDetail>>() {
            @Override
            public void subscribe(ObservableEmitter<Query<BillDetail>> e) {
                final String userId = SharedPrefs.getString("current_user_id");
                int billType;
                if (parameter.getLine() == 5) {
                    billType = 1;
                } else {
                    billType = 2;
                }

                Query<BillDetail> data;
                if (parameter.getType() == 0) {
                    // 月图
                    data = BillRepository.queryMonthBillsByType(userId, parameter.getYear(), parameter.getMonth(), billType);
                } else {
                    // 年图
                    data = BillRepository.queryYearBillsByType(userId, parameter.getYear(), billType);
                }

                // The query is emitted without being run; the mapper fetches its rows on the same
                // background thread.
                e.onNext(data);
            }
        };
    }

    /**
     * 合并查询出的账单和符合条件的匿名账单
     */
    @Override
    public Function<Query<BillDetail>, List<BillDetail>> createQueryMapper() {
        return new Function<Query<BillDetail>, List<BillDetail>>() {
            @Override
            public List<BillDetail> apply(Query<BillDetail> query) throws Exception {
                return filterBills(query);
            }

            public List<BillDetail> filterBills(Query<BillDetail> query) {
                List<BillDetail> billDetails = new ArrayList<>();
                // 添加数据库查询出的账单
                if (query != null && query.count() > 0) {
                    billDetails.addAll(query.find());
                }

                // 添加经过过滤的匿名账单数据
                List<BillDetail> anonymousBills = BillRepository.findAnonymousBills();
                for (BillDetail bill : anonymousBills) {
                    // 跳过已存在的账单
                    if (BillRepository.containsBill(billDetails, bill)) continue;
                    // 图表是按月查询账单
                    if (parameter.getType() == 0) {
                        if (bill.getYear() == parameter.getYear()
                                && bill.getMonth() == parameter.getMonth()) {
                            // 区分是收入还是支出账单
                            if (parameter.getLine() == 5) {
                                if (bill.isExpenses()) billDetails.add(bill);
                            } else if (!bill.isExpenses()) {
                                billDetails.add(bill);
                            }
                        }
                    } else {
                        if (bill.getYear() == parameter.getYear()) {
                            // 区分是收入还是支出账单
                            if (parameter.getLine() == 5) {
                                if (bill.isExpenses()) billDetails.add(bill);
                            } else if (!bill.isExpenses()) {
                                billDetails.add(bill);
                            }
                        }
                    }
                }

                return billDetails;
            }
        };
    }

    /**
     * 聚合分类的账单
     */
    @Override
    public Function<List<BillDetail>, YearSummary> createAggregator(int year) {
        return new Function<List<BillDetail>, YearSummary>() {
            @Override
            public YearSummary apply(List<BillDetail> billDetails) throws Exception {
                return aggregate(billDetails);
            }

            public YearSummary aggregate(List<BillDetail> billDetails) {
                // The year argument drives the yearly build, while a monthly build reads year and
                // month from parameter.
                return buildAggregate(year, billDetails);
            }
        };
    }

    /**
     * 聚合账单数据
     */
    private YearSummary buildAggregate(int year, List<BillDetail> billDetails) {
        YearSummary summary;
        if (parameter.getType() == 0) {
            MonthBillData monthBillData = BillRepository.buildMonthBill(parameter.getYear(), parameter.getMonth(), billDetails);
            summary = buildMonthSummary(monthBillData);
        } else {
            YearBillData yearBillData = BillRepository.buildYearBill(year, billDetails);
            summary = buildYearSummary(yearBillData);
        }

        return summary;
    }

    /**
     * 用年数据构造YearSummary对象</p>
     * <p>
     * 将本地数据加入到图表中,显示月账单
     */
    private YearSummary buildYearSummary(YearBillData yearBillData) {
        // The year is set to the requested one before the data is returned as the summary.
        yearBillData.setYear(parameter.getYear());

        // 将本地数据加入到图表中
        List<YearBillData.MonthData> datas = yearBillData.getMonthBillDatas();
        List<Entry> values = cachedEntries.get();
        for (YearBillData.MonthData data : datas) {
            // Month m is plotted at x m - 1, e.g. March at 2.
            int index = data.getMonth() - 1;
            if (parameter.getLine() == 4) {
                if (data.getTotalIncome().floatValue() != 0f) {
                    // The y value is the total rounded half up to two places; the exact BigDecimal
                    // is kept in the ChartEntry.
                    Entry entry = new ChartEntry(index, data.getTotalIncome().setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), data.getTotalIncome());
                    values.add(entry);
                }
            } else {
                if (data.getTotalExpenses().floatValue() != 0f) {
                    Entry entry = new ChartEntry(index, data.getTotalExpenses().setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), data.getTotalExpenses());
                    values.add(entry);
                }
            }
        }

        // YearBillData is itself a YearSummary, so this same object reaches the bill mapper.
        return yearBillData;
    }

    /**
     * 用月账单包装成YearSummary对象</p>
     * <p>
     * 将每天的账单数据加入图表中
     */
    private YearSummary buildMonthSummary(MonthBillData monthBillData) {
        // 显示每天的账单
        List<Entry> values = cachedEntries.get();
        // Day d of the month is plotted at x d - 1, and days with a zero total on the chosen side
        // are skipped.
        List<DayBillData> dayBillDatas = monthBillData.getDayBillDatas();
        for (DayBillData data : dayBillDatas) {
            if (parameter.getLine() == 4) {
                if (data.getTotalIncome().floatValue() != 0f) {
                    Entry entry = new ChartEntry(data.getDayOfMonth() - 1, data.getTotalIncome().setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), data.getTotalIncome());
                    values.add(entry);
                }
            } else {
                if (data.getTotalExpenses().floatValue() != 0f) {
                    Entry entry = new ChartEntry(data.getDayOfMonth() - 1, data.getTotalExpenses().setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), data.getTotalExpenses());
                    values.add(entry);
                }
            }
        }

        // The month data is returned unchanged as the summary for the bill mapper.
        return monthBillData;
    }
}
