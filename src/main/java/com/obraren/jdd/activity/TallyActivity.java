/*
 * Screen for entering or editing one bill. The user picks an expense or income category from a
 * paged grid, types an amount on a built-in calculator that supports + and -, and can add a
 * remark, a date and a photo. initData reads the routing and intent extras, initViews loads the
 * categories from ObjectBox and builds the pager, and initAmountAndDate fills in the total, the
 * expression and the date. After each change the calculator keys rewrite the expression and switch
 * tvFinish between finish and cancel text, and that label decides whether the finish key saves or
 * leaves. Returning from category settings reloads the grid, pushing the category changes to the
 * server first when logged in; saving stores billDetail through BillRepository, records analytics,
 * and then opens MainActivity or returns the bill's date.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.BillSyncHelper;
import com.obraren.jdd.adapter.TallyCategoryAdapter;
import com.obraren.jdd.adapter.TallyRemarksAdapter;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.dialog.DeleteImageDialog;
import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.entity.objectbox.TallyCategory_;
import com.obraren.jdd.entity.response.PushCategoryResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.AnimHelper;
import com.obraren.jdd.utils.ChannelUtils;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.DecimalUtils;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.ExpressionCalculator;
import com.obraren.jdd.utils.ImageLoader;
import com.obraren.jdd.utils.KeyboardHeightObserver;
import com.obraren.jdd.utils.KeyboardUtils;
import com.obraren.jdd.utils.PhotoPickHelper;
import com.obraren.jdd.utils.ScreenUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.TimePickerUtils;
import com.obraren.jdd.widget.TallyGestureRelativeLayout;
import com.obraren.jdd.widget.callback.OnFinishListener;
import com.obraren.jdd.widget.gridpager.HorizontalPageLayoutManager;
import com.obraren.jdd.widget.gridpager.PagingScrollHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import io.objectbox.query.QueryBuilder;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.zpayh.adapter.OnItemClickListener;

@Route(path = "/web/TallyActivity")
public class TallyActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        KeyboardHeightObserver.OnKeyboardListener, OnFinishListener, OnItemClickListener {

    /**
     * Filled by ARouter.inject in initData from the parentCategory extra; initData then copies the
     * extra into categoryType, which picks the tab.
     */
    @Autowired(name = "parentCategory")
    int parentCategory;

    /**
     * When true, saveBill opens MainActivity with toBillPage set instead of returning the bill
     * date to the caller.
     */
    @Autowired(name = "toBillPage")
    boolean toBillPage;

    /**
     * Together the two constants give 10 items per page; the page count and the page of the
     * selected item are both computed from this product.
     */
    public static final int ROWS_PER_PAGE = 2;//水平多页列表的行
    public static final int COLUMNS_PER_PAGE = 5;//水平多页列表的列
    @BindView(R.id.ll_bill_tally_category)
    LinearLayout llTallyCategoryLayout;
    @BindView(R.id.ll_tally_list) View mTallyList;
    @BindView(R.id.tv_tally_total) TextView tvTotal;
    @BindView(R.id.tv_tally_date) TextView tvTallyDate;
    @BindView(R.id.tv_calculator_finish) TextView tvFinish;
    @BindView(R.id.iv_tally_category_icon) ImageView ivTallyCategoryIcon;
    @BindView(R.id.tv_tally_category) TextView tvTallyCategory;
    @BindView(R.id.rg_tally_tab) RadioGroup rgTallyCategoryTab;
    @BindView(R.id.rv_bill_tally_category) RecyclerView mCategoryRecyclerView;
    @BindView(R.id.et_tally_remark) EditText etRemark;
    @BindView(R.id.tv_tally_expressions) TextView tvExpressions;
    @BindView(R.id.ll_tally_total) LinearLayout llTallyTotalLayout;
    @BindView(R.id.ll_tally_calculator) LinearLayout mCalculatorLayout;
    @BindView(R.id.ll_bill_tally_remarks) LinearLayout mRemarksLayout;
    @BindView(R.id.rv_tally_remarks_list) RecyclerView mRemakesList;
    @BindView(R.id.tgl_tally) TallyGestureRelativeLayout mTallyGestureRelativeLayout;
    @BindView(R.id.iv_tally_top_bar) View mTallyTopBar;
    @BindView(R.id.bg_bill_mark) View mBgMark;
    @BindView(R.id.ll_bill_image_parent) ConstraintLayout vIamgeParent;
    @BindView(R.id.ll_bill_image) ImageView vImage;//显示图片的ImageView
    @BindView(R.id.ll_tally_top_indicator) LinearLayout llIndicatorLayout;
    private TallyCategoryAdapter categoryAdapter = new TallyCategoryAdapter();//类别适配器
    private PagingScrollHelper pagingHelper = new PagingScrollHelper();//用于处理多页滚动的工具类
    /**
     * Set only from an incoming billDetail's money; initAmountAndDate uses it once to seed the
     * total and the expression, after which the calculator works on expression and totalAmount.
     */
    private BigDecimal amount;//金额
    private String remark = "";//备注
    /**
     * 1 means the expense tab and any other value the income tab (onCheckedChanged sets 2);
     * loadCategories maps 1 to stored category types 1 and 2, and anything else to 3 and 4.
     */
    private int categoryType = 1;//类别类型
    /**
     * Bill date in epoch milliseconds; 0 means no date was given, and initAmountAndDate replaces
     * it with the current time.
     */
    private long tallyTimestamp;//时间戳

    /**
     * Carries the chosen category via selectCategory; saveBill fills in the amount, remark, date
     * fields, image and user just before storing it.
     */
    private BillDetail billDetail = new BillDetail();//账单信息

    /**
     * Position in categoryAdapter's data. -1 means no match, and setupCategoryPager also forces -1
     * when the index points at or past the trailing settings entry.
     */
    private int selectedCategoryIndex = 0;//类别索引
    /**
     * True only when the passed bill has a positive amount, a non-negative id and a non-empty
     * category name; it makes saveBill call updateBill instead of saveBillDetail and lets a remark
     * edit switch the button to finish.
     */
    private boolean isExistingBill;//是否是现有账单
    /**
     * Taken once from the isFirstVisit preference in initData and sent as is_first_visit in the
     * Bookkeeping event.
     */
    private boolean isFirstVisit = false;//是否第一次访问
    /**
     * Both flags are set from the category settings result, each only when its own tab is current.
     * They let loadCategories fall back to the first item when the bill's category is gone, and
     * are cleared when the user taps a category or switches tabs.
     */
    private boolean isExpenseCategoryDeleted;//支出类目是否被删除
    private boolean isIncomeCategoryDeleted;//收入类目是否被删除
    /**
     * Measured once after the first layout pass; updateCategoryLayoutHeight subtracts half the
     * indicator height from the category area when all items fit on one page.
     */
    private int categoryLayoutHeight;//类目布局的高度
    private int indicatorHeight;//类目指示器的高度
    /**
     * True once both measured heights are positive; until then, pager rebuilds skip
     * updateCategoryLayoutHeight.
     */
    private boolean isLayoutMeasured;//布局是否被测量
    /**
     * Set when the settings screen reports an added or modified category; finishTally then returns
     * the bill's date with RESULT_OK even though nothing was saved.
     */
    private boolean isCategoryChanged;//类目是否有改变
    /**
     * Makes onFinish2 act only once, so repeated swipe-up callbacks do not call finishTally again.
     */
    private boolean isExitHandled;//是否已处理退出
    /**
     * Set when a suggested remark is tapped and reported as is_recommend_remarks on save.
     */
    private boolean isRecommendRemarkUsed = false;//是否使用了推荐备注
    /**
     * Kept so that onDestroy can dispose the remark query if it is still running.
     */
    private Disposable categoryDisposable;//推荐备注查询的订阅
    /**
     * Created on the first rejected calculator key and reused for every later one.
     */
    private Animation shakeAnimation;//动画
    // 计算器相关字段
    private StringBuffer expression;// 算式
    /**
     * expression above holds the raw calculator input, such as 12.5+3-1: digits, at most one dot
     * per number, and single + or - signs. totalAmount is its evaluated value, recomputed by
     * updateExpressionDisplay.
     */
    private BigDecimal totalAmount;// 总金额
    /**
     * Updated by onKeyboardVisibilityChanged; the remark watcher filters suggestions only while
     * this is true.
     */
    public boolean isKeyboardShown = false;

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_tally);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_tally);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tally;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * Order matters here: injection runs before the intent is read, and categoryType,
     * tallyTimestamp, billDetail and amount must all be set before initViews and initAmountAndDate
     * read them.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //注入参数
        ARouter.getInstance()
                .inject(this);
        Intent intent = getIntent();

        if (parentCategory == 2) {
            intent.putExtra("parentCategory", 2);
        }

        // A missing extra leaves categoryType at 1 (expenses); any value that is present is
        // copied, and initViews treats everything other than 1 as income.
        if (intent.hasExtra("parentCategory")) {
            categoryType = intent.getIntExtra("parentCategory", 1);
        }
        if (intent.hasExtra("tally_timestamp")) {
            tallyTimestamp = intent.getLongExtra("tally_timestamp", 0L);
        }
        if (intent.hasExtra("billDetail")) {
            // A passed bill puts the screen into edit mode: its money, remark, date and image seed
            // the UI.
            billDetail =  (BillDetail) intent.getSerializableExtra("billDetail");

            if(billDetail!=null){
                // new BigDecimal throws NumberFormatException if the trimmed money text is not a
                // number.
                amount = new BigDecimal(
                        DecimalUtils.trimDecimalZeros(billDetail.getMoney()));
                remark = billDetail.getRemark();
                tallyTimestamp = billDetail.getTimestamp();

                // A bill with zero amount, a negative id or an empty category name counts as new,
                // so saving inserts a row instead of updating one.
                isExistingBill =
                        amount.floatValue() > 0 && billDetail.getId() >= 0 && isValidText(billDetail.getCategoryName());

                // Shows the bill's stored photo; because imagePath then equals getImageUri, this
                // call does not switch the button to finish.
                loadImage(billDetail.getImageUri());
            }else{
                billDetail =  new BillDetail();
                isExistingBill = false;
            }
        }
        JddApi.getInst().tallyPageStatistic(1, null);

        // initViews must run before initAmountAndDate, because refreshSelectedCategory reads the
        // category list and index that loadCategories sets.
        initViews();// 初始化控件
        initAmountAndDate();
        initJoinPoints();// 设置监听器

        // The preference turns false during the first visit, so only the very first opening of
        // this screen reports is_first_visit as true.
        if (SharedPrefs.getBooleanWithDefault("isFirstVisit", true)) {
            isFirstVisit = true;
            SharedPrefs.putBoolean("isFirstVisit", false);
        } else {
            isFirstVisit = false;
        }
        showPhotoGuide();
    }

    /**
     * Tapping the remark hides the calculator; if the suggestion row is already hidden, it also
     * hides the total row to make room for the keyboard.
     */
    private void initJoinPoints() {
        etRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalculatorLayout.setVisibility(View.GONE);
                if (mRemarksLayout.getVisibility() == View.GONE) {
                    llTallyTotalLayout.setVisibility(View.GONE);
                    mRemarksLayout.setVisibility(View.GONE);
                }
            }
        });

        // Registers this activity for onKeyboardVisibilityChanged, which swaps the calculator and
        // the remark suggestions.
        KeyboardHeightObserver.attach(this, this);
    }

    /**
     * Queries frequent remarks for the category and type now on billDetail; it runs on every
     * keyboard show. The callback shows the suggestion row, in place of the total row, only when
     * the list is non-empty.
     */
    public void loadRecommendedRemarks() {

        categoryDisposable = BillRepository.loadFrequentRemarks(billDetail.getCategoryName(),
                billDetail.getCategoryType(), new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> recentlyUsedRemark) throws Exception {
                        showRecommendedRemarks(recentlyUsedRemark);
                    }

                    /**
                     * 展示最近使用过的备注
                     */
                    public void showRecommendedRemarks(List<String> recentlyUsedRemark) {
                        toggleRemarksView(!isListEmpty(recentlyUsedRemark));

                        if (isListEmpty(recentlyUsedRemark)) {
                            return;
                        }
                        // The adapter is created once; later results only replace its data, so the
                        // click listener is registered a single time.
                        if (mRemakesList.getAdapter() != null) {
                            ((TallyRemarksAdapter) mRemakesList.getAdapter()).setData(
                                    recentlyUsedRemark);
                        } else {
                            LinearLayoutManager ll = new LinearLayoutManager(getContext());
                            ll.setOrientation(LinearLayoutManager.HORIZONTAL);
                            mRemakesList.setLayoutManager(ll);
                            TallyRemarksAdapter tallyRemarksAdapter = new TallyRemarksAdapter();
                            tallyRemarksAdapter.setOnItemClickListener(
                                    new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(@NonNull View view, int position) {
                                            TallyRemarksAdapter tallyRemarksAdapter =
                                                    (TallyRemarksAdapter) mRemakesList.getAdapter();
                                            if (tallyRemarksAdapter != null) {
                                                // Fills the remark with the tapped suggestion and
                                                // puts the cursor at its end; a null entry puts the
                                                // cursor at 0.
                                                String remarks = tallyRemarksAdapter.getData(position);

                                                etRemark.setText(remarks);
                                                etRemark.setSelection(
                                                        remarks == null ? 0 : remarks.length());
                                                isRecommendRemarkUsed = true;

                                                trackAppClick("推荐备注");
                                                logEvent("ClickRecommendedNote");
                                            }
                                        }
                                    });
                            tallyRemarksAdapter.setData(recentlyUsedRemark);
                            mRemakesList.setAdapter(tallyRemarksAdapter);
                        }
                    }
                });
    }

    /**
     * Disposing a pending remark query keeps its callback from touching views after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (categoryDisposable != null && !categoryDisposable.isDisposed()) {
            categoryDisposable.dispose();
        }
    }

    /**
     * Handles three results: a gallery pick through PhotoPickHelper, a photo path under
     * extra_name1 for request code 753, and the category settings result for request code 9002,
     * which onItemClick starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PhotoPickHelper.handleGalleryResult(requestCode, resultCode, data, path -> loadImage(path));

        if (requestCode == 753 && data != null) {
            final String takePhotoPath = data.getStringExtra("extra_name1");
            loadImage(takePhotoPath);
        }

        if (requestCode == 9002 && resultCode == Activity.RESULT_OK
                && data != null) {
            CategorySyncData categorySyncData =
                    (CategorySyncData) data.getSerializableExtra("bill_sync_data");
            // The settings screen may switch tabs, so categoryType follows its parentCategory
            // extra, with 1 as the default.
            categoryType = data.getIntExtra("parentCategory", 1);
            boolean isNewCategoryAdded = data.getBooleanExtra("isCategoryAdded", false);
            boolean isCategoryLabelSelected =
                    data.getBooleanExtra("isCategoryModified", false);
            // Kept so that finishTally returns RESULT_OK with the date even when no bill is saved.
            isCategoryChanged = isNewCategoryAdded || isCategoryLabelSelected;
            // 新添加类目且未修改任何已有类目时不推送同步
            if (isNewCategoryAdded && !isCategoryLabelSelected) {
                // If the tab actually changes, check() fires onCheckedChanged first;
                // loadCategories and setupCategoryPager then rebuild the grid with the selection
                // rules that honour the deletion flags.
                if (categoryType == 1) {
                    rgTallyCategoryTab.check(R.id.rb_tally_expenses);
                } else {
                    rgTallyCategoryTab.check(R.id.rb_tally_income);
                }
                loadCategories();
                setupCategoryPager();
            }else if (AppContext.getInstance()
                    .isLoggedIn() && categorySyncData != null) {
                // 支出类目: 需要展示的和需要删除的
                List<CategorySyncData.CategoryRequestItem> outcomeShow = new ArrayList<>();
                // Each of the four lists stays an empty ArrayList unless the sync data has a
                // non-empty list for it, so pushCategory always receives non-null lists.
                List<CategorySyncData.CategoryRequestItem> outcomeDelete = new ArrayList<>();
                if (categorySyncData.getOutcome() != null) {
                    // The expense deletion flag counts only on the expense tab (categoryType 1).
                    // Both flags are read only when their side of the sync data exists; otherwise
                    // they keep their earlier values.
                    isExpenseCategoryDeleted =
                            data.getBooleanExtra("isExpensesCategoryDeleted", false);
                    isExpenseCategoryDeleted =
                            isExpenseCategoryDeleted && categoryType == 1;

                    if (isListNotEmpty(categorySyncData.getOutcome()
                            .getShow())) {
                        outcomeShow = categorySyncData.getOutcome()
                                .getShow();
                    }

                    if (isListNotEmpty(categorySyncData.getOutcome()
                            .getDelete())) {
                        outcomeDelete = categorySyncData.getOutcome()
                                .getDelete();
                    }
                }
                // 收入类目: 需要展示的和需要删除的
                List<CategorySyncData.CategoryRequestItem> incomeShow = new ArrayList<>();
                List<CategorySyncData.CategoryRequestItem> incomeDelete = new ArrayList<>();
                if (categorySyncData.getIncome() != null) {
                    // The income deletion flag counts only when categoryType is 2.
                    isIncomeCategoryDeleted =
                            data.getBooleanExtra("isIncomeCategoryDeleted", false);
                    isIncomeCategoryDeleted =
                            isIncomeCategoryDeleted && categoryType == 2;

                    if (isListNotEmpty(categorySyncData.getIncome()
                            .getShow())) {
                        incomeShow = categorySyncData.getIncome()
                                .getShow();
                    }

                    if (isListNotEmpty(categorySyncData.getIncome()
                            .getDelete())) {
                        incomeDelete = categorySyncData.getIncome()
                                .getDelete();
                    }
                }
                // Local category data is updated before the push. Only a successful response with
                // data reloads the tab and the grid; an error response that passes
                // checkResponseError goes to handleResponse.
                BillSyncHelper.syncCategories(categorySyncData, "");
                JddApi.getInst()
                        .pushCategory(JddUrls.FUN_ID_20005, outcomeShow, outcomeDelete,
                                incomeShow, incomeDelete, new OnResponseListener<PushCategoryResponse>() {
                                    @Override
                                    public void onStart(int what) {

                                    }

                                    @Override
                                    public void onSucceed(int what, Response<PushCategoryResponse> response) {
                                        // Reselects the tab for the categoryType returned by
                                        // settings, then rebuilds the list and the pager.
                                        if (checkResponse(response) && response.get()
                                                .getData() != null) {
                                            if (categoryType == 1) {
                                                rgTallyCategoryTab.check(R.id.rb_tally_expenses);
                                            } else {
                                                rgTallyCategoryTab.check(R.id.rb_tally_income);
                                            }
                                            loadCategories();
                                            setupCategoryPager();
                                        } else {
                                            if (checkResponseError(response)) {
                                                handleResponse(response, true, false);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what, Response<PushCategoryResponse> response) {
                                    }

                                    @Override
                                    public void onFinish(int what) {

                                    }
                                });
            }
        }
    }

    /**
     * 根据类目的页数创建指示器
     */
    private void buildIndicator(int pageCount) {
        // Draws one 10dp by 1dp bar per page with 5dp side margins and highlights the first bar; a
        // single page hides the row. Old bars are removed first, so rebuilding after a reload does
        // not stack them.
        if (pageCount > 1) {
            llIndicatorLayout.setVisibility(View.VISIBLE);
            llIndicatorLayout.removeAllViews();

            ImageView[] indicatorViews = new ImageView[pageCount];// 对应页的指示点
            int w = ScreenUtils.dpToPx(10.0F);
            int h = ScreenUtils.dpToPx(1.0F);
            int hm = ScreenUtils.dpToPx(5.0F);
            for (int i = 0; i < pageCount; i++) {
                ImageView v = new ImageView(getContext());
                indicatorViews[i] = v;
                if (i == 0) {// 第一个选中
                    v.setImageResource(R.color.bg_indicator_sel);
                } else {
                    v.setImageResource(R.color.bg_indicator_nor);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                params.setMargins(hm, 0, hm, 0);
                llIndicatorLayout.addView(v, params);
            }
        } else {
            llIndicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据页数选中指示点
     */
    private void selectIndicator(int page) {
        // Highlights the bar at index page and clears the others; a page outside the child range
        // leaves every bar unselected.
        for (int i = 0; i < llIndicatorLayout.getChildCount(); i++) {
            ImageView v = ((ImageView) llIndicatorLayout.getChildAt(i));

            if (i == page) {
                v.setImageResource(R.color.bg_indicator_sel);
            } else {
                v.setImageResource(R.color.bg_indicator_nor);
            }
        }
    }

    private void initViews() {
        mTallyGestureRelativeLayout.setOnSwipeUpListener(this);

        if (categoryType == 1) {
            rgTallyCategoryTab.check(R.id.rb_tally_expenses);
        } else {
            rgTallyCategoryTab.check(R.id.rb_tally_income);
        }
        // The listener is attached after the initial check, so that check does not trigger
        // onCheckedChanged's reload and analytics.
        rgTallyCategoryTab.setOnCheckedChangeListener(this);

        loadCategories();
        setupCategoryPager();

        // Posted so the heights are read after layout; indicatorHeight includes the indicator's
        // top margin.
        llTallyCategoryLayout.post(new Runnable() {
            @Override
            public void run() {
                categoryLayoutHeight = llTallyCategoryLayout.getMeasuredHeight();

                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) llIndicatorLayout.getLayoutParams();
                indicatorHeight = llIndicatorLayout.getMeasuredHeight() + lp.topMargin;
                isLayoutMeasured = categoryLayoutHeight > 0 && indicatorHeight > 0;
                updateCategoryLayoutHeight();
            }
        });
    }

    private void initAmountAndDate() {

        // Runs before the amount is filled in, so it only shows the category and leaves the finish
        // button alone.
        refreshSelectedCategory();
        tvExpressions.setVisibility(View.GONE);
        // An edited bill's amount is rounded half up to two places (3.456 becomes 3.46) and
        // trimmed; that text seeds tvTotal, tvExpressions and the expression, so further keys
        // extend it.
        if (amount != null && amount.floatValue() > 0) {
            String totalStr =
                    DecimalUtils.trimDecimalZeros(amount.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toPlainString());
            totalAmount = new BigDecimal(totalStr);
            tvTotal.setText(totalStr);
            tvExpressions.setText(totalStr);
            expression = new StringBuffer(totalStr);
        } else {
            // A new bill starts with an empty expression and shows 0.00.
            totalAmount = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
            tvTotal.setText("0.00");
            tvExpressions.setText("");
            expression = new StringBuffer();
        }
        etRemark.setText(remark);

        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the remark of an existing bill with a non-zero total switches the button
                // to finish; this watcher never switches it back.
                if (isValidText(s.toString()) && isTotalNonZero() && isExistingBill) {
                    tvFinish.setText(getString(R.string.text_calculator_finish));
                    tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
                }

                // Suggestions are narrowed only while the keyboard is up, which is also when
                // loadRecommendedRemarks fills them.
                if (isKeyboardShown) {
                    filterRemarks(s.toString());
                }
            }
        });

        // 0 means no date was passed, so today's timestamp is used and the label reads today.
        if (tallyTimestamp == 0) {
            tallyTimestamp = DateTimeUtils.getCurrentTimestamp();
            tvTallyDate.setText(getString(R.string.text_today));
        } else {
            if (DateTimeUtils.isToday(tallyTimestamp)) {
                tvTallyDate.setText(getString(R.string.text_today));
            } else {
                String dateStr = DateTimeUtils.formatTime(
                        tallyTimestamp, DateTimeUtils.FormatTimeType.yyyyMMdd_diagonal);
                tvTallyDate.setText(dateStr);
            }
        }
    }

    public void filterRemarks(String filterKey) {
        // Does nothing until a suggestion adapter exists, which happens on the first non-empty
        // remark query.
        RecyclerView.Adapter adapter = mRemakesList.getAdapter();

        if (adapter != null) {
            ((TallyRemarksAdapter) adapter).filter(filterKey);
        }
    }

    private void loadCategories() {
        // Reads the active (state 0) categories of the current tab ordered by index, picks
        // selectedCategoryIndex, and appends the settings entry as the last item.
        QueryBuilder<TallyCategory> queryBuilder =
                getBoxStore().boxFor(TallyCategory.class)
                        .query()
                        .order(TallyCategory_.index);
        // The expense tab shows stored types 1 and 2, and the income tab shows types 3 and 4.
        if (categoryType == 1) {
            queryBuilder.equal(TallyCategory_.categoryType, 1L)
                    .or()
                    .equal(TallyCategory_.categoryType, 2L);
        } else {
            queryBuilder.equal(TallyCategory_.categoryType, 3L)
                    .or()
                    .equal(TallyCategory_.categoryType, 4L);
        }
        List<TallyCategory> categories = queryBuilder.and()
                .equal(TallyCategory_.state, 0L)
                .build()
                .find();

        // For an edited bill or after a deletion, the index starts at -1 and stays there if the
        // bill's category is not found; after a deletion it falls back to 0, the first item.
        if (billDetail != null && isValidText(billDetail.getCategoryName()) && (isExistingBill
                || isExpenseCategoryDeleted
                || isIncomeCategoryDeleted)) {
            selectedCategoryIndex = -1;
            for (TallyCategory category : categories) {
                // getCategoryName() is dereferenced on each stored category, so every one needs a
                // non-null name; when several match, the last match wins.
                if (category.getCategoryName()
                        .equals(billDetail.getCategoryName()) && category.getCategoryType() ==
                        billDetail.getCategoryType()) {
                    selectedCategoryIndex = categories.indexOf(category);
                }
            }
            // 类目被删除且找不到原类目时选中第一个
            if ((isExpenseCategoryDeleted || isIncomeCategoryDeleted) && selectedCategoryIndex == -1) {
                selectedCategoryIndex = 0;
            }
        } else {
            // A new bill defaults to the first item unless billDetail already names a category in
            // the list.
            selectedCategoryIndex = 0;
            for (TallyCategory category : categories) {
                if (category.getCategoryName()
                        .equals(billDetail.getCategoryName()) && category.getCategoryType() ==
                        billDetail.getCategoryType()) {
                    selectedCategoryIndex = categories.indexOf(category);
                }
            }
        }
        // The settings entry has index Integer.MAX_VALUE and type 5 and is always appended last;
        // onItemClick and setupCategoryPager rely on it being the final item.
        TallyCategory settingCategory = new TallyCategory(Integer.MAX_VALUE,
                "",
                getString(R.string.icon_category_setting),
                getString(R.string.text_setting),
                5,
                0,
                0L);
        categories.add(settingCategory);

        categoryAdapter.setData(categories);
    }

    private void setupCategoryPager() {
        // Binds the adapter, the paging helper and a 2 by 5 page layout to the grid, applies the
        // current selection, sets the button label and builds the page indicator.
        if (mCategoryRecyclerView == null) {
            mCategoryRecyclerView = findViewById(R.id.rv_bill_tally_category);
        }
        // Each cell is a fifth of the screen width, so one page of five columns fills the width.
        categoryAdapter.setItemWidth(ScreenUtils.getScreenWidth() / COLUMNS_PER_PAGE);
        categoryAdapter.setOnItemClickListener(this);
        mCategoryRecyclerView.setAdapter(categoryAdapter);

        pagingHelper.setUpRecyclerView(mCategoryRecyclerView);
        pagingHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                selectIndicator(index);
            }
        });

        mCategoryRecyclerView.setHasFixedSize(true);
        HorizontalPageLayoutManager horizontalPageLayoutManager =
                new HorizontalPageLayoutManager(ROWS_PER_PAGE, COLUMNS_PER_PAGE);
        mCategoryRecyclerView.setLayoutManager(horizontalPageLayoutManager);

        // An index at the settings entry (size - 1) or beyond counts as no selection, so the
        // settings entry is never highlighted.
        if (selectedCategoryIndex >= categoryAdapter.getData()
                .size() - 1) {
            selectedCategoryIndex = -1;
        }

        //设置水平滚动条
        mCategoryRecyclerView.setHorizontalScrollBarEnabled(true);

        // With no valid index, an existing bill keeps its own category on billDetail and in the
        // header.
        if (isValidCategoryIndex(selectedCategoryIndex)) {
            categoryAdapter.setSelectedIndex(selectedCategoryIndex);
            TallyCategory tallyCategory =
                    (TallyCategory) categoryAdapter.getData()
                            .get(selectedCategoryIndex);
            if (tallyCategory != null) {
                selectCategory(
                        tallyCategory.getCategoryType(), tallyCategory.getCategoryName(),
                        tallyCategory.getCategoryIcon());
            } else if (isExistingBill) {
                selectCategory(billDetail.getCategoryType(), billDetail.getCategoryName(),
                        billDetail.getCategoryIcon());
            }
        } else if (isExistingBill) {
            selectCategory(billDetail.getCategoryType(), billDetail.getCategoryName(),
                    billDetail.getCategoryIcon());
        }
        if (isTotalNonZero()) {
            tvFinish.setText(getString(R.string.text_calculator_finish));
            tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
        } else {
            tvFinish.setText(getString(R.string.text_calculator_cancel));
            tvFinish.setBackgroundResource(R.color.textColor_f5);
        }

        // The page count rounds up: 11 items (10 categories plus settings) give (11 - 1) / 10 + 1
        // = 2 pages, and 10 items give 9 / 10 + 1 = 1.
        buildIndicator((categoryAdapter.getItemCount() - 1) / (ROWS_PER_PAGE * COLUMNS_PER_PAGE) + 1);

        // The scroll runs 200 ms later; an index of -1 gives -1 / 10 = 0 in integer division,
        // which is the first page.
        llIndicatorLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pagingHelper.scrollToPage(
                        selectedCategoryIndex / (ROWS_PER_PAGE * COLUMNS_PER_PAGE));
            }
        }, 200);

        // Before the first measurement, the runnable posted in initViews applies the height
        // instead.
        if (isLayoutMeasured) {
            updateCategoryLayoutHeight();
        }
    }

    private void refreshSelectedCategory() {
        // An edited bill's category is looked up in the database; if it no longer exists, the
        // bill's own name and icon are shown and no grid item is highlighted.
        if (billDetail != null && isValidText(billDetail.getCategoryName())) {
            TallyCategory tallyCategory = BillRepository.findCategory(billDetail.getCategoryName(), billDetail.getCategoryType());

            if (tallyCategory != null) {
                tvTallyCategory.setText(tallyCategory.getCategoryName());
                ivTallyCategoryIcon.setImageResource(
                        getIconResId(tallyCategory.getCategoryIcon(), false, true));
            } else {
                tvTallyCategory.setText(billDetail.getCategoryName());
                ivTallyCategoryIcon.setImageResource(
                        getIconResId(billDetail.getCategoryIcon(), false, true));
                categoryAdapter.setSelectedIndex(-1);
            }
        } else {
            // A new bill takes the category at selectedCategoryIndex from the adapter, if that
            // index is valid.
            List<TallyCategory> tallyCategories = categoryAdapter.getData();
            if (isListNotEmpty(tallyCategories) && isValidCategoryIndex(selectedCategoryIndex)) {
                TallyCategory tallyCategory = tallyCategories.get(selectedCategoryIndex);
                if (tallyCategory != null) {
                    selectCategory(
                            tallyCategory.getCategoryType(), tallyCategory.getCategoryName(),
                            tallyCategory.getCategoryIcon());
                } else if (isExistingBill) {
                    selectCategory(
                            billDetail.getCategoryType(), billDetail.getCategoryName(),
                            billDetail.getCategoryIcon());
                }
            } else if (isExistingBill) {
                selectCategory(
                        billDetail.getCategoryType(), billDetail.getCategoryName(),
                        billDetail.getCategoryIcon());
            }
        }
    }

    @OnClick(2131296352)
    public void markClick(){
        // Hides the soft keyboard for whichever view currently has focus.
        KeyboardUtils.hideKeyboardFromView(getContext(), getWindow().getCurrentFocus());
    }

    @OnClick(2131297809)
    public void onDateSelectorClick(View view) {
        //隐藏键盘
        KeyboardUtils.hideKeyboardFromView(getContext(), getCurrentFocus());
        // Opens the picker at the current tallyTimestamp; a picked date updates the label to today
        // or a formatted date and re-sets the button from the total.
        TimePickerUtils.showDatePickerAt(
                this, tallyTimestamp, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (date != null) {
                            tallyTimestamp = date.getTime();
                            if (DateTimeUtils.isToday(tallyTimestamp)) {
                                tvTallyDate.setText(getString(R.string.text_today));
                            } else {
                                String dateStr = DateTimeUtils.formatTime(
                                        tallyTimestamp, DateTimeUtils.FormatTimeType.yyyyMMdd_diagonal);
                                tvTallyDate.setText(dateStr);
                            }
                            if (isTotalNonZero()) {
                                tvFinish.setText(getString(R.string.text_calculator_finish));
                                tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
                            } else {
                                tvFinish.setText(getString(R.string.text_calculator_cancel));
                                tvFinish.setBackgroundResource(R.color.textColor_f5);
                            }
                        }
                    }
                });
    }

    @OnClick({
            R.id.tv_calculator_0, R.id.tv_calculator_1, R.id.tv_calculator_2, R.id
            .tv_calculator_3, R.id.tv_calculator_4, R.id.tv_calculator_5, R.id.tv_calculator_6, R
            .id.tv_calculator_7, R.id.iv_calculator_del, R.id.tv_calculator_8, R.id
            .tv_calculator_9, R.id.tv_calculator_add, R.id.tv_calculator_dot, R.id
            .tv_calculator_sub, R.id.ll_tally_date_selector, R.id.tv_calculator_finish
    })
    public void onCalculatorClick(View view) {
        KeyboardUtils.hideKeyboardFromView(getContext(), getCurrentFocus());
        // Digits and the dot go through appendInput's checks, + and - through appendOperator, the
        // delete key removes one character, and the finish key saves or leaves depending on its
        // label.
        switch (view.getId()) {
            case R.id.tv_calculator_0:
                appendInput("0");
                break;
            case R.id.tv_calculator_1:
                appendInput("1");
                break;
            case R.id.tv_calculator_2:
                appendInput("2");
                break;
            case R.id.tv_calculator_3:
                appendInput("3");
                break;
            case R.id.tv_calculator_4:
                appendInput("4");
                break;
            case R.id.tv_calculator_5:
                appendInput("5");
                break;
            case R.id.tv_calculator_6:
                appendInput("6");
                break;
            case R.id.tv_calculator_7:
                appendInput("7");
                break;
            case R.id.iv_calculator_del:
                deleteLastChar();
                break;
            case R.id.tv_calculator_8:
                appendInput("8");
                break;
            case R.id.tv_calculator_9:
                appendInput("9");
                break;
            case R.id.tv_calculator_add:
                appendOperator("+");
                break;
            case R.id.tv_calculator_dot:
                appendInput(".");
                break;
            case R.id.tv_calculator_sub:
                appendOperator("-");
                break;
            case R.id.tv_calculator_finish:
                // Disabled at once, so a second tap cannot run saveBill or finishTally again.
                view.setEnabled(false);
                String text = getTextString(tvFinish);
                // The label is the state: finish text means a non-zero total or a change worth
                // saving; the cancel text just leaves.
                if (text.equals(getString(R.string.text_calculator_finish))) {
                    saveBill();
                } else {
                    finishTally();
                }
                break;
            default:
                break;
        }
    }

    private void saveBill() {
        // The stored money is tvTotal's text, the evaluated result as displayed, not the raw
        // expression.
        String money = getTextString(tvTotal);
        billDetail.setMoney(money);

        String currentRemark = getTextString(etRemark);
        billDetail.setRemark(currentRemark);

        // getDateFields returns year, month, week and day in that order.
        int[] yearMonthWeekDay = DateTimeUtils.getDateFields(tallyTimestamp);
        billDetail.setYear(yearMonthWeekDay[0]);
        billDetail.setMonth(yearMonthWeekDay[1]);
        billDetail.setWeek(yearMonthWeekDay[2]);
        billDetail.setDay(yearMonthWeekDay[3]);

        billDetail.setTimestamp(tallyTimestamp);
        billDetail.setUpdateTimestamp(System.currentTimeMillis());
        billDetail.setSyncToServer(false);

        billDetail.setImagePath(imagePath);

        // 图片有变更时清除原有的图片地址
        if (!Objects.equals(billDetail.getImageUri(), imagePath)) {
            billDetail.setImageUrl("");
        }

        if (AppContext.getInstance()
                .isLoggedIn()) {
            billDetail.setUserId(BillRepository.getCurrentUserId());
        } else {
            billDetail.setUserId("");
        }

        if (billDetail != null && isExistingBill) {
            BillRepository.updateBill(billDetail);
        } else {
            BillRepository.saveBillDetail(billDetail);
        }

        trackBookkeeping(billDetail);
        EventTracker.trackTally(billDetail);

        // 已经登录才需要上传
        if (AppContext.getInstance()
                .isLoggedIn()) {
            // The third argument is true only when the bill was newly inserted.
            syncData(false, false, !isExistingBill);
        }

        if (categoryType == 1) {
            logEvent("Finish_expend");
        } else {
            logEvent("Finish_income");
        }

        JddApi.getInst().tallyFinished(1, null);

        // With toBillPage set, MainActivity opens on the bill page; otherwise the caller gets the
        // bill's year, month and day with RESULT_OK.
        if (toBillPage) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("toBillPage", true);
            startIntentWithFlag(intent, true);
        } else {
            // 当前账单的年月日
            Intent extras = new Intent();
            extras.putExtra("year", billDetail.getYear());
            extras.putExtra("month", billDetail.getMonth());
            extras.putExtra("day", billDetail.getDay());
            setResult(Activity.RESULT_OK, extras);
            finish();
        }
    }

    // 点击数字
    private void appendInput(String input) {
        // Checks one digit or dot against the whole expression before appending it; every
        // rejection shakes the total row, except a second leading 0, which is dropped silently.
        if (isEmptyText(input)) {
            shakeTotalLayout();
            return;
        }
        // A dot is refused at the start, right after an operator, after another dot, or when the
        // current number already has one: 1.5+2 accepts a dot, but 1.5+2.3 does not.
        String exp = expression.toString();

        // 不允许输入的小数点
        if (input.equals(".") && (isEmptyText(exp) || endsWithOperator(exp) || exp.endsWith(".") || lastNumberHasDot(exp))) {
            shakeTotalLayout();
            return;
        }
        // 超出允许的最大金额
        if ((isValidText(exp) && !exp.equals("0") && !exp.equals("0.")) && !isWithinMaxAmount(exp + input)) {
            // Reached when the result after this key, rounded to two places, falls outside
            // DecimalUtils.isInRange; an expression that is just 0 or 0. skips this test.
            shakeTotalLayout();
            return;
        }
        // 小数点后只能有两位
        if (isValidText(exp) && hasTooManyDecimals(exp)) {
            // Reached when the number being typed already has two decimals: 3.25 refuses any
            // further key, but 3.25+ does not, because the operator starts a new number.
            shakeTotalLayout();
            return;
        }
        // After an operator, the number being typed may not become 00 or 0.00; for example, 5+0
        // followed by 0 gives 5+00 and is refused.
        if (hasOperator(exp)) {
            String total = exp + input;
            int indexOfAdd = total.lastIndexOf("+") + 1;
            int indexOfSub = total.lastIndexOf("-") + 1;
            String amountStr;
            if (indexOfAdd > indexOfSub) {
                amountStr = total.substring(indexOfAdd);
            } else {
                amountStr = total.substring(indexOfSub);
            }
            if ((!amountStr.contains(".") && amountStr.equals("00")) || (amountStr.contains(
                    ".") && amountStr.equals("0.00"))) {
                shakeTotalLayout();
                return;
            }
        }
        // 数字不能以0开头
        if (!isEmptyText(exp) && exp.equals("0") && input.equals("0")) {
            // A lone 0 followed by another 0 is ignored without shaking, so the expression never
            // starts with 00.
            return;
        }
        // 如果输入的不是0或点，且现在只有一个数字0，则去掉0
        if (!input.equals("0") && !input.equals(".") && exp.equals("0")) {
            // Replaces a lone leading 0 when another digit follows, so 0 then 7 gives 7 rather
            // than 07.
            expression.delete(0, 1);
        }
        expression.append(input);

        updateExpressionDisplay(expression.toString());

        // isTotalNonZero reads tvTotal, so this check must come after updateExpressionDisplay.
        if (isTotalNonZero()) {
            tvFinish.setText(getString(R.string.text_calculator_finish));
            tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
        } else {
            tvFinish.setText(getString(R.string.text_calculator_cancel));
            tvFinish.setBackgroundResource(R.color.textColor_f5);
        }
    }

    // 点击加减
    private void appendOperator(String operator) {
        // An operator needs something before it. A second operator in a row replaces the first, so
        // 12+ followed by - gives 12-.
        if (isEmptyText(expression.toString()) || isEmptyText(operator) || (!operator.equals("+")
                && !operator.equals("-"))) {
            shakeTotalLayout();
            return;
        }
        int lastIndex = expression.length();
        if (lastIndex > 0) {
            String exp = expression.toString();
            if (!hasOperator(exp) || !endsWithOperator(exp)) {
                expression.append(operator);
            } else {
                expression.replace(lastIndex - 1, lastIndex, operator);
            }
        }
        updateExpressionDisplay(expression.toString());
    }

    // 点击删除
    private void deleteLastChar() {
        // Removing the last remaining character resets the expression to a new empty buffer. The
        // check that follows then sets the button from the recomputed total in every case.
        int lastIndex = expression.length();
        if (lastIndex > 1) {
            expression.delete(lastIndex - 1, lastIndex);
        } else {
            expression = new StringBuffer();
            tvFinish.setText(getString(R.string.text_calculator_cancel));
            tvFinish.setBackgroundResource(R.color.textColor_f5);
        }
        updateExpressionDisplay(expression.toString());
        if (isTotalNonZero()) {
            tvFinish.setText(getString(R.string.text_calculator_finish));
            tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
        } else {
            tvFinish.setText(getString(R.string.text_calculator_cancel));
            tvFinish.setBackgroundResource(R.color.textColor_f5);
        }
    }

    // 更新金额和算式的显示
    private void updateExpressionDisplay(String exp) {
        // With an operator, tvTotal shows the evaluated result rounded to two places and
        // tvExpressions shows the full input. Without one, tvTotal shows the raw input (12. stays
        // 12.) and tvExpressions is hidden. An empty input shows 0.00.
        totalAmount = evaluateExpression(exp);
        String total = DecimalUtils.trimDecimalZeros(totalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

        if (hasOperator(exp)) {
            tvTotal.setText(total);
        } else {
            tvTotal.setText(exp);
        }
        if (isEmptyText(exp)) {
            tvTotal.setText("0.00");
        }
        tvExpressions.setText(exp);
        if (tvExpressions.getVisibility() != View.VISIBLE && hasOperator(exp)) {
            tvExpressions.setVisibility(View.VISIBLE);
        }
        if (!hasOperator(exp)) {
            tvExpressions.setText("");
            tvExpressions.setVisibility(View.GONE);
        }
    }

    private void updateCategoryLayoutHeight() {
        if (llTallyCategoryLayout == null || categoryAdapter == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llTallyCategoryLayout.getLayoutParams();
        // Full height only when the items overflow one page of 10, so the indicator has room;
        // otherwise the height shrinks by half the indicator height.
        if (categoryAdapter.getItemCount() > ROWS_PER_PAGE * COLUMNS_PER_PAGE) {
            lp.height = categoryLayoutHeight;
        } else {
            lp.height = categoryLayoutHeight - indicatorHeight / 2;
        }
        llTallyCategoryLayout.setLayoutParams(lp);
    }

    // 评估当前的表达式，返回计算结果且为BigDecimal类型
    private BigDecimal evaluateExpression(String exp) {
        // 先判断特殊情况
        if (isEmptyText(exp)) {
            // Empty input evaluates to 0.
            return new BigDecimal(0);
        }
        // Unfinished input is accepted: a trailing dot is dropped and a trailing operator ignored,
        // so 5+3- evaluates 5+3 and 2.5+ simply parses 2.5.
        if (exp.endsWith(".")) {
            exp = exp.substring(0, exp.length() - 1);
        }
        if (hasOperator(exp)) {
            if (endsWithOperator(exp)) {
                // 表达式以一个运算符结尾的话，去掉这个运算符后剩余的表达式可以直接计算
                String e = exp.substring(0, exp.length() - 1);
                if (hasOperator(e)) {
                    return new BigDecimal(ExpressionCalculator.evaluate(e));
                } else {
                    return new BigDecimal(e);
                }
            } else {
                return new BigDecimal(ExpressionCalculator.evaluate(exp));
            }
        } else {
            return new BigDecimal(exp);
        }
    }

    // 表达式是否含有运算符
    private boolean hasOperator(String str) {
        // A leading minus would also count, but appendOperator never puts an operator first,
        // because it rejects an empty expression.
        return str.contains("+") || str.contains("-");
    }

    // 表达式是否以运算符结尾
    private boolean endsWithOperator(String str) {
        return str.endsWith("+") || str.endsWith("-");
    }

    // 表达式的最后一个数字是否含有小数点
    private boolean lastNumberHasDot(String exp) {
        // Looks only at the text from the last operator on: for 1.5+2 that is +2, which has no
        // dot, so a dot may be typed.
        if (hasOperator(exp)) {
            int indexOfAdd = exp.lastIndexOf("+");
            int indexOfSub = exp.lastIndexOf("-");
            if (indexOfAdd > indexOfSub) {
                return exp.substring(indexOfAdd).contains(".");
            } else {
                return exp.substring(indexOfSub).contains(".");
            }
        } else {
            return exp.contains(".");
        }
    }

    // 合计是否非零值
    private boolean isTotalNonZero() {
        // Reads the displayed total rather than totalAmount and treats 0, 0., 0.0 and 0.00 as
        // zero.
        String total = getTextString(tvTotal);
        return isValidText(total) && !total.equals("0") && !total.equals("0.") &&
                !total.equals("0.0") && !total.equals("0.00");
    }

    // 判断类别是否可用
    private boolean isValidCategoryIndex(int index) {
        // The valid range includes the settings entry at size - 1.
        return index >= 0 && index < categoryAdapter.getData()
                .size();
    }

    // 计算结果是否在允许的金额范围内
    private boolean isWithinMaxAmount(String exp) {
        // Evaluates the candidate expression, as it would be after the key, rounded half up to two
        // places.
        BigDecimal result = evaluateExpression(exp).setScale(2, BigDecimal.ROUND_HALF_UP);//保留两位小数
        return DecimalUtils.isInRange(result);
    }

    // 小数点后最多两位
    private boolean hasTooManyDecimals(String exp) {
        // Counts the characters after the last dot when that dot belongs to the number being typed
        // (after the last operator, or with no operator). For 1.25 that is 25, two characters, so
        // true; for 1.25+3 the last dot lies before the +, so false.
        if (!endsWithOperator(exp) && exp.contains(".")) {
            int indexOfDot = exp.lastIndexOf(".") + 1;
            int indexOfAdd = exp.lastIndexOf("+") + 1;
            int indexOfSub = exp.lastIndexOf("-") + 1;
            if ((indexOfAdd > indexOfSub && indexOfDot > indexOfAdd) ||
                    (indexOfAdd < indexOfSub && indexOfDot > indexOfSub) ||
                    (indexOfAdd == 0 && indexOfSub == 0)) {
                String dotBackStr = exp.substring(indexOfDot, exp.length());
                return dotBackStr.length() >= 2;
            }
        }
        return false;
    }

    private void shakeTotalLayout() {
        if (shakeAnimation == null) {
            shakeAnimation = AnimHelper.createShakeAnimation();
        }
        llTallyTotalLayout.startAnimation(shakeAnimation);
    }

    private void selectCategory(int categoryType, String categoryName, String categoryIcon) {
        // Incomplete data is ignored: a negative type or an empty name or icon leaves billDetail
        // and the header unchanged.
        if (categoryType < 0 || isEmptyText(categoryName) || isEmptyText(categoryIcon)) {
            return;
        }
        billDetail.setCategoryType(categoryType);
        billDetail.setCategoryName(categoryName);
        billDetail.setCategoryIcon(categoryIcon);
        tvTallyCategory.setText(categoryName);
        ivTallyCategoryIcon.setImageResource(
                getIconResId(categoryIcon, false, true));
    }

    private void finishTally() {
        // When categories were edited, the result carries the bill's year, month and day with
        // RESULT_OK even though no bill was saved.
        if (isCategoryChanged && tallyTimestamp > 0) {
            int[] yearMonthWeekDay = DateTimeUtils.getDateFields(tallyTimestamp);
            billDetail.setYear(yearMonthWeekDay[0]);
            billDetail.setMonth(yearMonthWeekDay[1]);
            billDetail.setWeek(yearMonthWeekDay[2]);
            billDetail.setDay(yearMonthWeekDay[3]);
            // 当前账单的年月日
            Intent extras = new Intent();
            extras.putExtra("year", billDetail.getYear());
            extras.putExtra("month", billDetail.getMonth());
            extras.putExtra("day", billDetail.getDay());
            setResult(Activity.RESULT_OK, extras);
        }
        // For channel ids 1007 and 1008 with isTallyCancelOpen set, this exit opens the survey
        // page instead of calling finish(), and the flag is cleared so it happens only once.
        if (ChannelUtils.getChannelId(getContext()) == 1007 || ChannelUtils.getChannelId(getContext()) == 1008) {
            boolean isTallyCancelOpen = SharedPrefs.getBooleanWithDefault("isTallyCancelOpen", false);
            if (isTallyCancelOpen) {
                SharedPrefs.putBoolean("isFirstCancelTally", false);
                SharedPrefs.putBoolean("isTallyCancelOpen", false);
                Intent intent = new Intent(getContext(), CommonH5Activity.class);
                intent.putExtra("common_h5_url", JddUrls.getSurveyUrl());
                startIntentWithFlag(intent, true);
                return;
            }
        }
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // On a tab switch, reloads the active categories for the new type, appends the settings
        // entry, rebinds the adapter and pager, and selects the bill's category if this tab has
        // it, otherwise the first item.
        List<TallyCategory> categories = null;

        // 更新类目列表
        QueryBuilder<TallyCategory> queryBuilder =
                getBoxStore().boxFor(TallyCategory.class)
                        .query()
                        .order(TallyCategory_.index);
        if (checkedId == R.id.rb_tally_expenses) {
            categoryType = 1;
            categories =
                    queryBuilder.equal(TallyCategory_.categoryType, 1L)
                            .or()
                            .equal(TallyCategory_.categoryType, 2L)
                            .and()
                            .equal(TallyCategory_.state, 0L)
                            .build()
                            .find();
            logEvent("ClickExpend");
            trackAppClick("记账页支出");
        } else {
            categoryType = 2;
            categories =
                    queryBuilder.equal(TallyCategory_.categoryType, 3L)
                            .or()
                            .equal(TallyCategory_.categoryType, 4L)
                            .and()
                            .equal(TallyCategory_.state, 0L)
                            .build()
                            .find();
            logEvent("ClickIncome");
            trackAppClick("记账页收入");
        }
        TallyCategory settingCategory = new TallyCategory(Integer.MAX_VALUE,
                "",
                getString(R.string.icon_category_setting),
                getString(R.string.text_setting),
                5,
                0,
                0L);
        categories.add(settingCategory);

        categoryAdapter.setData(categories);
        mCategoryRecyclerView.setAdapter(categoryAdapter);
        pagingHelper.setUpRecyclerView(mCategoryRecyclerView);
        pagingHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                selectIndicator(index);
            }
        });

        // Unlike loadCategories, there is no -1 outcome here: the deletion flags are cleared and
        // the first item is the fallback.
        selectedCategoryIndex = 0;

        // 默认选中的项
        isExpenseCategoryDeleted = false;
        isIncomeCategoryDeleted = false;
        for (TallyCategory category : categories) {
            if (category.getCategoryName()
                    .equals(billDetail.getCategoryName()) && category.getCategoryType() ==
                    billDetail.getCategoryType()) {
                selectedCategoryIndex = categories.indexOf(category);
            }
        }

        selectCategory(
                categories.get(selectedCategoryIndex)
                        .getCategoryType(),
                categories.get(selectedCategoryIndex)
                        .getCategoryName(),
                categories.get(selectedCategoryIndex)
                        .getCategoryIcon());
        categoryAdapter.setSelectedIndex(selectedCategoryIndex);
        if (isValidCategoryIndex(selectedCategoryIndex)) {
            if (isTotalNonZero()) {
                tvFinish.setText(getString(R.string.text_calculator_finish));
                tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
            } else {
                tvFinish.setText(getString(R.string.text_calculator_cancel));
                tvFinish.setBackgroundResource(R.color.textColor_f5);
            }
        }

        HorizontalPageLayoutManager horizontalPageLayoutManager =
                new HorizontalPageLayoutManager(ROWS_PER_PAGE, COLUMNS_PER_PAGE);
        mCategoryRecyclerView.setLayoutManager(horizontalPageLayoutManager);
        mCategoryRecyclerView.setHorizontalScrollBarEnabled(true);//设置水平滚动条.
        buildIndicator((categoryAdapter.getItemCount() - 1) / (ROWS_PER_PAGE * COLUMNS_PER_PAGE) + 1);
        // Scrolls at once, unlike the delayed scroll in setupCategoryPager.
        pagingHelper.scrollToPage(selectedCategoryIndex / (ROWS_PER_PAGE * COLUMNS_PER_PAGE));

        if (isLayoutMeasured) {
            updateCategoryLayoutHeight();
        }
    }

    @Override
    public void onItemClick(@NonNull View view, int position) {
        // The last position is always the settings entry. Logged-in users open
        // CategoryHandlerActivity with request code 9002 and the current tab type; otherwise only
        // dismissDialog runs.
        final int itemCount = categoryAdapter.getItemCount();
        if (position < 0 || position >= itemCount) {
            return;
        }

        //最后一项为类目设置
        if (position == itemCount - 1) {
            if(AppContext.getInstance().isLoggedIn()) {
                Intent intent = new Intent(getContext(), CategoryHandlerActivity.class);
                intent.putExtra("parentCategory", categoryType);
                intent.putExtra("key_category_comefrom", "tally");
                startIntentForResult(intent, 9002);

                if (categoryType == 1) {
                    logEvent("CategorySeeting_expend");
                } else {
                    logEvent("CategorySeeting_income");
                }
                trackAppClick("类别设置-记账页");
                logEvent("SelectCategory");
            }else{
                dismissDialog();
            }
            return;
        }

        //点击记账类目
        isExpenseCategoryDeleted = false;
        isIncomeCategoryDeleted = false;
        // Picking a real category clears both deletion flags, so later reloads do not fall back to
        // the first item.
        selectedCategoryIndex = position;
        categoryAdapter.setSelectedIndex(selectedCategoryIndex);
        TallyCategory category =
                (TallyCategory) categoryAdapter.getData()
                        .get(selectedCategoryIndex);
        if (category != null) {
            selectCategory(
                    category.getCategoryType(), category.getCategoryName(),
                    category.getCategoryIcon());
        }
        if (isTotalNonZero()) {
            tvFinish.setText(getString(R.string.text_calculator_finish));
            tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
        } else {
            tvFinish.setText(getString(R.string.text_calculator_cancel));
            tvFinish.setBackgroundResource(R.color.textColor_f5);
        }
    }

    @Override
    public void onFinish2() {
        // The keyboard is hidden before finishTally runs.
        if (!isExitHandled) {
            KeyboardUtils.hideKeyboardFromView(getContext(), getCurrentFocus());
            finishTally();
            isExitHandled = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through finishTally, so the category-edit result and the
        // survey page also apply to back presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTally();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean show) {
        // Keyboard up hides the calculator and total row, shows the backdrop and loads
        // suggestions. Keyboard down reverses this, and toggleRemarksView(false) brings the total
        // row back.
        this.isKeyboardShown = show;

        etRemark.setCursorVisible(show);

        if (!show) {
            toggleRemarksView(false);
            KeyboardUtils.hideKeyboardFromView(getContext(), getWindow().getCurrentFocus());
            mCalculatorLayout.setVisibility(View.VISIBLE);
            mBgMark.setVisibility(View.GONE);
        } else {
            loadRecommendedRemarks();
            mCalculatorLayout.setVisibility(View.GONE);
            llTallyTotalLayout.setVisibility(View.GONE);
            mRemarksLayout.setVisibility(View.GONE);
            mBgMark.setVisibility(View.VISIBLE);
            logEvent("RecommendedNoteShow");
        }
    }

    public void toggleRemarksView(boolean isShown) {
        // The suggestion row and the total row share one slot; after this call exactly one of them
        // is visible.
        mRemarksLayout.setVisibility(isShown ? View.VISIBLE : View.GONE);
        llTallyTotalLayout.setVisibility(isShown ? View.GONE : View.VISIBLE);
    }

    /**
     * 记账内容
     */
    private void trackBookkeeping(BillDetail billDetail) {
        // Builds the Bookkeeping event properties and ends the timer started in onResume. The
        // amount is sent as toCents of the saved money text, isFirstTally turns false after the
        // first save, and a JSONException is only printed.
        try {
            JSONObject arg = new JSONObject();

            if (SharedPrefs.getBooleanWithDefault("isFirstTally", true)) {
                arg.put("is_first_bookkeeping", true);
                SharedPrefs.putBoolean("isFirstTally", false);
            } else {
                arg.put("is_first_bookkeeping", false);
            }
            logMessage(DecimalUtils.toCents(billDetail.getMoney()) + "");
            arg.put("bookkeeping_money", DecimalUtils.toCents(billDetail.getMoney()));
            arg.put("bookkeeping_category", billDetail.getCategoryType());
            arg.put("bookkeeping_subcategory", billDetail.getCategoryName());
            if (!isEmptyText(billDetail.getRemark())) {
                arg.put("is_remarks", true);
            } else {
                arg.put("is_remarks", false);
            }
            if (isRecommendRemarkUsed) {
                arg.put("is_recommend_remarks", true);
            } else {
                arg.put("is_recommend_remarks", false);
            }
            if (AppContext.getInstance()
                    .isLoggedIn()) {
                arg.put("is_login", true);
            } else {
                arg.put("is_login", false);
            }
            if (isFirstVisit) {
                arg.put("is_first_visit", true);
            } else {
                arg.put("is_first_visit", false);
            }

            trackTimerEnd2("Bookkeeping", arg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 弹键盘的时候直接点击完成就记一笔账
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Enter saves only when tvTotal does not show the text_calculator_0_00 string and the
            // remark is non-empty; otherwise it just hides the keyboard. The click fires on key
            // up, and both down and up are consumed.
            if (getString(R.string.text_calculator_0_00).equals(getTextString(tvTotal)) || isEmptyText(etRemark.getText()
                    .toString())) {
                KeyboardUtils.hideKeyboardFromView(getContext(), getWindow().getCurrentFocus());
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                tvFinish.performClick();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        // Restarted on every resume; trackBookkeeping closes it when a bill is saved.
        super.onResume();
        trackTimerStart("Bookkeeping");
    }

    ///////////////////////////////记账照片处理////////////////////////////////////////////////////

    private Uri imageUri;//拍摄照片的Uri

    /**
     * Null or empty means no photo; saveBill copies it to billDetail and compares it with the
     * bill's stored image uri.
     */
    private String imagePath;//记账凭证的地址

    private void loadImage(String path) {
        // Any path that differs from the bill's stored image uri, including clearing a stored one,
        // switches the button to finish; loading the same uri leaves the button as it is.
        imagePath = path;
        if (TextUtils.isEmpty(imagePath)) {
            vIamgeParent.setVisibility(View.GONE);
            // a photo the bill had, deleted in the viewer, is a change to save
            if (!TextUtils.isEmpty(billDetail.getImageUri())) {
                updateConfirmButton(true);
            }
            return;
        }
        //读取图片
        ImageLoader.getInstance().loadDrawable(getContext(), imagePath, drawable -> showDrawableOnUi(drawable));

        //显示图片区域
        vIamgeParent.setVisibility(View.VISIBLE);

        //更新按钮
        if(!Objects.equals(imagePath,billDetail.getImageUri())){
            updateConfirmButton(true);
        }
    }

    /**
     * runOnUiThread posts the drawable to the main thread, or runs at once if already on it,
     * before the ImageView is touched.
     */
    private void showDrawableOnUi(Drawable drawableResult) {
        // 显示图片
        runOnUiThread(() -> setPreviewImage(drawableResult));
    }

    private void setPreviewImage(Drawable drawableResult) {
        vImage.setImageDrawable(drawableResult);
    }

    /**
     * 查看大图
     */
    @OnClick(R.id.ll_bill_image)
    public void onClickImage(View view) {
        // Opens the current imagePath in ImageDetailsActivity.
        ImageDetailsActivity.start(this, imagePath, true);
    }

    /**
     * 删除图片
     */
    @OnClick(2131296706)
    public void cancelImage() {
        // The image is cleared only after the user confirms in DeleteImageDialog.
        DeleteImageDialog.show(this, () -> clearImage());
    }

    /**
     * 清除照片数据
     */
    private void clearImage() {
        // Works like loadImage with an empty path: the button switches to finish only when the
        // bill had a stored image to remove.
        imagePath = null;
        vIamgeParent.setVisibility(View.GONE);
        //更新按钮
        if(!TextUtils.isEmpty(billDetail.getImageUri())){
            updateConfirmButton(true);
        }
    }

    /**
     * 添加照片备注
     */
    @OnClick(R.id.ic_tally_photo)
    public void takePhoto() {
        // Opens the gallery picker; the chosen path comes back through onActivityResult and
        // PhotoPickHelper.handleGalleryResult into loadImage.
        EventTracker.trackAppClick("账单", "拍照备注");
        PhotoPickHelper.openGallery(this);
    }

    private void updateConfirmButton(boolean showFinishBtn) {
        // Sets the same finish or cancel label and background that other methods set inline;
        // onCalculatorClick reads the label text.
        if (showFinishBtn) {
            tvFinish.setText(getString(R.string.text_calculator_finish));
            tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
        } else {
            tvFinish.setText(getString(R.string.text_calculator_cancel));
            tvFinish.setBackgroundResource(R.color.textColor_f5);
        }
    }

    private void showPhotoGuide() {
        // Called last in initData, after the views are bound, so the guide can anchor to the photo
        // button.
        PhotoPickHelper.showGuide(this, R.id.ic_tally_photo);
    }
}
