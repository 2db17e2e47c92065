/*
 * Serves as the launch screen: it starts an ad request, fetches the main tab config, sets up
 * default categories and reminder alarms, then leaves for MainActivity. Leaving happens through
 * goToMain, reached when the ad fails, closes or finishes playing without a click, when it is not
 * shown within five seconds, or after a click once the user comes back. The flags adReady,
 * adClicked, resumed and hasResumed are shared by the ad callbacks, the timeout and the lifecycle
 * methods to decide when to leave. goToMain forwards the launch extras to MainActivity and
 * finishes this screen.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.entity.objectbox.Reminder;
import com.obraren.jdd.entity.response.GetMainTabConfigResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.utils.AlarmHelper;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import io.objectbox.query.Query;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/com/StartActivity")
public class StartActivity extends BaseActivity {

    @BindView(R.id.fl_start_ad_container)
    FrameLayout flAdContainerLayout;

    /**
     * Set by the first skipOnSecondResume call, which only an ad click makes; once true, the next
     * onResume leaves for the main screen.
     */
    public boolean hasResumed = false;

    private AdRequestManager adManager;

    private boolean adClicked = false;

    /**
     * True between onResume and onPause; the check after a click uses it to tell whether the click
     * took the user away from this screen.
     */
    private boolean resumed = false;

    /**
     * Set when the ad is shown so that the five-second timeout does nothing.
     */
    private boolean adReady = false;

    //启动 Intent，其 extras 会转交给 MainActivity
    private Intent launchIntent;

    private AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            logMessage("*** onAdLoaded");
            // Posting to the container's queue runs show on the main thread after the current
            // callback returns.
            flAdContainerLayout.post(() -> showAdWhenReady());
        }

        private void showAdWhenReady() {
            adReady = true;
            adManager.show();
        }

        @Override
        public void onAdShowFailedWithMessage(String message) {
            logMessage("*** onAdShowFailed");
            goToMain();
        }

        @Override
        public void onAdClicked() {
            logMessage("*** onAdClicked");
            // Records the click, then arms skipOnSecondResume. If the click opens another screen,
            // onPause clears resumed, the one-second check does nothing, and coming back triggers
            // onResume and goToMain; if nothing opens, resumed stays true and goToMain runs after
            // one second.
            EventTracker.sendEvent("ad_click", event -> event.put("ad_placement", "启动页广告"));
            adClicked = true;
            skipOnSecondResume();
            flAdContainerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumed) {
                        goToMain();
                    }
                }
            }, 1000);
        }

        @Override
        public void onAdShowed() {
            logMessage("*** onAdShowed");
        }

        @Override
        public void onAdShowFailed() {
            logMessage("*** onAdShowFailed");
            goToMain();
        }

        @Override
        public void onAdClosed() {
            logMessage("*** onAdClosed");
            goToMain();
        }

        @Override
        public void onVideoFinish() {
            logMessage("*** onVideoFinish");
            // After a click the exit is left to the resume logic instead.
            if (!adClicked) {
                goToMain();
            }
        }

        @Override
        public void onStimulateSuccess() {
            logMessage("*** onStimulateSuccess");
        }

    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later goToMain forwards the newest extras.
        this.launchIntent = intent;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_start);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_start);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        launchIntent = getIntent();
        setStatusBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //初始化广告
        initAd();
        requestMainTabConfig();
        //统计启动次数
        logEvent("APPStart");
        AppContext.getInstance().setEnabled(true);

        //分类不超过 10 个时，插入默认分类项
        long categoryCount = BillRepository.countCategoriesByType(1);
        // Default categories are inserted when there are ten or fewer categories of type 1.
        if (categoryCount <= 10) {
            BillRepository.initDefaultCategories(getResources());
        }

        if (AppContext.getInstance().isLoggedIn()) {
            AppContext.getInstance().syncCategories();
        }

        //设置所有账单提醒
        Query<Reminder> query = BillRepository.queryReminders();
        if (query != null && query.count() > 0) {
            List<Reminder> reminders = query.find();
            if (!isListEmpty(reminders)) {
                // Each reminder gets an alarm for today at its hour and minute with seconds
                // zeroed, keyed by its id cast to int. For hour "21" and minute "30" the trigger
                // is today 21:30:00 plus the current milliseconds. A non-numeric hour or minute
                // makes parseInt throw NumberFormatException.
                for (Reminder reminder : reminders) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(reminder.getHour()));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(reminder.getMinute()));
                    calendar.set(Calendar.SECOND, 0);
                    AlarmHelper.scheduleReminder(getContext(),
                            calendar.getTimeInMillis(),
                            (int) reminder.getId());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after an ad click, so the first resume never leaves early.
        if (hasResumed) {
            skipOnSecondResume();
        }
        resumed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key events so the screen is not left before goToMain.
        if (KeyEvent.KEYCODE_HOME == keyCode || KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAd() {
        AdContainer container = new AdContainer();
        container.setContainer(flAdContainerLayout);
        // Requests placement "20" with the container and listener; results arrive on adListener.
        adManager = new AdRequestManager(this,
                "20",
                container,
                adListener);
        adManager.requestConfig();
        flAdContainerLayout.postDelayed(() -> this.onAdTimeout(), 5 * 1000);
    }

    /**
     * Gives up waiting when no ad has been shown after five seconds: the request is cancelled and
     * the app moves on.
     */
    private void onAdTimeout() {
        if (adReady) {
            return;
        }
        adManager.cancel();
        goToMain();
    }

    private void requestMainTabConfig() {
        JddApi.getInst().getMainTabConfig(new OnResponseListener<GetMainTabConfigResponse>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<GetMainTabConfigResponse> response) {
                // The four tab keys are written only when the config has an app tab with all four
                // values valid; when the app tab is absent all four are set to empty, and when any
                // value is invalid or the request fails the stored values stay as they were.
                if (checkResponse(response) && null != response.get().getData()) {
                    if (null != response.get().getData().getAppTab()) {
                        GetMainTabConfigResponse.Data.AppTab appTab = response.get().getData().getAppTab();
                        if (isValidText(appTab.getIconName()) && isValidText(appTab.getDefIconUrl())
                                && isValidText(appTab.getIconUrl()) && isValidText(appTab.getTabUrl())) {
                            SharedPrefs.putString("tab3IconName", appTab.getIconName());
                            SharedPrefs.putString("tab3DefaultIcon", appTab.getDefIconUrl());
                            SharedPrefs.putString("tab3SelectIcon", appTab.getIconUrl());
                            SharedPrefs.putString("tab3Url", appTab.getTabUrl());
                        }
                    } else {
                        SharedPrefs.putString("tab3IconName", "");
                        SharedPrefs.putString("tab3DefaultIcon", "");
                        SharedPrefs.putString("tab3SelectIcon", "");
                        SharedPrefs.putString("tab3Url", "");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<GetMainTabConfigResponse> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void goToMain() {
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // MainActivity is started only when it is not already open; in both cases the splash
        // finishes.
        if (!(AppContext.getInstance().isActivityOpen(MainActivity.class))) {
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            if (launchIntent.getExtras() != null) {
                // putExtras(Intent) copies all extras of the launch intent, so data passed to the
                // splash reaches MainActivity.
                intent.putExtras(launchIntent);
            }
            startIntent(intent);
        }
        reportUnlockEnter();
        finish();
    }

    private void reportUnlockEnter() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("unlock_enter_type", 4);
            trackEvent("UnlockEnter", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call only records that a click happened; the second, coming from onResume, leaves
     * for the main screen.
     */
    private void skipOnSecondResume() {
        if (hasResumed) {
            goToMain();
        } else {
            hasResumed = true;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

}
