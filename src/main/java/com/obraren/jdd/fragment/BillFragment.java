/*
 * Drives the home bill screen: it shows the chosen month's income and expense totals and a list of
 * bills grouped by day, and hosts a pull-down quick-tally panel with a category grid, a calculator
 * and a remark box. Releasing a pull (onRelease) runs showCalculator. The finish key then either
 * saves a bill through BillRepository or cancels, and hideCalculator animates back and ends in
 * resetTallyState. Calculator input lives in the shared expression buffer, which updateTotal
 * evaluates into tvTotal and mMarkTotal; their text decides whether the finish key reads finish or
 * cancel. A quick-edit mode reuses the calculator to change an existing bill's amount.
 */
package com.obraren.jdd.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.BillSyncHelper;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.activity.BillDetailsActivity;
import com.obraren.jdd.activity.CategoryHandlerActivity;
import com.obraren.jdd.activity.ChartActivity;
import com.obraren.jdd.activity.CommonH5Activity;
import com.obraren.jdd.activity.ImageDetailsActivity;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.activity.SearchActivity;
import com.obraren.jdd.activity.TallyActivity;
import com.obraren.jdd.adapter.MainBillAdapter;
import com.obraren.jdd.adapter.TallyCategoryAdapter;
import com.obraren.jdd.adapter.TallyRemarksAdapter;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.base.BaseFragment;
import com.obraren.jdd.dialog.DeleteImageDialog;
import com.obraren.jdd.entity.BillAdData;
import com.obraren.jdd.entity.BillAdItem;
import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.entity.DayBillData;
import com.obraren.jdd.entity.MonthBillData;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.entity.objectbox.TallyCategory_;
import com.obraren.jdd.entity.response.GetAdInfoResponse;
import com.obraren.jdd.entity.response.GetUserInfoResponse;
import com.obraren.jdd.entity.response.PushCategoryResponse;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.AdHelper;
import com.obraren.jdd.utils.AdShownTracker;
import com.obraren.jdd.utils.AndroidUtils;
import com.obraren.jdd.utils.AnimHelper;
import com.obraren.jdd.utils.ChannelUtils;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.DecimalUtils;
import com.obraren.jdd.utils.DeviceUtils;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.ExpressionCalculator;
import com.obraren.jdd.utils.ImageLoader;
import com.obraren.jdd.utils.KeyboardHeightObserver;
import com.obraren.jdd.utils.KeyboardUtils;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.PhotoPickHelper;
import com.obraren.jdd.utils.RxUtils;
import com.obraren.jdd.utils.ScreenUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.SignInRewardUtils;
import com.obraren.jdd.utils.TimePickerUtils;
import com.obraren.jdd.utils.WechatShareUtils;
import com.obraren.jdd.widget.BillListHeader;
import com.obraren.jdd.widget.FloatHoverView;
import com.obraren.jdd.widget.FloatTipView;
import com.obraren.jdd.widget.TallyGestureRelativeLayout;
import com.obraren.jdd.widget.callback.OnFinishListener;
import com.obraren.jdd.widget.gridpager.HorizontalPageLayoutManager;
import com.obraren.jdd.widget.gridpager.PagingScrollHelper;
import com.obraren.sceneadsdk.net.DataCallback;
import com.obraren.sceneadsdk.sign_fuli.data.SignInfoBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import io.objectbox.query.QueryBuilder;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

import xyz.zpayh.adapter.IMultiItem;
import xyz.zpayh.adapter.OnItemClickListener;

/**
 * 首页的账单界面
 */
public class BillFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        MainBillAdapter.OnBillItemListener, KeyboardHeightObserver.OnKeyboardListener, BillListHeader.OnHeaderMovingListener, OnFinishListener, Observer, OnItemClickListener {

    /**
     * 默认显示的tab类型
     */
    public static final int DEFAULT_TAB_TYPE = 1;

    /**
     * 分类列表每行显示个数
     */
    public static final int CATEGORY_COLUMNS = 5;

    /**
     * 账略年、月
     */
    @BindView(R.id.tv_bill_year)
    TextView tvYear;
    @BindView(R.id.tv_bill_month)
    TextView tvMonth;

    /**
     * 支出、收入、结果
     */
    @BindView(R.id.tv_bill_expenses)
    TextView tvExpenses;
    @BindView(R.id.tv_bill_income)
    TextView tvIncome;
    /**
     * 账单条目
     */
    @BindView(R.id.rv_bill_list)
    RecyclerView mRecyclerView;
    /**
     * 空提示布局
     */
    @BindView(R.id.ll_bill_empty)
    LinearLayout llBillEmptyLayout;
    /**
     * 顶部布局
     */
    @BindView(R.id.ll_bill_top)
    LinearLayout llBillTopLayout;
    /**
     * 顶部线
     */
    @BindView(R.id.line_bill_top_cylinder)
    View lineTopCylinder;
    /**
     * 遮罩
     */
    @BindView(R.id.bg_mask)
    View mBgMark;

    /**
     * recycler view下拉刷新布局
     */
    @BindView(R.id.srl_bill_list)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * 记账快捷底栏日期
     */
    @BindView(R.id.tv_tally_date)
    TextView tvTallyDate;

    /**
     * 签到
     */
    @BindView(R.id.ll_bill_checkin)
    LinearLayout llBillCheckin;
    @BindView(R.id.tv_bill_checkin)
    TextView tvBillCheckin;

    /**
     * 记账快捷底栏
     */
    @BindView(R.id.ll_tally_top_indicator)
    LinearLayout llIndicatorLayout;
    /**
     * Gesture container for the tally panel; initRecyclerView registers this fragment as its swipe
     * listener, so onPullDown, onPullCanceled, onRelease and onFinish2 arrive from it.
     */
    @BindView(R.id.tgrl_main_bill)
    TallyGestureRelativeLayout mGestureLayout;
    /**
     * Bottom bar under the remark input; setCalculatorVisible hides it while the quick-edit
     * calculator is open and shows it again when that calculator closes.
     */
    @BindView(R.id.ll_bill_layout)
    View remarksBottomLayout;

    /**
     * 底栏悬浮窗
     */
    @BindView(R.id.rl_bill_hover)
    FloatHoverView rlHoverLayout;
    @BindView(R.id.iv_bill_hover_content)
    GifImageView ivHoverContent;
    /**
     * Floating sign-in badge whose countdown is driven by signInListener; it is hidden while the
     * bill list scrolls or the refresh header is dragged, and endPageTimer reads its remaining
     * time.
     */
    @BindView(R.id.iv_bill_hover_sign)
    FloatTipView rlHoverSign;
    /**
     * Subscription returned by loadRemarks for the remark suggestions; onDestroy disposes
     * whichever one is stored here at that time.
     */
    private Disposable remarkDisposable;
    /**
     * Download of the hover ad's GIF file started in adListener; onDestroy disposes it so the
     * callback does not touch views after teardown.
     */
    private Disposable adLoadDisposable;
    /**
     * The ad accepted by adListener for the floating slot; onHoverContentClick and the 9001 branch
     * of onActivityResult read it, and while it is null a tap on the hover image does nothing.
     */
    private GetAdInfoResponse.Data.Ads hoverAd;

    /**
     * 推荐备注TopBar
     */
    @BindView(R.id.ll_bill_tally_remarks)
    LinearLayout mRemarksLayout;
    @BindView(R.id.rv_tally_remarks_list)
    RecyclerView mRemakesList;

    /**
     * 支出/收入选择
     */
    @BindView(R.id.rg_tally_tab)
    RadioGroup rgTallyCategoryTab;
    @BindView(R.id.ll_bill_tally_category)
    LinearLayout llTallyCategoryLayout;
    @BindView(R.id.rv_bill_tally_category)
    RecyclerView mCategoryRecyclerView;

    /**
     * 快捷记账弹窗
     */
    @BindView(R.id.ll_tally_calculator)
    View mTallyCalculatorLayout;
    @BindView(R.id.ll_tally_list)
    View mTallyList;
    @BindView(R.id.iv_tally_top_bar)
    View mTallyTopBar;
    @BindView(R.id.ll_tally_total)
    LinearLayout llTallyTotalLayout;
    @BindView(R.id.tv_tally_category)
    TextView tvTallyCategory;
    @BindView(R.id.tv_tally_expressions)
    TextView tvExpressions;
    @BindView(R.id.tv_tally_total)
    TextView tvTotal;
    @BindView(R.id.et_tally_remark)
    EditText etRemark;
    @BindView(R.id.ll_bill_calculator)
    LinearLayout llCalculatorLayout;
    @BindView(R.id.tv_calculator_finish)
    TextView tvFinish;
    @BindView(R.id.iv_tally_category_icon)
    ImageView ivTallyCategoryIcon;

    @BindView(R.id.tv_tally_mark_total)
    TextView mMarkTotal;
    @BindView(R.id.tv_tally_mark_expressions)
    TextView mMarkExpressions;

    //快捷修改账单
    @BindView(R.id.ll_dynamic_layout)
    LinearLayout mLLDynamicLayout;
    /**
     * Together with itemView and editingBill, set by onItemTouched when quick edit starts;
     * setCalculatorVisible(false) writes the new amount into editingBill and into this money text,
     * then clears editingBill.
     */
    TextView itemMoneyView;
    View itemView;
    BillDetail editingBill;
    /**
     * True while the quick-edit calculator overlay is open; only setCalculatorVisible changes it,
     * and deleteLastInput and isCalculatorMode read it.
     */
    boolean calculatorMode = false;
    /**
     * Not saved itself: it remembers the last chosen category (type, name, icon) through
     * selectCategory and saveTally, so loadCategories and onCheckedChanged can select that
     * category again after the grid is rebuilt.
     */
    private BillDetail currentBill = new BillDetail();
    // 显示和隐藏图片的父布局
    @BindView(R.id.ll_bill_image_parent) ConstraintLayout vIamgeParent;
    // 显示照片
    @BindView(R.id.ll_bill_image)
    ImageView vImage;

    /**
     * Host activity kept from initViews; its result listener delivers a photo path to showImage,
     * and takePhoto calls into it.
     */
    private MainActivity mainActivity;

    /**
     * 当前选中的月份信息
     */
    private YearMonth currentYearMonth = null;
    /**
     * 账单列表适配器
     */
    private MainBillAdapter billAdapter;
    /**
     *   记账类型：1支出，2收入
     */
    private int tallyType = 1;
    /**
     * Index into categoryAdapter's data. The last entry is the settings item added by
     * loadCategories and onCheckedChanged, so real categories occupy 0 to size-2;
     * setupCategoryPager sets this to -1 when it points at or beyond the settings entry.
     */
    private int selectedCategoryIndex = 0;
    private TallyCategoryAdapter categoryAdapter = new TallyCategoryAdapter();
    private PagingScrollHelper categoryPagingHelper = new PagingScrollHelper();
    /**
     * Height of the page indicator row plus its top margin, measured in the runnable posted by
     * initTallyTabs; adjustCategoryHeight subtracts half of it when the grid fits on one page.
     */
    private int indicatorHeight;
    /**
     * Full height of the category grid, 255dp converted to pixels in measureLayouts;
     * showCalculator animates the grid from 0 up to this value.
     */
    private int categoryMaxHeight;
    /**
     * Set only when both categoryMaxHeight and indicatorHeight have been measured as positive;
     * until then setupCategoryPager does not resize the grid.
     */
    private boolean categoryLayoutReady;
    /**
     * Becomes true when the showCalculator animation ends and false when the hideCalculator
     * animation ends; onRelease and onFinish2 check it so each gesture opens or closes the panel
     * only once.
     */
    private boolean calculatorShowing;
    /**
     * False while either panel animation is running and true once it ends; the host reads it
     * through isTransitionDone.
     */
    private boolean transitionDone;

    /**
     * Original top margin of the top line, captured in measureLayouts; the panel animations move
     * the margin between this value and 0.
     */
    private int lineTopMargin;
    /**
     * Slide distance for the calculator, measured before it is hidden; 0 means not yet measured,
     * so showCalculator and hideCalculator measure again before animating.
     */
    private int calculatorHeight;

    /**
     *   快捷记账 数字输入相关
     */

    /**
     * 表达式
     */
    private StringBuffer expression;
    /**
     * 总金额
     */
    private BigDecimal totalAmount;
    /**
     * Created lazily by shakeTotalLayout on the first rejected key and reused for every later
     * rejection.
     */
    private Animation shakeAnimation;
    /**
     * 记账时间
     */
    private long tallyTimestamp;

    /******************************** Tally ******************************/

    /**
     *  问卷页是否已显示
     */
    private boolean cancelTallyShown;
    /**
     * Set only when the hover ad's GIF file decodes; onResume, onPause and onDestroy check for
     * null because other ad kinds never set it.
     */
    @Nullable
    private GifDrawable gifDrawable;
    /****************************备注埋点******************/
    private boolean isFirstVisit = false;
    /**
     * Reset to false in onRelease and reported as is_recommend_remarks by trackTallyEvent when a
     * bill is saved.
     */
    private boolean isRecommendRemarkUsed;
    /*************************备注埋点****************/
    /**
     * 调用签到接口，获取签到相关的信息
     */
    private DataCallback<SignInfoBean> signInListener = new DataCallback<SignInfoBean>() {
        @Override
        public void onSuccess(SignInfoBean data) {
            // A detached fragment ignores the result, so the countdown view is not touched after
            // removal.
            if (isDetached())
                return;
            if (data != null) {
                if (rlHoverSign != null) {
                    int nextReceiveTime = data.getReceiveCoinTimeMillis();
                    // A countdown runs only when the user has already signed in and the next
                    // reward time is positive; the value goes straight to startCountdown. In every
                    // other case the countdown is stopped.
                    if (data.isAlreadySignIn() && nextReceiveTime > 0) {
                        rlHoverSign.startCountdown(nextReceiveTime);
                    } else {
                        rlHoverSign.stopCountdown();
                    }
                }
            }
        }

        // Failures are ignored, so whatever countdown is already running stays as it is.
        @Override
        public void onError(String message) {
        }
    };

