/*
 * Hosts the app's four main tabs as fragments in one container and switches among them by hiding
 * and showing, never replacing. A page is built on first selection and later found again by its
 * tag. The screen is reached from launch, pushes, message taps and other screens; each boolean
 * extra in the intent triggers its own action, once. Results of activities started here go to the
 * photo picker helper and then to every tab. After the first tab is shown, startup runs the update
 * check, the notification prompt and the newcomer reward. The back key closes the guide first,
 * then offers a reminder or exit dialog.
 */
package com.obraren.jdd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.function.Consumer;
import com.app.hubert.guide.core.Controller;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.dialog.ExitCheckinReminderDialog;
import com.obraren.jdd.dialog.NewcomerRewardDialog;
import com.obraren.jdd.entity.request.CheckUpdateRequest;
import com.obraren.jdd.entity.response.CheckUpdateResponse;
import com.obraren.jdd.entity.response.PushMessageInfo;
import com.obraren.jdd.fragment.BillFragment;
import com.obraren.jdd.fragment.DiscoveryFragment;
import com.obraren.jdd.fragment.FinanceFragment;
import com.obraren.jdd.fragment.MineFragment;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.AppDialogStateUtils;
import com.obraren.jdd.utils.AppUpdater;
import com.obraren.jdd.utils.CalendarReminderHelper;
import com.obraren.jdd.utils.CoinNotificationHelper;
import com.obraren.jdd.utils.NewcomerRewardUtils;
import com.obraren.jdd.utils.NotificationUtils;
import com.obraren.jdd.utils.PhotoPickHelper;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.WechatShareUtils;
import com.obraren.jdd.widget.ExitConfirmDialog;
import com.obraren.sceneadsdk.sign_fuli.SceneSdkSignFuliActivity;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * The main screen: the Bill, Discovery, Finance and Mine tabs over a tab bar. It acts on the
 * extras it is opened with (from launch, notifications, web pages and other screens), picks the
 * photo of a new bill for the Bill tab, hands activity results to the tabs, and asks before the
 * app is left.
 */
@Route(path = "/web/MainActivity")
public class MainActivity extends BaseActivity {

    /**
     * Tab indexes are shared by tabs, TAGS and tabViews, so the order of all three must follow
     * these values.
     */
    public static final int TAB_BILL = 0;
    public static final int TAB_DISCOVERY = 1;
    public static final int TAB_FINANCE = 2;
    public static final int TAB_MINE = 3;

    /**
     * Fragment tags, one per tab index; after recreation initData looks the pages up by these tags
     * so it reuses them instead of adding duplicates.
     */
    private static final String[] TAGS = {"tab_bill", "tab_discovery", "tab_finance", "tab_mine"};

    private LinearLayout llTabBar;

    /**
     * Pages by tab index, null until a tab is first selected or restored by the FragmentManager.
     */
    private final Fragment[] tabs = new Fragment[4];
    private TextView[] tabViews;
    /**
     * Starts at -1, which matches no tab, so the first selectTab call is never skipped by its
     * early return.
     */
    private int currentTabIndex = -1;
    /** Off while the Bill tab's list is pulled toward the calculator. */
    private boolean tabSwitchEnabled = true;

