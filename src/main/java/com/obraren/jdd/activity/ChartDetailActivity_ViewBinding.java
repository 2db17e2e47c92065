/*
 * Binds ChartDetailActivity's view fields by id from a root view, which is the window's decor view
 * by default, and routes clicks on the time label to chooseTime. unbind reverses every binding,
 * nulling each field and removing the click listener. Calling it a second time throws
 * IllegalStateException.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;
import com.obraren.jdd.widget.chart.LineChartTouch;

public class ChartDetailActivity_ViewBinding implements Unbinder {
  private ChartDetailActivity target;

  private View chooseTimeView;

  @UiThread
  public ChartDetailActivity_ViewBinding(ChartDetailActivity target) {
    // Uses the whole window's decor view as the search root for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChartDetailActivity_ViewBinding(final ChartDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has a
    // different type.
    target.rgTallyTab = Utils.findRequiredViewAsType(source, R.id.rg_tally_tab, "field 'rgTallyTab'", RadioGroup.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lcv_chart, "field 'lineChart'", LineChartTouch.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comm_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_chart_legend_time, "field 'mTvTime'", TextView.class);
    target.mTvListTag = Utils.findRequiredViewAsType(source, R.id.tv_chart_list_tag, "field 'mTvListTag'", TextView.class);
    target.mTvSum = Utils.findRequiredViewAsType(source, R.id.tv_chart_sum, "field 'mTvSum'", TextView.class);
    target.mTvAverage = Utils.findRequiredViewAsType(source, R.id.tv_chart_average, "field 'mTvAverage'", TextView.class);
    target.mChartControl = Utils.findRequiredViewAsType(source, R.id.rg_chart_show, "field 'mChartControl'", RadioGroup.class);
    View view;
    // The view is kept in a field so unbind can later detach its click listener.
    chooseTimeView = Utils.findRequiredView(source, R.id.tv_chart_legend_time_, "method 'chooseTime'");
    view = chooseTimeView;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTime();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChartDetailActivity target = this.target;
    // target is cleared before the fields are, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTallyTab = null;
    target.lineChart = null;
    target.mRecyclerView = null;
    target.mTvTime = null;
    target.mTvListTag = null;
    target.mTvSum = null;
    target.mTvAverage = null;
    target.mChartControl = null;

    // Removing the listener stops later clicks from reaching an activity whose bindings are gone.
    chooseTimeView.setOnClickListener(null);
    chooseTimeView = null;
  }
}