    private AdHelper.AdCallback adListener = new AdHelper.AdCallback() {
        // Only the first ad in the list is considered. An ad of the isJddAdInfo kind needs a URL
        // and a current time window and is shown as a downloaded GIF. An ad of the isApiAdInfo
        // kind needs an image and four non-empty tracking lists, is loaded through Glide and
        // reported as an exposure. Anything else leaves the hover layout as it was.
        @Override
        public void onAdLoaded(List<GetAdInfoResponse.Data.Ads> list) {
            logMessage("*** 获取悬浮广告接口成功，一共：" + list.size() + "条广告");
            if (isListNotEmpty(list)) {
                GetAdInfoResponse.Data.Ads temp = list.get(0);
                if (null != temp) {
                    if (temp.isJddAdInfo() && isValidText(temp.getUrl())
                            && DateTimeUtils.isInTimeRange(temp.getStartTime(), temp.getEndTime())) {
                        hoverAd = temp;
                        final String gifUrl = temp.getUrl();
                        adLoadDisposable = ImageLoader.getInstance().downloadFile(getContext(), gifUrl, new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                rlHoverLayout.setVisibility(View.VISIBLE);
                                try {
                                    gifDrawable = new GifDrawable(file);
                                    // The GIF is set to 100 loops, and onGifLoop resets it when
                                    // the last loop ends (loopNumber 99, the loop count minus
                                    // one), so playback starts over instead of stopping.
                                    gifDrawable.setLoopCount(100);
                                    gifDrawable.start();
                                    gifDrawable.addAnimationListener(this::onGifLoop);
                                    ivHoverContent.setImageDrawable(gifDrawable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ivHoverContent.setImageURI(Uri.fromFile(file));
                                }
                            }

                            private void onGifLoop(int loopNumber) {
                                if (loopNumber == gifDrawable.getLoopCount() - 1) {
                                    logMessage("重复执行");
                                    gifDrawable.reset();
                                }
                            }
                        });
                    } else if (temp.isApiAdInfo() && isValidText(temp.getImage()) && isListNotEmpty(temp.getImpr_url()) && isListNotEmpty(temp.getClick_url()) && isListNotEmpty(temp.getSensors_ad_show_url()) && isListNotEmpty(temp.getSensors_ad_click_url())) {
                        // Every "https" in the image address is rewritten to "http" before the
                        // image is loaded.
                        if (temp.getImage().toLowerCase().contains("https")) {
                            temp.setImage(temp.getImage().replaceAll("https", "http"));
                        }
                        hoverAd = temp;
                        rlHoverLayout.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadWithListener(ivHoverContent, temp.getImage(), new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String tString, Target<GlideDrawable> target, boolean arg3) {
                                rlHoverLayout.setVisibility(View.GONE);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable bVar, String tString, Target<GlideDrawable> target, boolean arg3, boolean arg4) {
                                rlHoverLayout.setVisibility(View.VISIBLE);
                                ivHoverContent.setImageDrawable(bVar);
                                return true;
                            }
                        });
                        // Builds the exposure report: the page title serves as both element path
                        // and page name, the page URL comes from the sensor_url_format resource,
                        // and the user id is the logged-in user's id or else the device id.
                        String elementPath = getPageTitle();
                        String stayPageName = getPageTitle();
                        String currentPageUrl = String.format(getStringRes(R.string.sensor_url_format), getScreenName(), getPageTitle());
                        String userId = AppContext.getInstance().isLoggedIn() ? BillRepository.getCurrentUserId() : DeviceUtils.getDeviceId(getContext());
                        String adTitle = temp.getTitle();
                        String adSubTitle = temp.getSub_title();
                        String adDetailUrl = temp.getJump_url();
                        AdHelper.reportExposure(temp.getImpr_url(), temp.getSensors_ad_show_url(), elementPath, stayPageName, currentPageUrl, userId, adTitle, adSubTitle, adDetailUrl);
                    }
                }
            }
        }

        @Override
        public void onNoAd() {
            logMessage("*** 获取悬浮广告接口失败");
        }
    };
    /**
     * Both flags come from a CategoryHandlerActivity result and are kept only when the deleted
     * type matches the current tallyType; loadCategories then selects index 0 if the remembered
     * category has gone. Switching tab or tapping a category clears them.
     */
    private boolean incomeCategoryDeleted;
    private boolean expensesCategoryDeleted;
    /**
     * Follows keyboard visibility through onKeyboardVisibilityChanged; remark suggestions are
     * filtered while typing only when this is true, and markClick branches on it.
     */
    public boolean remarkMode = false;
    /**
     * Photo to attach to the next saved bill; showImage sets it, and clearImageSelection clears it
     * when a bill is saved and each time the panel opens or closes.
     */
    private String imagePath;

    /**
     * Creates the fragment with an empty argument bundle; it records nothing itself.
     */
    public static BillFragment trackPageView() {
        Bundle args = new Bundle();
        BillFragment fragment = new BillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rows shown by billAdapter: updateMonthSummary clears it and refills it with day groups,
     * refreshAdapterItems inserts adItem into it, and both hand it to the adapter through setData.
     */
    private List<IMultiItem> adapterItems = new ArrayList<>();
    private BillAdItem adItem;
    /**
     * Response of the list-ad request; loadBillAd returns at once while it is non-null, so a
     * successful request is not repeated for this fragment instance.
     */
    private BillAdData billAdData;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The order matters: initRecyclerView sets currentYearMonth and billAdapter, which later
        // steps use, and initTallyTabs fills categoryAdapter before resetTallyInput reads its
        // first category.
        mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setResultListener(result -> {
                showImage(result);
            });
        }
        initRecyclerView();
        loadBillAd();
        initRefreshLayout();
        initTallyTabs();
        resetTallyInput();
        initListeners();
        initAd();
        updateCheckinView();
        // User info is refreshed only for logged-in users; sign-in info is requested in every
        // case.
        if (AppContext.getInstance().isLoggedIn()) {
            loadUserInfo(true);
        }
        requestSignInInfo();
    }

    private void loadBillAd() {
        // Stops early when the ad was already fetched or when AdShownTracker says this is not a
        // time to show it. After the request, it also stops on a null result, a user who is not
        // new, or an empty ad URL; otherwise the file is downloaded and handed to setAdItem.
        if (billAdData != null) {
            return;
        }
        boolean isValidShowTime = AdShownTracker.shouldShowAd();
        if (!isValidShowTime) {
            return;
        }
        JddApi.getInst().post(JddUrls.getAccountUrl(99095), BillAdData.class, null, result -> {
            billAdData = result.orElse(null);
            if (billAdData == null) {
                return;
            }
            boolean isNewUser = result.map(BillAdData::getData)
                    .mapToBoolean(BillAdData.Data::isNewUser)
                    .orElse(false);
            if (!isNewUser) {
                return;
            }
            Optional<BillAdData.AppAdConfig> adConfig = result
                    .map(BillAdData::getData)
                    .map(BillAdData.Data::getAppAdConfig);
            String url = adConfig.map(BillAdData.AppAdConfig::getUrl).orElse("");
            String redirectUrl = adConfig.map(BillAdData.AppAdConfig::getRedirectUrl).orElse("");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            AdShownTracker.fetchFile(getActivity(), url, file -> {
                setAdItem(url, redirectUrl, file);
            });
        });
    }

    private void setAdItem(String url, String redirectUrl, File file) {
        // A null file means the download produced nothing, so no list ad is added.
        if (file == null) {
            return;
        }
        adItem = new BillAdItem(url, file, redirectUrl);
        refreshAdapterItems();
    }

    private void updateCheckinView() {
        // Hides the label only when the cached "isSignIn" flag is 1 and a user is logged in;
        // otherwise it sets the label text. Both branches pad the container 8dp horizontally and
        // 2dp vertically.
        int vPadding = ScreenUtils.dpToPx(2);
        int hPadding = ScreenUtils.dpToPx(8);
        int signInState = SharedPrefs.getInt("isSignIn");
        if (signInState == 1 && AppContext.getInstance().isLoggedIn()) {
            tvBillCheckin.setVisibility(View.GONE);
            llBillCheckin.setPadding(hPadding, vPadding, hPadding, vPadding);
        } else {
            setTextString(tvBillCheckin, getStringRes(R.string.text_shouzhi_char));
            hPadding = ScreenUtils.dpToPx(8);
            llBillCheckin.setPadding(hPadding, vPadding, hPadding, vPadding);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // After a state restore the list, refresh header, tally tabs, input, listeners and
        // check-in view are set up again; the ad requests made in initViews are not repeated here.
        super.onViewStateRestored(savedInstanceState);
        initRecyclerView();
        initRefreshLayout();
        initTallyTabs();
        resetTallyInput();
        initListeners();
        updateCheckinView();
    }

    @Override
    protected void onPageShown() {
        // Needs currentYearMonth to be non-null, which initRecyclerView ensures. switchMonth
        // reloads the categories and resets the tally panel before it reloads the month.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        updateMonthSummary(currentYearMonth.getYear(), currentYearMonth.getMonth());
        //切换年月也要刷新列表
        switchMonth(currentYearMonth.getYear(), currentYearMonth.getMonth());
        updateCheckinView();
        requestSignInInfo();
        EventTracker.sendEvent("page_view", map -> map.put("page_name", "账单"));
    }

    /**
     * 调用签到相关的接口
     */
    private void requestSignInInfo() {
        // The response comes back in signInListener, which starts or stops the badge countdown.
        com.obraren.sceneadsdk.sign_fuli.controller.SignFuliController.getInstance(getContext()).requestSignInfo(signInListener);
    }

    /**
     * 倒计时是否结束
     */
    public boolean endPageTimer() {
        // True only when the badge exists and its remaining time is zero or less; without the
        // badge it returns false.
        if(rlHoverSign != null) {
            return rlHoverSign.getRemainTime() <= 0;
        }
        return false;
    }

    @Override
    protected String getPageTitle() {
        return getStringRes(R.string.sensor_title_bill);
    }

    @Override
    protected String getScreenName() {
        return getStringRes(R.string.sensor_event_id_bill);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes both subscriptions and stops the GIF; an exception is printed and swallowed so
        // the rest of teardown still runs.
        try {
            RxUtils.dispose(remarkDisposable);
            RxUtils.dispose(adLoadDisposable);
            if (gifDrawable != null) {
                gifDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches by request code: 9002 is the category manager opened from onItemClick, 9006
        // the search page, 9003 the tally page, 9001 replays the hover API ad click for a
        // logged-in user, and 9007 reloads user info.
        super.onActivityResult(requestCode, resultCode, data);
        //CategoryHandlerActivity页面跳转带数据
        if(requestCode == 9002 && resultCode == Activity.RESULT_OK && data != null) {
            CategorySyncData syncData = (CategorySyncData) data.getSerializableExtra("bill_sync_data");
            boolean isCategoryAdded = data.getBooleanExtra("isCategoryAdded", false);
            boolean isCategoryModified = data.getBooleanExtra("isCategoryModified", false);
            // A result that only added categories just reloads the local grid. In any other case,
            // with a logged-in user and sync data present, the show and delete lists for both
            // types are gathered, applied locally and pushed to the server, and the grid is
            // reloaded when the push succeeds.
            if(isCategoryAdded && ! isCategoryModified){
                loadCategories();
                setupCategoryPager();
            }else {
                if (AppContext.getInstance().isLoggedIn() && syncData != null) {
                    List<CategorySyncData.CategoryRequestItem> expensesShow = new ArrayList<>();
                    List<CategorySyncData.CategoryRequestItem> expensesDelete = new ArrayList<>();
                    if (syncData.getOutcome() != null) {
                        expensesCategoryDeleted = data.getBooleanExtra("isExpensesCategoryDeleted", false);
                        // The deletion flag survives only when it matches the open tab; for
                        // example, an expense category deleted while the income tab is open leaves
                        // this false.
                        expensesCategoryDeleted = expensesCategoryDeleted && tallyType == 1;
                        if (isListNotEmpty(syncData.getOutcome().getShow())) {
                            expensesShow = syncData.getOutcome().getShow();
                        }
                        if (isListNotEmpty(syncData.getOutcome().getDelete())) {
                            expensesDelete = syncData.getOutcome().getDelete();
                        }
                    }
                    List<CategorySyncData.CategoryRequestItem> incomeShow = new ArrayList<>();
                    List<CategorySyncData.CategoryRequestItem> incomeDelete = new ArrayList<>();
                    if (syncData.getIncome() != null) {
                        incomeCategoryDeleted = data.getBooleanExtra("isIncomeCategoryDeleted", false);
                        incomeCategoryDeleted = incomeCategoryDeleted && tallyType == 2;
                        if (isListNotEmpty(syncData.getIncome().getShow())) {
                            incomeShow = syncData.getIncome().getShow();
                        }
                        if (isListNotEmpty(syncData.getIncome().getDelete())) {
                            incomeDelete = syncData.getIncome().getDelete();
                        }
                    }
                    // Local category data is updated before the network push, and the grid is
                    // rebuilt only after the server accepts the push.
                    BillSyncHelper.syncCategories(syncData, "");
                    JddApi.getInst().pushCategory(JddUrls.FUN_ID_20005, expensesShow, expensesDelete, incomeShow, incomeDelete, new OnResponseListener<PushCategoryResponse>() {
                        @Override
                        public void onStart(int what) {

                        }

                        @Override
                        public void onSucceed(int what, Response<PushCategoryResponse> response) {
                            if (checkResponse(response) && response.get().getData() != null) {
                                loadCategories();
                                setupCategoryPager();
                            } else if (checkResponseError(response)) {
                                handleResponse(response, true, false);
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
        }else if(requestCode == 9006 && resultCode == Activity.RESULT_OK) {
            // Coming back from search reloads the current month, since bills may have been edited
            // or deleted there.
            changeYearMonth(currentYearMonth.getYear(), currentYearMonth.getMonth());
        }else if(requestCode == 9003 && resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras read as 0, and both year and month must be positive before the list
            // moves to that month.
            int year = data.getIntExtra("year", 0);
            int month = data.getIntExtra("month", 0);
            if(year > 0 && month > 0) {
                changeYearMonth(year, month);
            }
        }else if(AppContext.getInstance().isLoggedIn() && requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            // Opens the ad page only when the ad has a jump URL and non-empty click-tracking
            // lists, then reports the click with the hover view's current x and y.
            if(hoverAd != null && isValidText(hoverAd.getJump_url()) && isListNotEmpty(hoverAd.getClick_url()) && isListNotEmpty(hoverAd.getSensors_ad_click_url())) {
                String url = hoverAd.getJump_url();
                String title = hoverAd.getJump_title();
                boolean isAd = true;
                // The page is opened as a download ad when adtype equals "download".
                boolean downloadAd = isValidText(hoverAd.getAdtype()) && hoverAd.getAdtype().equals("download");
                openH5Page(url, title, isAd, downloadAd);
                int x = (int) rlHoverLayout.getX();
                int y = (int) rlHoverLayout.getY();
                String elementPath = getPageTitle();
                String stayPageName = getPageTitle();
                String currentPageUrl = String.format(getStringRes(R.string.sensor_url_format), getScreenName(), getPageTitle());
                String userId = AppContext.getInstance().isLoggedIn() ? BillRepository.getCurrentUserId() : DeviceUtils.getDeviceId(getContext());
                String adTitle = hoverAd.getTitle();
                String adSubTitle = hoverAd.getSub_title();
                String adDetailUrl = hoverAd.getJump_url();
                AdHelper.reportClick(hoverAd.getDsp_ad_source(), x, y, hoverAd.getClick_url(), hoverAd.getSensors_ad_click_url(), elementPath, stayPageName, currentPageUrl, userId, adTitle, adSubTitle, adDetailUrl);
            }
        }else if(requestCode == 9007 && resultCode == Activity.RESULT_OK) {
            loadUserInfo(false);
        }
    }

    /**
     * 刷新用户数据
     */
    private void loadUserInfo(boolean start) {
        // On success the profile fields are cached in SharedPrefs, the check-in view is updated
        // from the fresh isSignIn value, the user record is saved through BillRepository, and the
        // host's bill-sync flags are reset. The start argument is not read.
        JddApi.getInst().getUserInfo(JddUrls.FUN_ID_10004, new OnResponseListener<GetUserInfoResponse>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<GetUserInfoResponse> response) {
                if(checkResponse(response) && response.get().getData() != null  && response.get().getData().getUserInfo() != null) {
                    UserInfo data = response.get().getData().getUserInfo();
                    SharedPrefs.putString("budget", DecimalUtils.trimDecimalZeros(data.getBudget()));
                    SharedPrefs.putInt("medalCount", data.getMedalCount());
                    SharedPrefs.putBoolean("medalRedDot", data.getIsMedalRemind());
                    SharedPrefs.putInt("currentScore", data.getCurrentScore());
                    SharedPrefs.putInt("newIntegralScore", data.getCollectScore());
                    SharedPrefs.putInt("signInDay", data.getSignInDay());
                    SharedPrefs.putInt("isSignIn", data.getIsSignIn());
                    int vPadding = ScreenUtils.dpToPx(2);
                    int hPadding = ScreenUtils.dpToPx(8);
                    int signInState = data.getIsSignIn();
                    // When not signed in, the label is set with 8dp by 2dp padding; when signed
                    // in, the label is hidden and the padding is 2dp on every side.
                    if (signInState != 1) {
                        setTextString(tvBillCheckin, getStringRes(R.string.text_shouzhi_char));
                        llBillCheckin.setPadding(hPadding, vPadding, hPadding, vPadding);
                    } else {
                        tvBillCheckin.setVisibility(View.GONE);
                        llBillCheckin.setPadding(vPadding,vPadding,vPadding,vPadding);
                    }
                    // update the local data of user's info
                    BillRepository.updateUserInfo(data);
                    ((BaseActivity) getHostActivity()).resetBillSyncFlags();
                }else if(checkResponseError(response)) {
                    // Error responses go to handleResponse; onFailed does nothing.
                    handleResponse(response, true, false);
                }
            }

            @Override
            public void onFailed(int what, Response<GetUserInfoResponse> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 移除广告布局
     */
    private void removeAdItem() {
        // Removes the ad from the rows, pushes the list to the adapter, and clears adItem so that
        // refreshAdapterItems will not add it again.
        if (billAdapter == null && adapterItems == null && adItem == null) {
            return;
        }
        adapterItems.remove(adItem);
        billAdapter.setData(adapterItems);
        adItem = null;
    }

    /**
     * 刷新产品列表，需要重新添加广告item
     */
    private void refreshAdapterItems() {
        // Nothing happens before initRecyclerView creates the adapter.
        if (billAdapter == null) {
            return;
        }
        // The ad is added only when no BillAdItem is already in the list: at position 1 after the
        // first day group, or at 0 in an empty list. With three day groups the ad becomes the
        // second row.
        if (adItem != null && adapterItems != null) {
            boolean contain = false;
            for (IMultiItem item : adapterItems) {
                if (item instanceof BillAdItem) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                adapterItems.add(adapterItems.isEmpty() ? 0 : 1, adItem);
                billAdapter.setAdClickConsumer(this::handleBillAdItem);
            }
        }
        // The list is pushed to the adapter in every case, so callers can use this to refresh the
        // list even when there is no ad.
        billAdapter.setData(adapterItems);
    }

    /**
     * ========================================
     * 账单列表相关
     * ========================================
     */

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The list opens on the latest month that has bills, as BillRepository reports it;
        // onPageShown and changeYearMonth depend on this object being non-null.
        currentYearMonth = BillRepository.getLatestBillMonth();
        updateMonthSummary(currentYearMonth.getYear(), currentYearMonth.getMonth());
        billAdapter = new MainBillAdapter(getContext(), true);
        billAdapter.setEmptyLayout(R.layout.empty_main_bill);
        billAdapter.setOnBillActionListener(this);
        billAdapter.addFootLayout(R.layout.layout_main_bill_footer);
        // The footer stays visible even when the month has no bills.
        billAdapter.setAlwaysShowFoot(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(billAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The sign-in badge is shown only while the list is idle and hidden during any
                // drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //ScrollListener状态静止时
                    rlHoverSign.show();
                } else {
                    //ScrollListener滑动中
                    rlHoverSign.hide();
                }
            }
        });
        //记账界面 Layout上滑监听
        mGestureLayout.setOnSwipeUpListener(this);

        // Registers for RefreshNotifier changes, which arrive in update() and reload the month and
        // categories.
        RefreshNotifier.getInstance().addObserver(this);
        showErrorMessage("BillPageShowPage");
        refreshAdapterItems();
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout() {
        //设置软键盘默认隐藏，弹出时调整页面大小
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A header pulled down by any amount (percent above 0) hides the sign-in badge, and it
        // reappears when the header is back at rest.
        BillListHeader listHeader = new BillListHeader(getHostActivity()) {
            @Override
            public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onMoving(isDragging, percent, offset, headerHeight, extendHeight);
                if (percent > 0.0f) {
                    rlHoverSign.hide();
                } else {
                    rlHoverSign.show();
                }
            }
        };
        listHeader.setOnHeaderMovingListener(this);
        //只设置RefreshHeader，不设置加载更多
        mSmartRefreshLayout.setRefreshHeader(listHeader);
        // 禁止上拉加载
        mSmartRefreshLayout.setEnableLoadMore(false);
        // The header height is 120 and the maximum drag rate 1, so the header cannot be pulled
        // further than its own height.
        mSmartRefreshLayout.setHeaderHeight(120f);
        mSmartRefreshLayout.setHeaderMaxDragRate(1f);
        // measureLayouts is posted so it runs after the layout pass, when the calculator and list
        // have measured sizes.
        mSmartRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                measureLayouts();
            }
        });
    }

    /**
     * ========================================
     * 记账相关
     * ========================================
     */

    private void initTallyTabs() {
        rgTallyCategoryTab.setOnCheckedChangeListener(this);
        loadCategories();
        setupCategoryPager();

        // The indicator is measured after layout. categoryLayoutReady becomes true only if
        // measureLayouts has already set categoryMaxHeight when this runs.
        llTallyCategoryLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llIndicatorLayout.getLayoutParams();
                int margin = params.topMargin;
                indicatorHeight = llIndicatorLayout.getMeasuredHeight() + margin;
                categoryLayoutReady =  categoryMaxHeight > 0 && indicatorHeight > 0;
            }
        });
    }

    private void measureLayouts() {
        // The calculator's height is read before it is set to GONE, because a GONE view measures
        // as 0 afterwards.
        calculatorHeight = llCalculatorLayout.getMeasuredHeight();
        llCalculatorLayout.setVisibility(View.GONE);
        if (getContext() != null) {
            categoryMaxHeight = ScreenUtils.dpToPx(255);
        }
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) lineTopCylinder.getLayoutParams();
        lineTopMargin = params1.topMargin;
        // The quick-edit amount box is half the list width; a 1080px wide refresh layout gives
        // 540px.
        ViewGroup.LayoutParams layoutParams = mLLDynamicLayout.getLayoutParams();
        int measuredWidth = mSmartRefreshLayout.getMeasuredWidth();
        layoutParams.width = measuredWidth / 2;
        mLLDynamicLayout.setLayoutParams(layoutParams);
    }

    private void resetTallyInput() {
        // Shows the first category in the header but leaves currentBill and the grid selection
        // unchanged. It then clears the expression and totals, empties the remark and sets the
        // bill time to now.
        List<TallyCategory> categories = categoryAdapter.getData();
        if (isListNotEmpty(categories)) {
            tvTallyCategory.setText(categories.get(0).getCategoryName());
            ivTallyCategoryIcon.setImageResource(getIntValue(categories.get(0).getCategoryIcon(), false, true));
        }
        tvExpressions.setText("");
        tvExpressions.setVisibility(View.GONE);
        mMarkExpressions.setText("");
        mMarkExpressions.setVisibility(View.GONE);
        expression = new StringBuffer();
        totalAmount = new BigDecimal(0);
        tvTotal.setText(getStringRes(R.string.text_calculator_0_00));
        mMarkTotal.setText(getStringRes(R.string.text_calculator_0_00));
        etRemark.setText("");
        tallyTimestamp = DateTimeUtils.getCurrentTimestamp();
    }

    private void initListeners() {
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Suggestions are filtered only in remark mode, so text set by code while the
                // keyboard is closed does not filter them.
                if (remarkMode) {
                    filterRemarks(editable.toString());
                }
            }
        });

        etRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the remark hides the calculator keys; the total bar and remark bar are
                // hidden only when the remark bar is already GONE.
                mTallyCalculatorLayout.setVisibility(View.GONE);
                if (mRemarksLayout.getVisibility() == View.GONE) {
                    llTallyTotalLayout.setVisibility(View.GONE);
                    mRemarksLayout.setVisibility(View.GONE);
                }
            }
        });
        //当在输入框中单击键盘下的“完成”按钮时，将立即触发该输入法的EditText控件的OnEditorActionListener事件处理接口
        etRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the keyboard only hides it when the total still shows the zero text
                    // or the remark is empty. Otherwise it clicks the finish key, which saves or
                    // cancels according to that key's current text.
                    if (getStringRes(R.string.text_calculator_0_00).equals(getTextString(tvTotal)) || isEmptyText(etRemark.getText().toString())) {
                        if (getContext() != null) {
                            KeyboardUtils.hideKeyboard(getContext(), etRemark);
                        }
                    } else { //金额不为0且备注不为空时，直接触发“完成”按钮
                        tvFinish.performClick();
                    }
                    return true;
                }
                return false;
            }
        });

        // Keyboard show and hide events arrive in onKeyboardVisibilityChanged.
        KeyboardHeightObserver.attach(getHostActivity(), this);
    }

    private void loadCategories() {
        // Reads the categories from ObjectBox in index order: category types 1 or 2 for expenses
        // and 3 or 4 for income, combined with state 0 through the builder's chained or/and
        // conditions.
        QueryBuilder<TallyCategory> builder = getBoxStore().boxFor(TallyCategory.class)
                .query()
                .order(TallyCategory_.index);
        if (tallyType == 1) {
            builder.equal(TallyCategory_.categoryType, 1L)
                    .or()
                    .equal(TallyCategory_.categoryType, 2L);
        } else {
            builder.equal(TallyCategory_.categoryType, 3L)
                    .or()
                    .equal(TallyCategory_.categoryType, 4L);
        }
        List<TallyCategory> categories = builder.and()
                .equal(TallyCategory_.state, 0L)
                .build()
                .find();
        // After a category deletion the remembered category is searched for and, if it is gone,
        // index 0 is used. Without a deletion the index starts at 0 and any match replaces it.
        // Both loops keep the last match.
        if(currentBill != null && isValidText(currentBill.getCategoryName()) && (expensesCategoryDeleted || incomeCategoryDeleted)){
            selectedCategoryIndex = -1;
            for (TallyCategory category : categories) {
                if (category.getCategoryName().equals(currentBill.getCategoryName()) && category.getCategoryType() == currentBill.getCategoryType()) {
                    selectedCategoryIndex = categories.indexOf(category);
                }
            }
            //找不到上次选中的分类时默认选中第一个
            if((expensesCategoryDeleted || incomeCategoryDeleted) && selectedCategoryIndex == -1){
                selectedCategoryIndex = 0;
            }
        }else {
            selectedCategoryIndex = 0;
            for (TallyCategory category : categories) {
                if (category.getCategoryName().equals(currentBill.getCategoryName()) && category.getCategoryType() == currentBill.getCategoryType()) {
                    selectedCategoryIndex = categories.indexOf(category);
                }
            }
        }

        // Appends the settings pseudo-category built from string resources; onItemClick treats the
        // last position as this entry, and because it is always there the list is never empty.
        categories.add(new TallyCategory(Integer.MAX_VALUE, "", getStringRes(R.string.icon_category_setting), getStringRes(R.string.text_setting), CATEGORY_COLUMNS, 0, 0));
        categoryAdapter.setData(categories);
    }

    private void setupCategoryPager() {
        //每个分类宽度为屏幕宽度的五分之一
        categoryAdapter.setItemWidth(ScreenUtils.getScreenWidth() / CATEGORY_COLUMNS);
        categoryAdapter.setOnItemClickListener(this);
        mCategoryRecyclerView.setAdapter(categoryAdapter);
        categoryPagingHelper.setUpRecyclerView(mCategoryRecyclerView);
        categoryPagingHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                selectIndicator(index);
            }
        });
        mCategoryRecyclerView.setHasFixedSize(true);
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(2, CATEGORY_COLUMNS);
        mCategoryRecyclerView.setLayoutManager(layoutManager);
        // An index at or past the settings entry is turned into -1, so no cell is selected and
        // selectCategory is skipped.
        if(selectedCategoryIndex >= categoryAdapter.getData().size() - 1) {
            selectedCategoryIndex = -1;
        }
        mCategoryRecyclerView.setHorizontalScrollBarEnabled(true);
        if (isValidCategoryIndex(selectedCategoryIndex)) {
            categoryAdapter.setSelectedIndex(selectedCategoryIndex);
            TallyCategory category = (TallyCategory) categoryAdapter.getData().get(selectedCategoryIndex);
            if(category != null) {
                selectCategory(category.getCategoryType(), category.getCategoryName(), category.getCategoryIcon());
            }
        }
        if (isTotalValid()) {
            tvFinish.setText(getStringRes(R.string.text_calculator_finish));
            tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
        } else {
            tvFinish.setText(getStringRes(R.string.text_calculator_cancel));
            tvFinish.setBackgroundResource(R.color.textColor_f5);
        }
        // 每页显示10个分类
        setupIndicators((categoryAdapter.getItemCount() - 1) / 10 + 1);
        // Scrolls to the page holding the selection after 200ms, once the pager is set up; with
        // index -1, Java integer division gives -1/10 = 0, the first page.
        llIndicatorLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                categoryPagingHelper.scrollToPage(selectedCategoryIndex / 10);
            }
        }, 200L);
        // The grid is resized only when both heights are measured and the panel is open; while it
        // is closed the panel animations set its height.
        if (categoryLayoutReady && calculatorShowing) {
            adjustCategoryHeight();
        }
    }

    private void initAd() {
        String requestId = "YOUR_AD_POSITION_ID";
        int checkInHeight = ScreenUtils.dpToPx(40);
        // Asks AdHelper for slot 3 at 40dp width and height; results arrive in adListener.
        // requestId is not passed on.
        AdHelper.requestAd(3, checkInHeight, checkInHeight, adListener);
    }

    @Override
    public void onResume() {
        // Restarts a stopped GIF and requests sign-in info again, so the countdown matches the
        // latest state whenever the page returns.
        super.onResume();
        updateGifPlayback(true);
        LogUtils2.log("reInitSignInfo");
        requestSignInInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateGifPlayback(false);
    }

    public void updateGifPlayback(boolean resume) {
        // Nothing is done when no GIF ad was decoded. Resuming calls reset, which restarts the
        // animation from its first frame rather than continuing where it stopped.
        if (gifDrawable == null) return;
        if (resume) {
            if (!gifDrawable.isPlaying()) {
                LogUtils2.log("gif: 重新运行");
                gifDrawable.reset();
            }
        } else {
            if (gifDrawable.isPlaying()) {
                LogUtils2.log("gif: 停止");
                gifDrawable.stop();
            }
        }
    }

    /**
     * ========================================
     * 切换年月
     * ========================================
     */

    /**
     * 更改当前显示的年、月
     */
    public void changeYearMonth(int year, int month) {
        // Changes currentYearMonth in place, so the year-month picker receives the updated month
        // as well. It then rebuilds the summary and rows, adds the ad again, looks the list up if
        // its binding is null, and sets the adapter with full-width, wrap-content layout params.
        currentYearMonth.setYear(year);
        currentYearMonth.setMonth(month);
        updateMonthSummary(year, month);
        refreshAdapterItems();
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findView(R.id.rv_bill_list);
        }
        mRecyclerView.setAdapter(billAdapter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * 切换月份逻辑
     */
    public void switchMonth(int year, int month) {
        // Categories are reloaded before resetTallyState, which reads entry 0 of the grid; the
        // appended settings entry means that entry always exists.
        loadCategories();
        setupCategoryPager();
        resetTallyState();
        changeYearMonth(year, month);
    }

    /**
     * 更新顶部的年月收入支出信息
     */
    private void updateMonthSummary(int year, int month) {
        // Clearing the rows also drops the ad row until refreshAdapterItems adds it again. The
        // bills are read for the user id in "current_user_id", and both totals are formatted to
        // two decimals.
        adapterItems.clear();
        //刷新头布局 +刷新列表详情数据
        tvYear.setText(String.format(getStringRes(R.string.text_bill_year), year));
        tvMonth.setText(formatMonth(month));

        MonthBillData monthBill = BillRepository.getMonthBill(year, month, BillRepository.queryMonthBills(SharedPrefs.getString("current_user_id"), year, month));

        setAmountText(tvIncome, DecimalUtils.formatBigDecimalTwoDecimals(monthBill.getTotalIncome()));
        setAmountText(tvExpenses, DecimalUtils.formatBigDecimalTwoDecimals(monthBill.getTotalExpenses()));
        List<DayBillData> dayItems = monthBill.getDayBillDatas();
        if (isListNotEmpty(dayItems)) {
            adapterItems.addAll(dayItems);
        }
        //条目个数为0
        if (isListEmpty(adapterItems)) {
            // Alpha is set back to 1 because showCalculator fades the empty layout out when there
            // are no bills.
            llBillEmptyLayout.setAlpha(1);
            llBillEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            llBillEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void setAmountText(TextView textView, String amountText) {
        // Applies only when exactly two characters follow the last dot: "1234.50" shows "1234" at
        // 18dp and ".50" at 14dp. Any other text is shown unstyled.
        if (isValidText(amountText) && amountText.contains(".") && amountText.lastIndexOf(".") == amountText.length() - 3) {
            SpannableString spannableString = new SpannableString(amountText);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, amountText.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), amountText.length() - 3, amountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(amountText);
        }
    }

    /**
     * 格式化月份，10以下月份加”0"
     */
    private String formatMonth(int month) {
        // Pads one-digit months with a zero: 3 becomes "03", while 11 stays "11".
        String monthStr = String.valueOf(month);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }
        return monthStr;
    }

    private void setupIndicators(int count) {
        // With more than one page, builds bars 10dp wide and 1dp high with 5dp side margins and
        // highlights the first; with one page or none the row is hidden.
        if (count > 1) {
            llIndicatorLayout.setVisibility(View.VISIBLE);
            llIndicatorLayout.removeAllViews();
            ImageView[] indicators = new ImageView[count];
            int parentSize = ScreenUtils.dpToPx(10);
            int size = ScreenUtils.dpToPx(1);
            int margin = ScreenUtils.dpToPx(5);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                indicators[i] = imageView;
                if (i == 0) {
                    imageView.setImageResource(R.color.bg_indicator_sel);
                } else {
                    imageView.setImageResource(R.color.bg_indicator_nor);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parentSize, size);
                params.setMargins(margin, 0, margin, 0);
                llIndicatorLayout.addView(imageView, params);
            }
        } else {
            llIndicatorLayout.setVisibility(View.GONE);
        }
    }

    private void selectIndicator(int index) {
        // Highlights the bar at index and resets the others; an index past the last bar leaves
        // every bar unhighlighted.
        for (int i = 0; i < llIndicatorLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) llIndicatorLayout.getChildAt(i);
            if (i == index) {
                imageView.setImageResource(R.color.bg_indicator_sel);
            } else {
                imageView.setImageResource(R.color.bg_indicator_nor);
            }
        }
    }

    /**
     * 恢复上次选中的分类显示
     */
    private void restoreCategoryDisplay() {
        // If the remembered category is still in the database, its stored name and icon are shown.
        // If not, the remembered name and icon are shown and the grid selection is cleared with
        // -1. Without a remembered category, the category at selectedCategoryIndex is selected.
        if (currentBill != null && isValidText(currentBill.getCategoryName())) {
            TallyCategory category = BillRepository.findCategory(currentBill.getCategoryName(), currentBill.getCategoryType());
            if (category != null) {
                tvTallyCategory.setText(category.getCategoryName());
                ivTallyCategoryIcon.setImageResource(getIntValue(category.getCategoryIcon(), false, true));
            } else {
                tvTallyCategory.setText(currentBill.getCategoryName());
                ivTallyCategoryIcon.setImageResource(getIntValue(currentBill.getCategoryIcon(), false, true));
                categoryAdapter.setSelectedIndex(-1);
            }
        } else {
            List<TallyCategory> categories = categoryAdapter.getData();
            if (isListNotEmpty(categories) && isValidCategoryIndex(selectedCategoryIndex)) {
                TallyCategory category = categories.get(selectedCategoryIndex);
                if(category != null) {
                    selectCategory(category.getCategoryType(), category.getCategoryName(), category.getCategoryIcon());
                }
            }
        }
    }

    /**
     * 删除一笔账
     */
    private void deleteBill(int groupPosition, int childPosition) {
        // The day group comes from the adapter and the child index is checked against that group's
        // bills before anything is removed.
        DayBillData dayBillData = billAdapter.getDayBillData(groupPosition);
        if (dayBillData == null) {
            return;
        }
        if (groupPosition < billAdapter.getData().size() && childPosition < dayBillData.getBillDetails().size()) {
            BillDetail billDetail = (BillDetail) dayBillData.getBillDetails().get(childPosition);
            // A logged-in user's bill is marked deleted and a full sync is run; a logged-out
            // user's bill is removed from the local store by id.
            if (AppContext.getInstance().isLoggedIn()) {
                billDetail.setDeleted(true);
                BillRepository.updateBill(billDetail);
                if (getHostActivity() instanceof BaseActivity) {
                    ((BaseActivity) getHostActivity()).syncAll(false, false);
                }
            } else {
                BillRepository.deleteBill(billDetail.getId());
            }
            showErrorMessage("DeleteBill");
            JddApi.getInst().removeBill(1, null);
            //更新顶部的收入/支出
            changeYearMonth(currentYearMonth.getYear(), currentYearMonth.getMonth());
        }
    }

    /**
     * 保存账单
     */
    private void saveTally(TallyCategory category) {
        // The amount is the visible tvTotal text, so an expression is saved as its evaluated
        // total. Date parts come from DateTimeUtils.getDateFields in year, month, week, day order,
        // and the bill is marked not yet synced.
        BillDetail billDetail = new BillDetail();
        billDetail.setCategoryIcon(category.getCategoryIcon());
        billDetail.setCategoryName(category.getCategoryName());
        billDetail.setCategoryType(category.getCategoryType());
        billDetail.setMoney(getTextString(tvTotal));
        billDetail.setRemark(getTextString(etRemark));
        int[] yearMonthDayTime = DateTimeUtils.getDateFields(tallyTimestamp);
        billDetail.setYear(yearMonthDayTime[0]);
        billDetail.setMonth(yearMonthDayTime[1]);
        billDetail.setWeek(yearMonthDayTime[2]);
        billDetail.setDay(yearMonthDayTime[3]);
        billDetail.setTimestamp(tallyTimestamp);
        billDetail.setUpdateTimestamp(System.currentTimeMillis());
        billDetail.setSyncToServer(false);
        billDetail.setImagePath(imagePath);
        // The attached photo is cleared right after being copied into the bill, so it is not
        // attached to the next one.
        clearImageSelection();
        if (AppContext.getInstance().isLoggedIn()) {
            billDetail.setUserId(BillRepository.getCurrentUserId());
        } else {
            billDetail.setUserId("");
        }
        BillRepository.saveBillDetail(billDetail);
        SignInRewardUtils.grantFirstSignInReward(getContext());
        SharedPrefs.putLong("lastTallyTime", System.currentTimeMillis());
        trackTallyEvent(billDetail);
        // Moves to the bill's own month, so a bill dated in another month shows that month's list.
        changeYearMonth(billDetail.getYear(), billDetail.getMonth());
        // Stores the saved category as the remembered one, so the grid selects it again next time.
        currentBill = currentBill.updateData(billDetail);
        if (AppContext.getInstance().isLoggedIn() && getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) getHostActivity()).syncData(false, false, true);
        }
        //记账埋点
        EventTracker.trackTally(billDetail);
    }

    /**
     * 添加埋点
     */
    private void trackTallyEvent(BillDetail billDetail) {
        // "isFirstTally" defaults to true and is set false the first time, so is_first_bookkeeping
        // is true only once per install. The amount is sent in cents via DecimalUtils.toCents, and
        // endTimer pairs with startTimer("Bookkeeping") in onRelease.
        try {
            JSONObject params = new JSONObject();
            if (SharedPrefs.getBooleanWithDefault("isFirstTally", true)) {
                params.put("is_first_bookkeeping", true);
                SharedPrefs.putBoolean("isFirstTally", false);
            } else {
                params.put("is_first_bookkeeping", false);
            }

            params.put("bookkeeping_money", DecimalUtils.toCents(billDetail.getMoney()));
            params.put("bookkeeping_category", billDetail.getCategoryType());
            params.put("bookkeeping_subcategory", billDetail.getCategoryName());
            if (!isEmptyText(billDetail.getRemark())) {
                params.put("is_remarks", true);
            } else {
                params.put("is_remarks", false);
            }

            if (isRecommendRemarkUsed) {
                params.put("is_recommend_remarks", true);
            } else {
                params.put("is_recommend_remarks", false);
            }

            if (AppContext.getInstance().isLoggedIn()) {
                params.put("is_login", true);
            } else {
                params.put("is_login", false);
            }

            if (isFirstVisit) {
                params.put("is_first_visit", true);
            } else {
                params.put("is_first_visit", false);
            }
            endTimer("Bookkeeping", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 追加数字键
     */
    private void appendDigit(String inputDigit) {
        // Every rejected key shakes the total bar and leaves the expression unchanged; the checks
        // run in order and the first failure returns.
        if (isEmptyText(inputDigit)) {
            shakeTotalLayout();
            return;
        }
        String currentExpression = expression.toString();
        // 表达式为空、以运算符或点结尾、最后一个数已有点时，不能输入点
        if (inputDigit.equals(".") && (isEmptyText(currentExpression) || endsWithOperator(currentExpression) || currentExpression.endsWith(".") || lastNumberHasDot(currentExpression))) {
            shakeTotalLayout();
            return;
        }
        //表达式字符国长度大于0，并不为0
        if (isValidText(currentExpression) && !currentExpression.equals("0") && !currentExpression.equals("0.")) {
            if (!isAmountWithinLimit(currentExpression + inputDigit)) {
                shakeTotalLayout();
                return;
            }
        }
        //点后面只能两位小数
        if (isValidText(currentExpression) && hasTooManyDecimals(currentExpression)) {
            shakeTotalLayout();
            return;
        }
        //表达式字符串包含“+/-”加减符号
        if (hasOperator(currentExpression)) {
            String lastNumber = null;
            String result = currentExpression + inputDigit;
            //截取加号之后的部分
            int plusIndex = result.lastIndexOf("+") + 1;
            //减号之后的部分
            int minusIndex = result.lastIndexOf("-") + 1;
            // Whichever operator comes last marks the start of the last number; in "3+00" that
            // number is "00".
            if (plusIndex > minusIndex) {
                lastNumber = result.substring(plusIndex);
            } else {
                lastNumber = result.substring(minusIndex);
            }
            //最后一个数为00或0.00时，不能输入
            if (!lastNumber.contains(".") && lastNumber.equals("00") || lastNumber.contains(".") && lastNumber.equals("0.00")) {
                shakeTotalLayout();
                return;
            }
        }
        //表达式为"0"时不能再输入"0"
        if (isEmptyText(currentExpression) || !currentExpression.equals("0") || !inputDigit.equals("0")) {
            // A lone "0" is replaced by a following digit: "0" then "7" gives "7", while "0" then
            // "." keeps "0.".
            if (!inputDigit.equals("0") && !inputDigit.equals(".") && currentExpression.equals("0")) {
                expression.delete(0, 1);
            }
            expression.append(inputDigit);
            updateTotal(expression.toString());
            //判断总金额有效性
            if (isMarkTotalValid()) {
                tvFinish.setText(getStringRes(R.string.text_calculator_finish));
                tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
            } else {
                tvFinish.setText(getStringRes(R.string.text_calculator_cancel));
                tvFinish.setBackgroundResource(R.color.textColor_f5);
            }
        }
    }

    /**
     * 追加运算符
     */
    private void appendOperator(String operator) {
        // Only "+" and "-" are accepted, and never on an empty expression, so an expression can
        // never start with a sign.
        String currentExpression = expression.toString();
        if (isEmptyText(currentExpression) || isEmptyText(operator)
                || !(operator.equals("+") || operator.equals("-"))) {
            shakeTotalLayout();
            return;
        }
        //末尾已是运算符时替换，否则追加
        int expressionLength = expression.length();
        // An operator typed after another replaces it: "12+" then "-" gives "12-".
        if (expressionLength > 0) {
            if (hasOperator(currentExpression) && endsWithOperator(currentExpression)) {
                expression.replace(expressionLength - 1, expressionLength, operator);
            } else {
                expression.append(operator);
            }
        }
        updateTotal(expression.toString());
    }

    private void deleteLastInput() {
        int expressionLength = expression.length();
        // Removes the last character, e.g. "12+" becomes "12". A single character or an empty
        // buffer resets to an empty expression and sets the finish key to cancel.
        if (expressionLength > 1) {
            expression.delete(expressionLength - 1, expressionLength);
        } else {
            expression = new StringBuffer();
            tvFinish.setText(getStringRes(R.string.text_calculator_cancel));
            tvFinish.setBackgroundResource(R.color.textColor_f5);
        }

        updateTotal(expression.toString());
        // The finish key is re-evaluated only in quick-edit mode; in the pull-down panel it keeps
        // the state it had before the deletion.
        if(calculatorMode){
            if (isTotalValid()) {
                tvFinish.setText(getStringRes(R.string.text_calculator_finish));
                tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
            } else {
                tvFinish.setText(getStringRes(R.string.text_calculator_cancel));
                tvFinish.setBackgroundResource(R.color.textColor_f5);
            }
        }
    }

    /**
     * 更新总金额（中间变量）
     */
    private void updateTotal(String expressionString) {
        // With operators, the evaluated total rounded HALF_UP to two decimals and passed through
        // trimDecimalZeros is shown. Without operators, the raw text is shown, so "12." stays
        // "12." while typing. An empty expression shows the zero resource.
        totalAmount = parseExpression(expressionString);
        String totalString = DecimalUtils.trimDecimalZeros(totalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        //如果表达式包含”+“/”-“,快捷记账底栏“+//-”结果为totalAmount
        if(hasOperator(expressionString)) {
            tvTotal.setText(totalString);
            mMarkTotal.setText(totalString);
        } else {
            tvTotal.setText(expressionString);
            mMarkTotal.setText(expressionString);
        }
        //如果计算器表达式为空，底栏默认金额0显示
        if(isEmptyText(expressionString)) {
            tvTotal.setText(getStringRes(R.string.text_calculator_0_00));
            mMarkTotal.setText(getStringRes(R.string.text_calculator_0_00));
        }
        //记账底栏表达式显示
        tvExpressions.setText(expressionString);
        mMarkExpressions.setText(expressionString);
        //如果表达式包含“+”,“-”号，顶部“快捷输入”所在的textView显示并包含当前数字“+”，“-”运算符,否则隐藏
        if(tvExpressions.getVisibility() != View.VISIBLE && hasOperator(expressionString)) {
            tvExpressions.setVisibility(View.VISIBLE);
            mMarkExpressions.setVisibility(View.VISIBLE);
        }
        //如果计算器输入表达式消失--清空
        if(!hasOperator(expressionString)) {
            tvExpressions.setText("");
            tvExpressions.setVisibility(View.GONE);
            mMarkExpressions.setText("");
            mMarkExpressions.setVisibility(View.GONE);
        }
    }

    /**
     * 根据分类个数调整分类列表高度
     */
    private void adjustCategoryHeight() {
        // More than 10 items use the full height. Otherwise half the indicator height is taken
        // off: with a 40px indicator, the grid ends 20px shorter than categoryMaxHeight.
        if (llTallyCategoryLayout != null && categoryAdapter != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTallyCategoryLayout.getLayoutParams();
            if (categoryAdapter.getItemCount() > 10) {
                layoutParams.height = categoryMaxHeight;
            } else {
                layoutParams.height = categoryMaxHeight - indicatorHeight / 2;
            }
            llTallyCategoryLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 重置记账状态
     */
    private void resetTallyState() {
        // Returns the panel to the expense tab with category 0 selected. RadioGroup.check calls
        // onCheckedChanged only when the checked button changes, so switching back from income
        // also rebuilds the grid there.
        tallyType = 1;
        selectedCategoryIndex = 0;
        rgTallyCategoryTab.check(R.id.rb_tally_expenses);
        categoryPagingHelper.scrollToPage(0);
        categoryAdapter.setSelectedIndex(selectedCategoryIndex);
        TallyCategory category = (TallyCategory) categoryAdapter.getData().get(selectedCategoryIndex);
        tvTallyCategory.setText(category.getCategoryName());
        ivTallyCategoryIcon.setImageResource(getIntValue(category.getCategoryIcon(), false, true));
        tvExpressions.setText("");
        tvExpressions.setVisibility(View.GONE);
        mMarkExpressions.setText("");
        mMarkExpressions.setVisibility(View.GONE);
        expression = new StringBuffer();
        totalAmount = new BigDecimal(0);
        tallyTimestamp = DateTimeUtils.getCurrentTimestamp();
        selectCategory(category.getCategoryType(), category.getCategoryName(), category.getCategoryIcon());
        tvTotal.setText(getStringRes(R.string.text_calculator_0_00));
        etRemark.setText("");
        // A focus listener is set on the remark each time; gaining focus records the "Remarks"
        // event.
        etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showErrorMessage("Remarks");
                }
            }
        });
        tvTallyDate.setText(getStringRes(R.string.text_today));
        tvFinish.setText(getStringRes(R.string.text_calculator_cancel));
        tvFinish.setBackgroundResource(R.color.textColor_f5);
    }

    /**
     * 计算表达式的金额，忽略末尾的点和运算符
     */
    private BigDecimal parseExpression(String text) {
        // An empty text counts as 0. A trailing dot is dropped first, then a trailing operator:
        // "12.5+3." becomes "12.5+3" before evaluation, and "7-" evaluates to 7.
        if (isEmptyText(text)) {
            return new BigDecimal(0);
        }
        if (text.endsWith(".")) {
            text = text.substring(0, text.length() - 1);
        }
        if (hasOperator(text)) {
            if (endsWithOperator(text)) {
                String withoutOperator = text.substring(0, text.length() - 1);
                // After the trailing operator is removed, ExpressionCalculator is used only if
                // another operator is left; a single number is parsed directly.
                if (hasOperator(withoutOperator)) {
                    return new BigDecimal(ExpressionCalculator.evaluate(withoutOperator));
                }
                return new BigDecimal(withoutOperator);
            }
            return new BigDecimal(ExpressionCalculator.evaluate(text));
        }
        return new BigDecimal(text);
    }

    private boolean hasOperator(String text) {
        // Looks for "+" or "-" anywhere; because appendOperator rejects a leading sign, any "-"
        // found is a subtraction.
        return text.contains("+") || text.contains("-");
    }

    private boolean endsWithOperator(String text) {
        return text.endsWith("+") || text.endsWith("-");
    }

    private boolean lastNumberHasDot(String text) {
        // Checks only the text after the last operator: "1.5+2" checks "+2", which has no dot.
        if (hasOperator(text)) {
            int plusIndex = text.lastIndexOf("+");
            int minusIndex = text.lastIndexOf("-");
            if (plusIndex > minusIndex) {
                return text.substring(plusIndex).contains(".");
            }
            return text.substring(minusIndex).contains(".");
        }
        return text.contains(".");
    }

    private boolean isTotalValid() {
        // Rejects empty text and the zero spellings "0", "0.", "0.0" and "0.00"; "0.05" is valid.
        String total = getTextString(tvTotal);
        return isValidText(total) && !total.equals("0") && !total.equals("0.") && !total.equals("0.0") && !total.equals("0.00");
    }

    private boolean isMarkTotalValid() {
        String total = getTextString(mMarkTotal);
        return isValidText(total) && !total.equals("0") && !total.equals("0.") && !total.equals("0.0") && !total.equals("0.00");
    }

    private boolean isValidCategoryIndex(int index) {
        return index >= 0 && index < categoryAdapter.getData().size();
    }

    private boolean isAmountWithinLimit(String text) {
        // The candidate is evaluated and rounded HALF_UP to two decimals before
        // DecimalUtils.isInRange checks it.
        return DecimalUtils.isInRange(parseExpression(text).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * 最后一个数的小数位是否已满两位
     */
    private boolean hasTooManyDecimals(String text) {
        // Counts the characters after the last dot only when that dot belongs to the last number.
        // In "3.45" two follow, so it returns true. In "3.45+1" the dot precedes the "+", so it
        // returns false. In "3.45+1.2" one follows, so it returns false.
        if (!endsWithOperator(text) && text.contains(".")) {
            int dotIndex = text.lastIndexOf(".") + 1;
            int plusIndex = text.lastIndexOf("+") + 1;
            int minusIndex = text.lastIndexOf("-") + 1;
            if (plusIndex > minusIndex && dotIndex > plusIndex || plusIndex < minusIndex && dotIndex > minusIndex || plusIndex == 0 && minusIndex == 0) {
                return text.substring(dotIndex).length() >= 2;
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
        // Ignored when the type is negative or the name or icon is empty; otherwise currentBill
        // and the panel header both take the new category.
        if (categoryType >= 0 && !isEmptyText(categoryName) && !isEmptyText(categoryIcon)) {
            currentBill.setCategoryType(categoryType);
            currentBill.setCategoryName(categoryName);
            currentBill.setCategoryIcon(categoryIcon);
            tvTallyCategory.setText(categoryName);
            ivTallyCategoryIcon.setImageResource(getIntValue(categoryIcon, false, true));
        }
    }

    /**
     * 展开记账计算器
     */
    public void showCalculator() {
        clearImageSelection();
        EventTracker.trackAppClick("账单", "下拉记账");
        JddApi.getInst().tallyPageStatistic(1, null);
        // Disables pull-to-refresh so the list cannot refresh while the panel is open.
        if (calculatorHeight == 0) {
            calculatorHeight = llCalculatorLayout.getMeasuredHeight();
        }
        mSmartRefreshLayout.setEnabled(false);
        ValueAnimator categoryAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        categoryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                // Halfway through the animation (progress 0.5) a 40px line margin is 20px and the
                // grid is half of categoryMaxHeight; at the end the margin is 0 and the grid is at
                // full height.
                int topMargin = lineTopMargin - (int) (lineTopMargin * progress);
                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineTopCylinder.getLayoutParams();
                lineParams.topMargin = topMargin;
                lineTopCylinder.setLayoutParams(lineParams);
                int height = (int) (categoryMaxHeight * progress);
                RelativeLayout.LayoutParams categoryParams = (RelativeLayout.LayoutParams) llTallyCategoryLayout.getLayoutParams();
                categoryParams.height = height;
                llTallyCategoryLayout.setLayoutParams(categoryParams);
            }
        });
        ObjectAnimator calculatorAnimator = ObjectAnimator.ofFloat(llCalculatorLayout, "translationY", calculatorHeight, 0.0F);
        ObjectAnimator topAlphaAnimator = ObjectAnimator.ofFloat(llBillTopLayout, "alpha", 0.0F);
        ObjectAnimator lineAlphaAnimator = ObjectAnimator.ofFloat(lineTopCylinder, "alpha", 0.0F);
        ObjectAnimator listAlphaAnimator = ObjectAnimator.ofFloat(mSmartRefreshLayout, "alpha", 0.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start the calculator is shown, the tab bar is hidden and the attached
                // image is shown. At the end calculatorShowing is set, the list is hidden and the
                // photo guide may appear.
                llCalculatorLayout.setVisibility(View.VISIBLE);
                if (mTallyCalculatorLayout.getVisibility() != View.VISIBLE) {
                    mTallyCalculatorLayout.setVisibility(View.VISIBLE);
                }
                llBillTopLayout.setEnabled(false);
                transitionDone = false;
                setBottomBarVisible(false);
                showImage(imagePath);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                transitionDone = true;
                calculatorShowing = true;
                mRecyclerView.setVisibility(View.GONE);
                PhotoPickHelper.showGuide(getActivity(), R.id.ic_tally_photo);
            }
        });
        animatorSet.setDuration(500L);
        // The grid, calculator slide-up and fade-outs run together for 500ms; when there are no
        // bills the empty layout fades out with them.
        animatorSet.playTogether(categoryAnimator, calculatorAnimator, lineAlphaAnimator, listAlphaAnimator, topAlphaAnimator);
        if (isListEmpty(billAdapter.getData())) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(llBillEmptyLayout, "alpha", 0.0F));
        }
        animatorSet.start();
    }

    /**
     * 显示账单详情引导
     */
    public void showDetailGuide() {
        // Shown only once, gated by "KEY_GUIDANCE_UP", which is set right after show(); the guide
        // controller is handed to MainActivity while the guide is on screen.
        if (!SharedPrefs.getBoolean("KEY_GUIDANCE_UP")) {
            Builder guideBuilder = NewbieGuide.with(this).setLabel("billDetail").setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onShowed(Controller controller) {
                    ((MainActivity) getHostActivity()).setGuideController(controller);
                }

                @Override
                public void onRemoved(Controller controller) {
                    ((MainActivity) getHostActivity()).setGuideController((Controller) null);
                }
            }).addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.layout_guide_details, new int[0])
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(View view) {
                    View guideLayout = view.findViewById(R.id.ll_guide_layout);
                    guideLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                int[] location = new int[2];
                                guideLayout.getLocationOnScreen(location);
                                // 引导布局顶在屏幕最上方时，留出状态栏高度
                                if (location[1] == 0) {
                                    int statusBarHeight = AndroidUtils.getStatusBarHeight(getContext());
                                    guideLayout.setPadding(0, statusBarHeight, 0, 0);
                                }
                                view.findViewById(R.id.iv_guide_img_head).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.iv_guide_text).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            })).alwaysShow(true);
            // The guide is anchored to the gesture layout only on API levels up to KitKat.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                guideBuilder.anchor(mGestureLayout);
            }
            guideBuilder.show();
            SharedPrefs.putBoolean("KEY_GUIDANCE_UP", true);
        }
    }

    /**
     * 收起记账计算器
     */
    public void hideCalculator() {
        if (calculatorHeight == 0) {
            calculatorHeight = llCalculatorLayout.getMeasuredHeight();
        }
        clearImageSelection();
        // Runs the show animation in reverse: progress from 1 to 0 moves the line margin from 0
        // back to lineTopMargin and shrinks the grid to 0.
        ValueAnimator categoryAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        categoryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                int topMargin = lineTopMargin - (int) (lineTopMargin * progress);
                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineTopCylinder.getLayoutParams();
                lineParams.topMargin = topMargin;
                lineTopCylinder.setLayoutParams(lineParams);
                int height = (int) (categoryMaxHeight * progress);
                RelativeLayout.LayoutParams categoryParams = (RelativeLayout.LayoutParams) llTallyCategoryLayout.getLayoutParams();
                categoryParams.height = height;
                llTallyCategoryLayout.setLayoutParams(categoryParams);
            }
        });
        ObjectAnimator calculatorAnimator = ObjectAnimator.ofFloat(llCalculatorLayout, "translationY", 0.0F, calculatorHeight);
        ObjectAnimator topAlphaAnimator = ObjectAnimator.ofFloat(llBillTopLayout, "alpha", 1.0F);
        ObjectAnimator lineAlphaAnimator = ObjectAnimator.ofFloat(lineTopCylinder, "alpha", 1.0F);
        ObjectAnimator listAlphaAnimator = ObjectAnimator.ofFloat(mSmartRefreshLayout, "alpha", 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start the tab bar returns, the keyboard is hidden and the list is shown
                // again. At the end refresh is re-enabled and resetTallyState discards any unsaved
                // input.
                setBottomBarVisible(true);
                transitionDone = false;
                KeyboardUtils.hideKeyboardFromView(getHostActivity(), getHostActivity().getCurrentFocus());
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSmartRefreshLayout.setEnabled(true);
                llBillTopLayout.setEnabled(true);
                calculatorShowing = false;
                transitionDone = true;
                resetTallyState();
            }
        });
        animatorSet.setDuration(500L);
        animatorSet.playTogether(categoryAnimator, calculatorAnimator, lineAlphaAnimator, listAlphaAnimator, topAlphaAnimator);
        if (isListEmpty(billAdapter.getData())) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(llBillEmptyLayout, "alpha", 1.0F));
        }
        animatorSet.start();
    }

    /*****************************************
     * 记账按钮滑动监听相关
     ******************************/

    /**
     * 按下分类 记账页面是否滑动的监听
     */
    @Override
    public void onPullDown() {
        ((MainActivity)getHostActivity()).onKeyboardVisibilityChanged(false);
    }

    /**
     * Pairs with onPullDown: a pull forwards false to MainActivity.onKeyboardVisibilityChanged,
     * and a cancelled pull forwards true.
     */
    @Override
    public void onPullCanceled() {
        ((MainActivity)getHostActivity()).onKeyboardVisibilityChanged(true);
    }

    /**
     * 手指离开屏幕 记账页 滑动监听
     */
    @Override
    public void onRelease() {
        // Opens the panel only when it is not already open. "isFirstVisit" defaults to true and is
        // set false the first time, so the saved bill reports is_first_visit once per install. The
        // "Bookkeeping" timer started here is ended by trackTallyEvent.
        if(! calculatorShowing){
            showCalculator();
            trackDropDown();
            showErrorMessage("DropdownAccounts");
            showErrorMessage("Keepaccounts_BillPage");
            if (SharedPrefs.getBooleanWithDefault("isFirstVisit", true)) {
                isFirstVisit = true;
                SharedPrefs.putBoolean("isFirstVisit", false);
            } else {
                isFirstVisit = false;
            }
            isRecommendRemarkUsed = false;
            startTimer("Bookkeeping");
        }
    }

    /**
     * 下拉记账页面埋点数据收集
     */
    private void trackDropDown() {
        // "is_first_drop_down" defaults to true and is set false on the first pull, so only that
        // first event reports true.
        try {
            JSONObject params = new JSONObject();
            if (SharedPrefs.getBooleanWithDefault("is_first_drop_down", true)) {
                params.put("is_first_drop_down", true);
                SharedPrefs.putBoolean("is_first_drop_down", false);
            } else {
                params.put("is_first_drop_down", false);
            }
            trackEvent("DropDownBookkeeping", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish2() {
        // A swipe up closes an open panel without saving and may open the survey page.
        if(calculatorShowing) {
            hideCalculator();
            showTallyCancelPage();
            showErrorMessage("SlidesupCancelAccounts");
            showErrorMessage("CancelAccounts");
        }
    }

    /**************************
     * TopBar 搜索相关
     **************************/
    /**
     * 进入搜索页
     */
    @OnClick(2131296758)
    public void onSearchClick() {
        // Request code 9006 makes onActivityResult reload the current month on return.
        startActivityClassForResult(SearchActivity.class, 9006);
        showErrorMessage("Search");
        showMessage("搜索");
        EventTracker.trackAppClick("账单", "搜索");
    }

    /**********************
     *  签到相关
     **********************/
    @OnClick(R.id.ll_bill_checkin)
    public void onCheckinClick() {
        // Opens the income and expense chart page.
        if(getContext() != null) {
            ChartActivity.launch(getContext());
        }
        EventTracker.trackAppClick("账单", "收支图表");
    }


    /************************************************
     *  年、月
     ******************************************/
    /**
     * 年、月 筛选
     */
    @OnClick({2131297653, 2131296880})
    public void onYearMonthSelectorClick() {
        // The picker offers January 2000 to December 2100 and starts at the current month.
        // Calendar months are 0-based, so March comes back as 2 and becomes 3.
        YearMonth startMonth = new YearMonth(2000, 1);
        YearMonth endMonth = new YearMonth(2100, 12);
        TimePickerUtils.showYearMonthPicker(getHostActivity(), startMonth, endMonth, currentYearMonth, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                currentYearMonth.setYear(year);
                currentYearMonth.setMonth(month);
                changeYearMonth(year, month);
            }
        }, null);
        showErrorMessage("ChooseMouth");
        EventTracker.trackAppClick("账单", "日期");
    }

    /******************************************** 记账图片 *********************************************/
    /**
     * 拍照
     */
    @OnClick(R.id.ic_tally_photo)
    public void takePhoto() {
        // Delegates to the host's handleAdSdk after recording the click.
        EventTracker.trackAppClick( "账单", "拍照备注");
        if (mainActivity != null) {
            mainActivity.handleAdSdk();
        }
    }

    /**
     * 选择日期
     */
    @OnClick(R.id.tv_tally_date)
    public void onDateSelectorClick() {
        if(getContext() != null) {
            KeyboardUtils.hideKeyboardFromView(getContext(), getHostActivity().getCurrentFocus());
        }
        // The picked date replaces the bill time; today's date shows the "today" label, and any
        // other date is formatted with the yyyyMMdd_diagonal pattern.
        TimePickerUtils.showDatePickerAt(getHostActivity(), tallyTimestamp, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(date != null){
                    tallyTimestamp = date.getTime();
                    if(DateTimeUtils.isToday(tallyTimestamp)){
                        tvTallyDate.setText(getStringRes(R.string.text_today));
                    }else {
                        String time = DateTimeUtils.formatTime(tallyTimestamp, DateTimeUtils.FormatTimeType.yyyyMMdd_diagonal);
                        tvTallyDate.setText(time);
                    }
                }
            }
        });
        showErrorMessage("SelectDate");
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
    }

    /************************************************* 悬浮图片***********************************************/
    /**
     * 悬浮图片点击监听
     */
    @OnClick(R.id.iv_bill_hover_content)
    public void onHoverContentClick(View view) {
        // Ads of the isJddAdInfo kind act by redirectType: 1 opens a web page, 2 runs the action
        // named by the URL, and 3 opens a mini program when an original id is present. Ads of the
        // isApiAdInfo kind ask a logged-out user to log in when need_login is 1; otherwise they
        // open the jump URL and report the click.
        if(hoverAd == null) {
            return;
        }
        if(hoverAd.isJddAdInfo()) {
            int redirectType = hoverAd.getRedirectType();
            String url = hoverAd.getRedirectUrl();
            if(redirectType == 1 && isValidText(url)) {
                openH5Page(url, null, false, false);
            }else if(redirectType == 2 && isValidText(url)) {
                // Only "BillAction", "SetBudgetAction" and "SceneSdkSignAction" are acted on; any
                // other action string is ignored.
                if(url.equals("BillAction")){
                    openTallyActivity();
                } else if (url.equals("SetBudgetAction")) {
                    openBudgetSettings();
                } else if(url.equals("SceneSdkSignAction")) {
                    openSignInPage();
                }
            } else if(redirectType == 3 && isValidText(hoverAd.getOriginalId())) {
                WechatShareUtils.launchMiniProgram(getContext(), hoverAd.getOriginalId(), url, hoverAd.getProgramType());
            }
        }else if(hoverAd.isApiAdInfo() && isValidText(hoverAd.getJump_url()) && isListNotEmpty(hoverAd.getClick_url()) && isListNotEmpty(hoverAd.getSensors_ad_click_url())) {
            if (hoverAd.getNeed_login() == 1 && ! AppContext.getInstance().isLoggedIn()) {
                dismissDialog();
            }else {
                logMessage("*** 点击了接口返回悬浮广告");
                String url = hoverAd.getJump_url();
                String title = hoverAd.getJump_title();
                boolean isAd = true;
                boolean downloadAd = isValidText(hoverAd.getAdtype()) && hoverAd.getAdtype().equals("download");
                openH5Page(url, title, isAd, downloadAd);
                int x = (int) rlHoverLayout.getX();
                int y = (int) rlHoverLayout.getY();
                String elementPath = getPageTitle();
                String stayPageName = getPageTitle();
                String currentPageUrl = String.format(getStringRes(R.string.sensor_url_format), getScreenName(), getPageTitle());
                String userId = AppContext.getInstance().isLoggedIn() ? BillRepository.getCurrentUserId() : DeviceUtils.getDeviceId(getContext());
                String adTitle = hoverAd.getTitle();
                String adSubTitle = hoverAd.getSub_title();
                String adDetailUrl = hoverAd.getJump_url();
                AdHelper.reportClick(hoverAd.getDsp_ad_source(), x, y, hoverAd.getClick_url(), hoverAd.getSensors_ad_click_url(), elementPath, stayPageName, currentPageUrl, userId, adTitle, adSubTitle, adDetailUrl);
            }
        }
        // Both messages are sent on every tap, including when no redirect applies.
        showMessage("悬浮窗");
        showErrorMessage("ClickFloatingwindowPicture");
    }

    /**
     * 悬浮关闭按钮点击监听
     */
    @OnClick(R.id.iv_bill_hover_close)
    public void onHoverCloseClick(View view) {
        // Hides the hover ad only while this view exists; nothing is stored, so a new view can
        // show it again.
        rlHoverLayout.setVisibility(View.GONE);
    }

    /**
     * 计算器相关
     */
    @OnClick({2131296950, R.id.tv_calculator_0, R.id.tv_calculator_1, R.id.tv_calculator_2, R.id.tv_calculator_3, R.id.tv_calculator_4,
            R.id.tv_calculator_5, R.id.tv_calculator_6, R.id.tv_calculator_7, R.id.tv_calculator_8, R.id.tv_calculator_9,
            R.id.tv_calculator_add,R.id.tv_calculator_sub,R.id.iv_calculator_del,
            R.id.tv_calculator_dot,R.id.iv_bill_hover_sign, R.id.tv_calculator_finish})
    public void onCalculatorClick(View view) {
        //松开键盘
        if (getContext() != null) {
            // Hides the keyboard first, so a keypad tap ends remark typing. The badge view's id is
            // routed here as well and opens the sign-in page.
            KeyboardUtils.hideKeyboardFromView(getContext(), getHostActivity().getCurrentFocus());
        }
        switch (view.getId()) {
            case R.id.tv_calculator_0:
                appendDigit("0");
                break;
            case R.id.tv_calculator_1:
                appendDigit("1");
                break;
            case R.id.tv_calculator_2:
                appendDigit("2");
                break;
            case R.id.tv_calculator_3:
                appendDigit("3");
                break;
            case R.id.tv_calculator_4:
                appendDigit("4");
                break;
            case R.id.tv_calculator_5:
                appendDigit("5");
                break;
            case R.id.tv_calculator_6:
                appendDigit("6");
                break;
            case R.id.tv_calculator_7:
                appendDigit("7");
                break;
            case R.id.tv_calculator_8:
                appendDigit("8");
                break;
            case R.id.tv_calculator_9:
                appendDigit("9");
                break;
            case R.id.tv_calculator_add:
                appendOperator("+");
                break;
            case R.id.tv_calculator_sub:
                appendOperator("-");
                break;
            case R.id.iv_calculator_del:
                deleteLastInput();
                break;
            case R.id.tv_calculator_dot:
                appendDigit(".");
                break;
            case R.id.iv_bill_hover_sign:
                openSignInPage();
                break;
            case R.id.tv_calculator_finish:
                // 快捷修改模式下，关闭计算器
                if(mBgMark.getVisibility() == View.VISIBLE && calculatorMode) {
                    setCalculatorVisible(false);
                    break;
                }
                //完成按钮点击事件
                if (getTextString(tvFinish).equals(getStringRes(R.string.text_calculator_finish))) {
                    TallyCategory category = (TallyCategory) categoryAdapter.getItem(selectedCategoryIndex);
                    if (category != null) {
                        saveTally(category);
                    }
                    resetTallyState();
                    //神策统计收支
                    if(tallyType == 1){
                        showErrorMessage("Finish_expend");
                    }else {
                        showErrorMessage("Finish_income");
                    }
                    JddApi.getInst().tallyFinished(1, null);

                    // The one-time task 2001 is reported only for a logged-in user until a success
                    // sets "KEY_TASK_ONE_DOWN_BILL"; the success also sets "needToUpdateUserInfo".
                    if (AppContext.getInstance().isLoggedIn() && ! SharedPrefs.getBoolean("KEY_TASK_ONE_DOWN_BILL")) {
                        JddApi.getInst().setReqFinishTask(2001, new OnResponseListener<JddCommonResponse>() {
                            @Override
                            public void onStart(int what) {
                            }

                            @Override
                            public void onSucceed(int what, Response<JddCommonResponse> response) {
                                SharedPrefs.putBoolean("KEY_TASK_ONE_DOWN_BILL", true);
                                SharedPrefs.putBoolean("needToUpdateUserInfo", true);
                            }

                            @Override
                            public void onFailed(int what, Response<JddCommonResponse> response) {
                            }

                            @Override
                            public void onFinish(int what) {
                            }
                        });
                    }

                    showErrorMessage("FinishAccounts");
                } else { //cancel按钮点击事件
                    showErrorMessage("CLickCancelAccounts");
                    showErrorMessage("CancelAccounts");
                    showTallyCancelPage();
                }
                hideCalculator();
                break;
            default:
                break;
        }
    }

    /**
     * 快捷记账 收入/支出按钮
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Repeats loadCategories' query for the chosen tab and appends the settings entry. It
        // clears both deletion flags and selects the remembered category if the new list has it,
        // otherwise index 0. It then rebuilds the pager, the finish key state and the indicators.
        QueryBuilder<TallyCategory> builder = getBoxStore().boxFor(TallyCategory.class)
                .query()
                .order(TallyCategory_.index);
        List<TallyCategory> categories;
        if (checkedId == R.id.rb_tally_expenses) {
            tallyType = 1;
            categories = builder.equal(TallyCategory_.categoryType, 1L)
                    .or()
                    .equal(TallyCategory_.categoryType, 2L)
                    .and()
                    .equal(TallyCategory_.state, 0L)
                    .build()
                    .find();
            showErrorMessage("ClickExpend");
            showMessage("记账页支出");
        } else {
            tallyType = 2;
            categories = builder.equal(TallyCategory_.categoryType, 3L)
                    .or()
                    .equal(TallyCategory_.categoryType, 4L)
                    .and()
                    .equal(TallyCategory_.state, 0L)
                    .build()
                    .find();
            showErrorMessage("ClickIncome");
            showMessage("记账页收入");
        }
        categories.add(new TallyCategory(Integer.MAX_VALUE,"", getStringRes(R.string.icon_category_setting), getStringRes(R.string.text_setting), CATEGORY_COLUMNS,0,0));
        categoryAdapter.setData(categories);
        mCategoryRecyclerView.setAdapter(categoryAdapter);
        categoryPagingHelper.setUpRecyclerView(mCategoryRecyclerView);
        categoryPagingHelper.setOnPageChangeListener(new PagingScrollHelper.OnPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                selectIndicator(index);
            }
        });
        //切换类型奖选中游标置为0
        selectedCategoryIndex = 0;
        expensesCategoryDeleted = false;
        incomeCategoryDeleted = false;
        for (TallyCategory category : categories) {
            if (category.getCategoryName().equals(currentBill.getCategoryName()) && category.getCategoryType() == currentBill.getCategoryType()) {
                selectedCategoryIndex = categories.indexOf(category);
            }
        }
        // The settings entry keeps the list non-empty, so index 0 always exists when no category
        // matched.
        selectCategory(categories.get(selectedCategoryIndex).getCategoryType(),
                categories.get(selectedCategoryIndex).getCategoryName(), categories.get(selectedCategoryIndex).getCategoryIcon());
        categoryAdapter.setSelectedIndex(selectedCategoryIndex);
        //切换模式时，判断完成按钮的状态
        if (isValidCategoryIndex(selectedCategoryIndex)) {
            if (isTotalValid()) {
                tvFinish.setText(getStringRes(R.string.text_calculator_finish));
                tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
            } else {
                tvFinish.setText(getStringRes(R.string.text_calculator_cancel));
                tvFinish.setBackgroundResource(R.color.textColor_f5);
            }
        }
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(2, CATEGORY_COLUMNS);
        mCategoryRecyclerView.setLayoutManager(layoutManager);
        mCategoryRecyclerView.setHorizontalScrollBarEnabled(true);
        setupIndicators((categoryAdapter.getItemCount() - 1) / 10 + 1);
    }

    /**************************************** 快捷记账 cycler view 条目相关监听 ****************************************/
    @Override
    public void onItemClick(@NonNull View itemView, int position) {
        // The last position is the settings entry. Logged in, it opens the category manager for
        // the current tallyType with request code 9002; logged out, it calls dismissDialog. Any
        // other position selects that category and updates the finish key from the total.
        int count = categoryAdapter.getItemCount();
        if (position >= 0 && position < count) {
            if (position == count - 1) {//设置
                if (AppContext.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getHostActivity(), CategoryHandlerActivity.class);
                    intent.putExtra("parentCategory", tallyType);
                    intent.putExtra("key_category_comefrom", "tally");
                    startIntentForResult(intent, 9002);
                    if(tallyType == 1){
                        showErrorMessage("CategorySeeting_expend");
                    }else {
                        showErrorMessage("CategorySeeting_income");
                    }
                    showMessage("类别设置-记账页");
                    showErrorMessage("SelectCategory");
                } else {
                    dismissDialog();
                }
            } else {
                expensesCategoryDeleted = false;
                incomeCategoryDeleted = false;
                selectedCategoryIndex = position;
                categoryAdapter.setSelectedIndex(position);
                TallyCategory category = (TallyCategory) categoryAdapter.getData().get(position);
                if (category != null) {
                    selectCategory(category.getCategoryType(), category.getCategoryName(), category.getCategoryIcon());
                }
                //判断金额是否可以完成记账
                if (isTotalValid()) {
                    tvFinish.setText(getStringRes(R.string.text_calculator_finish));
                    tvFinish.setBackgroundResource(R.drawable.bg_calculator_ok_selector);
                } else {
                    tvFinish.setText(getStringRes(R.string.text_calculator_cancel));
                    tvFinish.setBackgroundResource(R.color.textColor_f5);
                }
            }
        }
    }

    @Override
    public void onItemTouched(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, boolean isDown, boolean bResetAll) {
        // With the "quick_edit" preference on and bResetAll true, the amount of the touched bill
        // is loaded into the calculator for in-place editing. Any other case opens the bill's
        // detail page.
        boolean quickEdit = SharedPrefs.getBoolean("quick_edit");
        if (quickEdit) {
            DayBillData dayBillData = billAdapter.getDayBillData(groupPosition);
            if (dayBillData == null) {
                return;
            }
            if (bResetAll) {
                editingBill = (BillDetail) dayBillData.getBillDetails().get(childPosition);
                itemMoneyView = (TextView) holder.itemView.findViewById(R.id.tv_item_main_bill_detail_money);
                itemView = holder.itemView;
                if (editingBill != null) {
                    // The stored amount is rounded HALF_UP to two decimals and passed through
                    // trimDecimalZeros, and the result seeds expression, so new digits extend the
                    // existing amount. The finish key starts as cancel until a key changes it.
                    String totalStr = DecimalUtils.trimDecimalZeros(new BigDecimal(DecimalUtils.trimDecimalZeros(editingBill.getMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                    totalAmount = new BigDecimal(totalStr);
                    tvExpressions.setText(totalStr);
                    expression = new StringBuffer(totalStr);
                    mMarkTotal.setText(totalStr);
                    tvFinish.setText(getStringRes(R.string.text_calculator_cancel));
                    tvFinish.setBackgroundResource(R.color.textColor_f5);

                    setCalculatorVisible(true);
                    showErrorMessage("FastEditBill");
                    showMessage("快捷修改");
                }
            } else {
                openBillDetail(groupPosition, childPosition);
                showErrorMessage("BillDetails");
            }
        } else {
            openBillDetail(groupPosition, childPosition);
            showErrorMessage("BillDetails");
        }
    }

    public void openBillDetail(int groupPosition, int childPosition) {
        // Opens the detail page with the bill's id, name and icon; the tracking map is filled only
        // when the event is built.
        DayBillData dayBillData = billAdapter.getDayBillData(groupPosition);
        if (dayBillData == null) {
            return;
        }
        BillDetail bill = (BillDetail) dayBillData.getBillDetails().get(childPosition);
        BillDetailsActivity.start(getHostActivity(), bill.getId(), bill.getCategoryName(), bill.getCategoryIcon(), true);

        EventTracker.sendEvent("ck_bill", map -> fillBillTrackingMap(groupPosition, childPosition, bill, map) );
    }

    private void fillBillTrackingMap(int groupPosition, int childPosition, BillDetail bill, Map map) {
        map.put("page", "账单");
        // bill_place is the 1-based position across all day groups: with 3 bills on the first day
        // and 2 on the second, child 1 of group 2 gives 3+2+(1+1) = 7. A null day group counts as
        // 0.
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += Optional.ofNullable(billAdapter.getDayBillData(i)).map(DayBillData::getBillDetails).map(List::size).orElse(0);
        }
        map.put("bill_place", position + (childPosition + 1));
        map.put("income_expenditure", bill.isExpenses() ? "支出" : "收入");
        map.put("bill_type", bill.getCategoryName());
        map.put("bill_sum", bill.getMoney());
        map.put("tally_date", bill.getDate());
        map.put("tally_remarks", bill.getRemark());
    }

    @Override
    public void onDetailSelected(int groupPosition, int childPosition) {
        // Selecting an entry from the deleteMenu dialog calls deleteBill for that group and child.
        showDialogByRes(R.array.deleteMenu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteBill(groupPosition, childPosition);
            }
        });
    }

    /**
     * 显示或隐藏底部导航栏
     */
    public void setBottomBarVisible(boolean visible) {
        // Assumes the host is MainActivity; a null host leaves the tab bar as it is.
        MainActivity hostActivity = (MainActivity) getHostActivity();
        if (visible) {
            if (hostActivity != null) {
                hostActivity.showTabBar();
            }
        } else {
            if (hostActivity != null) {
                hostActivity.hideTabBar();
            }
        }
    }

    /**
     * 点击遮罩
     */
    @OnClick(2131296353)
    public void markClick() {
        // In remark mode, a tap on the mask only hides the mask and the keyboard. Otherwise it
        // sets the finish key to cancel before closing quick edit, so setCalculatorVisible(false)
        // does not commit the amount.
        if (remarkMode) {
            mBgMark.setVisibility(View.GONE);
            if(getContext() != null) {
                KeyboardUtils.hideKeyboardFromView(getContext(), getHostActivity().getCurrentFocus());
            }
        } else {
            tvFinish.setText(getStringRes(R.string.text_calculator_cancel));
            tvFinish.setBackgroundResource(R.color.textColor_f5);
            setCalculatorVisible(false);
        }
    }

    /**
     * 快捷修改账单：显示或隐藏计算器
     */
    public void setCalculatorVisible(boolean visible) {
        // Shows or hides the mask, amount box and keypad together, hides the total and remark bars
        // while open, and clears both translations so each opening starts from the layout
        // positions.
        calculatorMode = visible;
        mBgMark.setVisibility(visible ? View.VISIBLE : View.GONE);
        mLLDynamicLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        //支出 /收入+列表+总金额
        llTallyTotalLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        remarksBottomLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        llCalculatorLayout.setVisibility(visible?View.VISIBLE:View.GONE);
        mRecyclerView.setTranslationY(0);
        llCalculatorLayout.setTranslationY(0);
        if(!visible) {
            //点击完成按钮时更新账单金额
            if(getTextString(tvFinish).equals(getStringRes(R.string.text_calculator_finish)) && editingBill != null) {
                String mMTText = getTextString(mMarkTotal);
                if(isValidText(mMTText)) {
                    editingBill.setMoney(mMTText);
                }
                // 更新后同步到服务器
                try {
                    editingBill.setSyncToServer(false);
                    BillRepository.updateBill(editingBill);
                    changeYearMonth(editingBill.getYear(), editingBill.getMonth());
                    if (AppContext.getInstance().isLoggedIn() && getHostActivity() instanceof BaseActivity) {
                        ((BaseActivity) getHostActivity()).syncAll(false, false);
                    }
                    if (itemMoneyView != null) {
                        String textFormat = editingBill.isExpenses() ? getStringRes(R.string.text_item_bill_expenses) : getStringRes(R.string.text_item_bill_income);
                        itemMoneyView.setText(String.format(textFormat, editingBill.getMoney()));
                        showErrorMessage("FastEditBillFinish");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editingBill = null;
            }
            setBottomBarVisible(true);
            String totalStr = getStringRes(R.string.text_calculator_0_00);
            tvTotal.setText(totalStr);
            mMarkTotal.setText(totalStr);
            mMarkExpressions.setText("");
            mMarkExpressions.setVisibility(View.GONE);
            tvExpressions.setText("");
            tvExpressions.setVisibility(View.GONE);
            expression = new StringBuffer();
        }else {
            setBottomBarVisible(false);
            // If the touched row ends below the top of the keypad, the list moves up by the
            // overlap: a row at 1500px that is 150px tall, with the keypad at 1400px, moves the
            // list up 250px.
            if(itemView != null) {
                int[] listItemLocation = new int[2];
                int[] quickEditDefaultLocation = new int[2];
                itemView.getLocationInWindow(listItemLocation);
                mTallyCalculatorLayout.getLocationInWindow(quickEditDefaultLocation);
                // 距离屏幕Bottom小于 不够显示要列表要上滑的距离
                if (listItemLocation[1] + itemView.getHeight()  > quickEditDefaultLocation[1] ) {
                    int slip = listItemLocation[1] + itemView.getHeight()  - quickEditDefaultLocation[1];
                    mRecyclerView.setTranslationY(-slip);
                }
                int statusBarHeight = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getContext() != null) {
                    statusBarHeight = AndroidUtils.getStatusBarHeight(getContext());
                }
                // The amount box is placed at the row's shifted top minus the status bar height,
                // e.g. 1500 - 250 - 60 = 1190. Horizontally it sits at the list's centre plus its
                // left edge, minus 10, e.g. 540 - 10 = 530.
                int moveDistance = listItemLocation[1] - Math.abs((int)mRecyclerView.getTranslationY());
                int finalPosition = moveDistance - statusBarHeight;
                mLLDynamicLayout.setY(finalPosition);
                int position = mSmartRefreshLayout.getMeasuredWidth() / 2 + mSmartRefreshLayout.getLeft();
                mLLDynamicLayout.setX(position - 10);
            }
        }
    }

    /**
     * ========================================
     * 记账结束后弹出回顾页/问卷调查页
     * ========================================
     */
    public boolean isCalculatorShowing() {
        return calculatorShowing;
    }

    public boolean isTransitionDone() {
        return transitionDone;
    }

    /**
     * 记账回顾页条件满足：显示问卷调查
     */
    public void showTallyCancelPage() {
        // Opens the survey at most once per fragment instance, only for channel ids 1007 and 1008
        // and only while "isTallyCancelOpen" is true; that flag is cleared here, so later cancels
        // do not open it again.
        if(! cancelTallyShown && (ChannelUtils.getChannelId(getContext()) == 1007 || ChannelUtils.getChannelId(getContext()) == 1008)
                && SharedPrefs.getBooleanWithDefault("isTallyCancelOpen", false)) {
            cancelTallyShown = true;
            SharedPrefs.putBoolean("isFirstCancelTally", false);
            SharedPrefs.putBoolean("isTallyCancelOpen", false);
            Intent intent = new Intent(getContext(), CommonH5Activity.class);
            intent.putExtra("common_h5_url", JddUrls.getSurveyUrl());
            startIntent(intent);
        }
    }

    public boolean isCalculatorMode() {
        // Besides reporting quick-edit mode, it sets the finish key to cancel, so a later close
        // from the host does not commit the edited amount.
        if (calculatorMode) {
            tvFinish.setText(getStringRes(R.string.text_calculator_cancel));
            tvFinish.setBackgroundResource(R.color.textColor_f5);
        }
        return calculatorMode;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Called by RefreshNotifier; it does nothing without a host and reloads the month,
        // check-in view and category grid only when the host's current tab index is 0.
        if (getHostActivity() == null) {
            return;
        }
        if (((MainActivity) getHostActivity()).getCurrentTabIndex() == 0) {
            changeYearMonth(currentYearMonth.getYear(), currentYearMonth.getMonth());
            updateCheckinView();
            // categories a pull stored (AppContext.syncCategories) show in the quick-tally grid
            loadCategories();
            setupCategoryPager();
        }
    }

    /**
     * 软键盘弹出/收起：切换备注输入模式
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean shown) {
        // Showing the keyboard loads suggestions for the current category and hides the total and
        // remark bars until they arrive. Hiding it brings the total bar back, hides the keyboard
        // and removes the mask.
        remarkMode = shown;
        etRemark.setCursorVisible(shown);
        mTallyCalculatorLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
        if (!shown) {
            showRemarks(false);
            if (getContext() != null) {
                KeyboardUtils.hideKeyboardFromView(getContext(), getHostActivity().getWindow().getCurrentFocus());
            }
            mBgMark.setVisibility(View.GONE);
        } else {
            loadRemarks(currentBill.getCategoryName(), currentBill.getCategoryType());
            llTallyTotalLayout.setVisibility(View.GONE);
            mRemarksLayout.setVisibility(View.GONE);
            mBgMark.setVisibility(View.VISIBLE);
            showErrorMessage("RecommendedNoteShow");
        }
    }

    /**
     * 加载当前分类的推荐备注
     */
    public void loadRemarks(String categoryName, int categoryType) {
        // An empty result shows the total bar instead of the suggestions. The adapter is created
        // on the first non-empty result; later calls only replace its data.
        remarkDisposable = BillRepository.loadFrequentRemarks(categoryName, categoryType, new Consumer<List<String>>() {
            @Override
            public void accept(List<String> remarks) throws Exception {
                showRemarks(!isListEmpty(remarks));
                if (isListEmpty(remarks)) {
                    return;
                }
                if (mRemakesList.getAdapter() != null) {
                    ((TallyRemarksAdapter) mRemakesList.getAdapter()).setData(remarks);
                } else {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRemakesList.setLayoutManager(layoutManager);
                    TallyRemarksAdapter remarksAdapter = new TallyRemarksAdapter();
                    remarksAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull View view, int position) {
                            TallyRemarksAdapter adapter = (TallyRemarksAdapter) mRemakesList.getAdapter();
                            if (adapter != null) {
                                String remark = (String) adapter.getItem(position);
                                etRemark.setText(remark);
                                // A tapped suggestion becomes the remark with the cursor at its
                                // end; a null suggestion puts the cursor at 0.
                                etRemark.setSelection(remark == null ? 0 : remark.length());
                                showMessage("推荐备注");
                                showErrorMessage("ClickRecommendedNote");
                            }
                        }
                    });
                    remarksAdapter.setData(remarks);
                    mRemakesList.setAdapter(remarksAdapter);
                }
            }
        });
    }

    /**
     * 显示推荐备注栏或总金额栏
     */
    public void showRemarks(boolean show) {
        // Exactly one of the two bars is visible after this call.
        mRemarksLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        llTallyTotalLayout.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    /**
     * 过滤备注推荐项
     */
    public void filterRemarks(String remark) {
        // Does nothing until loadRemarks has created the suggestion adapter.
        RecyclerView.Adapter adapter = mRemakesList.getAdapter();
        if (null != adapter) {
            ((TallyRemarksAdapter)adapter).filter(remark);
        }
    }

    /**
     * 打开H5页面
     */
    private void openH5Page(String url, String title, boolean isAd, boolean isDownloadAd) {
        // Web pages open by starting MainActivity with the "toH5" extra and the page's URL, title
        // and ad flags.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("toH5", true);
        intent.putExtra("common_h5_url", url);
        intent.putExtra("common_h5_title", title);
        intent.putExtra("common_h5_is_ad", isAd);
        intent.putExtra("common_h5_is_ad_download", isDownloadAd);
        startIntent(intent);
    }

    protected void openTallyActivity() {
        // Request code 9003 makes onActivityResult read the year and month the tally page returns.
        startActivityClassForResult(TallyActivity.class, 9003);
    }

    protected void openBudgetSettings() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("toBudget", true);
        startIntent(intent);
    }

    protected void openSignInPage() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("KEY_TO_SDK_SIGN", true);
        startIntent(intent);
    }

    /**
     * 账单列表广告回调
     */
    private void handleBillAdItem(BillAdItem billAdItem) {
        // The ad row is removed on any tap. Only the "CachSignIn" redirect does more: it opens the
        // sign-in page, calls AdShownTracker.recordAdShown and records the click.
        if (billAdItem == null) {
            return;
        }
        removeAdItem();
        String redirectUrl = billAdItem.getRedirectUrl();
        switch (redirectUrl) {
            case "CachSignIn": {
                openSignInPage();
                AdShownTracker.recordAdShown();
                EventTracker.trackAppClick("账单", "签到提示栏");
                break;
            }
        }
    }

    @OnClick(2131296706)
    public void cancelImage() {
        // The photo is cleared only after the user confirms in the delete dialog.
        DeleteImageDialog.show(getActivity(), () -> clearImageSelection());
    }

    private void clearImageSelection() {
        imagePath = null;
        vIamgeParent.setVisibility(View.GONE);
    }

    private void showImage(String result) {
        // An empty path hides the preview without changing imagePath; otherwise the path is stored
        // and shown.
        if (TextUtils.isEmpty(result)) {
            vIamgeParent.setVisibility(View.GONE);
            return;
        }
        imagePath = result;
        vImage.setImageURI(Uri.parse(result));
        vIamgeParent.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ll_bill_image)
    public void onClickImage(View view) {
        // Opens the full-size view of the attached photo.
        ImageDetailsActivity.start(getActivity(), imagePath, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill;
    }

    /**
     * The refresh header's refreshing callback has no action here.
     */
    @Override
    public void onRefreshing() {

    }
}
