/*
 * Binds the title, refresh layout and web-view container from the inflated layout into
 * FinanceFragment's fields, and clears them again in unbind. It attaches no listeners.
 */
package com.obraren.jdd.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obraren.jdd.R;

public class FinanceFragment_ViewBinding implements Unbinder {

    private FinanceFragment target;

    /**
     * Each lookup throws IllegalStateException if its id is missing from source or names a view of
     * another type.
     */
    @UiThread
    public FinanceFragment_ViewBinding(FinanceFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_finance_title, "field 'tvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_finance, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_finance, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws.
        FinanceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mRefreshLayout = null;
        target.mFrameLayout = null;
    }
}
