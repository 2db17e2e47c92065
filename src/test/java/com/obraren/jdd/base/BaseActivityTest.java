/*
 * Drives a bare BaseActivity subclass against a LocalServer on a real ObjectBox store to check
 * bill sync, category pull, session-expiry handling and tracking of open screens. setUp reuses a
 * running server or starts one and points the jdd.server.url property at it before the screen is
 * built. login asks the server for an SMS code, signs in with it and saves the user as the
 * signed-in one. storeBill then writes unsynced bills for that user. Answers arrive
 * asynchronously, so tests poll with await until the store or the latest toast shows the outcome.
 */
package com.obraren.jdd.base;

import android.os.Looper;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.AnswerListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
 * What every screen gets from BaseActivity: the bill sync against the local server, the
 * category pull of AppContext, and what an ended session does.
 */
@RunWith(AppTestRunner.class)
public class BaseActivityTest {

    /** A screen with nothing of its own. */
    public static class Screen extends BaseActivity {
        /**
         * Borrows an existing layout so the screen can be built with no layout of its own.
         */
        @Override
        public int getLayoutId() {
            return R.layout.layout_main_bill_footer;
        }
    }

    private LocalServer server;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        // Every test below touches the ObjectBox store, so this check comes first; tearDown uses
        // the matching check before it closes the store.
        AppTestRunner.assumeObjectBoxNative();
        // Reuses the running server when there is one, so codes it issued and data it holds stay
        // on one instance.
        server = LocalServer.current() != null ? LocalServer.current() : LocalServer.start(0);
        // Set before buildActivity and before any JddApi call, so the server URL is in place when
        // the first request is made.
        System.setProperty("jdd.server.url", server.getBaseUrl());
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /**
     * Polls up to 500 rounds. Each round advances the paused main looper by 10 ms so posted
     * callbacks run, then sleeps 10 ms so network threads progress: about 5 s at most. The final
     * assert turns a timeout into a failure instead of a silent pass.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private UserInfo login(String phone) throws InterruptedException {
        AtomicReference<Response<LoginResponse>> answer = new AtomicReference<>();
        JddApi.getInst().getSmsCode(10003, phone, 1, new AnswerListener<JddCommonResponse>(null));
        // The code exists only after the server handles the first request, so the login call must
        // wait for it.
        await(() -> server.issuedCode(phone) != null);
        JddApi.getInst().login(10001, 1, phone, server.issuedCode(phone), new AnswerListener<>(answer));
        await(() -> answer.get() != null);
        // The first get() unwraps the AtomicReference and the second takes the parsed
        // LoginResponse out of the NoHttp Response.
        UserInfo user = answer.get().get().getData().getUserInfo();
        BillRepository.saveUser(user, true);
        return user;
    }

    /**
     * Builds an expense bill on one fixed day. Its year, month, week and day come from
     * getDateFields in that index order, and its update time equals its creation time.
     */
    private static BillDetail storeBill(String userId, String money) {
        BillDetail bill = new BillDetail();
        bill.setCategoryType(1);
        bill.setCategoryName("餐饮");
        bill.setCategoryIcon("food");
        bill.setMoney(money);
        bill.setRemark("");
        long time = DateTimeUtils.getTimestamp(2026, 3, 8);
        int[] fields = DateTimeUtils.getDateFields(time);
        bill.setTimestamp(time);
        bill.setUpdateTimestamp(time);
        bill.setYear(fields[0]);
        bill.setMonth(fields[1]);
        bill.setWeek(fields[2]);
        bill.setDay(fields[3]);
        bill.setUserId(userId);
        BillRepository.saveBillDetail(bill);
        return bill;
    }

