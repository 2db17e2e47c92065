/*
 * Butter Knife binding for GestureLoginActivity. It fills three view fields and sends the reload
 * and forget-password clicks to reLogin and reForgetLogin. unbind clears all of them.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;
import com.obraren.jdd.widget.LockPatternView;

public class GestureLoginActivity_ViewBinding implements Unbinder {
  private GestureLoginActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View reLoginView;
  private View forgetLoginView;

  @UiThread
  public GestureLoginActivity_ViewBinding(GestureLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureLoginActivity_ViewBinding(GestureLoginActivity target, View source) {
    this.target = target;

    target.tvGestureDes = Utils.findRequiredViewAsType(source, R.id.tv_gesture_des, "field 'tvGestureDes'", TextView.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.tv_gesture_lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    target.ivHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivHeadImg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_login_reload, "method 'reLogin'");
    reLoginView = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, so a quick double tap does not run
    // reLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_login, "method 'reForgetLogin'");
    forgetLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reForgetLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLoginActivity target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGestureDes = null;
    target.lockPatternView = null;
    target.ivHeadImg = null;

    // Removing the listeners means the views no longer call into the old activity.
    reLoginView.setOnClickListener(null);
    reLoginView = null;
    forgetLoginView.setOnClickListener(null);
    forgetLoginView = null;
  }
}
