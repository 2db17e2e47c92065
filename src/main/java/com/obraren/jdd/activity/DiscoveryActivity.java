/*
 * Builds a discovery screen from local bill data, a stored budget and remote ads. initData first
 * calls refreshBudgetPanel, which fills the month statement and budget panel and computes the
 * pixel sizes that the following banner and grid ad requests send to AdHelper, so that call must
 * stay first. It then registers with RefreshNotifier so every later notification rebuilds the
 * panel. The two AdHelper callbacks filter the returned ads into bannerAds and gridAds, bind them
 * to the ConvenientBanner or a four-column RecyclerView, and report exposures, with exposedAds
 * shared between them. Ad clicks open a page through MainActivity, report touch coordinates and
 * request a fresh set of ads. Budget edits go through a dialog and saveBudget, which stores the
 * value locally only after the server accepts it and then redraws the panel.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import androidx.core.content.ContextCompat;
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
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.adapter.DiscoveryAdAdapter;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.entity.response.GetAdInfoResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.AdHelper;
import com.obraren.jdd.utils.DecimalUtils;
import com.obraren.jdd.utils.WechatShareUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.DeviceUtils;
import com.obraren.jdd.utils.DialogUtils;
import com.obraren.jdd.utils.ScreenUtils;
import com.obraren.jdd.widget.AdLinearLayout;
import com.obraren.jdd.widget.BannerImageHolderView;
import com.obraren.jdd.widget.CircleProgressBar;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * Discovery page showing this month's totals, the budget panel, a banner carousel and a grid of
 * ads. RefreshNotifier updates rebuild the budget panel. The banner library calls onPageSelected
 * when the page changes and onItemClick when a page is clicked.
 */
public class DiscoveryActivity extends BaseActivity implements OnItemClickListener, OnPageChangeListener, Observer {

    /**
     * 广告轮播间隔（时间：ms）
     */
    public static final int BANNER_INTERVAL_MS = 5000;

    /**
     * 格子广告刷新间隔（时间：ms）
     */
    public static final int AD_REFRESH_INTERVAL_MS = 2 * 60 * 1000;

