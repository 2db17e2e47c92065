/*
 * Connects CalendarFragment's fields and click handlers to its inflated layout, and unbind
 * reverses this. The constructor looks up the year-month text view, the calendar container and the
 * Today button, then writes them into the fragment's fields. The year-month view serves both as
 * the tvYearMonth field and as the picker's click target. unbind may run once; a second call
 * throws IllegalStateException.
 */
package com.obraren.jdd.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class CalendarFragment_ViewBinding implements Unbinder {
    private CalendarFragment target;
    private View viewYearMonth;
    private View viewToday;

    @UiThread
    public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the view is absent; the description string names the field and method in
        // that error.
        view = Utils.findRequiredView(source, R.id.tv_toolbar_year_month, "field 'tvYearMonth' and method 'onYearMonthSelectorClick'");
        target.tvYearMonth = Utils.castView(view, R.id.tv_toolbar_year_month, "field 'tvYearMonth'", TextView.class);
        viewYearMonth = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so one tap
        // opens one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onYearMonthSelectorClick(v);
            }
        });
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.fl_calendar, "field 'mParentLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_toolbar_today, "method 'onTodayClick'");
        viewToday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTodayClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvYearMonth = null;
        target.mParentLayout = null;

        // Removing the listeners keeps the views from holding the fragment after unbinding.
        viewYearMonth.setOnClickListener(null);
        viewYearMonth = null;
        viewToday.setOnClickListener(null);
        viewToday = null;
    }
}
