/*
 * Wires FeedbackActivity's annotated fields to views found by id and routes clicks on the submit
 * button and the number link to onViewClicked. The one-argument constructor searches the activity
 * window's decor view. unbind can run only once: it clears the fields and the two listeners so the
 * views no longer refer back to the activity, and a second call throws.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obraren.jdd.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View feedbackSubmitView;

  private View aboutUsNumView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, so the
    // layout and the field types must match.
    target.tbFeedback = Utils.findRequiredViewAsType(source, R.id.tb_feedback, "field 'tbFeedback'", TabLayout.class);
    target.etFeedbackContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etFeedbackContent'", EditText.class);
    target.tvCurrentCount = Utils.findRequiredViewAsType(source, R.id.tv_current_count, "field 'tvCurrentCount'", TextView.class);
    target.etFeedbackContact = Utils.findRequiredViewAsType(source, R.id.et_feedback_contact, "field 'etFeedbackContact'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_feedback_submit, "field 'btFeedbackSubmit' and method 'onViewClicked'");
    target.btFeedbackSubmit = Utils.castView(view, R.id.bt_feedback_submit, "field 'btFeedbackSubmit'", Button.class);
    // The raw view is kept so unbind can detach its listener later.
    feedbackSubmitView = view;
    // DebouncingOnClickListener ignores repeated clicks arriving in quick succession, which keeps
    // a fast double tap from submitting twice.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.btn_about_us_num, "field 'btnAboutUsNum' and method 'onViewClicked'");
    target.btnAboutUsNum = Utils.castView(view, R.id.btn_about_us_num, "field 'btnAboutUsNum'", TextView.class);
    aboutUsNumView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is nulled right after this check, so a repeat call fails here instead of on the
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbFeedback = null;
    target.etFeedbackContent = null;
    target.tvCurrentCount = null;
    target.etFeedbackContact = null;
    target.btFeedbackSubmit = null;
    target.btnAboutUsNum = null;

    feedbackSubmitView.setOnClickListener(null);
    feedbackSubmitView = null;
    aboutUsNumView.setOnClickListener(null);
    aboutUsNumView = null;
  }
}
