/*
 * Binds StartActivity's ad container field to its layout view by id and clears it again on unbind;
 * the lookup throws if the id is missing or the view is not a FrameLayout, and a second unbind
 * throws because the target is already cleared.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // Uses the decor view as the root, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.flAdContainerLayout = Utils.findRequiredViewAsType(source, R.id.fl_start_ad_container, "field 'flAdContainerLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flAdContainerLayout = null;
  }
}