    /**
     * Receives the path of the photo chosen through handleAdSdk; PhotoPickHelper calls it from
     * onActivityResult.
     */
    private Consumer<String> resultListener;
    /** The crop the photo picker started, handed back when the crop answers. */
    private Uri cropUri;
    /**
     * Set by the Bill tab while its guide overlay is up; onBackPressedSupport closes the guide and
     * clears this field.
     */
    private Controller guideController;
    /** The update offered at start, while its download runs. */
    private AppUpdater appUpdater;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_main);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_main);
    }

    /**
     * Finds the tab bar and labels, restores any pages left by recreation, then shows the saved
     * tab or Bill. Only after that does it act on the intent's extras and start the update check
     * and the startup dialogs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        llTabBar = findViewById(R.id.ll_main_tab_bar);
        tabViews = new TextView[]{findViewById(R.id.tv_main_tab_bill), findViewById(R.id.tv_main_tab_discovery),
                findViewById(R.id.tv_main_tab_finance), findViewById(R.id.tv_main_tab_mine)};
        for (TextView tab : tabViews) {
            // Every label shares onTabClick, which finds the tab by comparing the clicked view
            // with tabViews.
            tab.setOnClickListener(this::onTabClick);
        }
        // A stored label for the Finance tab replaces the layout's text when it is valid.
        String financeTitle = SharedPrefs.getString("tab3IconName");
        if (isValidText(financeTitle)) {
            tabViews[TAB_FINANCE].setText(financeTitle);
        }
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = manager.findFragmentByTag(TAGS[i]);
        }
        // Bound before the newcomer reward flow starts, because showNewcomerReward reports back to
        // AppDialogStateUtils when it is done.
        AppDialogStateUtils.bindMainActivity(this);
        // The saved index comes from onSaveInstanceState under "tab"; a fresh start, or a bundle
        // without the key, opens Bill.
        selectTab(savedInstanceState == null ? TAB_BILL : savedInstanceState.getInt("tab", TAB_BILL));
        handleExtras(getIntent());
        checkUpdate();
        NotificationUtils.showNotificationPrompt(this);
        NewcomerRewardUtils.showNewcomerReward(this, this::showNewcomerReward);
        // the resident coin notification, while the app is in use
        CoinNotificationHelper.initialize(getApplicationContext());
    }

    /** Offers the new version the server names, if any. */
    private void checkUpdate() {
        // The listener leaves start, failure and finish empty, so a failed check never shows
        // anything to the user.
        JddApi.getInst().checkUpdate(new CheckUpdateRequest(), new OnResponseListener<CheckUpdateResponse>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<CheckUpdateResponse> response) {
                CheckUpdateResponse answer = response.get();
                // The dialog needs every condition: code OK, data present, a usable url, and a
                // screen that is not closing. If any one fails, nothing is offered.
                if (answer != null && answer.getCode() == JddUrls.CODE_OK && answer.getData() != null
                        && isValidText(answer.getData().getUrl()) && !isFinishing()) {
                    // Kept in the field so onDestroy can release its service if the download is
                    // still running.
                    appUpdater = new AppUpdater(MainActivity.this);
                    appUpdater.showUpdateDialog(answer.getData().getVersion(), answer.getData().getDetail(),
                            answer.getData().getUrl(), answer.getData().getIsCloseHide());
                }
            }

            @Override
            public void onFailed(int what, Response<CheckUpdateResponse> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /** The newcomer's cash when the server gave a packet; the start dialogs are done after it. */
    private void showNewcomerReward(String packet) {
        // The reward dialog reports completion when closed; without a packet, completion is
        // reported at once, so the startup dialog sequence always moves on.
        if (isValidText(packet) && !isFinishing()) {
            NewcomerRewardDialog.show(this, packet, AppDialogStateUtils::onDialogShowComplete);
        } else {
            AppDialogStateUtils.onDialogShowComplete();
        }
    }

    @Override
    protected void onDestroy() {
        if (appUpdater != null) {
            appUpdater.releaseService();
        }
        super.onDestroy();
    }

    /**
     * Saves the open tab so that recreation returns to it through initData.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTabIndex);
    }

    /**
     * The activity is reused for a new intent. setIntent makes getIntent return the new one, and
     * its extras are then acted on like those of a first start.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleExtras(intent);
    }

    /**
     * Builds a new page for an index; any index other than Discovery, Finance or Mine gets the
     * Bill page.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_DISCOVERY:
                return DiscoveryFragment.newInstance();
            case TAB_FINANCE:
                return FinanceFragment.newInstance();
            case TAB_MINE:
                return MineFragment.trackPageView();
            default:
                return BillFragment.trackPageView();
        }
    }

    /** Shows a tab, creating its page the first time. */
    public void selectTab(int index) {
        if (index == currentTabIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTabIndex >= 0 && tabs[currentTabIndex] != null) {
            transaction.hide(tabs[currentTabIndex]);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
        }
        if (!tabs[index].isAdded()) {
            transaction.add(R.id.fl_main_content, tabs[index], TAGS[index]);
        } else {
            transaction.show(tabs[index]);
        }
        // A synchronous commit keeps the page attached before showBillByDate or handleExtras use
        // it. Allowing state loss lets the switch happen after the state has been saved, with no
        // exception.
        transaction.commitNowAllowingStateLoss();
        currentTabIndex = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    /**
     * Clicks are ignored while tabSwitchEnabled is false. The tracked click name is the label's
     * current text, which for Finance may be the stored title.
     */
    private void onTabClick(View view) {
        if (!tabSwitchEnabled) {
            return;
        }
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == view) {
                selectTab(i);
                trackAppClick(tabViews[i].getText().toString());
            }
        }
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /** The Bill tab, on the given month. */
    public void showBillByDate(int year, int month) {
        // selectTab runs first so that the Bill page exists and is attached before the cast and
        // the month change.
        selectTab(TAB_BILL);
        ((BillFragment) tabs[TAB_BILL]).changeYearMonth(year, month);
    }

    public void showTabBar() {
        llTabBar.setVisibility(View.VISIBLE);
    }

    public void hideTabBar() {
        llTabBar.setVisibility(View.GONE);
    }

    /** Tabs can be switched while visible is true; the Bill tab turns it off during a pull. */
    public void onKeyboardVisibilityChanged(boolean visible) {
        tabSwitchEnabled = visible;
    }

    /** Who gets the path of the photo picked for a new bill. */
    public void setResultListener(Consumer<String> listener) {
        resultListener = listener;
    }

    /** Offers camera or gallery for the photo of a new bill. */
    public void handleAdSdk() {
        PhotoPickHelper.showPhotoOptions(this, findViewById(R.id.fl_main_content));
    }

    /** The guide shown over the Bill tab, closed by Back; null once it is gone. */
    public void setGuideController(Controller controller) {
        guideController = controller;
    }

    /**
     * Forwards with the third flag set to true.
     */
    public void syncData(boolean showProgress, boolean showResult) {
        syncData(showProgress, showResult, true);
    }

    /** The sign page in the SDK's web container. */
    private void openSignPage() {
        Intent intent = new Intent(this, SceneSdkSignFuliActivity.class);
        intent.putExtra(SceneSdkSignFuliActivity.KEY_URL, JddUrls.getSignPageUrl());
        startIntent(intent);
    }

    /** Acts on what the screen was opened for. */
    private void handleExtras(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        if (intent.getBooleanExtra("sync_category_bill", false)) {
            syncAll(false, false);
        }
        if (intent.getBooleanExtra("toBillPage", false)) {
            selectTab(TAB_BILL);
        }
        if (intent.getBooleanExtra("toTally", false) || intent.getBooleanExtra("reminder_click", false)) {
            selectTab(TAB_BILL);
            // The Bill tab is shown under the entry screen. The result for 9003 comes back through
            // onActivityResult to every tab.
            startActivityClassForResult(TallyActivity.class, 9003);
        }
        if (intent.getBooleanExtra("toBudget", false)) {
            // a new Discovery page opens the budget dialog itself when its argument says so
            if (tabs[TAB_DISCOVERY] == null) {
                tabs[TAB_DISCOVERY] = createTab(TAB_DISCOVERY);
                // The argument must be set before selectTab adds the page so the new page can read
                // it; this assumes newInstance gave the page an arguments bundle.
                tabs[TAB_DISCOVERY].getArguments().putBoolean("toBudget", true);
                selectTab(TAB_DISCOVERY);
            } else {
                // A page that already exists gets onFinish2 called directly instead of a flag.
                selectTab(TAB_DISCOVERY);
                ((DiscoveryFragment) tabs[TAB_DISCOVERY]).onFinish2();
            }
        }
        if (intent.getBooleanExtra("toChartPage", false)) {
            ChartActivity.launch(this);
        }
        // The web page only opens with a valid url; it gets a copy of all the extras from this
        // intent.
        if (intent.getBooleanExtra("toH5", false) && isValidText(intent.getStringExtra("common_h5_url"))) {
            Intent h5 = new Intent(this, CommonH5Activity.class);
            h5.putExtras(intent);
            startIntent(h5);
        }
        if (intent.getBooleanExtra("KEY_TO_SDK_SIGN", false) || intent.getBooleanExtra("CachSignIn", false)) {
            openSignPage();
        }
        if (intent.getBooleanExtra("TimedReminderAction", false)) {
            startActivityClass(ReminderActivity.class);
        }
        // The instanceof test also rejects a missing extra, because null is never an instance of
        // any type.
        if (intent.getSerializableExtra("KEY_TO_MINI_PROGRAM") instanceof PushMessageInfo.ResponseParamsBean.LaunchParamsBean) {
            PushMessageInfo.ResponseParamsBean.LaunchParamsBean program =
                    (PushMessageInfo.ResponseParamsBean.LaunchParamsBean) intent.getSerializableExtra("KEY_TO_MINI_PROGRAM");
            WechatShareUtils.launchMiniProgram(this, program.getOriginalId(), program.getAppUrl(), program.getProgramType());
        }
        if (intent.getBooleanExtra("KEY_GOTO_LOGIN", false)) {
            ARouter.getInstance().build("/web/LoginPhoneActivity").navigation(this);
        }
        // each extra is acted on once, not again when the screen is recreated
        intent.replaceExtras((Bundle) null);
    }

    /**
     * The photo picker sees every result first. When it starts a crop it returns that crop's Uri,
     * which is kept here and passed back with the crop's own result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri crop = PhotoPickHelper.handleActivityResult(this, requestCode, resultCode, data, cropUri, resultListener);
        if (crop != null) {
            cropUri = crop;
        }
        // results of screens this activity started (ARouter, the photo picker) go to the tabs too
        if ((requestCode & 0xffff0000) == 0) {
            for (Fragment tab : tabs) {
                if (tab != null) {
                    tab.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * The checks run in order: an open guide, then the reminder offer, then the exit dialog. Each
     * check that applies consumes the back press.
     */
    @Override
    public void onBackPressedSupport() {
        if (guideController != null) {
            guideController.remove();
            guideController = null;
            return;
        }
        // a newcomer between check-ins is offered calendar reminders instead
        if (CalendarReminderHelper.canRemindToday()) {
            ExitCheckinReminderDialog.show(this, this::finish);
            return;
        }
        ExitConfirmDialog dialog = new ExitConfirmDialog(this);
        dialog.setOnConfirmListener(v -> {
            dialog.dismiss();
            // In the exit dialog, only the cancel button closes the screen; any other button goes
            // to the sign page.
            if (v.getId() == R.id.btn_cancel) {
                finish();
            } else {
                openSignPage();
            }
        });
        dialog.show();
    }
}
