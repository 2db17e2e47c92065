/*
 * Binds the avatar ImageView and attaches click listeners to the exit, WeChat, QQ and phone
 * buttons. Each of them calls the activity's single onClick, which branches on the view id. Only
 * ivHeadImg is an activity field; the four button views are kept here so unbind can detach their
 * listeners. unbind may run only once and throws on a second call.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class ForgettingGesturesLoginActivity_ViewBinding implements Unbinder {
  private ForgettingGesturesLoginActivity target;

  private View exitView;

  private View wechatLoginView;

  private View qqLoginView;

  private View phoneLoginView;

  @UiThread
  public ForgettingGesturesLoginActivity_ViewBinding(ForgettingGesturesLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgettingGesturesLoginActivity_ViewBinding(final ForgettingGesturesLoginActivity target,
      View source) {
    this.target = target;

    target.ivHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivHeadImg'", ImageView.class);
    View view;
    // The buttons are looked up only for their clicks, so the descriptions name the method and no
    // field.
    view = Utils.findRequiredView(source, R.id.ib_login_exit, "method 'onClick'");
    exitView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a fast double tap does
    // not start two login flows.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.btn_login_wechat, "method 'onClick'");
    wechatLoginView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.btn_qq, "method 'onClick'");
    qqLoginView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.btn_phone, "method 'onClick'");
    phoneLoginView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgettingGesturesLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views so that a second call fails at the check above.
    this.target = null;

    target.ivHeadImg = null;

    exitView.setOnClickListener(null);
    exitView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
  }
}
