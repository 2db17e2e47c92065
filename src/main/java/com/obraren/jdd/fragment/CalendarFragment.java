/*
 * Shows a month calendar in an embedded web page and feeds it the current user's bills for the
 * month on screen. initViews builds the AgentWeb view on the calendar URL. When the page reports
 * full progress, or after a 2-second fallback, refreshCalendar queries that month's bills, turns
 * them into JSON with a "year-month-day" key and passes it to the page's setCal function. Swipes,
 * the year-month picker, the Today button, activity results and page visibility all change the
 * shared currentYearMonth before refreshing. The page calls back through the "jdd" object to open
 * a bill or to record the tapped day.
 */
package com.obraren.jdd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.obraren.jdd.R;
import com.obraren.jdd.activity.BillDetailsActivity;
import com.obraren.jdd.base.BaseFragment;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.CalendarData;
import com.obraren.jdd.entity.ErrorLayoutEntity;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.TimePickerUtils;
import com.obraren.jdd.widget.NetworkCacheWebSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历
 */

public class CalendarFragment extends BaseFragment {
    /**
     * Pixel distances from MotionEvent coordinates: a fling must move more than SWIPE_X_THRESHOLD
     * sideways and less than SWIPE_Y_THRESHOLD vertically to change the month.
     */
    public static final float SWIPE_X_THRESHOLD = 250f;
    public static final float SWIPE_Y_THRESHOLD = 200f;
    /**
     * Day selected whenever the month shown is not the current calendar month.
     */
    public static final int DEFAULT_DAY = 1;
    /**
     * Created in initViews; refreshCalendar calls into it, so no refresh may run before initViews.
     */
    protected AgentWeb agentWeb;
    private MiddlewareWebClientBase middlewareWebClient;
    private MiddlewareWebChromeBase middlewareWebChrome;
    private AgentWebUIControllerImplBase agentWebUiController;
    private ErrorLayoutEntity errorLayoutEntity;
    /**
     * Written by calendarItemClick when the page calls it, so it stays 0 until the user taps a
     * day.
     */
    private long selectedTimestamp;

    /** The day last tapped on the page, 0 before any: CalendarActivity records a bill on it. */
    public long getSelectedTimestamp() {
        return selectedTimestamp;
    }

    @BindView(R.id.tv_toolbar_year_month)
    TextView tvYearMonth;

    @BindView(R.id.fl_calendar)
    FrameLayout mParentLayout;

    /**
     * The month on screen, mutated in place by most handlers; onTodayClick replaces the object
     * instead.
     */
    private YearMonth currentYearMonth = DateTimeUtils.getCurrentYearMonth();

    /**
     * Set by the first refresh after page load or by the timeout; only the timeout reads it, to
     * avoid a second refresh.
     */
    private boolean initialized;
    /**
     * Set when an activity result supplies a positive year and month.
     */
    private boolean dateSelectedFromResult;

