/*
 * Exercises the account screens end to end under the custom runner. Each test builds a screen with
 * Robolectric, drives it with clicks and typed text, and then checks toasts, dialogs, started
 * intents, stored records and what the local server received. setUp shares one local server across
 * tests and points the app at it; tearDown drains the main looper, closes the screens opened
 * through BillScreens and closes the ObjectBox store. Asynchronous answers are waited for with
 * await. login signs a user in through the API directly, so a screen can start already logged in.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.broadcast.ReminderReceiver;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.service.ReminderService;
import com.obraren.jdd.utils.FileUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.utils.cache.DataStore;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.jdd.AnswerListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens against the local server: login, profile, phone binding, settings,
 * reminders, messages, feedback and medal sharing.
 */
@RunWith(AppTestRunner.class)
public class AccountScreensTest {

    private LocalServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        // Reuses the server an earlier test in this JVM started, so issued codes and feedback
        // accumulate across tests; counts are therefore read relative to a "before" value.
        server = LocalServer.current() != null ? LocalServer.current() : LocalServer.start(0);
        // Set before any screen is built, so the app's first request already goes to this server.
        System.setProperty("jdd.server.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // lets ButterKnife's debounced clicks through again, even after a failed step
        shadowOf(Looper.getMainLooper()).idle();
        BillScreens.closeAll();
        // @After also runs when setUp's assumption skipped the test, so the store is touched only
        // where the native library exists.
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each advancing the looper 10 ms and sleeping 10 ms of real time. That
        // is about 5 s of looper time before the final check fails with "timed out".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles right after the click, so whatever the click posted has run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toast() {
        // The text of the most recent toast from any screen, so an older toast can still match if
        // the click showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in through the API (type 1 phone, 2 WeChat) and stores the user as the app does. */
    private UserInfo login(int type, String name) throws InterruptedException {
        AtomicReference<Response<LoginResponse>> answer = new AtomicReference<>();
        if (type == 1) {
            JddApi.getInst().getSmsCode(10003, name, 1, null);
            // The code request has no listener; the test waits until the server reports a code
            // issued for this phone, then logs in with that code.
            await(() -> server.issuedCode(name) != null);
            JddApi.getInst().login(10001, 1, name, server.issuedCode(name), new AnswerListener<>(answer));
        } else {
            // The other login overload, with the name passed both as its identifier and as its
            // credential argument.
            JddApi.getInst().login(10001, type, name, name, "微信用户", 1, "", new AnswerListener<>(answer));
        }
        await(() -> answer.get() != null);
        UserInfo user = answer.get().get().getData().getUserInfo();
        // Stores the user as the current one, which the screens built afterwards read.
        BillRepository.saveUser(user, true);
        return user;
    }

    @Test
    public void phoneLoginWithTheIssuedCodeOpensTheBillsSyncedFromTheServer() throws Exception {
        String phone = "13900000901";
        // Built first, because syncData below is called on this screen.
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        // the account has a bill on the server, made on another device
        UserInfo user = login(1, phone);
        // Builds the setup: the bill is uploaded through this screen's sync, then deleted locally
        // and the user logged out, so the server holds the only copy.
        BillDetail bill = new BillDetail();
        bill.setCategoryType(1);
        bill.setCategoryName("餐饮");
        bill.setCategoryIcon("food");
        bill.setMoney("12.5");
        bill.setRemark("");
        bill.setTimestamp(System.currentTimeMillis());
        bill.setUserId(user.getId());
        BillRepository.saveBillDetail(bill);
        login.syncData(false, false, false);
        // The bill id stays empty until the server has accepted the bill.
        await(() -> !BillRepository.findBillById(bill.getId()).getBillId().isEmpty());
        BillRepository.deleteBill(bill.getId());
        AppContext.getInstance().logout();

        // A five-digit number is refused on the screen itself, with the malformed-number toast.
        type(login, R.id.et_login_phone_num, "12345");
        click(login, R.id.tv_login_get_checkcode);
        assertEquals("请输入正确的手机号", toast());

        type(login, R.id.et_login_phone_num, phone);
        click(login, R.id.tv_login_get_checkcode);
        await(() -> server.issuedCode(phone) != null);
        // The countdown view becoming visible shows the screen has accepted the server's answer,
        // not just sent the request.
        await(() -> login.findViewById(R.id.tv_login_checkcode_time).getVisibility() == View.VISIBLE);
        String code = server.issuedCode(phone);

        type(login, R.id.et_login_phone_checkcode, "123");
        click(login, R.id.btn_login_bind);
        assertEquals("请输入6位验证码", toast());
        // Picks a code that cannot match: if the server issued 000000 the test types 111111,
        // otherwise it types 000000.
        type(login, R.id.et_login_phone_checkcode, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login_bind);
        await(() -> "验证码错误".equals(toast()));
        // The wrong code leaves the app logged out.
        assertFalse(AppContext.getInstance().isLoggedIn());

        type(login, R.id.et_login_phone_checkcode, code);
        click(login, R.id.btn_login_bind);
        // peek waits without consuming the intent; the next line then takes it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra asks MainActivity to sync categories and bills after the login.
        assertTrue(main.getBooleanExtra("sync_category_bill", false));
        assertTrue(AppContext.getInstance().isLoggedIn());
        assertEquals(user.getId(), BillRepository.getCurrentUserId());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Exactly one active bill proves the bill deleted locally came back from the server.
        await(() -> BillRepository.queryActiveBills().count() == 1);
        assertEquals("12.5", BillRepository.queryActiveBills().findFirst().getMoney());
        // the Mine tab shows the account and its bill
        home.selectTab(MainActivity.TAB_MINE);
        // The Mine tab's views may not exist until the tab is built, hence the null check before
        // reading the count.
        await(() -> home.findViewById(R.id.tv_mine_bill_count) != null
                && "1".equals(((TextView) home.findViewById(R.id.tv_mine_bill_count)).getText().toString()));
        // The name shows the phone masked: 13900000901 keeps 139 and 0901, giving 139****0901.
        assertEquals("139****0901", ((TextView) home.findViewById(R.id.tv_mine_username)).getText().toString());
    }

    @Test
    public void aForgottenGestureIsDroppedBySigningInAgainWithWeChat() throws Exception {
        // Sets up a gesture lock as if the user had set one and forgotten it.
        DataStore.get(app).put("GESTURE_PASSWORD", new byte[]{1, 2, 3});
        SharedPrefs.putBoolean("KEY_IS_GESTURE", true);
        ForgettingGesturesLoginActivity forget = Robolectric.buildActivity(ForgettingGesturesLoginActivity.class).setup().get();
        click(forget, R.id.btn_login_wechat);
        assertEquals("未安装该应用", toast());
        // With WeChat reported as not installed, the gesture flag survives.
        assertTrue(SharedPrefs.getBoolean("KEY_IS_GESTURE"));

        // Restored in finally, so later tests see WeChat as not installed even if this step fails.
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, true);
        try {
            click(forget, R.id.btn_login_wechat);
            await(() -> AppContext.getInstance().isLoggedIn());
        } finally {
            UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, false);
        }
        assertEquals("WEIXIN user", BillRepository.getCurrentUser().getNickname());
        // A WeChat sign-in clears both the gesture flag and the stored gesture bytes.
        assertFalse(SharedPrefs.getBoolean("KEY_IS_GESTURE"));
        assertNull(DataStore.get(app).getBytes("GESTURE_PASSWORD"));
    }

    @Test
    public void profileChangesTheNicknameAndUploadsTheAvatar() throws Exception {
        login(1, "13900000902");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TextView nickname = info.findViewById(R.id.tv_info_nickname);
        // A phone login with no nickname shows the masked phone.
        assertEquals("139****0902", nickname.getText().toString());

        click(info, R.id.ll_info_nickname);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_dialog_edittext);
        // Both an empty name and a nine-character one are refused, and the dialog stays open; the
        // toast checked after the loop comes from the last, too-long name.
        for (String refused : new String[]{"", "123456789"}) {
            input.setText(refused);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(dialog.isShowing());
        }
        assertEquals("昵称不能超过8个字", toast());
        // Three characters pass, which closes the dialog and saves the name both on screen and in
        // the stored user.
        input.setText("小账本");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        await(() -> "小账本".equals(nickname.getText().toString()));
        assertEquals("小账本", BillRepository.getCurrentUser().getNickname());

        // a picture from the gallery: compressed, uploaded to the server, saved as the avatar
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A real 40x30 JPEG in the cache directory, so the screen has an actual image to compress
        // and upload.
        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        info.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The avatar URL must point at the server's files/ path, which shows the upload went
        // through the server.
        await(() -> BillRepository.getCurrentUser().getAvatarUrl() != null
                && BillRepository.getCurrentUser().getAvatarUrl().startsWith(server.getBaseUrl() + "files/"));
        // Fetching the URL back proves the server stored a non-empty file.
        HttpURLConnection avatar = (HttpURLConnection) new URL(BillRepository.getCurrentUser().getAvatarUrl()).openConnection();
        assertEquals(200, avatar.getResponseCode());
        assertTrue(avatar.getInputStream().readAllBytes().length > 0);

        // Logout needs the confirmation dialog; accepting it finishes the screen and clears the
        // login.
        click(info, R.id.btn_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(info::isFinishing);
        assertFalse(AppContext.getInstance().isLoggedIn());
    }

    @Test
    public void bindPhoneNeedsTheCodeIssuedForThatPhone() throws Exception {
        // A WeChat login, so the account starts with an empty phone.
        login(2, "wx-union-903");
        String phone = "13900000903";
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.et_bind_phone_num, phone);
        click(bind, R.id.tv_bind_get_checkcode);
        await(() -> bind.findViewById(R.id.tv_bind_checkcode_time).getVisibility() == View.VISIBLE);

        // Read only after the countdown shows, by which point the server has issued the code.
        String code = server.issuedCode(phone);
        type(bind, R.id.et_bind_phone_checkcode, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.btn_bind);
        // refused: the screen says why
        await(() -> ShadowDialog.getLatestDialog() != null);
        // A refusal appears as a dialog, not a toast; its message text is read from the dialog's
        // standard message view.
        assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(bind.isFinishing());
        // The refused code leaves the stored phone empty and the screen open.
        assertTrue(BillRepository.getCurrentUser().getPhone().isEmpty());

        type(bind, R.id.et_bind_phone_checkcode, code);
        click(bind, R.id.btn_bind);
        // The right code finishes the screen and stores the phone on the user.
        await(bind::isFinishing);
        assertEquals(phone, BillRepository.getCurrentUser().getPhone());
    }

    @Test
    public void settingsOpenTheScreensWithNoOtherWayInAndKeepTheEditedCategories() {
        // Runs with no login; these entries open their screens regardless.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.rl_setting_category);
        // Each click is checked right away, because getNextStartedActivity consumes one intent at
        // a time.
        Intent category = shadowOf(setting).getNextStartedActivity();
        assertEquals(CategoryHandlerActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("setting", category.getStringExtra("key_category_comefrom"));
        click(setting, R.id.rl_setting_reminder);
        assertEquals(ReminderActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        click(setting, R.id.rl_setting_gesture);
        assertEquals(GestureSettingActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // Builds the result the category editor would return: one new expense item and empty lists
        // everywhere else.
        com.obraren.jdd.entity.CategorySyncData.CategoryRequestItem snack =
                new com.obraren.jdd.entity.CategorySyncData.CategoryRequestItem("9001", "夜宵", 2, "snack");
        java.util.List<com.obraren.jdd.entity.CategorySyncData.CategoryRequestItem> none = new java.util.ArrayList<>();
        Intent edited = new Intent().putExtra("bill_sync_data", new com.obraren.jdd.entity.CategorySyncData(
                new com.obraren.jdd.entity.CategorySyncData.Outcome(java.util.Collections.singletonList(snack), none),
                new com.obraren.jdd.entity.CategorySyncData.Income(none, none)));
        // Delivered as request code 9002; the setting screen stores the category and passes
        // RESULT_OK on to its own caller.
        setting.onActivityResult(9002, Activity.RESULT_OK, edited);
        assertTrue(BillRepository.hasCategory(2, "夜宵"));
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
    }

    @Test
    public void aReminderIsStoredAndItsAlarmShowsTheNotification() throws Exception {
        // the screen binds ReminderService: hand it the service's binder
        Intent service = new Intent(app, ReminderService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, ReminderService.class), Robolectric.setupService(ReminderService.class).onBind(service));
        ReminderActivity reminders = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        // Idles so the service binding is delivered before the first click.
        shadowOf(Looper.getMainLooper()).idle();

        // The same 20:30 is added twice: the second attempt is refused with a toast, and only one
        // reminder is stored.
        for (int i = 0; i < 2; i++) {
            click(reminders, R.id.btn_reminder_add);
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(20, 30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("这个时间已经有提醒了", toast());
        assertEquals(1, BillRepository.queryReminders().count());
        assertEquals("20", BillRepository.queryReminders().findFirst().getHour());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The stored reminder also schedules an alarm whose trigger time falls at 20:30 local
        // time.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(20, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(java.util.Calendar.MINUTE));

        // the alarm goes off
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's saved intent is handed straight to the receiver, as the system would deliver
        // it when the alarm fires.
        new ReminderReceiver().onReceive(app, fired);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("约定的记账时间到了，赶快记一笔吧！", shadowOf(shown.get(0)).getContentText().toString());
        // Tapping the notification opens MainActivity with the reminder_click flag.
        PendingIntent open = shown.get(0).contentIntent;
        assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(open).getSavedIntent().getBooleanExtra("reminder_click", false));

        // deleting it cancels the alarm
        RecyclerView list = reminders.findViewById(R.id.rv_reminder);
        // Without an explicit layout the RecyclerView has no child rows to click.
        layout(list);
        list.getChildAt(0).findViewById(R.id.iv_item_reminder_delete).performClick();
        assertEquals(0, BillRepository.queryReminders().count());
        // Deleting the row removes both the stored reminder and its scheduled alarm.
        assertNull(alarms.getNextScheduledAlarm());
    }

    private static void layout(View view) {
        // Measures and lays out at an exact 720x1280 pixels so the RecyclerView binds its rows;
        // callers repeat it after each change to re-bind.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void messagesAreReadDeletedAndClearedAfterConfirmation() {
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 3; i++) {
            // Three messages with timestamps now+1, now+2 and now+3.
            BillRepository.saveMessage("m" + i, "标题" + i, "内容" + i, 1, "http://x/" + i, now + i);
        }
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = center.findViewById(R.id.rv_message_center);
        layout(list);
        // The rows show newest first: m3, m2, m1.
        assertEquals(3, list.getChildCount());

        list.getChildAt(0).performClick();
        layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_item_message_point).getVisibility());
        // Reading m3 hides its dot, but m2 and m1 stay unread.
        assertTrue(BillRepository.hasUnreadMessages());

        // A long click on row 1 deletes m2, leaving m3 and m1, so row 1 now shows the first
        // message's title.
        list.getChildAt(1).performLongClick();
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("标题1", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_message_title)).getText().toString());

        click(center, R.id.btn_message_clear);
        // The confirmation dialog is the only fragment on the screen.
        DialogFragment confirm = (DialogFragment) center.getSupportFragmentManager().getFragments().get(0);
        // Cancelling keeps both remaining messages; only confirming the second time clears them.
        confirm.getDialog().findViewById(R.id.dialog_delete_image_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, BillRepository.getMessages(BillRepository.queryMessages()).size());

        click(center, R.id.btn_message_clear);
        confirm = (DialogFragment) center.getSupportFragmentManager().getFragments().get(0);
        confirm.getDialog().findViewById(R.id.dialog_delete_image_comfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BillRepository.getMessages(BillRepository.queryMessages()).isEmpty());
        layout(list);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void clearingTheInboxFromTheMineTabHidesItsUnreadDot() throws Exception {
        // Two unread messages, so reading one is not enough to hide the dot.
        long now = System.currentTimeMillis();
        BillRepository.saveMessage("m1", "标题1", "内容1", 1, "http://x/1", now);
        BillRepository.saveMessage("m2", "标题2", "内容2", 1, "http://x/2", now + 1);
        // A full launch is used so the Mine tab is live and can react when the inbox changes.
        AppStarter.startServer();
        MainActivity main = AppStarter.launch();
        BillScreens.tap(main, R.id.tv_main_tab_mine);
        View dot = main.findViewById(R.id.iv_mine_message_center_point);
        await(() -> dot.getVisibility() == View.VISIBLE);

        BillScreens.tap(main, R.id.rl_mine_message_center);
        MessageCenterActivity center = BillScreens.next(main, MessageCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.rv_message_center);
        layout(list);
        // Row 0 is the newer m2; m1 stays unread, so the dot must stay.
        list.getChildAt(0).performClick();
        // one message is still unread
        await(() -> dot.getVisibility() == View.VISIBLE);

        click(center, R.id.btn_message_clear);
        DialogFragment confirm = (DialogFragment) center.getSupportFragmentManager().getFragments().get(0);
        confirm.getDialog().findViewById(R.id.dialog_delete_image_comfirm).performClick();
        // Clearing the inbox from the center reaches the Mine tab, whose dot disappears.
        await(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void aTappedMessageOpensItsPageOrTheTallyItNames() {
        long now = System.currentTimeMillis();
        // m1 names a tally action with type 2; m2 carries a page URL with type 1 and is newer, so
        // it becomes row 0.
        BillRepository.saveMessage("m1", "记一笔", "内容", 2, "BillAction", now);
        BillRepository.saveMessage("m2", "活动", "内容", 1, "http://x/h5", now + 1);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = center.findViewById(R.id.rv_message_center);
        layout(list);

        // Row 0 (m2) opens the H5 screen with its URL.
        list.getChildAt(0).performClick();
        Intent page = shadowOf(center).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://x/h5", page.getStringExtra("common_h5_url"));

        layout(list);
        // Row 1 (m1) opens MainActivity, which in turn starts TallyActivity.
        list.getChildAt(1).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        // Idles so MainActivity acts on the intent it was started with.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TallyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentWithItsTypeAndEmptyTextIsRefused() throws Exception {
        login(1, "13900000905");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A baseline, since the shared server may already hold feedback from earlier tests.
        int before = server.feedback().size();

        click(feedback, R.id.bt_feedback_submit);
        // Empty content is refused before anything is sent.
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.et_feedback_content, "图表不显示");
        // The 51-character contact is one over the limit: five runs of 1234567890 plus a final 1.
        type(feedback, R.id.et_feedback_contact, "123456789012345678901234567890123456789012345678901");
        click(feedback, R.id.bt_feedback_submit);
        assertEquals("联系方式不能超过50个字", toast());
        // Neither refusal reached the server.
        assertEquals(before, server.feedback().size());

        ((com.google.android.material.tabs.TabLayout) feedback.findViewById(R.id.tb_feedback)).getTabAt(1).select();
        // With the second tab (index 1) selected and a short contact, the same content is sent;
        // the server records it as type 2.
        type(feedback, R.id.et_feedback_contact, "qq 10000");
        click(feedback, R.id.bt_feedback_submit);
        await(feedback::isFinishing);
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) server.feedback().get(before);
        assertEquals("图表不显示", sent.get("content"));
        assertEquals("qq 10000", sent.get("contactInfo"));
        assertEquals(2L, ((Number) sent.get("type")).longValue());
    }

    @Test
    public void aMedalCardIsSharedAsAPictureAndTheShareFinishesTheTask() throws Exception {
        login(1, "13900000906");
        // Any activity can host the start; the check below shows that starting the share screen
        // finishes it.
        Activity web = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShareMedalActivity.start(web, 3, "medal_3", "记账达人", "连续记账7天", true);
        assertTrue(web.isFinishing());
        ShareMedalActivity share = Robolectric.buildActivity(ShareMedalActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        assertEquals("记账达人", ((TextView) share.findViewById(R.id.tv_share_medal_name)).getText().toString());
        // The masked phone of the logged-in user is shown on the card.
        assertEquals("139****0906", ((TextView) share.findViewById(R.id.tv_share_medal_username)).getText().toString());

        // QQ reports as not installed; WeChat is switched on only around its own click.
        click(share, R.id.ll_share_medal_qq);
        assertEquals("未安装该应用", toast());
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, true);
        try {
            click(share, R.id.ll_share_medal_wechat);
        } finally {
            UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, false);
        }
        assertEquals("分享成功", toast());
        // The share writes the card image to a non-empty file.
        assertTrue(new File(FileUtils.getShareImagePath(share)).length() > 0);
        // A completed share sets the medal-share task flag.
        await(() -> SharedPrefs.getBoolean("KEY_TASK_ONE_SHARE_MEDAL"));
    }

}
