/*
 * Drives a page that shows the current month's income, expenses and balance, a budget panel with
 * remaining-budget progress, a rotating banner of ads and a four-column grid of ads. initViews
 * fills the budget panel first, which also sizes the banner and grid, then requests both ad sets
 * through AdHelper and subscribes to RefreshNotifier so later notifications redraw the budget. Ad
 * responses arrive in the two AdCallback fields, which filter the ads, build the views and report
 * exposures; clicks and page changes then report clicks or further exposures and may reload ads.
 * The budget lives in SharedPrefs under "budget", changes only after the server accepts it, and a
 * value of 0 or none shows the set-budget button. exposedAds is shared by both callbacks and the
 * page-change handler.
 */
package com.obraren.jdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.LongSparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.activity.BillStatementActivity;
import com.obraren.jdd.activity.CalendarActivity;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.activity.TallyActivity;
import com.obraren.jdd.adapter.DiscoveryAdAdapter;
import com.obraren.jdd.base.BaseFragment;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.entity.response.GetAdInfoResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.utils.AdHelper;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.DecimalUtils;
import com.obraren.jdd.utils.DeviceUtils;
import com.obraren.jdd.utils.DialogUtils;
import com.obraren.jdd.utils.ScreenUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.WechatShareUtils;
import com.obraren.jdd.widget.AdLinearLayout;
import com.obraren.jdd.widget.BannerImageHolderView;
import com.obraren.jdd.widget.CircleProgressBar;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 发现页
 */
public class DiscoveryFragment extends BaseFragment implements OnItemClickListener, OnPageChangeListener, Observer {

    /**
     * 轮播图间隔时间，单位毫秒
     */
    public static final int BANNER_INTERVAL_MS = 5000;

    /**
     * 刷新广告的间隔时间，单位毫秒
     */
    public static final int REFRESH_INTERVAL_MS = 120 * 1000;

    /**
     * 轮播图宽度
     */
    private int bannerWidth;
    /**
     * 轮播图高度
     */
    private int bannerHeight;
    /**
     * 格子广告宽度
     */
    private int adWidth;
    /**
     * 格子广告高度
     */
    private int adHeight;
    /**
     * 轮播图广告列表
     */
    private List<GetAdInfoResponse.Data.Ads> bannerAds = new ArrayList<>();
    /**
     * 格子广告列表
     */
    private List<GetAdInfoResponse.Data.Ads> gridAds = new ArrayList<>();
    /**
     * 已曝光的Banner广告位置
     */
    private LongSparseArray<Boolean> exposedAds = new LongSparseArray<>();
    /**
     * Last holder built by the banner's createHolder; onItemClick reads touch coordinates from it
     * for click reports, and it stays null until banner pages have been built.
     */
    private BannerImageHolderView bannerHolderView;
    /**
     * Time in ms when grid ads were last requested, set by loadGridAds at request time rather than
     * when the response arrives.
     */
    private long lastLoadTime;

    /**
     * 预算对话框是否显示
     */
    private boolean budgetDialogShowing;

    /**
     * 账单年份
     */
    @BindView(R.id.tv_discovery_statement_year)
    TextView tvStatementYear;
    /**
     * 账单月份
     */
    @BindView(R.id.tv_discovery_statement_month)
    TextView tvStatementMonth;

    /**
     * 统计的收益
     */
    @BindView(R.id.tv_discovery_statement_incomes)
    TextView tvStatementIncomes;
    /**
     * 统计的支出
     */
    @BindView(R.id.tv_discovery_statement_expenses)
    TextView tvStatementExpenses;
    /**
     * 统计结余
     */
    @BindView(R.id.tv_discovery_statement_remainder)
    TextView tvStatementRemainder;
    /**
     * 设置或编辑预算按钮
     */
    @BindView(R.id.ll_discovery_budget)
    LinearLayout llBudgetLayout;

