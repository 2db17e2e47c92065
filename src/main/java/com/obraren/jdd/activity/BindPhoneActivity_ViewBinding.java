/*
 * Binds BindPhoneActivity's views. The constructor looks up six required views in source and
 * assigns them to the activity's fields. Clicks on the clear icon, the get-code link and the bind
 * button all go to the single onViewClicked handler through debouncing listeners. Three fields
 * hold those clickable views so unbind can remove their listeners; unbind also nulls the
 * activity's fields and throws if called a second time.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * This field is non-null from construction until unbind; null marks the bindings as cleared.
   */
  private BindPhoneActivity target;

  /**
   * This field and the next two hold the clickable views, because unbind needs them after the
   * activity's fields are nulled.
   */
  private View checkcodeClearView;

  private View getCheckcodeView;

  private View bindButtonView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // This constructor searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etBindPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_bind_phone_num, "field 'etBindPhoneNum'", EditText.class);
    target.etBindPhoneCheckcode = Utils.findRequiredViewAsType(source, R.id.et_bind_phone_checkcode, "field 'etBindPhoneCheckcode'", EditText.class);
    // One lookup fills the field and attaches the handler. The description string names both and
    // is used in the error raised when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_bind_checkcode_clear, "field 'ivBindCheckcodeClear' and method 'onViewClicked'");
    target.ivBindCheckcodeClear = Utils.castView(view, R.id.iv_bind_checkcode_clear, "field 'ivBindCheckcodeClear'", ImageView.class);
    checkcodeClearView = view;
    // All three listeners call onViewClicked, which chooses the action by the view's id.
    // Debouncing drops repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBindCheckcodeTime = Utils.findRequiredViewAsType(source, R.id.tv_bind_checkcode_time, "field 'tvBindCheckcodeTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_get_checkcode, "field 'tvBindGetCheckcode' and method 'onViewClicked'");
    target.tvBindGetCheckcode = Utils.castView(view, R.id.tv_bind_get_checkcode, "field 'tvBindGetCheckcode'", TextView.class);
    getCheckcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
    bindButtonView = view;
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
    BindPhoneActivity target = this.target;
    // A second call to unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBindPhoneNum = null;
    target.etBindPhoneCheckcode = null;
    target.ivBindCheckcodeClear = null;
    target.tvBindCheckcodeTime = null;
    target.tvBindGetCheckcode = null;
    target.btnBind = null;

    // Each listener's anonymous class captures target, so clearing the listeners stops the views
    // from keeping the activity reachable.
    checkcodeClearView.setOnClickListener(null);
    checkcodeClearView = null;
    getCheckcodeView.setOnClickListener(null);
    getCheckcodeView = null;
    bindButtonView.setOnClickListener(null);
    bindButtonView = null;
  }
}
