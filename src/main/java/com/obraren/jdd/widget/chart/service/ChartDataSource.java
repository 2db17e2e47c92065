/*
 * Contract for a chart loader. Four factory methods build the query, merge, aggregation and
 * display stages that load chains together, and dispose stops the running load.
 */
package com.obraren.jdd.widget.chart.service;

import com.github.mikephil.charting.data.Entry;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.entity.LineBillData;
import com.obraren.jdd.entity.objectbox.BillDetail;

import io.objectbox.query.Query;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public interface ChartDataSource {

    /**
     * Interface fields are implicitly static and final, so every loader appends to this one list.
     */
    ArrayList<Entry> entries = new ArrayList<>();

    /**
     * Loaders reach the list through this reference and skip loading once get returns null.
     */
    SoftReference<List<Entry>> cachedEntries = new SoftReference<>(entries);

    /**
     * 加载图表数据
     */
    void load(LineParameter lineParameter);

    /**
     * 停止观察数据变化
     */
    void dispose();

    /**
     * 创建账单的响应
     */
    ObservableOnSubscribe<Query<BillDetail>> createQuery();

    /**
     * 创建一个用于合并查询结果和匿名账单的转换器
     */
    Function<Query<BillDetail>, List<BillDetail>> createQueryMapper();

    /**
     * 创建一个用于聚合数据的转换器
     */
    Function<List<BillDetail>, YearSummary> createAggregator(int year);

    /**
     * 创建聚合数据的转换器
     */
    Function<YearSummary, LineBillData> createBillMapper();
}
