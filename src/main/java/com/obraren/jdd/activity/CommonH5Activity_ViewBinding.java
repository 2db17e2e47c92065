/*
 * Binds the views of a CommonH5Activity's layout into the activity's fields, and sends clicks on
 * the close, right and back views to its onViewClicked method. The constructor finds each view by
 * id under a root view, casts it and stores it on the target. It also keeps the three clickable
 * views in its own fields, so unbind can later clear the same fields and detach those listeners.
 * Unbind must run after construction and can run only once.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class CommonH5Activity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value afterwards marks the bindings as cleared.
   */
  private CommonH5Activity target;

  private View viewClose;

  private View viewRight;

  private View viewBack;

  @UiThread
  public CommonH5Activity_ViewBinding(CommonH5Activity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonH5Activity_ViewBinding(final CommonH5Activity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or if the view is not of the named
    // class; the quoted text names the field in that error.
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_common_h5_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_common_h5_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_common_h5_close, "field 'tvClose'", TextView.class);
    viewClose = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so
    // one tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_h5_title, "field 'tvTitle'", TextView.class);
    target.llRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_common_h5_right, "field 'llRightLayout'", LinearLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_common_h5_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_common_h5_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_common_h5_right, "field 'tvRight'", TextView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.fl_common_h5, "field 'mParentLayout'", FrameLayout.class);
    // The back view gets a listener but no field on the target, so this binding holds its only
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.iv_common_h5_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonH5Activity target = this.target;
    // A second unbind call fails here instead of dereferencing the view fields that were already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlToolbar = null;
    target.tvClose = null;
    target.tvTitle = null;
    target.llRightLayout = null;
    target.ivRight = null;
    target.tvRight = null;
    target.mParentLayout = null;

    // Clearing the listeners drops the anonymous classes' references to the target, so the views
    // no longer keep the activity reachable.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