    /**
     * 预算占比布局
     */
    @BindView(R.id.fl_discovery_budget_percent)
    FrameLayout flBudgetPercentLayout;
    /**
     * 设置预算按钮
     */
    @BindView(R.id.btn_discovery_set_budget)
    Button btnSetBudget;
    /**
     * Circular progress for the share of budget left, 0 to 100; hidden when spending overruns the
     * budget or no budget is set.
     */
    @BindView(R.id.pb_discovery_budget)
    CircleProgressBar pbBudget;
    /**
     * 剩余预算
     */
    @BindView(R.id.tv_discovery_remainder_budget)
    TextView tvRemainderBudget;
    /**
     * 预算超支
     */
    @BindView(R.id.tv_discovery_budget_cost_overrun)
    TextView tvCostOverrun;
    /**
     * 编辑预算
     */
    @BindView(R.id.tv_discovery_edit_budget)
    TextView tvEditBudget;
    /**
     * 预算内容布局
     */
    @BindView(R.id.ll_discovery_budget_content)
    LinearLayout llBudgetContentLayout;
    /**
     * 总预算
     */
    @BindView(R.id.tv_discovery_all_budget)
    TextView tvAllBudget;
    /**
     * 总支出
     */
    @BindView(R.id.tv_discovery_all_expenses)
    TextView tvAllExpenses;
    /**
     * banner容器
     */
    @BindView(R.id.banner_discovery)
    ConvenientBanner mAdBanner;
    /**
     * Holds one point view per banner ad, built by buildBannerIndicator and recoloured by
     * selectIndicator.
     */
    @BindView(R.id.ll_banner_indicator)
    LinearLayout llIndicatorLayout;
    /**
     * Grid of ads laid out four per row once gridAdListener has filtered a response.
     */
    @BindView(R.id.rv_discovery_ad)
    RecyclerView rvDiscoveryAd;

    /**
     * 初始化
     *
     * @return 实例对象
     */
    public static DiscoveryFragment newInstance() {
        // The bundle starts empty; refreshBudgetView reads a "toBudget" flag from it, so the
        // arguments must be non-null.
        Bundle bundle = new Bundle();

        DiscoveryFragment f = new DiscoveryFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // refreshBudgetView runs before the two ad requests because it is where bannerWidth,
        // bannerHeight, adWidth and adHeight are computed; requesting first would pass sizes of
        // zero.
        refreshBudgetView();
        loadBannerAds();
        loadGridAds();
        // From here on any RefreshNotifier notification reaches update() and redraws the budget
        // panel.
        RefreshNotifier.getInstance().addObserver(this);
    }

    @Override
    protected void onPageShown() {
        // Each time the page is shown the budget is recomputed, but only the grid ads are
        // refreshed, and only when stale.
        refreshBudgetView();
        refreshAdsIfStale();
    }

    /**
     * 如果广告已过期，则刷新广告
     */
    private void refreshAdsIfStale() {
        // Reloads when more than 120000 ms (2 minutes) have passed since the last grid request;
        // e.g. shown 130 s after a load triggers a reload, 100 s after does not. Banner ads are
        // not reloaded here.
        if (System.currentTimeMillis() - lastLoadTime > 2 * 60 * 1000) {
            loadGridAds();
        }
    }

    @Override
    protected String getPageTitle() {
        return getStringRes(R.string.sensor_title_discovery);
    }

