/*
 * Binds CategoryHandlerActivity's views. The constructor looks up the toolbar, radio group, pager
 * and add-category row in the given root (the window's decor view by default), stores them in the
 * activity's fields and routes debounced clicks on the row to onAddCategoryClick. unbind reverses
 * this and may run only once.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class CategoryHandlerActivity_ViewBinding implements Unbinder {
	private CategoryHandlerActivity target;

	private View addCategoryView;

	@UiThread
	public CategoryHandlerActivity_ViewBinding(CategoryHandlerActivity target) {
		// With no root given, lookups start from the window's decor view, so the activity's
		// content must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CategoryHandlerActivity_ViewBinding(final CategoryHandlerActivity target, View source) {
		this.target = target;

		View view;
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'mToolbar'", Toolbar.class);
		target.rgTabLayout = Utils.findRequiredViewAsType(source, R.id.rg_tally_tab, "field 'rgTabLayout'", RadioGroup.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_tally_category, "field 'mViewPager'", ViewPager.class);
		// A required lookup fails when the id is absent instead of returning null.
		view = Utils.findRequiredView(source, R.id.ll_add_category, "method 'onAddCategoryClick'");
		addCategoryView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onAddCategoryClick(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		CategoryHandlerActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.rgTabLayout = null;
		target.mViewPager = null;

		// The row is kept in a field only so that its click listener can be removed here.
		addCategoryView.setOnClickListener(null);
		addCategoryView = null;
	}
}
