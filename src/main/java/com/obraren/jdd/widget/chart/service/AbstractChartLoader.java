/*
 * Runs one chart load as an RxJava pipeline on a single background thread. The subclass's query is
 * emitted, merged with anonymous bills and aggregated into a YearSummary, which appends chart
 * points to the shared entry list, and the summary is then turned into a LineBillData with sum and
 * average. The parameter's callback receives that data and the shared list on the main thread.
 * Each load disposes the previous subscription and replaces parameter, which every stage reads as
 * it runs.
 */
package com.obraren.jdd.widget.chart.service;

import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.entity.LineBillData;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.utils.DateTimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

public abstract class AbstractChartLoader implements ChartDataSource {

    /**
     * Subscription of the running load, kept so the next load or dispose can stop its delivery.
     */
    private Disposable disposable;

    /**
     * Settings of the current load, read by the subclass stages while the pipeline runs in the
     * background.
     */
    protected LineParameter parameter;

    @Override
    public void load(LineParameter lineParameter) {
        // The entry list sits behind a soft reference; once that has been cleared, load returns
        // and no callback fires.
        if (cachedEntries.get() == null) {
            return;
        }
        // Disposing before parameter is replaced keeps the earlier pipeline from delivering its
        // result to the callback.
        dispose();
        parameter = lineParameter;
        // The aggregators only append, so points from the previous load are dropped first, on the
        // loaders' one thread: an older load still running there finishes before this one clears.
        disposable = Observable.create(createQuery()).map(createQueryMapper()).doOnNext(bills -> cachedEntries.get().clear()).map(createAggregator(parameter.getYear())).map(createBillMapper()).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LineBillData>() {
            @Override
            public void accept(LineBillData lineBillData) throws Exception {
                publish(lineBillData);
            }

            // Runs on the main thread and passes the very list the aggregator filled.
            public void publish(LineBillData lineBillData) {
                parameter.getiDataCallBack().onDataLoaded(cachedEntries.get(), lineBillData, parameter.getLine());
            }
        });
    }

    /**
     * 创建聚合数据的转换器</p>
     * 将聚合结果转成账单展示用的LineBillData
     */
    @Override
    public Function<YearSummary, LineBillData> createBillMapper() {
        return new Function<YearSummary, LineBillData>() {
            @Override
            public LineBillData apply(YearSummary yearSummary) throws Exception {
                return toLineBillData(yearSummary);
            }

            // When the aggregation left no chart points, the result is only marked null and gets
            // no sum or average.
            public LineBillData toLineBillData(YearSummary summary) {
                LineBillData lineBillData = null;
                if (summary != null) {
                    lineBillData = new LineBillData(
                            summary.getYear(),
                            summary.getTotalExpenses(),
                            summary.getTotalIncome(),
                            summary.getExpensesGradeDatas(),
                            summary.getIncomeGradeDatas(),
                            parameter.getType(),
                            parameter.getLine()
                    );
                    lineBillData.setMonth(parameter.getMonth());
                    if (lineBillData.getYear() == 0) {
                        lineBillData.setYear(parameter.getYear());
                    }
                    if (cachedEntries.get().size() != 0) {
                        final BigDecimal money;
                        if (parameter.getLine() == 5) {
                            money = summary.getTotalExpenses().setScale(2, BigDecimal.ROUND_HALF_UP);
                        } else {
                            money = summary.getTotalIncome().setScale(2, BigDecimal.ROUND_HALF_UP);
                        }

                        double result;
                        YearMonth yearMonth = DateTimeUtils.getCurrentYearMonth();
                        // The average is per elapsed period. A monthly chart of the current month
                        // divides by today's day, e.g. 300.00 on day 10 gives 30.00; a past month
                        // uses its length, so 280.00 over a 28-day February gives 10.00.
                        if (parameter.getType() == 0) {
                            // 月图
                            if (yearMonth.getYear() == parameter.getYear() && yearMonth.getMonth() == parameter.getMonth()) {
                                result = money.doubleValue() / DateTimeUtils.getCurrentDayOfMonth();
                            } else {
                                result = money.doubleValue() / (DateTimeUtils.getDaysInMonth(parameter.getYear(), parameter.getMonth()));
                            }
                        } else {
                            // 年图
                            if (yearMonth.getYear() == parameter.getYear()) {
                                // A yearly chart of the current year divides by the current month,
                                // e.g. 1200.00 with month 6 gives 200.00; any other year divides
                                // by 12.
                                result = money.doubleValue() / DateTimeUtils.getCurrentMonth();
                            } else {
                                result = money.doubleValue() / 12;
                            }
                        }

                        BigDecimal average = new BigDecimal(result);
                        average = average.setScale(2, BigDecimal.ROUND_HALF_UP);

                        String strAverage = average.toPlainString();
                        String sum = money.toPlainString();

                        lineBillData.setAverage(strAverage);
                        lineBillData.setSum(sum);
                    } else {
                        lineBillData.setNull(true);
                    }
                }

                return lineBillData;
            }
        };
    }

    @Override
    public void dispose() {
        // Only a live subscription is disposed and cleared; a second call, or a call before any
        // load, does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
