/*
 * Binds ChartActivity's gray overlay view into chartGrayLayout, looking it up in the given root
 * or, by default, in the window's decor view. unbind clears the field and throws if called twice.
 */
package com.obraren.jdd.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class ChartActivity_ViewBinding implements Unbinder {
	private ChartActivity target;

	@UiThread
	public ChartActivity_ViewBinding(ChartActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ChartActivity_ViewBinding(ChartActivity target, View source) {
		this.target = target;

		// The lookup fails instead of returning null if chart_gray_layout is missing from the
		// layout.
		target.chartGrayLayout = Utils.findRequiredView(source, R.id.chart_gray_layout, "field 'chartGrayLayout'");
	}

	@Override
	@CallSuper
	public void unbind() {
		ChartActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.chartGrayLayout = null;
	}
}
