/*
 * Connects the bill screen's layout to a BillFragment and undoes that connection on unbind. The
 * constructor looks up each view by id inside the given source view, casts it to its field's type
 * and stores it in the fragment. Views that get a click handler also get a debouncing listener
 * that forwards to a fragment method, and the binding keeps its own reference to each of them.
 * unbind nulls the fragment's fields, detaches every listener and drops those references, and it
 * may succeed only once per binding.
 */
package com.obraren.jdd.fragment;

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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obraren.jdd.R;
import com.obraren.jdd.widget.FloatHoverView;
import com.obraren.jdd.widget.FloatTipView;
import com.obraren.jdd.widget.TallyGestureRelativeLayout;

import pl.droidsonroids.gif.GifImageView;

public class BillFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null in unbind, and that null is how a second unbind is
   * detected.
   */
  private BillFragment fragment;

  /**
   * Each view below received a click listener in the constructor and is kept only so unbind can
   * remove it again; views without a handler need no field here.
   */
  private View yearSelectorView;

  private View checkinView;

  private View imageView;

  private View hoverSignView;

  private View hoverContentView;

  private View totalView;

  private View tallyDateView;

  private View finishView;

  private View bgMaskView;

  private View searchView;

  private View monthSelectorView;

  private View takePhotoView;

  private View hoverCloseView;

  /**
   * All keypad keys forward to onCalculatorClick with the clicked view, so that method has to tell
   * keys apart by the view it gets, for example by its id.
   */
  private View calculatorKey1View;

  private View calculatorKey2View;

  private View calculatorKey3View;

  private View calculatorKey4View;

  private View calculatorKey5View;

  private View calculatorKey6View;

  private View calculatorKey7View;

  private View calculatorKey8View;

  private View calculatorKey9View;

  private View calculatorKey0View;

  private View calculatorAddView;

  private View calculatorSubView;

  private View calculatorDotView;

  private View calculatorDelView;

  private View cancelImageView;

  /**
   * Must run on the UI thread with the inflated layout as source. Every lookup is required, so if
   * any id is missing or a view has the wrong type the constructor throws instead of leaving a
   * field null.
   */
  @UiThread
  public BillFragment_ViewBinding(final BillFragment fragment, View source) {
    this.fragment = fragment;

    // The quoted text only names the field and method for the error raised when this lookup fails.
    fragment.mGestureLayout = Utils.findRequiredViewAsType(source, R.id.tgrl_main_bill, "field 'mGestureLayout'", TallyGestureRelativeLayout.class);
    fragment.llBillEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_bill_empty, "field 'llBillEmptyLayout'", LinearLayout.class);
    fragment.llBillTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_bill_top, "field 'llBillTopLayout'", LinearLayout.class);
    // Reused for each view that gets a handler: it is found once, cast into the fragment's field,
    // remembered in this class, then given its listener.
    View view;
    // Both tvYear and the ll_bill_month container call onYearMonthSelectorClick, so a tap on
    // either reaches the same handler.
    view = Utils.findRequiredView(source, R.id.tv_bill_year, "field 'tvYear' and method 'onYearMonthSelectorClick'");
    fragment.tvYear = Utils.castView(view, R.id.tv_bill_year, "field 'tvYear'", TextView.class);
    yearSelectorView = view;
    // The debouncing listener ignores a click that arrives before its reset has run on the main
    // thread, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onYearMonthSelectorClick();
      }
    });
    fragment.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_bill_month, "field 'tvMonth'", TextView.class);
    fragment.tvExpenses = Utils.findRequiredViewAsType(source, R.id.tv_bill_expenses, "field 'tvExpenses'", TextView.class);
    fragment.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_bill_income, "field 'tvIncome'", TextView.class);
    // Stored as a plain View because no target type is given for this field.
    fragment.lineTopCylinder = Utils.findRequiredView(source, R.id.line_bill_top_cylinder, "field 'lineTopCylinder'");
    fragment.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_bill_list, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    fragment.llCalculatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_bill_calculator, "field 'llCalculatorLayout'", LinearLayout.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bill_list, "field 'mRecyclerView'", RecyclerView.class);
    // onCheckinClick takes no argument, while handlers such as onClickImage and onCalculatorClick
    // receive the clicked view.
    view = Utils.findRequiredView(source, R.id.ll_bill_checkin, "field 'llBillCheckin' and method 'onCheckinClick'");
    fragment.llBillCheckin = Utils.castView(view, R.id.ll_bill_checkin, "field 'llBillCheckin'", LinearLayout.class);
    checkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCheckinClick();
      }
    });
    // The same view serves as the vImage field and as the target of onClickImage.
    view = Utils.findRequiredView(source, R.id.ll_bill_image, "field 'vImage' and method 'onClickImage'");
    fragment.vImage = Utils.castView(view, R.id.ll_bill_image, "field 'vImage'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickImage(v);
      }
    });
    fragment.rgTallyCategoryTab = Utils.findRequiredViewAsType(source, R.id.rg_tally_tab, "field 'rgTallyCategoryTab'", RadioGroup.class);
    fragment.mCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bill_tally_category, "field 'mCategoryRecyclerView'", RecyclerView.class);
    fragment.llTallyCategoryLayout = Utils.findRequiredViewAsType(source, R.id.ll_bill_tally_category, "field 'llTallyCategoryLayout'", LinearLayout.class);
    fragment.llIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_tally_top_indicator, "field 'llIndicatorLayout'", LinearLayout.class);
    // The hover container itself gets no listener; only its sign, content and close children below
    // are clickable.
    fragment.rlHoverLayout = Utils.findRequiredViewAsType(source, R.id.rl_bill_hover, "field 'rlHoverLayout'", FloatHoverView.class);
    // The hover sign, the total row and the finish key share onCalculatorClick with the keypad, so
    // that method is also reached from views outside the keypad.
    view = Utils.findRequiredView(source, R.id.iv_bill_hover_sign, "field 'rlHoverSign' and method 'onCalculatorClick'");
    fragment.rlHoverSign = Utils.castView(view, R.id.iv_bill_hover_sign, "field 'rlHoverSign'", FloatTipView.class);
    hoverSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    // Cast to GifImageView, so the layout must use that view type at this id or the cast fails and
    // the constructor throws.
    view = Utils.findRequiredView(source, R.id.iv_bill_hover_content, "field 'ivHoverContent' and method 'onHoverContentClick'");
    fragment.ivHoverContent = Utils.castView(view, R.id.iv_bill_hover_content, "field 'ivHoverContent'", GifImageView.class);
    hoverContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onHoverContentClick(v);
      }
    });
    // Tapping the total row also goes through onCalculatorClick, passing the row itself as the
    // view.
    view = Utils.findRequiredView(source, R.id.ll_tally_total, "field 'llTallyTotalLayout' and method 'onCalculatorClick'");
    fragment.llTallyTotalLayout = Utils.castView(view, R.id.ll_tally_total, "field 'llTallyTotalLayout'", LinearLayout.class);
    totalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    fragment.ivTallyCategoryIcon = Utils.findRequiredViewAsType(source, R.id.iv_tally_category_icon, "field 'ivTallyCategoryIcon'", ImageView.class);
    fragment.tvTallyCategory = Utils.findRequiredViewAsType(source, R.id.tv_tally_category, "field 'tvTallyCategory'", TextView.class);
    fragment.tvExpressions = Utils.findRequiredViewAsType(source, R.id.tv_tally_expressions, "field 'tvExpressions'", TextView.class);
    fragment.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_tally_total, "field 'tvTotal'", TextView.class);
    // The date text is both a field and the click target for onDateSelectorClick, which takes no
    // argument.
    view = Utils.findRequiredView(source, R.id.tv_tally_date, "field 'tvTallyDate' and method 'onDateSelectorClick'");
    fragment.tvTallyDate = Utils.castView(view, R.id.tv_tally_date, "field 'tvTallyDate'", TextView.class);
    tallyDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onDateSelectorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_finish, "field 'tvFinish' and method 'onCalculatorClick'");
    fragment.tvFinish = Utils.castView(view, R.id.tv_calculator_finish, "field 'tvFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    // The remark input and the layouts below are bound for access only and have no click handler.
    fragment.etRemark = Utils.findRequiredViewAsType(source, R.id.et_tally_remark, "field 'etRemark'", EditText.class);
    fragment.mTallyTopBar = Utils.findRequiredView(source, R.id.iv_tally_top_bar, "field 'mTallyTopBar'");
    fragment.mTallyList = Utils.findRequiredView(source, R.id.ll_tally_list, "field 'mTallyList'");
    fragment.remarksBottomLayout = Utils.findRequiredView(source, R.id.ll_bill_layout, "field 'remarksBottomLayout'");
    fragment.mLLDynamicLayout = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_layout, "field 'mLLDynamicLayout'", LinearLayout.class);
    // The mask is stored uncast in mBgMark, and its click goes to markClick.
    view = Utils.findRequiredView(source, R.id.bg_mask, "field 'mBgMark' and method 'markClick'");
    fragment.mBgMark = view;
    bgMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.markClick();
      }
    });
    fragment.mTallyCalculatorLayout = Utils.findRequiredView(source, R.id.ll_tally_calculator, "field 'mTallyCalculatorLayout'");
    fragment.mMarkTotal = Utils.findRequiredViewAsType(source, R.id.tv_tally_mark_total, "field 'mMarkTotal'", TextView.class);
    fragment.mMarkExpressions = Utils.findRequiredViewAsType(source, R.id.tv_tally_mark_expressions, "field 'mMarkExpressions'", TextView.class);
    fragment.mRemakesList = Utils.findRequiredViewAsType(source, R.id.rv_tally_remarks_list, "field 'mRemakesList'", RecyclerView.class);
    fragment.mRemarksLayout = Utils.findRequiredViewAsType(source, R.id.ll_bill_tally_remarks, "field 'mRemarksLayout'", LinearLayout.class);
    fragment.tvBillCheckin = Utils.findRequiredViewAsType(source, R.id.tv_bill_checkin, "field 'tvBillCheckin'", TextView.class);
    fragment.vIamgeParent = Utils.findRequiredViewAsType(source, R.id.ll_bill_image_parent, "field 'vIamgeParent'", ConstraintLayout.class);
    // From here on, views are bound only for their handler; the fragment gets no field for them,
    // so this class holds the only reference kept here.
    view = Utils.findRequiredView(source, R.id.iv_bill_search, "method 'onSearchClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bill_month, "method 'onYearMonthSelectorClick'");
    monthSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onYearMonthSelectorClick();
      }
    });
    // The photo icon calls takePhoto with no argument.
    view = Utils.findRequiredView(source, R.id.ic_tally_photo, "method 'takePhoto'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.takePhoto();
      }
    });
    // Unlike the hover content and sign, the close icon is not stored in the fragment;
    // onHoverCloseClick receives it as the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_bill_hover_close, "method 'onHoverCloseClick'");
    hoverCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onHoverCloseClick(v);
      }
    });
    // Each digit key 1 to 9 and 0 follows the same pattern: the view is kept for unbind, and its
    // click is forwarded to onCalculatorClick.
    view = Utils.findRequiredView(source, R.id.tv_calculator_1, "method 'onCalculatorClick'");
    calculatorKey1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_2, "method 'onCalculatorClick'");
    calculatorKey2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_3, "method 'onCalculatorClick'");
    calculatorKey3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_4, "method 'onCalculatorClick'");
    calculatorKey4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_5, "method 'onCalculatorClick'");
    calculatorKey5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_6, "method 'onCalculatorClick'");
    calculatorKey6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_7, "method 'onCalculatorClick'");
    calculatorKey7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_8, "method 'onCalculatorClick'");
    calculatorKey8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_9, "method 'onCalculatorClick'");
    calculatorKey9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_0, "method 'onCalculatorClick'");
    calculatorKey0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    // The operator, dot and delete keys use the same handler as the digits; the delete key has an
    // iv_ id, which suggests an image view, but it is bound as a plain View.
    view = Utils.findRequiredView(source, R.id.tv_calculator_add, "method 'onCalculatorClick'");
    calculatorAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_sub, "method 'onCalculatorClick'");
    calculatorSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator_dot, "method 'onCalculatorClick'");
    calculatorDotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_calculator_del, "method 'onCalculatorClick'");
    calculatorDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onCalculatorClick(v);
      }
    });
    // The cancel icon on the image calls cancelImage with no argument.
    view = Utils.findRequiredView(source, R.id.icon_bill_image_cancel, "method 'cancelImage'");
    cancelImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.cancelImage();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, otherwise the fragment's fields and
   * listeners below are not cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the method can still reach the fragment after the field is
    // cleared.
    BillFragment fragment = this.fragment;
    // A second call finds null here and throws, so each binding must be unbound exactly once.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the rest of the work, so the binding stops referring to the fragment even if
    // a later step throws.
    this.fragment = null;

    // Nulling the fragment's view fields lets the views be collected while the fragment object
    // lives on; fragment code that runs after this must expect these fields to be null.
    fragment.mGestureLayout = null;
    fragment.llBillEmptyLayout = null;
    fragment.llBillTopLayout = null;
    fragment.tvYear = null;
    fragment.tvMonth = null;
    fragment.tvExpenses = null;
    fragment.tvIncome = null;
    fragment.lineTopCylinder = null;
    fragment.mSmartRefreshLayout = null;
    fragment.llCalculatorLayout = null;
    fragment.mRecyclerView = null;
    fragment.llBillCheckin = null;
    fragment.vImage = null;
    fragment.rgTallyCategoryTab = null;
    fragment.mCategoryRecyclerView = null;
    fragment.llTallyCategoryLayout = null;
    fragment.llIndicatorLayout = null;
    fragment.rlHoverLayout = null;
    fragment.rlHoverSign = null;
    fragment.ivHoverContent = null;
    fragment.llTallyTotalLayout = null;
    fragment.ivTallyCategoryIcon = null;
    fragment.tvTallyCategory = null;
    fragment.tvExpressions = null;
    fragment.tvTotal = null;
    fragment.tvTallyDate = null;
    fragment.tvFinish = null;
    fragment.etRemark = null;
    fragment.mTallyTopBar = null;
    fragment.mTallyList = null;
    fragment.remarksBottomLayout = null;
    fragment.mLLDynamicLayout = null;
    fragment.mBgMark = null;
    fragment.mTallyCalculatorLayout = null;
    fragment.mMarkTotal = null;
    fragment.mMarkExpressions = null;
    fragment.mRemakesList = null;
    fragment.mRemarksLayout = null;
    fragment.tvBillCheckin = null;
    fragment.vIamgeParent = null;

    // Each anonymous listener captured the final fragment parameter, so removing it means the view
    // no longer keeps the fragment reachable.
    yearSelectorView.setOnClickListener(null);
    yearSelectorView = null;
    checkinView.setOnClickListener(null);
    checkinView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    hoverSignView.setOnClickListener(null);
    hoverSignView = null;
    hoverContentView.setOnClickListener(null);
    hoverContentView = null;
    totalView.setOnClickListener(null);
    totalView = null;
    tallyDateView.setOnClickListener(null);
    tallyDateView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    bgMaskView.setOnClickListener(null);
    bgMaskView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    monthSelectorView.setOnClickListener(null);
    monthSelectorView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    hoverCloseView.setOnClickListener(null);
    hoverCloseView = null;
    // The keypad keys are detached the same way. A key added in the constructor also needs a
    // matching detach and null here, or its listener stays attached and keeps a reference to the
    // fragment.
    calculatorKey1View.setOnClickListener(null);
    calculatorKey1View = null;
    calculatorKey2View.setOnClickListener(null);
    calculatorKey2View = null;
    calculatorKey3View.setOnClickListener(null);
    calculatorKey3View = null;
    calculatorKey4View.setOnClickListener(null);
    calculatorKey4View = null;
    calculatorKey5View.setOnClickListener(null);
    calculatorKey5View = null;
    calculatorKey6View.setOnClickListener(null);
    calculatorKey6View = null;
    calculatorKey7View.setOnClickListener(null);
    calculatorKey7View = null;
    calculatorKey8View.setOnClickListener(null);
    calculatorKey8View = null;
    calculatorKey9View.setOnClickListener(null);
    calculatorKey9View = null;
    calculatorKey0View.setOnClickListener(null);
    calculatorKey0View = null;
    calculatorAddView.setOnClickListener(null);
    calculatorAddView = null;
    calculatorSubView.setOnClickListener(null);
    calculatorSubView = null;
    calculatorDotView.setOnClickListener(null);
    calculatorDotView = null;
    calculatorDelView.setOnClickListener(null);
    calculatorDelView = null;
    // This is the last view bound with a handler in the constructor, so after this line no
    // listener from this binding is still attached.
    cancelImageView.setOnClickListener(null);
    cancelImageView = null;
  }
}
