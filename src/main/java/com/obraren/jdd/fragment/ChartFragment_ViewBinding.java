/*
 * Binds the chart fragment's views from a source view and wires its two clickable labels; unbind
 * reverses this. The constructor finds each view by id, checks its type and stores it in the
 * target's package-visible fields. tv_chart_type and tv_chart_legend_time_ get debouncing
 * listeners that call changeType and chooseTime. Bindings can be cleared only once.
 */
package com.obraren.jdd.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;
import com.obraren.jdd.widget.chart.LineChartTouch;

public class ChartFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private ChartFragment target;

  /**
   * Kept so unbind can remove the listener from the type label.
   */
  private View changeTypeView;

  private View chooseTimeView;

  @UiThread
  public ChartFragment_ViewBinding(final ChartFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name if the id is missing or the view is of
    // another type.
    target.rgTallyTab = Utils.findRequiredViewAsType(source, R.id.rg_tally_tab, "field 'rgTallyTab'", RadioGroup.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lcv_chart, "field 'lineChart'", LineChartTouch.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comm_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_chart_legend_time, "field 'mTvTime'", TextView.class);
    target.mTvListTag = Utils.findRequiredViewAsType(source, R.id.tv_chart_list_tag, "field 'mTvListTag'", TextView.class);
    target.mTvSum = Utils.findRequiredViewAsType(source, R.id.tv_chart_sum, "field 'mTvSum'", TextView.class);
    target.mTvAverage = Utils.findRequiredViewAsType(source, R.id.tv_chart_average, "field 'mTvAverage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chart_type, "field 'mTvChartType' and method 'changeType'");
    target.mTvChartType = Utils.castView(view, R.id.tv_chart_type, "field 'mTvChartType'", AppCompatTextView.class);
    changeTypeView = view;
    // Rapid repeated taps are collapsed by the debouncing listener before changeType runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeType();
      }
    });
    target.mChartControl = Utils.findRequiredViewAsType(source, R.id.rg_chart_show, "field 'mChartControl'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_chart_legend_time_, "method 'chooseTime'");
    chooseTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartFragment target = this.target;
    // A second unbind throws IllegalStateException because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTallyTab = null;
    target.lineChart = null;
    target.mRecyclerView = null;
    target.mTvTime = null;
    target.mTvListTag = null;
    target.mTvSum = null;
    target.mTvAverage = null;
    target.mTvChartType = null;
    target.mChartControl = null;

    // Removing the listeners drops their references to the fragment held by these views.
    changeTypeView.setOnClickListener(null);
    changeTypeView = null;
    chooseTimeView.setOnClickListener(null);
    chooseTimeView = null;
  }
}