    /**
     * Used as fromScreen, the second field of sensor_url_format and the value of every ad exposure
     * and click report sent from this screen.
     */
    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_discovery);
    }

    /**
     * Supplies the first field of sensor_url_format in every ad report built below.
     */
    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_discovery);
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.white);
    }

    /**
     * Returns null, so this page supplies no toolbar title text to the base class.
     */
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * Hidden whenever a banner response holds no usable ad; when it is shown, its layout params
     * are reset to screenWidth by bannerHeight pixels.
     */
    @BindView(R.id.banner_discovery)
    ConvenientBanner mAdBanner;

    /**
     * Holds one ImageView per banner page. updateAdIndicator rebuilds it, and selectIndicator
     * recolours it by casting every child to ImageView, so no other view type may be added here.
     */
    @BindView(R.id.ll_banner_indicator)
    LinearLayout llIndicatorLayout;

    /**
     * 格子广告
     */
    @BindView(R.id.rv_discovery_ad)
    RecyclerView rvDiscoveryAd;

    /**
     * The four-digit year is shown as a plain number, while the month view gets a zero-padded
     * value from formatMonth.
     */
    @BindView(R.id.tv_discovery_statement_year)
    TextView tvStatementYear;

    @BindView(R.id.tv_discovery_statement_month)
    TextView tvStatementMonth;

    /**
     * The three amount views are filled through setAmountText, so their decimals are drawn smaller
     * than the integer part.
     */
    @BindView(R.id.tv_discovery_statement_incomes)
    TextView tvStatementIncomes;

    @BindView(R.id.tv_discovery_statement_expenses)
    TextView tvStatementExpenses;

    @BindView(R.id.tv_discovery_statement_remainder)
    TextView tvStatementRemainder;

    /**
     * Clickable only while a positive budget is stored; tapping it opens the edit-or-reset choice
     * in onViewClick.
     */
    @BindView(R.id.ll_discovery_budget)
    LinearLayout llBudgetLayout;

    @BindView(R.id.ll_discovery_budget_content)
    LinearLayout llBudgetContentLayout;

    /**
     * Shows the budget minus this month's expenses, which goes negative once spending exceeds the
     * budget.
     */
    @BindView(R.id.tv_discovery_remainder_budget)
    TextView tvRemainderBudget;

    /**
     * Visible only when the remaining share of the budget falls outside the range 0 to 1.
     */
    @BindView(R.id.tv_discovery_budget_cost_overrun)
    TextView tvCostOverrun;

    /**
     * Its displayed text is read back as the preset value when the user chooses to edit the
     * budget.
     */
    @BindView(R.id.tv_discovery_all_budget)
    TextView tvAllBudget;

    @BindView(R.id.tv_discovery_all_expenses)
    TextView tvAllExpenses;

    /**
     * Shown only in budget mode, while btnSetBudget is shown only in no-budget mode;
     * refreshBudgetPanel always switches both together.
     */
    @BindView(R.id.tv_discovery_edit_budget)
    TextView tvEditBudget;

    @BindView(R.id.btn_discovery_set_budget)
    Button btnSetBudget;

    @BindView(R.id.pb_discovery_budget)
    CircleProgressBar pbBudget;

    @BindView(R.id.fl_discovery_budget_percent)
    FrameLayout flBudgetPercentLayout;

    /**
     * Banner资源图片的宽
     */
    private int screenWidth;

    /**
     * Banner资源图片的高
     */
    private int bannerHeight;

    /**
     * 格子资源图片的宽
     */
    private int gridAdWidth;

    /**
     * 格子资源图片的高
     */
    private int gridAdHeight;

    /**
     * 是否正在显示设置预算的提示框
     */
    private boolean budgetDialogShowing;

    /**
     * Layout bound by the base class before initData runs, so the BindView fields above are usable
     * there.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_discovery;
    }

    /**
     * Null until the banner creates its first page. onItemClick skips the click report while it is
     * null but still opens the ad.
     */
    private BannerImageHolderView bannerHolder;

    /**
     * Banner广告数据源
     */
    private List<GetAdInfoResponse.Data.Ads> bannerAds = new ArrayList<>();

    /**
     * 格子广告数据源
     */
    private List<GetAdInfoResponse.Data.Ads> gridAds = new ArrayList<>();

    /**
     * 已经曝光过的广告
     */
    private LongSparseArray<Boolean> exposedAds = new LongSparseArray<>();

    /**
     * 上一次刷新格子广告的时间
     */
    private long lastAdRefreshTime;

    /**
     * The order matters: refreshBudgetPanel sets screenWidth, bannerHeight, gridAdWidth and
     * gridAdHeight, and both ad requests send those sizes.
     */
    @Override

    public void initData(Bundle savedInstanceState) {
        // 刷新预算信息
        refreshBudgetPanel();

        // 请求Banner广告
        requestBannerAds();

        // 获取格子广告
        requestGridAds();

        // 注册数据更新事件
        RefreshNotifier.getInstance().addObserver(this);
    }

    /**
     * 距上次刷新超过间隔时重新获取格子广告
     */
    private void refreshAdsIfStale() {
        // lastAdRefreshTime is 0 before any request, so the difference is huge and a request is
        // always made. For example, with a last refresh at t, a call at t+150000 ms gives 150000 >
        // 120000 and re-requests.
        long timeDiff = System.currentTimeMillis() - lastAdRefreshTime;
        if (timeDiff > AD_REFRESH_INTERVAL_MS) {
            requestGridAds();
        }
    }

    /**
     * 9005 is the request code onViewClick uses for CalendarActivity, and 9003 is the one
     * openTallyPage uses for TallyActivity. Any other code or a non-OK result is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9005
                && resultCode == Activity.RESULT_OK) {
            // 日历界面返回
            refreshBudgetPanel();
        } else if (requestCode == 9003
                && resultCode == Activity.RESULT_OK && data != null) {
            // 刷新预算信息
            refreshBudgetPanel();
            int year = data.getIntExtra("year", 0);
            int month = data.getIntExtra("month", 0);

            // After the tally page returns OK, this activity passes RESULT_OK to whoever started
            // it and closes itself.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    // 刷新预算面板
    private void refreshBudgetPanel() {
        // Sets the window to pan rather than resize for the keyboard and keeps the keyboard
        // hidden; this runs on every refresh.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        screenWidth = ScreenUtils.getScreenWidth();
        // The banner is kept at a 173:55 aspect ratio with integer division. For example, a
        // 1080-pixel width gives 1080*55/173 = 343 pixels. The local bannerHeight shadows the
        // field, which is why the field is written through this.
        final int bannerWidth = 173, bannerHeight = 55;
        this.bannerHeight = screenWidth * bannerHeight / bannerWidth;

        // Grid ad requests use the full screen width and a fixed height of 194dp converted to
        // pixels.
        gridAdWidth = ScreenUtils.getScreenWidth();
        gridAdHeight = ScreenUtils.dpToPx(194.0F);

        YearMonth currYearMonth = DateTimeUtils.getCurrentYearMonth();
        // Totals are always for the current calendar month, taken from the device clock, whatever
        // month the user last viewed elsewhere.
        YearSummary yearSummary = BillRepository.getMonthSummary(currYearMonth.getYear(), currYearMonth.getMonth());
        tvStatementYear.setText(String.valueOf(currYearMonth.getYear()));
        tvStatementMonth.setText(formatMonth(currYearMonth.getMonth()));

        BigDecimal totalIncome = yearSummary.getTotalIncome();
        BigDecimal totalExpenses = yearSummary.getTotalExpenses();
        // The remainder goes negative when expenses exceed income; setAmountText then styles the
        // minus sign with the integer part.
        BigDecimal remainder = totalIncome.subtract(totalExpenses);
        // Each amount is rounded half-up to two places, for example 12.345 becomes 12.35.
        // toPlainString avoids exponent notation, so setAmountText can find the decimal point
        // three characters from the end.
        setAmountText(tvStatementIncomes, totalIncome.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        setAmountText(tvStatementExpenses, totalExpenses.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        setAmountText(tvStatementRemainder, remainder.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

        String budget = SharedPrefs.getString("budget");
        // The stored text must parse as a BigDecimal, because new BigDecimal throws
        // NumberFormatException on non-numeric text. An empty value, zero or a negative value
        // falls to the no-budget branch.
        if (isValidText(budget) && new BigDecimal(budget).doubleValue() > 0) {
            // 已设置预算，显示预算信息
            BigDecimal allBudget = new BigDecimal(budget);
            BigDecimal remainderBudget = allBudget.subtract(totalExpenses); // 剩余预算
            // The remaining share is rounded to four places. For example, a 2000 budget with 500
            // spent gives 1500/2000 = 0.7500, and with 2500 spent it gives -0.2500, which counts
            // as overrun.
            BigDecimal percent = remainderBudget.divide(allBudget, 4, BigDecimal.ROUND_HALF_UP);
            // A share above 1 occurs only when totalExpenses is negative; below 0 means spending
            // has passed the budget. Both cases hide the ring progress.
            if (percent.doubleValue() > 1 || percent.doubleValue() < 0) {
                tvCostOverrun.setVisibility(View.VISIBLE);
                pbBudget.setProgress(0);
                pbBudget.setIsProgressShow(false);
            } else {
                tvCostOverrun.setVisibility(View.GONE);
                // 计算剩余预算的百分比
                percent = percent.multiply(new BigDecimal(100));
                // intValue truncates, so a share of 0.1235 becomes 12.35 percent and is shown as
                // 12.
                pbBudget.setProgress(percent.intValue());
                pbBudget.setTextHint(getString(R.string.text_budget_remainder));
                pbBudget.setIsProgressShow(true);
            }
            tvRemainderBudget.setText(remainderBudget.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            tvAllBudget.setText(allBudget.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            tvAllExpenses.setText(totalExpenses.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

            // Budget mode: the edit link, percentage ring and details are shown, and the whole
            // panel becomes clickable.
            btnSetBudget.setVisibility(View.GONE);
            tvEditBudget.setVisibility(View.VISIBLE);
            flBudgetPercentLayout.setVisibility(View.VISIBLE);
            llBudgetContentLayout.setVisibility(View.VISIBLE);
            llBudgetLayout.setClickable(true);
        } else {
            // No-budget mode: only the set-budget button remains, and the panel ignores taps.
            btnSetBudget.setVisibility(View.VISIBLE);
            tvEditBudget.setVisibility(View.GONE);
            flBudgetPercentLayout.setVisibility(View.GONE);
            llBudgetContentLayout.setVisibility(View.GONE);
            llBudgetLayout.setClickable(false);
            pbBudget.setIsProgressShow(false);
        }

        // When started with toBudget set, every refresh opens the budget dialog.
        // showSetBudgetDialog clears the extra only for a logged-in user, so later refreshes from
        // update or saveBudget do not reopen it.
        Intent intent = getIntent();
        boolean isToBudget = intent.getBooleanExtra("toBudget", false);
        if (isToBudget) showSetBudgetDialog();
    }

    /**
     * 请求Banner广告接口
     */
    private void requestBannerAds() {
        String advertId = "YOUR_AD_ID";
        // Requests banner ads at screenWidth by bannerHeight pixels, both of which are zero if
        // refreshBudgetPanel has not run. Results arrive in bannerAdListener.
        AdHelper.requestAd(1, screenWidth, bannerHeight, bannerAdListener);
    }

    /**
     * 获取格子广告
     */
    private void requestGridAds() {
        // The timestamp is taken when the request is sent, not when it answers, so a failed
        // request still restarts the staleness interval.
        lastAdRefreshTime = System.currentTimeMillis();
        AdHelper.requestAd(4, gridAdWidth, gridAdHeight, gridAdListener);
    }

    /**
     * Replaces the banner contents with each non-empty response and leaves the banner unchanged
     * when onNoAd fires.
     */
    private AdHelper.AdCallback bannerAdListener = new AdHelper.AdCallback() {
        @Override
        public void onAdLoaded(List<GetAdInfoResponse.Data.Ads> ads) {
            logMessage("*** 获取Banner广告接口成功，一共：" + ads.size() + "条广告");
            if (isListNotEmpty(ads)) {
                // Clearing exposedAds lets every page of the new set report its exposure again in
                // onPageSelected.
                bannerAds.clear();
                exposedAds.clear();
                List<String> imageUrls = new ArrayList<>();
                for (GetAdInfoResponse.Data.Ads adInfo : ads) {
                    if (adInfo == null) continue;
                    // Own ads need an image URL and must be inside their valid period. API ads
                    // need an image and all four tracking URLs passing isListNotEmpty. Anything else
                    // is dropped.
                    if (adInfo.isJddAdInfo()
                            && isValidText(adInfo.getUrl())
                            && DateTimeUtils.isInTimeRange(adInfo.getStartTime(), adInfo.getEndTime())) {
                        bannerAds.add(adInfo);
                        imageUrls.add(adInfo.getUrl());
                    } else if (adInfo.isApiAdInfo()
                            && isValidText(adInfo.getImage())
                            && isListNotEmpty(adInfo.getImpr_url())
                            && isListNotEmpty(adInfo.getClick_url())
                            && isListNotEmpty(adInfo.getSensors_ad_show_url())
                            && isListNotEmpty(adInfo.getSensors_ad_click_url())) {
                        if (adInfo.getImage().toLowerCase().contains("https")) {
                            adInfo.setImage(adInfo.getImage().replaceAll("https", "http"));
                        }
                        bannerAds.add(adInfo);
                        imageUrls.add(adInfo.getImage());
                    }
                }

                // bannerAds and imageUrls are filled together, so a page index is also the index
                // into bannerAds. onItemClick and onPageSelected depend on this.
                if (isListNotEmpty(bannerAds)) {
                    // 有广告
                    mAdBanner.setVisibility(View.VISIBLE);
                    // 设置Banner页面及点击、翻页监听
                    mAdBanner.setPages(new CBViewHolderCreator() {
                        // Called by the banner library for each page view it inflates.
                        @Override
                        public Holder createHolder(View itemView) {
                            // Only the most recently created holder is kept; onItemClick reads click
                            // coordinates from it.
                            bannerHolder = new BannerImageHolderView(itemView);
                            return bannerHolder;
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_ad_banner;
                        }
                    }, imageUrls).setOnItemClickListener((OnItemClickListener) DiscoveryActivity.this)
                            .setOnPageChangeListener((OnPageChangeListener) DiscoveryActivity.this);
                    // LinearLayout params assume the banner's parent is a LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, bannerHeight);
                    mAdBanner.setLayoutParams(params);
                    // Looping and the five-second auto turn are enabled only for two or more
                    // pages, so a single ad stays still.
                    if (bannerAds.size() > 1) {
                        // 有多个广告，循环轮播
                        mAdBanner.setCanLoop(true);
                        // 开启自动轮播
                        mAdBanner.startTurning((long) BANNER_INTERVAL_MS);
                    } else {
                        mAdBanner.setCanLoop(false);
                    }

                    // Exposure for the first page is sent as soon as the pages are set, with the
                    // same fields onPageSelected builds, for own and API ads alike.
                    GetAdInfoResponse.Data.Ads adInfo = bannerAds.get(0);
                    String fromScreen = getPageTitle();
                    String viewElement = String.format(getString(R.string.sensor_url_format),
                            getScreenName(), getPageTitle());
                    // Reports identify a logged-in user by user id and anyone else by device id;
                    // the same rule is repeated in every report below.
                    String currentId;
                    if (AppContext.getInstance().isLoggedIn()) {
                        currentId = BillRepository.getCurrentUserId();
                    } else {
                        currentId = DeviceUtils.getDeviceId(getContext());
                    }
                    List<String> impr_url = adInfo.getImpr_url(),
                            sensors_ad_show_url = adInfo.getSensors_ad_show_url();
                    String title = adInfo.getTitle(),
                            subTitle = adInfo.getSub_title(),
                            jump_url = adInfo.getJump_url();

                    AdHelper.reportExposure(impr_url,
                            sensors_ad_show_url,
                            fromScreen,
                            fromScreen,
                            viewElement,
                            currentId,
                            title,
                            subTitle,
                            jump_url);
                } else {
                    // 没有有效广告
                    mAdBanner.setVisibility(View.GONE);
                }
            } else {
                mAdBanner.setVisibility(View.GONE);
            }
            // Runs even when the banner is hidden; a count of 0 or 1 hides the indicator row.
            updateAdIndicator(bannerAds.size());
        }

        @Override
        public void onNoAd() {
            // A failed request only logs, so the previous bannerAds and the pages on screen stay
            // as they were.
            logMessage("*** 获取Banner广告接口失败");
        }
    };

    /**
     * Applies the same ad filter as the banner listener, but hands the ad objects themselves to
     * DiscoveryAdAdapter instead of a URL list.
     */
    private AdHelper.AdCallback gridAdListener = new AdHelper.AdCallback() {
        @Override
        public void onAdLoaded(List<GetAdInfoResponse.Data.Ads> ads) {
            logMessage("*** 获取格子广告接口成功，一共：" + ads.size() + "条广告");
            if (isListNotEmpty(ads)) {
                gridAds.clear();
                // exposedAds is shared with the banner, so clearing it here also lets banner pages
                // already reported report again on their next selection.
                exposedAds.clear();
                for (GetAdInfoResponse.Data.Ads adInfo : ads) {
                    if (adInfo == null) continue;
                    if (adInfo.isJddAdInfo()
                            && isValidText(adInfo.getUrl())
                            && DateTimeUtils.isInTimeRange(adInfo.getStartTime(), adInfo.getEndTime())) {
                        gridAds.add(adInfo);
                    } else if (adInfo.isApiAdInfo()
                            && isValidText(adInfo.getImage())
                            && isListNotEmpty(adInfo.getImpr_url())
                            && isListNotEmpty(adInfo.getClick_url())
                            && isListNotEmpty(adInfo.getSensors_ad_show_url())
                            && isListNotEmpty(adInfo.getSensors_ad_click_url())) {
                        if (adInfo.getImage().toLowerCase().contains("https")) {
                            adInfo.setImage(adInfo.getImage().replaceAll("https", "http"));
                        }
                        gridAds.add(adInfo);
                    }
                }

                if (isListNotEmpty(gridAds)) {
                    // 有广告
                    rvDiscoveryAd.setVisibility(View.VISIBLE);
                    // A new adapter and layout manager are installed on every non-empty response,
                    // giving a grid four columns wide.
                    DiscoveryAdAdapter adapter = new DiscoveryAdAdapter();
                    adapter.setData(gridAds);
                    rvDiscoveryAd.setLayoutManager(new GridLayoutManager(getContext(), 4));
                    rvDiscoveryAd.setAdapter(adapter);
                    adapter.setOnItemClickListener(new xyz.zpayh.adapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull View view, int position) {
                            // position indexes gridAds directly, because the adapter was given
                            // that same list in the same order.
                            GetAdInfoResponse.Data.Ads adInfo = gridAds.get(position);

                            // 只有广告类型为下载时，才标记为广告下载，其他情况下全部都是作为普通h5页面打开
                            boolean isAdDownload = false;
                            if (isValidText(adInfo.getAdtype()) & Objects.equals(adInfo.getAdtype(), "download")) {
                                isAdDownload = true;
                            }
                            openH5Page(adInfo.getJump_url(), adInfo.getJump_title(), true, isAdDownload);

                            // Reads the touch-down coordinates recorded by the clicked cell's
                            // AdLinearLayout; the cell must still be laid out for
                            // findViewByPosition to return it.
                            AdLinearLayout adView = rvDiscoveryAd.getLayoutManager().findViewByPosition(position).findViewById(R.id.adl_discovery);
                            int x = adView.getDownX();
                            int y = adView.getDownY();
                            String fromScreen = getPageTitle();
                            logMessage("====点击的坐标为：" + x + "," + y);
                            String viewElement = String.format(getString(R.string.sensor_url_format),
                                    getScreenName(), getPageTitle());
                            String currentId;
                            if (AppContext.getInstance().isLoggedIn()) {
                                currentId = BillRepository.getCurrentUserId();
                            } else {
                                currentId = DeviceUtils.getDeviceId(getContext());
                            }
                            List<String> click_url = adInfo.getClick_url(),
                                    sensors_ad_click_url = adInfo.getSensors_ad_click_url();
                            String title = adInfo.getTitle(),
                                    subTitle = adInfo.getSub_title(),
                                    jump_url = adInfo.getJump_url(),
                                    shakeType = adInfo.getDsp_ad_source();
                            // The click report carries the ad's source, the touch point, both
                            // click URL lists, the screen fields and the ad's title, subtitle and
                            // jump URL.
                            AdHelper.reportClick(shakeType,
                                    x, y,
                                    click_url,
                                    sensors_ad_click_url,
                                    fromScreen,
                                    fromScreen,
                                    viewElement,
                                    currentId,
                                    title,
                                    subTitle,
                                    jump_url);

                            // Every grid click re-requests ads, which replaces the adapter and
                            // re-sends exposures for the whole new set.
                            requestGridAds();
                        }
                    });

                    // Every kept grid ad, own or API, is reported as exposed once per response,
                    // whether or not its cell is on screen.
                    for (GetAdInfoResponse.Data.Ads adInfo : gridAds) {
                        String fromScreen = getPageTitle();
                        String viewElement = String.format(getString(R.string.sensor_url_format),
                                getScreenName(), getPageTitle());
                        String currentId;
                        if (AppContext.getInstance().isLoggedIn()) {
                            currentId = BillRepository.getCurrentUserId();
                        } else {
                            currentId = DeviceUtils.getDeviceId(getContext());
                        }
                        List<String> impr_url = adInfo.getImpr_url(),
                                sensors_ad_show_url = adInfo.getSensors_ad_show_url();
                        String title = adInfo.getTitle(),
                                subTitle = adInfo.getSub_title(),
                                jump_url = adInfo.getJump_url();
                        AdHelper.reportExposure(impr_url,
                                sensors_ad_show_url,
                                fromScreen,
                                fromScreen,
                                viewElement,
                                currentId,
                                title,
                                subTitle,
                                jump_url);
                    }
                } else {
                    // 没有有效广告
                    rvDiscoveryAd.setVisibility(View.GONE);
                }
            } else {
                rvDiscoveryAd.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNoAd() {
            logMessage("*** 获取格子广告接口失败");
        }
    };

    // 设置金额文本
    private void setAmountText(TextView tv, String amount) {
        // Only a string with exactly two digits after its last dot is styled. For example,
        // "1234.56" has length 7 and its dot at index 4 = 7-3, so "1234" is drawn at 18dp and
        // ".56" at 14dp. "1234.5" fails the check and is set plain.
        if (isValidText(amount) && amount.contains(".") &&
                amount.lastIndexOf(".") == amount.length() - 3) {
            SpannableString strInfo = new SpannableString(amount);
            strInfo.setSpan(new AbsoluteSizeSpan(18, true), 0, amount.length() - 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            strInfo.setSpan(new AbsoluteSizeSpan(14, true), amount.length() - 3, amount.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(strInfo);
        } else {
            tv.setText(amount);
        }
    }

    // 设置预算
    private void showBudgetInputDialog(String presetBudget) {
        // The flag blocks a second dialog and is reset only by onDismiss2, so a dialog that never
        // dismisses keeps later calls from opening one.
        if (!budgetDialogShowing) {
            budgetDialogShowing = true;
            DialogUtils.showBudgetDialog(getContext(), presetBudget,  new DialogUtils.InputCallback() {

                @Override
                public boolean validateInput(String input) {
                    if (!isValidText(input)) {
                        return false;
                    }
                    saveBudget(input);
                    return true;
                }

                @Override
                public void onDismiss2() {
                    budgetDialogShowing = false;
                }
            });
        }
    }

    /**
     * Does nothing for a logged-out user. Otherwise it prefills the dialog with the stored budget
     * after DecimalUtils.trimDecimalZeros and clears the toBudget extra.
     */
    public void showSetBudgetDialog() {
        if (AppContext.getInstance().isLoggedIn()) {
            String presetBudget = SharedPrefs.getString("budget");
            presetBudget = DecimalUtils.trimDecimalZeros(presetBudget);
            showBudgetInputDialog(presetBudget);
            getIntent().putExtra("toBudget", false);
        }
    }

    // 格式化月份
    private String formatMonth(int month) {
        // Pads single-digit months, so 3 becomes "03" and 11 stays "11".
        String strMonth = String.valueOf(month);
        if (strMonth.length() == 1) {
            strMonth = "0" + strMonth;
        }
        return strMonth;
    }

    // 重置预算
    private void resetBudget() {
        // Saving "0" makes refreshBudgetPanel fail its greater-than-zero test after success, so
        // the panel returns to no-budget mode.
        saveBudget("0");
    }

    /**
     * The server is updated first. The local value changes only after checkResponse passes and is
     * stored with trailing decimal zeros trimmed, after which the panel is redrawn.
     */
    private void saveBudget(final String budget) {
        JddApi.getInst().updateBudget(JddUrls.FUN_ID_10009, budget, new OnResponseListener<JddCommonResponse>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<JddCommonResponse> response) {
                if (checkResponse(response)) {
                    SharedPrefs.putString("budget", DecimalUtils.trimDecimalZeros(budget));
                    refreshBudgetPanel();
                } else if (checkResponseError(response)) {
                    // Non-success responses that checkResponseError recognises are passed to the
                    // base handler. Anything else is dropped silently, leaving the stored budget
                    // unchanged.
                    handleResponse(response, true, false);
                }
            }

            @Override
            public void onFailed(int what, Response<JddCommonResponse> response) {
                // A transport failure shows a toast and leaves both the stored budget and the
                // panel untouched.
                showToastRes(R.string.toast_category_request_failed);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Rebuilds the row from scratch for two or more pages, each as a 10dp by 1dp bar with 5dp side
     * margins and the first drawn as selected. Otherwise it only hides the row and keeps its old
     * children.
     */
    private void updateAdIndicator(int count) {
        if (count > 1) {
            llIndicatorLayout.setVisibility(View.VISIBLE);
            llIndicatorLayout.removeAllViews();

            ImageView[] indicators = new ImageView[count];
            int width = ScreenUtils.dpToPx(10.0F);
            int height = ScreenUtils.dpToPx(1.0F);
            int margin = ScreenUtils.dpToPx(5.0F);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(AppContext.getInstance());
                indicators[i] = imageView;
                if (i == 0) {
                    imageView.setImageResource(R.color.bg_indicator_sel);
                } else {
                    imageView.setImageResource(R.color.bg_indicator_nor);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMargins(margin, 0, margin, 0);
                llIndicatorLayout.addView(imageView, layoutParams);
            }
        } else {
            llIndicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the child at pos as selected and every other child as normal; a pos at or beyond the
     * child count leaves all of them normal.
     */
    private void selectIndicator(int pos) {
        for (int i = 0; i < llIndicatorLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView)llIndicatorLayout.getChildAt(i);
            if (i == pos) {
                imageView.setImageResource(R.color.bg_indicator_sel);
            } else {
                imageView.setImageResource(R.color.bg_indicator_nor);
            }
        }
    }

    /**
     * Required by OnPageChangeListener; scrolling needs no handling here.
     */
    @Override
    public void onScrollStateChanged(RecyclerView rv, int position) {

    }

    @Override
    public void onScrolled(RecyclerView rv, int position, int fraction) {

    }

    /**
     * Any RefreshNotifier notification rebuilds the budget panel; the observable and its argument
     * are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        // 刷新预算面板
        refreshBudgetPanel();
    }

    // Banner广告点击
    @Override
    public void onItemClick(int position) {
        // Guards against positions from an older page set after bannerAds has been replaced.
        if (position < 0 || position >= bannerAds.size()) return;
        final GetAdInfoResponse.Data.Ads adInfo = bannerAds.get(position);
        // Both analytics events fire for every in-range click, before the null check and whatever
        // the ad type.
        logEvent("ClickDiscoverBanner");
        trackAppClick("广告条");
        if (adInfo == null) return;
        // Own ads branch on redirectType: 1 opens a web page, 2 opens one of two in-app pages
        // named by redirectUrl, and 3 launches a mini program. Any other type, unknown name or
        // empty target does nothing.
        if (adInfo.isJddAdInfo()) {
            int redirectType = adInfo.getRedirectType();
            String redirectUrl = adInfo.getRedirectUrl();
            if (redirectType == 1
                    && isValidText(redirectUrl)) {
                // 打开h5页面
                openH5Page(redirectUrl, null, false, false);
            } else if (redirectType == 2
                    && isValidText(redirectUrl)) {
                // 跳转到应用内页面
                if (redirectUrl.equals("BillAction")) {
                    // 跳转到记账界面
                    openTallyPage();
                } else if (redirectUrl.equals("SetBudgetAction")) {
                    // 跳转到设置预算界面
                    openBudgetPage();
                }
            } else if (redirectType == 3
                    && isValidText(adInfo.getOriginalId())) {
                // 打开小程序
                WechatShareUtils.launchMiniProgram(getContext(), adInfo.getOriginalId(),
                        redirectUrl, adInfo.getProgramType());
            }
        } else if (adInfo.isApiAdInfo()
                && isValidText(adInfo.getJump_url())
                && isListNotEmpty(adInfo.getClick_url())
                && isListNotEmpty(adInfo.getSensors_ad_click_url())) {
            // 联盟广告链接
            if (adInfo.getNeed_login() == 1 && !AppContext.getInstance().isLoggedIn()) {
                // 该广告需要先登录
                dismissDialog();
            } else {
                logMessage("*** 点击了第" + (position + 1) + "条Banner广告");
                boolean isAdDownload = false;
                if (isValidText(adInfo.getAdtype()) && adInfo.getAdtype().equals("download")) {
                    isAdDownload = true;
                }
                openH5Page(adInfo.getJump_url(), adInfo.getJump_title(), true, isAdDownload);
                // Coordinates come from the most recently created holder, which need not be the
                // page that was clicked.
                if (bannerHolder != null) {
                    int x = bannerHolder.getDownX();
                    int y = bannerHolder.getDownY();
                    String fromScreen = getPageTitle();
                    String viewElement = String.format(getString(R.string.sensor_url_format),
                            getScreenName(), getPageTitle());
                    String currentId;
                    if (AppContext.getInstance().isLoggedIn()) {
                        currentId = BillRepository.getCurrentUserId();
                    } else {
                        currentId = DeviceUtils.getDeviceId(getContext());
                    }
                    List<String> click_url = adInfo.getClick_url(),
                            sensors_ad_click_url = adInfo.getSensors_ad_click_url();
                    String title = adInfo.getTitle(),
                            subTitle = adInfo.getSub_title(),
                            jump_url = adInfo.getJump_url(),
                            shakeType = adInfo.getDsp_ad_source();
                    AdHelper.reportClick(shakeType,
                            x, y,
                            click_url,
                            sensors_ad_click_url,
                            fromScreen,
                            fromScreen,
                            viewElement,
                            currentId,
                            title,
                            subTitle,
                            jump_url);
                }
                // Each API ad click fetches a new banner set, which replaces the pages and clears
                // exposedAds.
                requestBannerAds();
            }
        }
    }

    // Banner翻页，上报曝光并切换指示器
    @Override
    public void onPageSelected(int position) {
        // Only API ads report an exposure here, at most once per position per ad set, tracked in
        // exposedAds; the indicator is updated for every valid position.
        if (position < 0 || position >= bannerAds.size()) return;
        GetAdInfoResponse.Data.Ads adInfo = bannerAds.get(position);
        if (adInfo != null && adInfo.isApiAdInfo()) {
            int index = exposedAds.indexOfKey(position);
            if (index < 0) {
                String fromScreen = getPageTitle();
                String viewElement = String.format(getString(R.string.sensor_url_format),
                        getScreenName(), getPageTitle());
                String currentId;
                if (AppContext.getInstance().isLoggedIn()) {
                    currentId = BillRepository.getCurrentUserId();
                } else {
                    currentId = DeviceUtils.getDeviceId(getContext());
                }
                List<String> impr_url = adInfo.getImpr_url(),
                        sensors_ad_show_url = adInfo.getSensors_ad_show_url();
                String title = adInfo.getTitle(),
                        subTitle = adInfo.getSub_title(),
                        jump_url = adInfo.getJump_url();
                AdHelper.reportExposure(impr_url,
                        sensors_ad_show_url,
                        fromScreen,
                        fromScreen,
                        viewElement,
                        currentId,
                        title,
                        subTitle,
                        jump_url);
                // Keyed by page position, so a reload that clears the map lets the same position
                // report again.
                exposedAds.put(position, true);
                logMessage("*** 曝光了第" + (position + 1) + "个广告");
            }
        }
        selectIndicator(position);
    }

    /**
     * Web pages are never opened directly here; MainActivity receives a toH5 flag plus the URL,
     * title and the two ad flags.
     */
    private void openH5Page(String url, String title, boolean isAd, boolean isADDownload) {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("toH5", true);
        intent.putExtra("common_h5_url", url);
        intent.putExtra("common_h5_title", title);
        intent.putExtra("common_h5_is_ad", isAd);
        intent.putExtra("common_h5_is_ad_download", isADDownload);
        startIntent(intent);
    }

    /**
     * Result code 9003 makes onActivityResult refresh the panel and finish this activity when the
     * tally page returns OK.
     */
    protected void openTallyPage() {
        startActivityClassForResult(TallyActivity.class, 9003);
    }

    /**
     * Budget editing from a banner goes through MainActivity with toBudget set, not through this
     * screen's dialog.
     */
    protected void openBudgetPage() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("toBudget", true);
        startIntent(intent);
    }

    @OnClick({R.id.iv_discovery_calculator, R.id.rl_discovery_statement,
            R.id.ll_discovery_budget, R.id.btn_discovery_set_budget})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_discovery_statement:
                startActivityClass(BillStatementActivity.class);
                logEvent("JournalAccount");
                break;
            case R.id.btn_discovery_set_budget:
                // A new budget starts from an empty dialog, with no preset value.
                if (AppContext.getInstance().isLoggedIn()) {
                    showBudgetInputDialog(null);
                } else {
                    dismissDialog();
                }
                break;
            case R.id.ll_discovery_budget:
                if (AppContext.getInstance().isLoggedIn()) {
                    // The first choice in R.array.editBudget edits the budget; any other choice
                    // resets it to zero.
                    showDialogByRes(R.array.editBudget, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // The preset is the formatted panel text with trailing zeros
                                // trimmed by DecimalUtils, so a shown 2000.00 is trimmed there
                                // before the dialog opens.
                                String presetBudget = getTextString(tvAllBudget);
                                presetBudget = DecimalUtils.trimDecimalZeros(presetBudget);
                                showBudgetInputDialog(presetBudget);

                                logEvent("RevisingBudget");
                            } else {
                                resetBudget();
                            }
                        }
                    });
                } else {
                    dismissDialog();
                }
                 // Logged whether or not the user is logged in and before any choice is made.
                 logEvent("SettingBudget");
                break;
            case R.id.iv_discovery_calculator:
                // Opened for result 9005, so a return with RESULT_OK refreshes the budget panel.
                Intent intent = new Intent(getContext(), CalendarActivity.class);
                intent.putExtra("showProgressIndicator", false);
                startIntentForResult(intent, 9005);
                logEvent("Calendar");
                //神策埋点
                trackAppClick("日历");
                break;
            default:
                break;
        }
    }
}
