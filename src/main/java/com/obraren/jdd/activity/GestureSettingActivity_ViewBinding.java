/*
 * Connects a GestureSettingActivity to its layout: the constructor finds the switch and the lock
 * row, stores them in the activity's fields and routes their clicks to onSbClick and lockClick. It
 * also keeps its own references to both views so that unbind can later detach the listeners and
 * clear the activity's fields. unbind works only once per binding.
 */
package com.obraren.jdd.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.obraren.jdd.R;

public class GestureSettingActivity_ViewBinding implements Unbinder {
    private GestureSettingActivity target;

    private View viewQuickModify;
    private View viewLock;

    @UiThread
    public GestureSettingActivity_ViewBinding(GestureSettingActivity target) {
        // The window's decor view is used as the root, so both ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GestureSettingActivity_ViewBinding(final GestureSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the quoted text names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.sb_mine_quick_modify, "field 'sbMineQuickModify' and method 'onSbClick'");
        target.sbMineQuickModify = Utils.castView(view, R.id.sb_mine_quick_modify, "field 'sbMineQuickModify'", SwitchButton.class);
        viewQuickModify = view;
        // The debouncing listener ignores a click that comes too soon after another accepted
        // click, so onSbClick cannot fire twice from one rapid double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSbClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ed_lock, "field 'lockView' and method 'lockClick'");
        target.lockView = view;
        viewLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lockClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GestureSettingActivity target = this.target;
        // The target is set to null first, so a second unbind call fails here instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sbMineQuickModify = null;
        target.lockView = null;

        viewQuickModify.setOnClickListener(null);
        viewQuickModify = null;
        viewLock.setOnClickListener(null);
        viewLock = null;
    }
}