    @Test
    public void syncSendsNewAndDeletedBillsAndKeepsTheServersAnswer() throws Exception {
        UserInfo user = login("13900000101");
        BillDetail lunch = storeBill(user.getId(), "12.5");
        BillDetail taxi = storeBill(user.getId(), "30");

        screen.syncData(false, true);
        // billId stays empty until the server's answer is written back, so the wait needs both the
        // filled id and the toast.
        await(() -> !BillRepository.findBillById(lunch.getId()).getBillId().isEmpty()
                && "同步成功".equals(ShadowToast.getTextOfLatestToast()));

        // Both bills went out in the same sync, and the sync time preference was recorded.
        assertTrue(BillRepository.findBillById(taxi.getId()).isSyncToServer());
        assertFalse(SharedPrefs.getString("mine_sync_time").isEmpty());

        BillDetail deleted = BillRepository.findBillById(taxi.getId());
        // Flagged as deleted and unsynced, so the next sync pushes a deletion for this bill.
        deleted.setDeleted(true);
        deleted.setSyncToServer(false);
        BillRepository.updateBill(deleted);
        // Without the reset, await would match the toast left over from the first sync.
        ShadowToast.reset();
        screen.syncData(false, true);
        await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));

        // Once the deletion is acknowledged, the row is removed outright, not kept flagged, and
        // the other bill is untouched.
        assertNull(BillRepository.findBillById(taxi.getId()));
        assertNotNull(BillRepository.findBillById(lunch.getId()));
    }

    @Test
    public void aSyncedBillDeletedLaterIsRemovedOnceItsDeletionIsPushed() throws Exception {
        UserInfo user = login("13900000104");
        BillDetail lunch = storeBill(user.getId(), "12.5");
        screen.syncData(false, true);
        await(() -> !BillRepository.findBillById(lunch.getId()).getBillId().isEmpty()
                && "同步成功".equals(ShadowToast.getTextOfLatestToast()));

        BillDetail deleted = BillRepository.findBillById(lunch.getId());
        deleted.setDeleted(true);
        // Unlike the first test, syncToServer is left as the earlier sync set it, so the deleted
        // flag alone has to send this bill out.
        BillRepository.updateBill(deleted);
        ShadowToast.reset();
        screen.syncData(false, true, false);
        await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(BillRepository.findBillById(lunch.getId()));
        // No deletion is left pending after the push.
        assertTrue(BillRepository.getDeletedBillIds().isEmpty());
    }

    @Test
    public void aSignedOutUserIsNotSynced() throws Exception {
        // An empty user id is a signed-out bill, and no login is made here.
        BillDetail lunch = storeBill("", "12.5");

        screen.syncData(true, true);
        // No answer is expected, so the looper is advanced a fixed second instead of awaiting. The
        // bill must keep an empty billId and no toast may appear.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals("", BillRepository.findBillById(lunch.getId()).getBillId());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void categoriesChangedOnAnotherDeviceArePulled() throws Exception {
        login("13900000102");
        // The defaults are seeded first, so the pushed category is the only difference from the
        // server.
        BillRepository.initDefaultCategories(screen.getResources());
        com.obraren.jdd.entity.CategorySyncData.CategoryRequestItem snack =
                new com.obraren.jdd.entity.CategorySyncData.CategoryRequestItem("9001", "夜宵", 2, "snack");
        AtomicReference<Response<com.obraren.jdd.entity.response.PushCategoryResponse>> pushed = new AtomicReference<>();
        // Pushes straight through JddApi, as another device would, so the server holds a category
        // the local store lacks.
        JddApi.getInst().pushCategory(20005, java.util.Collections.singletonList(snack), java.util.Collections.emptyList(),
                java.util.Collections.emptyList(), java.util.Collections.emptyList(), new AnswerListener<>(pushed));
        await(() -> pushed.get() != null);

        AppContext.getInstance().syncCategories();
        // The pulled category has to show up as type 2 in the local store.
        await(() -> BillRepository.hasCategory(2, "夜宵"));
        assertFalse(SharedPrefs.getString("category_sync_time").isEmpty());
    }

    @Test
    public void anEndedSessionSignsOutAndAsksToSignIn() throws Exception {
        login("13900000103");
        JddCommonResponse ended = new com.google.gson.Gson().fromJson(
                "{\"code\":" + JddUrls.CODE_SESSION_INVALID + ",\"msg\":\"登录失效\"}", JddCommonResponse.class);
        Response<JddCommonResponse> response = new Response<>(200, null, ended, null);

        assertTrue(screen.checkResponseError(response));
        screen.handleResponse(response, true, false);

        assertFalse(AppContext.getInstance().isLoggedIn());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // signed out already: nothing more happens
        ShadowDialog.getLatestDialog().dismiss();
        screen.handleResponse(response, true, false);
        // getLatestDialog is still the dismissed one, so false here shows that no new dialog was
        // opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openScreensAreTrackedUntilDestroyedAndCanAllBeClosed() {
        // A second instance of the same class; the screen from setUp is the first.
        org.robolectric.android.controller.ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).setup();
        assertTrue(AppContext.getInstance().isActivityOpen(Screen.class));
        // Tracking is by exact class, so the superclass does not count as open.
        assertFalse(AppContext.getInstance().isActivityOpen(BaseActivity.class));

        AppContext.getInstance().finishAllActivities();
        assertTrue(screen.isFinishing());
        assertTrue(second.get().isFinishing());

        // Finishing alone does not untrack a screen. After the second is destroyed, the first,
        // finished but never destroyed, still counts as open.
        second.pause().stop().destroy();
        assertTrue(AppContext.getInstance().isActivityOpen(Screen.class));
    }

}
