/*
 * Wires the Discovery screen's layout into DiscoveryFragment in the Butter Knife style. The
 * constructor looks up each required view in the inflated source tree and assigns it to the
 * fragment's fields. It also attaches debounced click listeners that all forward to the fragment's
 * single onViewClick handler. It keeps its own handles to the four clickable views so unbind can
 * detach their listeners. unbind may run only once, and afterwards every field it set on the
 * fragment is null.
 */
package com.obraren.jdd.fragment;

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

public class DiscoveryFragment_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; a null value marks the binding as cleared and makes a second unbind
     * call throw.
     */
    private DiscoveryFragment target;

    /**
     * Clickable views are kept apart from the fragment's fields because the calculator icon and
     * the statement row have no field on the fragment, so these handles are the only way unbind
     * can reach their listeners.
     */
    private View setBudgetButtonView;
    private View budgetLayoutView;
    private View calculatorView;
    private View statementView;

    /**
     * Each required lookup throws IllegalStateException if the id is absent from source or the
     * view has the wrong type, and the quoted field or method name goes into its message, so the
     * layout must contain every id used here.
     */
    @UiThread
    public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
        this.target = target;

        View view;
        target.mAdBanner = Utils.findRequiredViewAsType(source, R.id.banner_discovery, "field 'mAdBanner'", ConvenientBanner.class);
        target.llIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_banner_indicator, "field 'llIndicatorLayout'", LinearLayout.class);
        target.tvStatementYear = Utils.findRequiredViewAsType(source, R.id.tv_discovery_statement_year, "field 'tvStatementYear'", TextView.class);
        target.tvStatementMonth = Utils.findRequiredViewAsType(source, R.id.tv_discovery_statement_month, "field 'tvStatementMonth'", TextView.class);
        target.tvStatementIncomes = Utils.findRequiredViewAsType(source, R.id.tv_discovery_statement_incomes, "field 'tvStatementIncomes'", TextView.class);
        target.tvStatementExpenses = Utils.findRequiredViewAsType(source, R.id.tv_discovery_statement_expenses, "field 'tvStatementExpenses'", TextView.class);
        target.tvStatementRemainder = Utils.findRequiredViewAsType(source, R.id.tv_discovery_statement_remainder, "field 'tvStatementRemainder'", TextView.class);

        // The budget row is both a field and a click target, so it is looked up once as a plain
        // View, then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.ll_discovery_budget, "field 'llBudgetLayout' and method 'onViewClick'");
        target.llBudgetLayout = Utils.castView(view, R.id.ll_discovery_budget, "field 'llBudgetLayout'", LinearLayout.class);
        budgetLayoutView = view;
        // The debounced listener ignores rapid repeat taps; onViewClick receives the tapped view,
        // so the fragment tells the four targets apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        target.tvEditBudget = Utils.findRequiredViewAsType(source, R.id.tv_discovery_edit_budget, "field 'tvEditBudget'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_discovery_set_budget, "field 'btnSetBudget' and method 'onViewClick'");
        target.btnSetBudget = Utils.castView(view, R.id.btn_discovery_set_budget, "field 'btnSetBudget'", Button.class);
        setBudgetButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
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

        // Only the click is bound here; the fragment gets no reference to this view.
        view = Utils.findRequiredView(source, R.id.iv_discovery_calculator, "method 'onViewClick'");
        calculatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_discovery_statement, "method 'onViewClick'");
        statementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });

    }

    /**
     * Reads and clears target before anything else, so a second call fails fast instead of
     * clearing the fields again.
     */
    @Override
    @CallSuper
    public void unbind() {
        DiscoveryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor, so the fragment keeps no view from the
        // hierarchy that was unbound.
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

        // Listeners are removed before the handles are dropped, because the anonymous listeners
        // capture target and would otherwise keep forwarding clicks to the fragment.
        budgetLayoutView.setOnClickListener(null);
        budgetLayoutView = null;
        setBudgetButtonView.setOnClickListener(null);
        setBudgetButtonView = null;
        calculatorView.setOnClickListener(null);
        calculatorView = null;
        statementView.setOnClickListener(null);
        statementView = null;
    }
}
