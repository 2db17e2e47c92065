/*
 * Connects BillStatementActivity to its layout. The constructor looks up each required view inside
 * the source view and stores it in the activity's fields. It also routes clicks on the year label
 * to onStatementYearClick through a debouncing listener. unbind clears those fields and the
 * listener, and it can succeed only once.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class BillStatementActivity_ViewBinding  implements Unbinder {
  /**
   * This field is non-null from construction until unbind; null marks the bindings as cleared.
   */
  private BillStatementActivity target;

  /**
   * The clickable view is kept here so unbind can remove its listener after the activity's fields
   * are nulled.
   */
  private View toolbarYearView;

  @UiThread
  public BillStatementActivity_ViewBinding(BillStatementActivity target) {
    // This constructor searches the whole window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillStatementActivity_ViewBinding(final BillStatementActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'mToolbar'", Toolbar.class);
    // A single lookup serves both the field and the click handler. The description string names
    // both and is used in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_year, "field 'tvToolbarYear' and method 'onStatementYearClick'");
    target.tvToolbarYear = Utils.castView(view, R.id.tv_toolbar_year, "field 'tvToolbarYear'", TextView.class);
    toolbarYearView = view;
    // Butter Knife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // a double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStatementYearClick(v);
      }
    });
    target.tvRemainderText = Utils.findRequiredViewAsType(source, R.id.tv_year_statement_remainder_text, "field 'tvRemainderText'", TextView.class);
    target.tvRemainder = Utils.findRequiredViewAsType(source, R.id.tv_year_statement_remainder, "field 'tvRemainder'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_year_statement_income, "field 'tvIncome'", TextView.class);
    target.tvExpenses = Utils.findRequiredViewAsType(source, R.id.tv_year_statement_expenses, "field 'tvExpenses'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bill_statement, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillStatementActivity target = this.target;
    // A second call to unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvToolbarYear = null;
    target.tvRemainderText = null;
    target.tvRemainder = null;
    target.tvIncome = null;
    target.tvExpenses = null;
    target.mRecyclerView = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous class, which captures target.
    toolbarYearView.setOnClickListener(null);
    toolbarYearView = null;
  }
}
