/*
 * Binds TallyActivity's fields from the window or a given root view, then wires its click
 * handlers. Every listener goes through one helper, which gives debounced clicks and records each
 * view. unbind uses that record to clear the fields and detach all listeners, and a second call
 * throws. The keypad keys and the date row share one handler.
 */
package com.obraren.jdd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.jdd.R;
import com.obraren.jdd.widget.TallyGestureRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds TallyActivity's view fields from the window and wires its click handlers. The mask, the
 * date and the photo's cancel mark are the views TallyActivity names by number in @OnClick
 * (res/values/public.xml keeps those numbers).
 */
public class TallyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses it to detect a repeated call.
   */
  private TallyActivity target;

  /** Every view that got a click listener, so unbind can detach it. */
  private final List<View> clickViews = new ArrayList<>();

  @UiThread
  public TallyActivity_ViewBinding(TallyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TallyActivity_ViewBinding(final TallyActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout, so a missing view fails at
    // bind time rather than later.
    target.llTallyCategoryLayout = Utils.findRequiredViewAsType(source, R.id.ll_bill_tally_category, "field 'llTallyCategoryLayout'", LinearLayout.class);
    target.mTallyList = Utils.findRequiredView(source, R.id.ll_tally_list, "field 'mTallyList'");
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_tally_total, "field 'tvTotal'", TextView.class);
    // The click helper returns the view it wired, and castView checks its type before it is stored
    // in the field.
    target.tvTallyDate = Utils.castView(click(source, R.id.tv_tally_date, "field 'tvTallyDate' and method 'onDateSelectorClick'", target::onDateSelectorClick),
        R.id.tv_tally_date, "field 'tvTallyDate'", TextView.class);
    target.tvFinish = Utils.castView(click(source, R.id.tv_calculator_finish, "field 'tvFinish' and method 'onCalculatorClick'", target::onCalculatorClick),
        R.id.tv_calculator_finish, "field 'tvFinish'", TextView.class);
    target.ivTallyCategoryIcon = Utils.findRequiredViewAsType(source, R.id.iv_tally_category_icon, "field 'ivTallyCategoryIcon'", ImageView.class);
    target.tvTallyCategory = Utils.findRequiredViewAsType(source, R.id.tv_tally_category, "field 'tvTallyCategory'", TextView.class);
    target.rgTallyCategoryTab = Utils.findRequiredViewAsType(source, R.id.rg_tally_tab, "field 'rgTallyCategoryTab'", RadioGroup.class);
    target.mCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bill_tally_category, "field 'mCategoryRecyclerView'", RecyclerView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_tally_remark, "field 'etRemark'", EditText.class);
    target.tvExpressions = Utils.findRequiredViewAsType(source, R.id.tv_tally_expressions, "field 'tvExpressions'", TextView.class);
    target.llTallyTotalLayout = Utils.findRequiredViewAsType(source, R.id.ll_tally_total, "field 'llTallyTotalLayout'", LinearLayout.class);
    target.mCalculatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_tally_calculator, "field 'mCalculatorLayout'", LinearLayout.class);
    target.mRemarksLayout = Utils.findRequiredViewAsType(source, R.id.ll_bill_tally_remarks, "field 'mRemarksLayout'", LinearLayout.class);
    target.mRemakesList = Utils.findRequiredViewAsType(source, R.id.rv_tally_remarks_list, "field 'mRemakesList'", RecyclerView.class);
    target.mTallyGestureRelativeLayout = Utils.findRequiredViewAsType(source, R.id.tgl_tally, "field 'mTallyGestureRelativeLayout'", TallyGestureRelativeLayout.class);
    target.mTallyTopBar = Utils.findRequiredView(source, R.id.iv_tally_top_bar, "field 'mTallyTopBar'");
    // The mark view is stored as a plain View, so no cast is needed.
    target.mBgMark = click(source, R.id.bg_bill_mark, "field 'mBgMark' and method 'markClick'", v -> target.markClick());
    target.vIamgeParent = Utils.findRequiredViewAsType(source, R.id.ll_bill_image_parent, "field 'vIamgeParent'", ConstraintLayout.class);
    target.vImage = Utils.castView(click(source, R.id.ll_bill_image, "field 'vImage' and method 'onClickImage'", target::onClickImage),
        R.id.ll_bill_image, "field 'vImage'", ImageView.class);
    target.llIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_tally_top_indicator, "field 'llIndicatorLayout'", LinearLayout.class);

    // Method-only bindings: the keys share onCalculatorClick, which tells them apart by id.
    int[] keys = {R.id.tv_calculator_0, R.id.tv_calculator_1, R.id.tv_calculator_2, R.id.tv_calculator_3,
        R.id.tv_calculator_4, R.id.tv_calculator_5, R.id.tv_calculator_6, R.id.tv_calculator_7, R.id.iv_calculator_del,
        R.id.tv_calculator_8, R.id.tv_calculator_9, R.id.tv_calculator_add, R.id.tv_calculator_dot,
        R.id.tv_calculator_sub, R.id.ll_tally_date_selector};
    // Each key also goes into clickViews, so unbind detaches these listeners too.
    for (int key : keys) {
      click(source, key, "method 'onCalculatorClick'", target::onCalculatorClick);
    }
    click(source, R.id.icon_bill_image_cancel, "method 'cancelImage'", v -> target.cancelImage());
    click(source, R.id.ic_tally_photo, "method 'takePhoto'", v -> target.takePhoto());
  }

  /** Finds the view and gives it a debounced click that calls the handler. */
  private View click(View source, int id, String who, final OnClick handler) {
    View view = Utils.findRequiredView(source, id, who);
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        handler.onClick(v);
      }
    });
    return view;
  }

  private interface OnClick {
    void onClick(View v);
  }

  /**
   * Clears target before the fields, so a second call fails at the null check instead of clearing
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    TallyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTallyCategoryLayout = null;
    target.mTallyList = null;
    target.tvTotal = null;
    target.tvTallyDate = null;
    target.tvFinish = null;
    target.ivTallyCategoryIcon = null;
    target.tvTallyCategory = null;
    target.rgTallyCategoryTab = null;
    target.mCategoryRecyclerView = null;
    target.etRemark = null;
    target.tvExpressions = null;
    target.llTallyTotalLayout = null;
    target.mCalculatorLayout = null;
    target.mRemarksLayout = null;
    target.mRemakesList = null;
    target.mTallyGestureRelativeLayout = null;
    target.mTallyTopBar = null;
    target.mBgMark = null;
    target.vIamgeParent = null;
    target.vImage = null;
    target.llIndicatorLayout = null;

    // Removing the listeners breaks the lambdas' hold on the activity, because each one captures
    // target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews.clear();
  }
}