    @Override
    protected String getScreenName() {
        return getStringRes(R.string.sensor_event_id_discovery);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9005 is the request code the calendar button passes to startIntentForResult; only an OK
        // result refreshes.
        if (requestCode == 9005 && resultCode == Activity.RESULT_OK) {
            // 从日历页面返回时刷新预算视图
            refreshBudgetView();
        } else if (requestCode == 9003) {
            // 9003 is the code endPageTimer uses for TallyActivity; the result intent must be
            // present to read the year and month.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 从记账页返回时刷新预算视图
                refreshBudgetView();
                // Missing extras default to 0 for both year and month, and are passed on
                // unchanged.
                int year = data.getIntExtra("year", 0);
                int month = data.getIntExtra("month", 0);
                ((MainActivity) getHostActivity()).showBillByDate(year, month);
            }
        }
    }

    /**
     * 刷新预算视图
     */
    private void refreshBudgetView() {
        // Pans the window rather than resizing it for the keyboard, and keeps the keyboard hidden
        // on entry.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Banner keeps a 173:55 shape over the full screen width; e.g. a 1080 px screen gives
        // 1080*55/173 = 343 px after integer division.
        bannerWidth = ScreenUtils.getScreenWidth();
        bannerHeight = bannerWidth * 55 / 173;

        adWidth = ScreenUtils.getScreenWidth();
        // Grid ad slot is the full screen width by 194 dp; these sizes are what loadGridAds passes
        // to AdHelper.requestAd.
        adHeight = ScreenUtils.dpToPx(194.0F);

        YearMonth yearMonth = DateTimeUtils.getCurrentYearMonth();
        int year = yearMonth.getYear();
        int month = yearMonth.getMonth();
        // Summary for the current calendar month; its totals feed the three amount labels and the
        // budget maths below.
        YearSummary statement = BillRepository.getMonthSummary(year, month);

        tvStatementYear.setText(String.valueOf(year));
        // Month shown as two digits, e.g. 3 becomes "03".
        tvStatementMonth.setText(formatTwoDigits(month));

        BigDecimal incomes = statement.getTotalIncome();
        BigDecimal expenses = statement.getTotalExpenses();
        // Balance goes negative when expenses exceed income, and is shown with its sign.
        BigDecimal remainder = incomes.subtract(expenses);
        // Each amount is rounded half-up to two places so setAmountText always sees a two-digit
        // fraction, e.g. 12.345 becomes "12.35" with "12" drawn large and ".35" small.
        setAmountText(tvStatementIncomes, incomes.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        setAmountText(tvStatementExpenses, expenses.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        setAmountText(tvStatementRemainder, remainder.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

        // Stored as a decimal string by saveBudget; clearing writes "0", which the > 0 test below
        // treats the same as no budget.
        String budgetStr = SharedPrefs.getString("budget");
        // 有设置预算，显示总预算和预算进度
        if (isValidText(budgetStr) && new BigDecimal(budgetStr).doubleValue() > 0) {
            BigDecimal budget = new BigDecimal(budgetStr);
            BigDecimal allRemainderBudget = budget.subtract(expenses);
            // Share of budget left, four decimals half-up; e.g. budget 1000 and expenses 250 give
            // 750/1000 = 0.7500, shown as 75. The > 0 check above keeps the divisor non-zero.
            BigDecimal percent = allRemainderBudget.divide(budget, 4, BigDecimal.ROUND_HALF_UP);
            // Outside 0..1 means overspent (e.g. expenses 1200 of 1000 give -0.2) or expenses
            // below zero; either way the overrun label shows and the ring is hidden at 0.
            if (percent.doubleValue() > 1 || percent.doubleValue() < 0) {
                tvCostOverrun.setVisibility(View.VISIBLE);
                pbBudget.setProgress(0);
                pbBudget.setIsProgressShow(false);
            } else {
                BigDecimal per = percent.multiply(new BigDecimal(100));
                tvCostOverrun.setVisibility(View.GONE);

                // intValue truncates, so 0.7599 gives 75.
                pbBudget.setProgress(per.intValue());
                pbBudget.setTextHint(getStringRes(R.string.text_budget_remainder));
                pbBudget.setIsProgressShow(true);
            }
            // 赋值
            tvRemainderBudget.setText(allRemainderBudget.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            // Unlike the monthly amounts, the budget figures are set as plain two-place strings
            // without split font sizes.
            tvAllBudget.setText(budget.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            tvAllExpenses.setText(expenses.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            // 显示总预算和剩余预算
            btnSetBudget.setVisibility(View.GONE);
            tvEditBudget.setVisibility(View.VISIBLE);
            flBudgetPercentLayout.setVisibility(View.VISIBLE);
            llBudgetContentLayout.setVisibility(View.VISIBLE);
            // The budget row accepts clicks only while a budget exists, so its edit/clear menu in
            // onViewClick is reachable only then.
            llBudgetLayout.setClickable(true);
        } else {
            // 未设置预算，显示设置预算按钮
            btnSetBudget.setVisibility(View.VISIBLE);
            tvEditBudget.setVisibility(View.GONE);
            flBudgetPercentLayout.setVisibility(View.GONE);
            llBudgetContentLayout.setVisibility(View.GONE);
            llBudgetLayout.setClickable(false);
            pbBudget.setIsProgressShow(false);
        }

        // A "toBudget" argument opens the budget input; onFinish2 clears it only for a logged-in
        // user, so for a guest it stays set and is checked again on every refresh.
        if (getArguments().getBoolean("toBudget", false)) {
            onFinish2();
        }
    }

    private void loadBannerAds() {
        String[] adPositions = new String[]{"4415d082e72ef609"};
        // Requests banner ads at the size computed in refreshBudgetView; results arrive in
        // bannerAdListener.
        AdHelper.requestAd(1, bannerWidth, bannerHeight, bannerAdListener);
    }

    private void loadGridAds() {
        // Stamped before the request so refreshAdsIfStale measures from request time, even if no
        // response arrives.
        lastLoadTime = System.currentTimeMillis();
        AdHelper.requestAd(4, adWidth, adHeight, gridAdListener);
    }

    /**
     * 广告回调接口
     */
    private AdHelper.AdCallback bannerAdListener = new AdHelper.AdCallback() {
        // Keeps only usable ads, rebuilds the banner pages and indicator, and reports the first
        // ad's exposure. Own ads need a link and a current time window; API ads need an image plus
        // non-empty impression, click and both sensor URL lists.
        @Override
        public void onAdLoaded(List<GetAdInfoResponse.Data.Ads> result) {
            logMessage("*** 获取Banner广告接口成功，一共：" + result.size() + "条广告");
            // 过滤出符合当前条件的广告
            if (isListNotEmpty(result)) {
                // Both the list and the exposure record are reset before filtering so positions in
                // exposedAds match the new bannerAds order.
                bannerAds.clear();
                exposedAds.clear();
                // imageUrls stays index-aligned with bannerAds, so a banner page position maps
                // straight to its ad.
                List<String> imageUrls = new ArrayList<>();
                for (GetAdInfoResponse.Data.Ads ad : result) {
                    if (ad != null) {
                        if (ad.isJddAdInfo() &&
                                isValidText(ad.getUrl()) && DateTimeUtils.isInTimeRange(ad.getStartTime(), ad.getEndTime())) {
                            bannerAds.add(ad);
                            imageUrls.add(ad.getUrl());
                        } else if (ad.isApiAdInfo() &&
                                isValidText(ad.getImage()) && isListNotEmpty(ad.getImpr_url()) && isListNotEmpty(ad.getClick_url()) && isListNotEmpty(ad.getSensors_ad_show_url()) &&
                                isListNotEmpty(ad.getSensors_ad_click_url())) {
                            // 这里将图片链接中的https替换为http
                            if (ad.getImage().toLowerCase().contains("https")) {
                                // Every "https" in the image URL becomes "http"; the ad object
                                // itself is changed, so later reads see the new value.
                                ad.setImage(ad.getImage().replaceAll("https", "http"));
                            }
                            bannerAds.add(ad);
                            imageUrls.add(ad.getImage());
                        }
                    }
                }
                if (isListNotEmpty(bannerAds)) {
                    mAdBanner.setVisibility(View.VISIBLE);
                    // Pages are built from imageUrls; this fragment serves as both the item-click
                    // and the page-change listener.
                    mAdBanner.setPages(new CBViewHolderCreator() {
                        @Override
                        public int getLayoutId() {
                            return R.layout.item_ad_banner;
                        }

                        @Override
                        public Holder createHolder(View itemView) {
                            // Each created holder overwrites the field, so it ends up pointing at
                            // the most recently built page.
                            bannerHolderView = new BannerImageHolderView(itemView);
                            return bannerHolderView;
                        }
                    }, imageUrls).setOnItemClickListener((OnItemClickListener) DiscoveryFragment.this).setOnPageChangeListener((OnPageChangeListener) DiscoveryFragment.this);

                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
                    // LinearLayout params carry the computed banner width and height.
                    mAdBanner.setLayoutParams(linearParams);
                    //开始自动翻页
                    if (bannerAds.size() > 1) {
                        // Looping and turning every BANNER_INTERVAL_MS (5 s) happen only with two
                        // or more ads; a single ad stays still.
                        mAdBanner.setCanLoop(true);
                        mAdBanner.startTurning((long) BANNER_INTERVAL_MS);
                    } else {
                        mAdBanner.setCanLoop(false);
                    }

                    // 上报首个广告的曝光
                    GetAdInfoResponse.Data.Ads firstAd = bannerAds.get(0);

                    // The first page is reported on load without an exposedAds entry; later pages
                    // are reported from onPageSelected.
                    String currentTitle = getPageTitle();
                    String pageUrl = String.format(getStringRes(R.string.sensor_url_format), getScreenName(), getPageTitle());
                    // The user id when logged in, otherwise the device id, identifies the viewer
                    // in the report.
                    String uid = AppContext.getInstance().isLoggedIn() ? BillRepository.getCurrentUserId() : DeviceUtils.getDeviceId(getContext());
                    String adId = firstAd.getTitle();
                    String showDesc = firstAd.getSub_title();
                    String targetUrl = firstAd.getJump_url();
                    AdHelper.reportExposure(firstAd.getImpr_url(), firstAd.getSensors_ad_show_url(), currentTitle, currentTitle, pageUrl, uid, adId, showDesc, targetUrl);
                } else {
                    // No ad survived filtering, so the banner is hidden.
                    mAdBanner.setVisibility(View.GONE);
                }
            } else {
                // 清除广告区域
                mAdBanner.setVisibility(View.GONE);

            }
            // 绘制分页点
            buildBannerIndicator(bannerAds.size());
        }

        // Only logs; the banner keeps whatever it showed before.
        @Override
        public void onNoAd() {
            logMessage("*** 获取Banner广告接口失败");
        }
    };

    /**
     * 格子广告
     */
    private AdHelper.AdCallback gridAdListener = new AdHelper.AdCallback() {
        // Same filter as the banner, without collecting image URLs; the kept ads fill a
        // four-column grid, each is reported as exposed at once, and a click opens the ad and
        // reloads the grid.
        @Override
        public void onAdLoaded(List<GetAdInfoResponse.Data.Ads> result) {
            logMessage("*** 获取格子广告接口成功，一共：" + result.size() + "条广告");
            // 过滤出符合当前条件的广告
            if (isListNotEmpty(result)) {
                gridAds.clear();
                // exposedAds is shared with the banner, so a grid reload also resets which banner
                // positions count as already reported.
                exposedAds.clear();
                for (GetAdInfoResponse.Data.Ads ad : result) {
                    if (ad != null) {
                        if (ad.isJddAdInfo() &&
                                isValidText(ad.getUrl()) && DateTimeUtils.isInTimeRange(ad.getStartTime(), ad.getEndTime())) {
                            gridAds.add(ad);
                        } else if (ad.isApiAdInfo() &&
                                isValidText(ad.getImage()) && isListNotEmpty(ad.getImpr_url()) && isListNotEmpty(ad.getClick_url()) && isListNotEmpty(ad.getSensors_ad_show_url()) &&
                                isListNotEmpty(ad.getSensors_ad_click_url())) {
                            // 这里将图片链接中的https替换为http
                            if (ad.getImage().toLowerCase().contains("https")) {
                                ad.setImage(ad.getImage().replaceAll("https", "http"));
                            }
                            gridAds.add(ad);
                        }
                    }
                }
                if (isListNotEmpty(gridAds)) {
                    rvDiscoveryAd.setVisibility(View.VISIBLE);
                    // A new adapter and layout manager are set on every load, replacing the
                    // previous grid.
                    DiscoveryAdAdapter adsAdapter = new DiscoveryAdAdapter();
                    adsAdapter.setData(gridAds);
                    rvDiscoveryAd.setLayoutManager(new GridLayoutManager(getContext(), 4));
                    rvDiscoveryAd.setAdapter(adsAdapter);
                    adsAdapter.setOnItemClickListener(new xyz.zpayh.adapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull View view, int position) {
                            // position indexes gridAds, the same list handed to the adapter.
                            GetAdInfoResponse.Data.Ads ad = gridAds.get(position);
                            // An ad type of "download" marks the H5 page as a download ad.
                            boolean needDownload = isValidText(ad.getAdtype()) && ad.getAdtype().equals("download");
                            openH5Page(ad.getJump_url(), ad.getJump_title(), true, needDownload);
                            // Reads the tap coordinates from the AdLinearLayout inside the clicked
                            // cell so the click report carries where the ad was touched.
                            AdLinearLayout linearLayout = rvDiscoveryAd.getLayoutManager().findViewByPosition(position).findViewById(R.id.adl_discovery);
                            int downX = linearLayout.getDownX();
                            int downY = linearLayout.getDownY();
                            String currentTitle = getPageTitle();
                            logMessage("====点击的坐标为：" + downX + "," + downY);
                            String pageUrl = String.format(getStringRes(R.string.sensor_url_format), getScreenName(), getPageTitle());
                            String uid = AppContext.getInstance().isLoggedIn() ? BillRepository.getCurrentUserId() : DeviceUtils.getDeviceId(getContext());
                            String adId = ad.getTitle();
                            String showDesc = ad.getSub_title();
                            String targetUrl = ad.getJump_url();
                            AdHelper.reportClick(ad.getDsp_ad_source(), downX, downY, ad.getClick_url(), ad.getSensors_ad_click_url(), currentTitle, currentTitle, pageUrl, uid, adId, showDesc, targetUrl);
                            // Every click fetches a fresh set of grid ads, which also resets
                            // lastLoadTime and exposedAds.
                            loadGridAds();
                        }
                    });
                    // 上报曝光
                    for (GetAdInfoResponse.Data.Ads ad : gridAds) {
                        // Every ad kept in gridAds is reported as exposed as soon as the grid is
                        // built, with no exposedAds check.
                        String currentTitle = getPageTitle();
                        String pageUrl = String.format(getStringRes(R.string.sensor_url_format), getScreenName(), getPageTitle());
                        String uid = AppContext.getInstance().isLoggedIn() ? BillRepository.getCurrentUserId() : DeviceUtils.getDeviceId(getContext());
                        String adId = ad.getTitle();
                        String showDesc = ad.getSub_title();
                        String targetUrl = ad.getJump_url();
                        AdHelper.reportExposure(ad.getImpr_url(), ad.getSensors_ad_show_url(), currentTitle, currentTitle, pageUrl, uid, adId, showDesc, targetUrl);
                    }
                } else {
                    // Response had ads but none passed the filter, so the grid is hidden.
                    rvDiscoveryAd.setVisibility(View.GONE);
                }
            } else {
                // 清除广告区域
                rvDiscoveryAd.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNoAd() {
            // Only logs; the grid keeps its previous content.
            logMessage("*** 获取格子广告接口失败");
        }
    };

    /**
     * 设置金额文本，如果有小数位，则小数位采用小字体
     *
     * @param tv        文本控件
     * @param amountStr 要显示的金额字符串
     */
    private void setAmountText(TextView tv, String amountStr) {
        // Splits only when the last '.' leaves exactly two digits after it; e.g. "1234.50" (length
        // 7, dot at 4) gives "1234" at 18 dp and ".50" at 14 dp, while "1234.5" or "1234" is set
        // unchanged.
        if (isValidText(amountStr) && amountStr.contains(".") && amountStr.lastIndexOf(".") == amountStr.length() - 3) {
            SpannableString ss = new SpannableString(amountStr);
            ss.setSpan(new AbsoluteSizeSpan(18, true), 0, amountStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(14, true), amountStr.length() - 3, amountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
        } else {
            tv.setText(amountStr);
        }

    }

    /**
     * 输入预算金额对话框
     *
     * @param defaultContent 默认内容
     */
    private void showBudgetInputDialog(String defaultContent) {
        // The flag blocks a second dialog while one is open; it is cleared only in onDismiss2.
        if (!budgetDialogShowing) {
            budgetDialogShowing = true;
            DialogUtils.showBudgetDialog(getContext(), defaultContent, new DialogUtils.InputCallback() {
                @Override
                public boolean validateInput(String budgetText) {
                    // Non-empty text starts an asynchronous save and returns true; empty text
                    // returns false and saves nothing.
                    if (isValidText(budgetText)) {
                        saveBudget(budgetText);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onDismiss2() {
                    budgetDialogShowing = false;
                }
            });
        }
    }

    /**
     * 已登录时弹出预算输入对话框，并清除跳转预算的标记
     */
    public void onFinish2() {
        // Guests get no dialog, and the "toBudget" flag stays set.
        if (AppContext.getInstance().isLoggedIn()) {
            // Prefills the stored budget with trailing decimal zeros trimmed.
            showBudgetInputDialog(DecimalUtils.trimDecimalZeros(SharedPrefs.getString("budget")));
            getArguments().putBoolean("toBudget", false);
        }
    }

    /**
     * 按两位数格式化的字符串，例如02月
     *
     * @param num 数字
     * @return 格式化后的字符串
     */
    private String formatTwoDigits(int num) {
        // Pads single-character numbers with a leading zero: 7 gives "07", 11 stays "11".
        String str = String.valueOf(num);
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 清除预算
     */
    private void clearBudget() {
        // Clearing is a save of "0", which refreshBudgetView shows as no budget.
        saveBudget("0");
    }

    /**
     * 保存预算
     *
     * @param budget 预算
     */
    private void saveBudget(final String budget) {
        // Sends the budget to the server first; the local copy and the panel change only in
        // onSucceed.
        JddApi.getInst().updateBudget(JddUrls.FUN_ID_10009, budget, new OnResponseListener<JddCommonResponse>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JddCommonResponse> response) {
                // A passing response stores the trimmed budget and redraws; an error response goes
                // to handleResponse instead and the stored value is left as it was.
                if (checkResponse(response)) {
                    SharedPrefs.putString("budget", DecimalUtils.trimDecimalZeros(budget));
                    refreshBudgetView();
                } else if (checkResponseError(response)) {
                    handleResponse(response, true, false);
                }
            }

            @Override
            public void onFailed(int what, Response<JddCommonResponse> response) {
                // A failed request only shows a toast; the stored budget is unchanged.
                showToastRes(R.string.toast_category_request_failed);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 构建Banner指示器
     *
     * @param size Banner数量
     */
    private void buildBannerIndicator(int size) {
        // One or zero banners need no indicator, so the row is hidden.
        if (size > 1) {
            llIndicatorLayout.setVisibility(View.VISIBLE);
            // Old points are removed first so the point count matches the new banner list.
            llIndicatorLayout.removeAllViews();
            ImageView[] pointViewArray = new ImageView[size];
            // Each point is a 10 dp by 1 dp bar with 5 dp on each side, coloured from colour
            // resources; the first starts selected.
            int pointSize = ScreenUtils.dpToPx(10.0F);
            int pointHeight = ScreenUtils.dpToPx(1.0F);
            int pointPadding = ScreenUtils.dpToPx(5.0F);
            for (int index = 0; index < size; index++) {
                ImageView pointImageView = new ImageView(AppContext.getInstance());
                pointViewArray[index] = pointImageView;
                if (index == 0) {
                    pointImageView.setImageResource(R.color.bg_indicator_sel);
                } else {
                    pointImageView.setImageResource(R.color.bg_indicator_nor);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointHeight);
                layoutParams.setMargins(pointPadding, 0, pointPadding, 0);
                llIndicatorLayout.addView(pointImageView, layoutParams);
            }
        } else {
            llIndicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the child at localPosition as selected and every other child as normal; a position
     * past the last child leaves all points normal.
     */
    private void selectIndicator(int localPosition) {
        for (int i = 0; i < llIndicatorLayout.getChildCount(); i++) {
            ImageView pointImageView = (ImageView) llIndicatorLayout.getChildAt(i);
            if (i == localPosition) {
                pointImageView.setImageResource(R.color.bg_indicator_sel);
            } else {
                pointImageView.setImageResource(R.color.bg_indicator_nor);
            }
        }
    }

    /**
     * 打开H5页面
     *
     * @param url            H5地址
     * @param title          标题
     * @param isAd           是否广告
     * @param isDownloadType 是否下载类型
     */
    private void openH5Page(String url, String title, boolean isAd, boolean isDownloadType) {
        // H5 pages open by relaunching MainActivity with "toH5" and the page details as extras.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("toH5", true);
        intent.putExtra("common_h5_url", url);
        intent.putExtra("common_h5_title", title);
        intent.putExtra("common_h5_is_ad", isAd);
        intent.putExtra("common_h5_is_ad_download", isDownloadType);
        startIntent(intent);
    }

    @OnClick({R.id.rl_discovery_statement, R.id.ll_discovery_budget,
            R.id.iv_discovery_calculator, R.id.btn_discovery_set_budget})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_discovery_statement:

                startActivityClass(BillStatementActivity.class);
                showErrorMessage("JournalAccount");
                break;


            // Reached only while a budget exists, since refreshBudgetView makes the row clickable
            // only then; option 0 edits, any other option clears.
            case R.id.ll_discovery_budget:
                // 设置预算
                if (AppContext.getInstance().isLoggedIn()) {
                    showDialogByRes(R.array.editBudget, (dialog, which) -> {
                        if (which == 0) {
                            // 弹输入预算对话框
                            String allBudget = DecimalUtils.trimDecimalZeros(getTextString(tvAllBudget));
                            showBudgetInputDialog(allBudget);

                            showErrorMessage("RevisingBudget");
                        } else {
                            clearBudget();
                        }
                    });
                } else {
                    // Guests get dismissDialog instead of any budget dialog.
                    dismissDialog();
                }
                showErrorMessage("SettingBudget");
                break;
            // Shown only when no budget is set, so the input dialog opens empty.
            case R.id.btn_discovery_set_budget:
                // 设置预算
                if (AppContext.getInstance().isLoggedIn()) {
                    // 弹输入预算对话框
                    showBudgetInputDialog(null);
                } else {
                    dismissDialog();
                }

                break;
            case R.id.iv_discovery_calculator:
                Intent intent = new Intent(getContext(), CalendarActivity.class);
                intent.putExtra("showProgressIndicator", false);
                // 9005 brings an OK result back to onActivityResult, which redraws the budget.
                startIntentForResult(intent, 9005);

                showErrorMessage("Calendar");
                showMessage("日历");
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Redraws the budget panel on any RefreshNotifier notification, whatever data it carries.
        refreshBudgetView();
    }

    /**
     * No-op; nothing on this page reacts to scrolling.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    protected void endPageTimer() {
        // Opens the tally page with code 9003; an OK result with data refreshes the budget and
        // shows the bills for the returned year and month.
        startActivityClassForResult(TallyActivity.class, 9003);
    }

    /**
     * 设置预算
     */
    protected void openSetBudgetPage() {
        // Relaunches MainActivity with a "toBudget" extra.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("toBudget", true);
        startIntent(intent);
    }

    /**
     * banner点击事件
     *
     * @param position 当前点击的位置
     */
    @Override
    public void onItemClick(int position) {
        // Ignores positions outside bannerAds, whose contents a reload may have replaced.
        if (position >= 0 && position < bannerAds.size()) {
            GetAdInfoResponse.Data.Ads bannerAd = bannerAds.get(position);
            showErrorMessage("ClickDiscoverBanner");
            showMessage("广告条");
            if (bannerAd != null) {
                if (bannerAd.isJddAdInfo()) {
                    // Own ads: type 1 opens the URL as a non-ad H5 page, type 2 treats the URL as
                    // an in-app action name ("BillAction" or "SetBudgetAction"), type 3 launches a
                    // mini program by original id; any other type does nothing.
                    int actionType = bannerAd.getRedirectType();
                    String url = bannerAd.getRedirectUrl();
                    if (actionType == 1 && isValidText(url)) { //跳转H5页面
                        openH5Page(url, null, false, false);
                    } else if (actionType == 2 && isValidText(url)) {
                        if (url.equals("BillAction")) {
                            endPageTimer();
                        } else {
                            if (url.equals("SetBudgetAction")) {
                                openSetBudgetPage();
                            }
                        }
                    } else if (actionType == 3 && isValidText(bannerAd.getOriginalId())) {
                        WechatShareUtils.launchMiniProgram(getContext(), bannerAd.getOriginalId(), url, bannerAd.getProgramType());
                    }
                } else if (bannerAd.isApiAdInfo()) {
                    // 判断是否跳转和上报的链接是否存在
                    if (isValidText(bannerAd.getJump_url()) && isListNotEmpty(bannerAd.getClick_url()) && isListNotEmpty(bannerAd.getSensors_ad_click_url())) {
                        // 判断登录
                        if (bannerAd.getNeed_login() != 1 || AppContext.getInstance().isLoggedIn()) {
                            // Reached when the ad needs no login (need_login other than 1) or the
                            // user is logged in; guests on a login-only ad get dismissDialog.
                            logMessage("*** 点击了第" + (position + 1) + "条Banner广告");
                            // 跳转至H5页面
                            boolean isDownload = isValidText(bannerAd.getAdtype()) && bannerAd.getAdtype().equals("download");
                            openH5Page(bannerAd.getJump_url(), bannerAd.getJump_title(), true, isDownload);
                            // 上报点击
                            if (bannerHolderView != null) {
                                // Coordinates come from bannerHolderView, the holder that
                                // createHolder built last.
                                int downX = bannerHolderView.getDownX();
                                int downY = bannerHolderView.getDownY();
                                String currentTitle = getPageTitle();
                                String pageUrl = String.format(getStringRes(R.string.sensor_url_format), getScreenName(), getPageTitle());
                                String uid = AppContext.getInstance().isLoggedIn() ? BillRepository.getCurrentUserId() : DeviceUtils.getDeviceId(getContext());
                                String adId = bannerAd.getTitle();
                                String showDesc = bannerAd.getSub_title();
                                String targetUrl = bannerAd.getJump_url();
                                AdHelper.reportClick(bannerAd.getDsp_ad_source(), downX, downY, bannerAd.getClick_url(), bannerAd.getSensors_ad_click_url(),
                                        currentTitle, currentTitle, pageUrl, uid, adId, showDesc, targetUrl);
                            }
                            // Each handled API-ad click requests a fresh banner set, which resets
                            // bannerAds, exposedAds and the indicator.
                            loadBannerAds();
                        } else {
                            dismissDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * 滑动至某个Banner
     *
     * @param position 当前选中的位置
     */
    @Override
    public void onPageSelected(int position) {
        // Out-of-range positions are ignored, leaving the indicator as it was.
        if (position >= 0 && position < bannerAds.size()) {
            GetAdInfoResponse.Data.Ads bannerAd = bannerAds.get(position);
            // Only API ads get exposure reports on page change; own ads just move the indicator.
            if (bannerAd != null && bannerAd.isApiAdInfo()) {
                // A negative indexOfKey means this position has not been reported since exposedAds
                // was last cleared.
                if (exposedAds.indexOfKey(position) < 0) {
                    String currentTitle = getPageTitle();
                    String pageUrl = String.format(getStringRes(R.string.sensor_url_format), getScreenName(), getPageTitle());
                    String uid = AppContext.getInstance().isLoggedIn() ? BillRepository.getCurrentUserId() : DeviceUtils.getDeviceId(getContext());
                    String adId = bannerAd.getTitle();
                    String showDesc = bannerAd.getSub_title();
                    String targetUrl = bannerAd.getJump_url();
                    AdHelper.reportExposure(bannerAd.getImpr_url(), bannerAd.getSensors_ad_show_url(), currentTitle, currentTitle, pageUrl, uid, adId, showDesc, targetUrl);
                    // Recording the position stops repeat reports as the banner loops back to it.
                    exposedAds.put(position, true);
                    logMessage("*** 曝光了第" + (position + 1) + "个广告");
                }
            }
            // Runs for every in-range position, whatever the ad type.
            selectIndicator(position);
        }
    }
}
