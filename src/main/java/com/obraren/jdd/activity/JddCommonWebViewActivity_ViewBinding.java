/*
 * Binds the web page activity's frame layout, title, close text and right-hand action layout by
 * id, and routes clicks on the close text and back icon to its onViewClicked. The back icon is
 * only needed as a click source, so it gets a listener but no activity field. unbind runs once,
 * clearing the four fields and both listeners.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class JddCommonWebViewActivity_ViewBinding implements Unbinder {
  private JddCommonWebViewActivity target;

  private View closeView;

  private View backView;

  @UiThread
  public JddCommonWebViewActivity_ViewBinding(JddCommonWebViewActivity target) {
    // The decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JddCommonWebViewActivity_ViewBinding(final JddCommonWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_common_h5, "field 'mFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_common_h5_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_common_h5_close, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_h5_title, "field 'tvTitle'", TextView.class);
    target.mRightActionLayout = Utils.findRequiredViewAsType(source, R.id.ll_right_layout, "field 'mRightActionLayout'", LinearLayout.class);
    // The description names only the method because no field receives this view; it still throws
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_common_h5_back, "method 'onViewClicked'");
    backView = view;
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
    JddCommonWebViewActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.tvClose = null;
    target.tvTitle = null;
    target.mRightActionLayout = null;

    closeView.setOnClickListener(null);
    closeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
