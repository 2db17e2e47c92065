/*
 * Binds a DiscoveryActivity layout's banner, statement, budget and ad list views into the
 * activity's fields, and sends clicks on four views to its onViewClick method. The constructor
 * finds each id under a root view, casts the view and stores it on the target. It keeps the four
 * clickable views here so that unbind can later set every target field to null and detach each
 * listener. Construction must come before unbind, and unbind works only once.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obraren.jdd.R;
import com.obraren.jdd.widget.CircleProgressBar;

public class DiscoveryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind then sets it to null and uses that to reject a
   * second call.
   */
  private DiscoveryActivity target;

  /**
   * These four hold the clickable views, two of which have no target field, so that their
   * listeners can be removed in unbind.
   */
  private View viewBudget;

  private View viewCalculator;

  private View viewSetBudget;

  private View viewStatement;

  @UiThread
  public DiscoveryActivity_ViewBinding(DiscoveryActivity target) {
    // Uses the decor view as the default lookup root, covering the entire window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoveryActivity_ViewBinding(final DiscoveryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException, quoting the field description, when
    // the id is missing under source or the view is of another class.
    target.mAdBanner = Utils.findRequiredViewAsType(source, R.id.banner_discovery, "field 'mAdBanner'", ConvenientBanner.class);
    target.llIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_banner_indicator, "field 'llIndicatorLayout'", LinearLayout.class);
    target.tvStatementYear = Utils.findRequiredViewAsType(source, R.id.tv_discovery_statement_year, "field 'tvStatementYear'", TextView.class);
    target.tvStatementMonth = Utils.findRequiredViewAsType(source, R.id.tv_discovery_statement_month, "field 'tvStatementMonth'", TextView.class);
    target.tvStatementIncomes = Utils.findRequiredViewAsType(source, R.id.tv_discovery_statement_incomes, "field 'tvStatementIncomes'", TextView.class);
    target.tvStatementExpenses = Utils.findRequiredViewAsType(source, R.id.tv_discovery_statement_expenses, "field 'tvStatementExpenses'", TextView.class);
    target.tvStatementRemainder = Utils.findRequiredViewAsType(source, R.id.tv_discovery_statement_remainder, "field 'tvStatementRemainder'", TextView.class);
    // One lookup serves both the field and the click listener, so the budget layout is found once,
    // cast, and reused.
    view = Utils.findRequiredView(source, R.id.ll_discovery_budget, "field 'llBudgetLayout' and method 'onViewClick'");
    target.llBudgetLayout = Utils.castView(view, R.id.ll_discovery_budget, "field 'llBudgetLayout'", LinearLayout.class);
    viewBudget = view;
    // A debounced listener ignores a repeat click that arrives before it re-enables itself, so
    // rapid taps call onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvEditBudget = Utils.findRequiredViewAsType(source, R.id.tv_discovery_edit_budget, "field 'tvEditBudget'", TextView.class);
    // The set-budget button follows the same pattern: it is stored on the target and wired to
    // onViewClick.
    view = Utils.findRequiredView(source, R.id.btn_discovery_set_budget, "field 'btnSetBudget' and method 'onViewClick'");
    target.btnSetBudget = Utils.castView(view, R.id.btn_discovery_set_budget, "field 'btnSetBudget'", Button.class);
    viewSetBudget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.flBudgetPercentLayout = Utils.findRequiredViewAsType(source, R.id.fl_discovery_budget_percent, "field 'flBudgetPercentLayout'", FrameLayout.class);
    target.llBudgetContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_discovery_budget_content, "field 'llBudgetContentLayout'", LinearLayout.class);
    target.pbBudget = Utils.findRequiredViewAsType(source, R.id.pb_discovery_budget, "field 'pbBudget'", CircleProgressBar.class);
    target.tvCostOverrun = Utils.findRequiredViewAsType(source, R.id.tv_discovery_budget_cost_overrun, "field 'tvCostOverrun'", TextView.class);
    target.tvRemainderBudget = Utils.findRequiredViewAsType(source, R.id.tv_discovery_remainder_budget, "field 'tvRemainderBudget'", TextView.class);
    target.tvAllBudget = Utils.findRequiredViewAsType(source, R.id.tv_discovery_all_budget, "field 'tvAllBudget'", TextView.class);
    target.tvAllExpenses = Utils.findRequiredViewAsType(source, R.id.tv_discovery_all_expenses, "field 'tvAllExpenses'", TextView.class);
    target.rvDiscoveryAd = Utils.findRequiredViewAsType(source, R.id.rv_discovery_ad, "field 'rvDiscoveryAd'", RecyclerView.class);
    // The calculator and statement views get listeners only; all four listeners share onViewClick,
    // which receives the clicked view as its only way to tell them apart.
    view = Utils.findRequiredView(source, R.id.iv_discovery_calculator, "method 'onViewClick'");
    viewCalculator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_discovery_statement, "method 'onViewClick'");
    viewStatement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryActivity target = this.target;
    // A second unbind reaches this check with a null target and throws, so it never touches the
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null lets the activity drop its view references after unbind.
    target.mAdBanner = null;
    target.llIndicatorLayout = null;
    target.tvStatementYear = null;
    target.tvStatementMonth = null;
    target.tvStatementIncomes = null;
    target.tvStatementExpenses = null;
    target.tvStatementRemainder = null;
    target.llBudgetLayout = null;
    target.tvEditBudget = null;
    target.btnSetBudget = null;
    target.flBudgetPercentLayout = null;
    target.llBudgetContentLayout = null;
    target.pbBudget = null;
    target.tvCostOverrun = null;
    target.tvRemainderBudget = null;
    target.tvAllBudget = null;
    target.tvAllExpenses = null;
    target.rvDiscoveryAd = null;

    // Every listener captured the target, so each one is detached and the view reference held for
    // it is cleared.
    viewBudget.setOnClickListener(null);
    viewBudget = null;
    viewSetBudget.setOnClickListener(null);
    viewSetBudget = null;
    viewCalculator.setOnClickListener(null);
    viewCalculator = null;
    viewStatement.setOnClickListener(null);
    viewStatement = null;
  }
}
