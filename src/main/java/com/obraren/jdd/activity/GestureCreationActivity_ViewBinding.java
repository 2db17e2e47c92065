/*
 * Butter Knife binding that fills the four view fields of GestureCreationActivity from its layout,
 * and sets them back to null in unbind.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.jdd.R;
import com.obraren.jdd.widget.LockPatternView;
import com.obraren.jdd.widget.LockPatternViewIndicator;

public class GestureCreationActivity_ViewBinding implements Unbinder {
  private GestureCreationActivity target;

  @UiThread
  public GestureCreationActivity_ViewBinding(GestureCreationActivity target) {
    // Searches from the window's decor view, so the ids are looked up across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureCreationActivity_ViewBinding(GestureCreationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.lockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.tv_gesture_lockPatterIndicator, "field 'lockPatternIndicator'", LockPatternViewIndicator.class);
    target.tvGestureMsg = Utils.findRequiredViewAsType(source, R.id.tv_gesture_msg, "field 'tvGestureMsg'", TextView.class);
    target.tvGestureDes = Utils.findRequiredViewAsType(source, R.id.tv_gesture_des, "field 'tvGestureDes'", TextView.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.tv_gesture_lockPatternView, "field 'lockPatternView'", LockPatternView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureCreationActivity target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockPatternIndicator = null;
    target.tvGestureMsg = null;
    target.tvGestureDes = null;
    target.lockPatternView = null;
  }
}
