/*
 * Covers setting, editing and clearing the monthly budget from DiscoveryActivity and from
 * MainActivity's Discovery tab, plus a banner and a sign-in path, against a LocalServer shared
 * across tests. Each budget test signs in through the SMS code flow with its own phone number and
 * stores a 300 expense for the current month, so spending is known. Dialogs are driven by typing
 * into their field and pressing the positive button. Results are checked in SharedPrefs, in the
 * screen's text views and by asking the server for the user's budget. Server answers come back on
 * other threads, so await and settle run the main looper in 10 ms steps.
 */
package com.obraren.jdd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.response.GetUserInfoResponse;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.widget.TallyLoginDialog;
import com.obraren.jdd.AnswerListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The budget of the Discovery screen and tab against the local server, with 300 spent this month.
 */
@RunWith(AppTestRunner.class)
public class DiscoveryBudgetTest {

    /**
     * Shared across tests in this class; ads published on it are cleared in tearDown.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        // Reuses a running server or starts one on port 0, which picks any free port. The property
        // carries the server's base URL.
        server = LocalServer.current() != null ? LocalServer.current() : LocalServer.start(0);
        System.setProperty("jdd.server.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Publishes an empty ad list for 1, so the banner from
        // aPublishedBannerWithBillActionOpensTheTally does not carry over into later tests.
        if (server != null) server.publishAds(1, new ArrayList<>());
        BillScreens.closeAll();
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    @Test
    public void aBudgetOf2000ShowsWhatIsLeftAndIsStoredOnTheServer() throws Exception {
        login("13900000801");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoveryActivity.class).putExtra("toBudget", true);
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class, intent).setup().get();
        // No income, and the 300 expense that login stored this month.
        assertEquals("0.00", text(activity, R.id.tv_discovery_statement_incomes));
        assertEquals("300.00", text(activity, R.id.tv_discovery_statement_expenses));

        // toBudget opened the dialog
        confirm(budgetDialog(), "2000");
        // The pref changes only after the server answers, so waiting on it also waits for the
        // upload.
        await(() -> "2000".equals(SharedPrefs.getString("budget")));

        // What is left is 2000 - 300 = 1700.
        assertEquals("1700.00", text(activity, R.id.tv_discovery_remainder_budget));
        assertEquals("2000.00", text(activity, R.id.tv_discovery_all_budget));
        // Once a budget exists, the set button gives way to the budget panel.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_discovery_set_budget).getVisibility());
        assertEquals("2000", serverBudget());
    }

    @Test
    public void anEmptyOrNonNumericBudgetIsRefusedOnTheTab() throws Exception {
        login("13900000802");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("toBudget", true)).setup().get();
        settle();
        // The toBudget extra also switches MainActivity to the Discovery tab.
        assertEquals(MainActivity.TAB_DISCOVERY, main.getCurrentTabIndex());

        // letters never reach the field, so the budget is empty and nothing is sent
        confirm(budgetDialog(), "abc");
        // The first confirm closed the dialog without a budget, so the button is still there to
        // open it again.
        tap(main.findViewById(R.id.btn_discovery_set_budget));
        confirm(budgetDialog(), "");
        settle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_discovery_set_budget).getVisibility());
        // Neither try reached the server, whose budget is still "0".
        assertEquals("0", serverBudget());
    }

    @Test
    public void resettingTheBudgetHidesThePanel() throws Exception {
        login("13900000803");
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        tap(activity.findViewById(R.id.btn_discovery_set_budget));
        confirm(budgetDialog(), "250");
        await(() -> "250".equals(SharedPrefs.getString("budget")));
        // spent beyond the budget
        assertEquals("-50.00", text(activity, R.id.tv_discovery_remainder_budget));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_discovery_budget_cost_overrun).getVisibility());

        tap(activity.findViewById(R.id.ll_discovery_budget));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the panel's menu resets the budget to "0", which brings back the set button
        // and hides the panel.
        shadowOf(menu.getListView()).performItemClick(1);
        await(() -> "0".equals(SharedPrefs.getString("budget")));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_discovery_set_budget).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_discovery_budget_content).getVisibility());
        assertEquals("0", serverBudget());
    }

    @Test
    public void aDigitTypedAtTheStartOfTheShownBudgetIsKeptAndSaved() throws Exception {
        login("13900000805");
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        tap(activity.findViewById(R.id.btn_discovery_set_budget));
        confirm(budgetDialog(), "2000.55");
        await(() -> "2000.55".equals(SharedPrefs.getString("budget")));

        tap(activity.findViewById(R.id.ll_discovery_budget));
        // Item 0 reopens the budget dialog with the current value filled in.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        AlertDialog dialog = budgetDialog();
        EditText field = dialog.findViewById(R.id.et_dialog_edittext);
        assertEquals("2000.55", field.getText().toString());
        // Inserting at position 0 acts like typing at the start of the shown text; the field must
        // keep that digit and give 12000.55.
        field.setSelection(0);
        field.getText().insert(field.getSelectionStart(), "1");
        assertEquals("12000.55", field.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "12000.55".equals(SharedPrefs.getString("budget")));

        assertEquals("12000.55", text(activity, R.id.tv_discovery_all_budget));
        assertEquals("12000.55", serverBudget());
    }

    @Test
    public void aPublishedBannerWithBillActionOpensTheTally() throws Exception {
        // A banner whose image is served by the local server, with redirect type 2 pointing at
        // BillAction.
        server.publishAds(1, Collections.singletonList(Map.of("url", server.getBaseUrl() + "files/banner.png",
                "redirectType", 2, "redirectUrl", "BillAction")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tv_main_tab_discovery));
        ViewGroup banner = main.findViewById(R.id.banner_discovery);
        // The banner loads in the background; it is ready once it is visible and its first child
        // holds a page.
        await(() -> banner.getVisibility() == View.VISIBLE && ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);

        tap(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        assertEquals(TallyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterTheDiscoveryScreenIsClosedASignInAndASyncUpdateTheTabsBudget() throws Exception {
        String phone = "13900000804";
        login(phone);
        AtomicReference<Response<JddCommonResponse>> saved = new AtomicReference<>();
        // Stores a budget of 1000 on the server while signed in. The local logout after it leaves
        // that value only on the server.
        JddApi.getInst().updateBudget(10009, "1000", new AnswerListener<>(saved));
        await(() -> saved.get() != null);
        AppContext.getInstance().logout();
        AppStarter.startServer();
        MainActivity main = AppStarter.launch();
        BillScreens.tap(main, R.id.tv_main_tab_discovery);
        // Signed out, the tab offers only the set button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_discovery_set_budget).getVisibility());

        // 我的 → 发现, then Back
        BillScreens.tap(main, R.id.tv_main_tab_mine);
        BillScreens.tap(main, R.id.rl_mine_discovery);
        // The Discovery screen opened from the Mine tab is built from the started intent, left by
        // Back and destroyed, so the later update has to reach the tab without it.
        ActivityController<DiscoveryActivity> discovery = Robolectric.buildActivity(DiscoveryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        discovery.get().onBackPressed();
        discovery.pause().stop().destroy();

        // the SMS sign-in from the Mine tab, then 同步数据
        BillScreens.tap(main, R.id.rl_mine_info);
        // The update button of the Mine dialog leads to the SMS sign-in screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        LoginPhoneActivity login = BillScreens.next(main, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText(phone);
        BillScreens.tap(login, R.id.tv_login_get_checkcode);
        await(() -> server.issuedCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_login_phone_checkcode)).setText(server.issuedCode(phone));
        BillScreens.tap(login, R.id.btn_login_bind);
        // Sign-in is taken as done once the login screen starts its next activity.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The sync brings the server's 1000 back into the app.
        BillScreens.tap(main, R.id.rl_mine_sync_data);
        settle();

        BillScreens.tap(main, R.id.tv_main_tab_discovery);
        assertEquals("1000.00", text(main, R.id.tv_discovery_all_budget));
    }

    @Test
    public void signedOutTheBudgetButtonAsksToSignIn() {
        // Signed out: nothing logs in before this test.
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        tap(activity.findViewById(R.id.btn_discovery_set_budget));

        assertTrue(ShadowDialog.getLatestDialog() instanceof TallyLoginDialog);
    }

    /**
     * Requests an SMS code, waits until the server has issued it, logs in with it and saves the
     * user as current. It then stores a 300 expense on the 1st of the current month under that
     * user's id.
     */
    private void login(String phone) throws InterruptedException {
        AtomicReference<Response<LoginResponse>> answer = new AtomicReference<>();
        // The code request's answer is not needed; only the code the server issued is read.
        JddApi.getInst().getSmsCode(10003, phone, 1, new AnswerListener<JddCommonResponse>(null));
        await(() -> server.issuedCode(phone) != null);
        JddApi.getInst().login(10001, 1, phone, server.issuedCode(phone), new AnswerListener<>(answer));
        await(() -> answer.get() != null);
        UserInfo user = answer.get().get().getData().getUserInfo();
        BillRepository.saveUser(user, true);
        assertTrue(AppContext.getInstance().isLoggedIn());
        YearMonth now = DateTimeUtils.getCurrentYearMonth();
        BillDetail bill = new BillDetail();
        bill.setUserId(user.getId());
        bill.setCategoryType(1);
        bill.setCategoryName("餐饮");
        bill.setCategoryIcon("food");
        bill.setMoney("300");
        bill.setRemark("");
        bill.setYear(now.getYear());
        bill.setMonth(now.getMonth());
        bill.setDay(1);
        bill.setTimestamp(DateTimeUtils.getTimestamp(now.getYear(), now.getMonth(), 1));
        BillRepository.saveBillDetail(bill);
    }

    /**
     * Asks the server for the user's info, so the value reflects what was uploaded rather than the
     * local prefs.
     */
    private String serverBudget() throws InterruptedException {
        AtomicReference<Response<GetUserInfoResponse>> answer = new AtomicReference<>();
        JddApi.getInst().getUserInfo(10004, new AnswerListener<>(answer));
        await(() -> answer.get() != null);
        return answer.get().get().getData().getUserInfo().getBudget();
    }

    /**
     * Fails right here if the latest dialog is not showing.
     */
    private static AlertDialog budgetDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Types the text into the budget field and confirms. */
    private static void confirm(AlertDialog dialog, String typed) {
        EditText field = dialog.findViewById(R.id.et_dialog_edittext);
        // The field may hold a filled-in value, so it is emptied before the text is appended.
        field.setText("");
        field.append(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming must close the dialog even when the input is refused.
        assertFalse(dialog.isShowing());
        // the dismiss listener runs on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a bound view; ButterKnife's debouncing lets the next tap through once the looper runs. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void settle() throws InterruptedException {
        // Runs about 200 ms of both looper time and real time, for work that has no condition to
        // poll.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, before the final assert reports a
        // timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

}
