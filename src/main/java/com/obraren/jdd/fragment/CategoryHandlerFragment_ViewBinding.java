/*
 * Connects CategoryHandlerFragment's three view fields to views found by id in a source view, and
 * clears them again on unbind.
 */
package com.obraren.jdd.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class CategoryHandlerFragment_ViewBinding implements Unbinder {
    private CategoryHandlerFragment target;

    @UiThread
    public CategoryHandlerFragment_ViewBinding(CategoryHandlerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has a different type, so
        // the layout must contain all three views.
        target.mRecyclerViewSelected = Utils.findRequiredViewAsType(source, R.id.rv_tally_category_selected, "field 'mRecyclerViewSelected'", RecyclerView.class);
        target.mRecyclerViewUnselect = Utils.findRequiredViewAsType(source, R.id.rv_tally_category_unselect, "field 'mRecyclerViewUnselect'", RecyclerView.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nv_scroll, "field 'mNestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryHandlerFragment target = this.target;
        // The target is cleared before the fields are nulled, so a second call to unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewSelected = null;
        target.mRecyclerViewUnselect = null;
        target.mNestedScrollView = null;
    }
}
