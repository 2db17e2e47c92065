/*
 * Binds CommonWebViewActivity's frame, toolbar, close, title and right views into its fields, and
 * sends clicks on close, right and back to onViewClicked. Views are found by id under a root view.
 * The three clickable views are also kept here so unbind can detach their listeners, and unbind
 * may run only once.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
  private CommonWebViewActivity target;

  private View viewClose;

  private View viewRight;

  private View viewBack;

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
    // The decor view root means the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebViewActivity_ViewBinding(final CommonWebViewActivity target, View source) {
    this.target = target;

    View view;
    // mFrameLayout is the container the activity later hands to its web view, so a layout without
    // this id fails right here with an exception that names the field.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_common_h5, "field 'mFrameLayout'", FrameLayout.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_common_h5_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_common_h5_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_common_h5_close, "field 'tvClose'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_h5_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_common_h5_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_common_h5_right, "field 'tvRight'", TextView.class);
    viewRight = view;
    // Clicks on the right view reach onViewClicked, whose case for this view takes no action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Back has a listener but no field, so viewBack is its only reference for unbind.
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
    CommonWebViewActivity target = this.target;
    // A null target means unbind already ran, and throwing here stops the code before it calls
    // setOnClickListener on views that were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.rlToolbar = null;
    target.tvClose = null;
    target.tvTitle = null;
    target.tvRight = null;

    // Removing each listener drops its captured reference to the activity.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
