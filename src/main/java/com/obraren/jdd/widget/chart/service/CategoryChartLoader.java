/*
 * Loads the chart for one bill category. The query selects the user's bills of that category for
 * the month or year, the mapper adds matching anonymous bills not already present, and the
 * aggregator sums amounts per day or per month into chart points on the shared entry list. The
 * same pass builds one GradeData per bill and puts the total on the expenses or income side of the
 * YearSummary, which the base class then formats. Every stage reads period, line and category from
 * the inherited parameter.
 */
package com.obraren.jdd.widget.chart.service;

import androidx.collection.LongSparseArray;

import com.github.mikephil.charting.data.Entry;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.ChartEntry;
import com.obraren.jdd.entity.GradeData;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.SharedPrefs;

import io.objectbox.query.Query;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加载分类图表的数据的类
 */
public class CategoryChartLoader extends AbstractChartLoader {

    /**
     * 从objectbox中加载分类的账单数据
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
                    // 月账单
                    data = BillRepository.queryMonthBillsByCategory(userId, parameter.getYear(),
                                    parameter.getMonth(), parameter.getCategory(), billType);
                } else {
                    // 年账单
                    data = BillRepository.queryYearBillsByCategory(userId, parameter.getYear(),
                                    parameter.getCategory(), billType);
                }

                // Emits the single Query; its rows are fetched later by the mapper on the same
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

            /**
             * 过滤出要加载的账单，避免重复添加
             * @param query 从数据库中查询出来的账单
             */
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
                    // 图表是按天查询账单
                    if (parameter.getType() == 0) {
                        if (bill.getYear() == parameter.getYear()
                                && bill.getMonth() == parameter.getMonth()
                                && bill.getCategoryName().equals(parameter.getCategory())) {
                            // 添加匿名账单
                            billDetails.add(bill);
                        }
                    } else {
                        if (bill.getYear() == parameter.getYear()
                                && bill.getCategoryName().equals(parameter.getCategory())) {
                            billDetails.add(bill);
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
                return buildSummary(billDetails);
            }
        };
    }

    /**
     * 聚合账单数据，返回带数据的YearSummary对象
     */
    private YearSummary buildSummary(List<BillDetail> billDetails) {
        YearSummary summary = new YearSummary();
        // 总金额
        BigDecimal total = new BigDecimal(0);
        // 收支分类
        HashMap<String, GradeData> datas = new HashMap<>();

        // 归类存储账单 key:日（或月），value:总金额
        LongSparseArray<BigDecimal> billsOfYear = new LongSparseArray<>();
        // Points go to the shared list, which the pipeline cleared just before this aggregation
        // ran.
        List<Entry> values = cachedEntries.get();
        for (int i = 0; i < billDetails.size(); i++) {
            BillDetail bill = billDetails.get(i);
            // billsOfYear的key，如果日图就是天数，月图就是月份
            int date_key = (parameter.getType() == 0) ? bill.getDay() : bill.getMonth();
            BigDecimal money = new BigDecimal(bill.getMoney());
            summary.setMoney(money);

            // 封装到分类账单中
            String timeStamp = DateTimeUtils.formatTime(bill.getTimestamp(), DateTimeUtils.FormatTimeType.yyyyMMdd_zh);
            GradeData gradeData = new GradeData(bill.getId(), bill.getCategoryIcon(), bill.getCategoryName(),
                    bill.getCategoryType(), new BigDecimal(0), money, timeStamp, bill.getRemark());

            // The loop index is the key, so two bills of the same category still become separate
            // GradeData entries.
            datas.put(String.valueOf(i), gradeData);

            // Amounts on the same key are summed, e.g. 10.00 and 5.50 on day 3 give 15.50 for that
            // key.
            if (billsOfYear.indexOfKey(date_key) < 0) {
                billsOfYear.put(date_key, money);
            } else {
                // 重复的key就合并数据
                BigDecimal merged = billsOfYear.get(date_key).add(money);
                billsOfYear.put(date_key, merged);
            }

            // 累加总金额
            total = total.add(money);
        }

        // 将归类过的账单数据添加到曲线上，显示每天或每月的金额折线图
        for (BillDetail bill : billDetails) {
            int date_key;
            if (parameter.getType() == 0) {
                date_key = bill.getDay();
            } else {
                date_key = bill.getMonth();
            }
            BigDecimal amount = billsOfYear.get(date_key);
            // The x value is the key minus one, so day 3 sits at x 2. The y value is the summed
            // amount rounded to two places, and the exact BigDecimal travels with the point.
            values.add(new ChartEntry(date_key - 1, amount.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), amount));
        }

        // 构建分类统计
        List<GradeData> gradeDataList = BillRepository.buildGradePercents(datas, total);
        if (parameter.getLine() == 5) {
            // 支出分类账
            summary.setExpensesGradeDatas(gradeDataList);
            summary.setTotalExpenses(total);
        } else {
            // 收入分类账
            summary.setIncomeGradeDatas(gradeDataList);
            summary.setTotalIncome(total);
        }

        return summary;
    }
}