    public static CalendarFragment newInstance() {
        Bundle args = new Bundle();
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Hidden again by refreshCalendar, whichever path reaches it first.
        showLoading();
        tvYearMonth.setText(formatYearMonth(currentYearMonth.getYear(), currentYearMonth.getMonth()));

        // 页面未在预期时间内加载完成时，也刷新一次日历
        mParentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    int dayOfMonth = DateTimeUtils.getCurrentDayOfMonth();
                    refreshCalendar(currentYearMonth.getYear(), currentYearMonth.getMonth(), dayOfMonth);
                    initialized = true;
                    hideLoading();
                }
            }
        }, 2000);

        // Must exist before the touch listener below forwards events to it.
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        // Attaches the web view to fl_calendar at full size and loads getHomeUrl(); the getters
        // that return null give the builder no custom web view, layout, client or permission
        // interceptor.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(getParentView(), new ViewGroup.LayoutParams(-1, -1))
                .useDefaultIndicator(Color.parseColor("#FFD801"))
                .setWebView(getWebView()) // 自定义 webView
                .setWebLayout(getWebLayout()) // 自定义布局
                .setAgentWebWebSettings(endPageTimer()) // 自定义 WebSettings
                .setWebViewClient(getWebViewClient()) // 自定义WebViewClient
                .setPermissionInterceptor(getPermissionInterceptor())
                .setWebChromeClient(getWebChromeClient())
                .interceptUnkownUrl() // 拦截找不到相关页面的Url
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) // 打开其他应用时，弹窗咨询用户是否前往其他应用
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 严格模式
                .setAgentWebUIController(null) // 自定义UI
                .useMiddlewareWebChrome(getMiddlewareWebChrome()) // 设置WebChromeClient中间件
                .useMiddlewareWebClient(getMiddlewareWebClient()) // 设置WebViewClient中间件
                .createAgentWeb() // 创建
                .ready() // 设置 WebSettings
                .go(getHomeUrl()); // WebView载入该url地址的页面并显示。

        // Touches reach the WebView as usual; the detector only watches them for month swipes.
        agentWeb.getWebCreator().getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

    }

    @Override
    protected void onPageShown() {
        // Example: with the current month shown, today's day is selected; with any other month,
        // day 1 is selected.
        int dayOfMonth;
        YearMonth now = DateTimeUtils.getCurrentYearMonth();
        boolean isCurrentMonth = currentYearMonth.getYear() == now.getYear() && currentYearMonth.getMonth() == now.getMonth();
        dayOfMonth = isCurrentMonth ? DateTimeUtils.getCurrentDayOfMonth() : DEFAULT_DAY;
        refreshCalendar(currentYearMonth.getYear(), currentYearMonth.getMonth(), dayOfMonth);
    }

    @Override
    protected String getPageTitle() {
        return getStringRes(R.string.sensor_title_calendar);
    }

    @Override
    protected String getScreenName() {
        return getStringRes(R.string.sensor_event_id_calendar);
    }

    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // A rightward fling (moveX > 250) goes back one month and a leftward one goes forward. The
        // year bounds from the bill list are checked only when the move crosses a year boundary.
        // Every fling is consumed, even one that changes nothing.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // The first and last entries of this list give the lowest and highest year a swipe may
            // reach.
            List<YearMonth> times = DateTimeUtils.getYearMonthList(BillRepository.getLatestBillTimestamp(SharedPrefs.getString("current_user_id")));

            float moveX = e2.getX() - e1.getX();
            float moveY = e2.getY() - e1.getY();
            if (Math.abs(moveY) < SWIPE_Y_THRESHOLD) {
                int dayOfMonth = DEFAULT_DAY;

                if (moveX > SWIPE_X_THRESHOLD) {//上一月

                    // January wraps to December of the year before, unless that year lies before
                    // the first entry's year. In that case the month stays unchanged.
                    if (currentYearMonth.getMonth() == 1) {
                        int nextYear = currentYearMonth.getYear() - 1;
                        if (nextYear < times.get(0).getYear()) {
                            return true;
                        }
                        currentYearMonth.setYear(nextYear);
                        currentYearMonth.setMonth(12);
                    } else {
                        currentYearMonth.setYear(currentYearMonth.getYear());
                        currentYearMonth.setMonth(currentYearMonth.getMonth() - 1);
                    }

                    YearMonth now = DateTimeUtils.getCurrentYearMonth();
                    boolean isCurrentMonth = currentYearMonth.getYear() == now.getYear() && currentYearMonth.getMonth() == now.getMonth();
                    // Today's day for the current month, otherwise DEFAULT_DAY, matching
                    // onPageShown.
                    dayOfMonth = isCurrentMonth ? DateTimeUtils.getCurrentDayOfMonth() : DEFAULT_DAY;

                    refreshCalendar(currentYearMonth.getYear(), currentYearMonth.getMonth(), dayOfMonth);
                } else if (moveX < -SWIPE_X_THRESHOLD) {//下一月

                    // December wraps to January of the next year, unless that year lies past the
                    // last entry's year.
                    if (currentYearMonth.getMonth() == 12) {
                        int nextYear = currentYearMonth.getYear() + 1;
                        if (nextYear > times.get(times.size() - 1).getYear()) {
                            return true;
                        }
                        currentYearMonth.setYear(nextYear);
                        currentYearMonth.setMonth(1);
                    } else {
                        currentYearMonth.setYear(currentYearMonth.getYear());
                        currentYearMonth.setMonth(currentYearMonth.getMonth() + 1);
                    }

                    YearMonth now = DateTimeUtils.getCurrentYearMonth();
                    boolean isCurrentMonth = currentYearMonth.getYear() == now.getYear() && currentYearMonth.getMonth() == now.getMonth();
                    dayOfMonth = isCurrentMonth ? DateTimeUtils.getCurrentDayOfMonth() : DEFAULT_DAY;

                    refreshCalendar(currentYearMonth.getYear(), currentYearMonth.getMonth(), dayOfMonth);
                }
            }

            return true;
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Registers a new "jdd" object on every resume. agentWeb is null only if initViews has not
        // run.
        if (null != agentWeb) {
            agentWeb.getJsInterfaceHolder()
                    .addJavaObject("jdd", new AndroidInterface(agentWeb, getContext()));
        }
    }


    @Nullable
    protected AgentWebUIControllerImplBase onFinish2() {

        return agentWebUiController;
    }

    /**
     * Methods the page's JavaScript calls through the "jdd" name. WebView runs these on a
     * background thread, not the UI thread.
     */
    public class AndroidInterface {
        private Context context;
        private AgentWeb agentWeb;

        public AndroidInterface(AgentWeb agentWeb, Context context) {
            this.agentWeb = agentWeb;
            this.context = context;
        }

        @JavascriptInterface
        public void toBillDetail(String id, String name, String icon) {
            // Long.parseLong throws NumberFormatException if the page passes a non-numeric id;
            // context must be an Activity for the cast.
            BillDetailsActivity.start((Activity) context, Long.parseLong(id) , name , icon , true);
        }

        @JavascriptInterface
        public void calendarItemClick(int year, int month, int day) {
            // Stores the tapped day's timestamp; year, month and day go to getTimestamp exactly as
            // the page sent them.
            selectedTimestamp = DateTimeUtils.getTimestamp(year, month, day);
        }
    }

    @Nullable
    protected IAgentWebSettings endPageTimer() {
        return new NetworkCacheWebSettings();
    }

    @NonNull
    protected MiddlewareWebChromeBase getMiddlewareWebChrome() {
        // Keeps the instance in a field while returning it to the builder; no callbacks are
        // overridden.
        return this.middlewareWebChrome = new MiddlewareWebChromeBase() {

        };
    }

    @NonNull
    protected MiddlewareWebClientBase getMiddlewareWebClient() {
        return this.middlewareWebClient = new MiddlewareWebClientBase() {
        };
    }

    protected WebChromeClient getWebChromeClient() {

        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                //页面加载完成后刷新日历
                if (100 == newProgress) {
                    // Not guarded by initialized, so every time progress reaches 100, a reload
                    // included, the shown month is refreshed. It always uses today's day of month,
                    // even when another month is on screen.
                    mParentLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int dayOfMonth = DateTimeUtils.getCurrentDayOfMonth();
                            refreshCalendar(currentYearMonth.getYear(), currentYearMonth.getMonth(), dayOfMonth);
                            initialized = true;
                            hideLoading();
                        }
                    }, 500);
                }
            }
        };
    }

    @Nullable
    protected WebViewClient getWebViewClient() {
        // Null, so no custom WebViewClient is set; the middleware client above still is.
        return null;
    }



    @Nullable
    protected WebView getWebView() {
        return null;
    }

    @Nullable
    protected IWebLayout getWebLayout() {
        return null;
    }


    @Nullable
    protected PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    @Nullable
    protected String getHomeUrl() {
        // Page loaded by go() in initViews.
        return JddUrls.getCalendarUrl();
    }

    @NonNull
    protected ViewGroup getParentView() {
        // Returns the bound fl_calendar layout, so the view binding must already be done when
        // initViews runs.
        return mParentLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calendar;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The year and month extras default to 0, so a result without them refreshes nothing; a
        // missing day falls back to day 1. Both request codes move currentYearMonth to the
        // returned month before refreshing.
        if (requestCode == 9005 && resultCode == Activity.RESULT_OK && null != data) {
            int year = data.getIntExtra("year", 0);
            int month = data.getIntExtra("month", 0);
            int dayOfMonth = data.getIntExtra("day", DEFAULT_DAY);

            // 年月有效时才刷新
            if (year > 0 && month > 0) {
                dateSelectedFromResult = true;
                currentYearMonth.setYear(year);
                currentYearMonth.setMonth(month);

                refreshCalendar(year, month, dayOfMonth);
            }
        } else if (requestCode == 9003
                && resultCode == Activity.RESULT_OK && null != data) {
            int year = data.getIntExtra("year", 0);
            int month = data.getIntExtra("month", 0);
            int dayOfMonth = data.getIntExtra("day", DEFAULT_DAY);

            // 年月有效时才刷新
            if (year > 0 && month > 0) {
                dateSelectedFromResult = true;
                currentYearMonth.setYear(year);
                currentYearMonth.setMonth(month);

                refreshCalendar(currentYearMonth.getYear(), currentYearMonth.getMonth(), dayOfMonth);
            }
        }
    }

    @OnClick(R.id.tv_toolbar_year_month)
    public void onYearMonthSelectorClick(View view) {
        // The picker allows months from 2000-01 to 2100-12 and opens on the month currently shown.
        YearMonth from = new YearMonth(2000, 1);
        YearMonth to = new YearMonth(2100, 12);

        TimePickerUtils.showYearMonthPicker(getContext(), from, to, currentYearMonth, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                int year = c.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so March reads as 2 and becomes 3 here.
                int month = c.get(Calendar.MONTH) + 1;
                currentYearMonth.setYear(year);
                currentYearMonth.setMonth(month);
                YearMonth now = DateTimeUtils.getCurrentYearMonth();
                boolean isCurrentMonth = currentYearMonth.getYear() == now.getYear() && currentYearMonth.getMonth() == now.getMonth();
                int dayOfMonth = isCurrentMonth ? DateTimeUtils.getCurrentDayOfMonth() : DEFAULT_DAY;
                refreshCalendar(year, month, dayOfMonth);
            }
        }, null);
    }

    @OnClick(R.id.tv_toolbar_today)
    public void onTodayClick(View view) {
        JddApi.getInst().getMainTabConfig(null);

        // A fresh object replaces the old one, so the next swipe starts from today's month.
        currentYearMonth = DateTimeUtils.getCurrentYearMonth();

        int dayOfMonth = DateTimeUtils.getCurrentDayOfMonth();
        refreshCalendar(currentYearMonth.getYear(), currentYearMonth.getMonth(), dayOfMonth);
    }

    /**
     * @param year  年
     * @param month 月
     * @return 月份补零后的年月文本
     */
    private String formatYearMonth(int year, int month) {
        // Example: month 3 becomes "03", so year 2000 month 3 reads "2000年03月", while month 11
        // stays "11".
        String monthStr = String.valueOf(month);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }
        return String.format("%d年%s月", year, monthStr);
    }

    /**
     * 刷新页面
     */
    private void refreshCalendar(int year, int month, int dayOfMonth) {
        // Bills of the user whose id is stored under "current_user_id", limited to the given year
        // and month.
        List<BillDetail> billDetails = BillRepository.queryMonthBills(SharedPrefs.getString("current_user_id"), year, month).find();
        if(billDetails != null){
            List<CalendarData.Calendar> list = new ArrayList<>();
            for (BillDetail bill : billDetails) {
                // time is the bill's own date, while date is the current time string, identical
                // for every entry in one refresh.
                String time = DateTimeUtils.formatTime(bill.getTimestamp(), DateTimeUtils.FormatTimeType.yyyyMMdd_en);
                String date = DateTimeUtils.getCurrentTimeString();

                // tid stays empty when no category matches the bill's name and type.
                String tid = "";
                TallyCategory category = BillRepository.findCategory(bill.getCategoryName(), bill.getCategoryType());
                if (category != null) {
                    tid = category.getCategoryId();
                }
                String uid = bill.getUserId();

                list.add(new CalendarData.Calendar(String.valueOf(bill.getId()), uid, tid, bill.getCategoryType(), bill.getMoney(), bill.getRemark(), time, date, bill.getCategoryName(), bill.getCategoryIcon()));
            }

                // No zero padding: year 2000 month 3 day 1 gives "2000-3-1", which tells the page
                // which day to select.
                String key = String.format("%s-%s-%s", year, month, dayOfMonth);
                CalendarData calendarData = new CalendarData(key, list);
                Gson gson = new Gson();
                String json = gson.toJson(calendarData);
                // Calls the page's setCal function with the JSON string as its argument.
                agentWeb.getJsAccessEntrace().quickCallJs("setCal", json);


            // The toolbar text comes from currentYearMonth, not from the parameters, so callers
            // update that field before refreshing.
            hideLoading();
            tvYearMonth.setText(formatYearMonth(currentYearMonth.getYear(), currentYearMonth.getMonth()));
        }else{
            hideLoading();
            tvYearMonth.setText(formatYearMonth(currentYearMonth.getYear(), currentYearMonth.getMonth()));
        }
    }
}
