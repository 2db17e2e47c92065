package com.obraren.jdd.http;

import com.annimon.stream.function.Consumer;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.BillRepositoryTest;
import com.obraren.jdd.data.BillSyncHelper;
import com.obraren.jdd.entity.BillRequestItem;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.request.PushBillRequestData;
import com.obraren.jdd.entity.response.FeedbackResponse;
import com.obraren.jdd.entity.response.GetUserInfoResponse;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.entity.response.LogoutResponse;
import com.obraren.jdd.entity.response.PullBillResponse;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's network jobs as JddApi calls them, against the local server (stubs/server).
 */
@RunWith(AppTestRunner.class)
public class JddApiServerTest {

    private static LocalServer server;
    private static int phones;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("jdd.server.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
        System.clearProperty("jdd.server.url");
    }

    @Before
    public void setUp() {
        AppTestRunner.assumeObjectBoxNative();
    }

    @After
    public void tearDown() {
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /** Runs one JddApi call and waits for the answer the listener gets on the main thread. */
    static <T> Response<T> call(Consumer<OnResponseListener<T>> request) throws InterruptedException {
        AtomicReference<Response<T>> result = new AtomicReference<>();
        request.accept(new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                result.set(response);
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                result.set(response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    /** Phone login as LoginPhoneActivity does it: code by SMS, login, then the user is saved. */
    static UserInfo loginWithPhone(String phone) throws InterruptedException {
        assertEquals(1, call((OnResponseListener<JddCommonResponse> l) -> JddApi.getInst().getSmsCode(10003, phone, 1, l)).get().getCode());
        LoginResponse login = call((OnResponseListener<LoginResponse> l) ->
                JddApi.getInst().login(10001, 1, phone, server.issuedCode(phone), l)).get();
        assertEquals(1, login.getCode());
        BillRepository.saveUser(login.getData().getUserInfo(), true);
        return login.getData().getUserInfo();
    }

    static String newPhone() {
        return "139" + String.format("%08d", ++phones);
    }

    @Test
    public void everyUrlGoesToTheLocalServer() {
        String base = server.getBaseUrl();
        assertEquals(base + "jdd-account/common?funid=10001", JddUrls.getAccountUrl(10001));
        assertTrue(JddUrls.getPushUrl(10013).startsWith(base + "push_service/common?funid=10013&rd="));
        assertEquals(base + "ad_service/common?funid=3", JddUrls.getAdServiceUrl());
        assertEquals(base + "wap/protocol/privacy.html", JddUrls.getPrivacyUrl());
        assertEquals(base + "scenead_frontend_service/common?funid=10&appid=1", JddUrls.getAdFrontendUrl());
        assertTrue(JddUrls.getSensorsUrl().startsWith(base) && JddUrls.getTrackingUrl().startsWith(base));
        assertTrue(JddUrls.isClockInUrl(JddUrls.getClockInUrl(true)));
    }

    @Test
    public void loginWithTheIssuedCodeOnlyAndOnce() throws Exception {
        String phone = newPhone();
        assertEquals(1, call((OnResponseListener<JddCommonResponse> l) -> JddApi.getInst().getSmsCode(10003, phone, 1, l)).get().getCode());
        String code = server.issuedCode(phone);

        LoginResponse wrong = call((OnResponseListener<LoginResponse> l) ->
                JddApi.getInst().login(10001, 1, phone, code.equals("000000") ? "111111" : "000000", l)).get();
        assertEquals(JddUrls.CODE_PARAM_ERROR, wrong.getCode());
        assertEquals("验证码错误", wrong.getMsg());
        assertNull(wrong.getData());

        LoginResponse ok = call((OnResponseListener<LoginResponse> l) ->
                JddApi.getInst().login(10001, 1, phone, code, l)).get();
        assertEquals(JddUrls.CODE_OK, ok.getCode());
        UserInfo user = ok.getData().getUserInfo();
        assertEquals(phone, user.getPhone());
        assertEquals(1, user.getIsNew());
        assertFalse(user.getAccessToken().isEmpty());

        // the code is spent, and a bad phone gets no code
        assertEquals(JddUrls.CODE_PARAM_ERROR, call((OnResponseListener<LoginResponse> l) ->
                JddApi.getInst().login(10001, 1, phone, code, l)).get().getCode());
        assertEquals(JddUrls.CODE_PARAM_ERROR, call((OnResponseListener<JddCommonResponse> l) -> JddApi.getInst().getSmsCode(10003, "12345", 1, l)).get().getCode());
    }

    @Test
    public void pushedBillsArePulledBackByAnotherDevice() throws Exception {
        String phone = newPhone();
        UserInfo user = loginWithPhone(phone);
        BillDetail lunch = BillRepositoryTest.tally(user.getId(), 1, "餐饮", "12.5", "午饭", 2025, 5, 2);
        BillDetail bus = BillRepositoryTest.tally(user.getId(), 1, "交通", "3", "", 2025, 5, 2);

        List<BillRequestItem> items = new ArrayList<>();
        for (BillDetail b : BillRepository.getBillsToSync()) {
            items.add(new BillRequestItem("", b.getId(), b.getMoney(), b.getCategoryName(), b.getCategoryType(),
                    b.getCategoryIcon(), b.getRemark(), DateTimeUtils.formatTime(b.getTimestamp(),
                    DateTimeUtils.FormatTimeType.yyyyMMdd_en), "", b.getUpdateTimestamp()));
        }
        PullBillResponse pushed = call((OnResponseListener<PullBillResponse> l) -> JddApi.getInst().pushBills(20002,
                new PushBillRequestData(items, Collections.emptyList(), Collections.emptyList()), l)).get();
        assertEquals(2, pushed.getData().getCreateList().size());
        for (BillRequestItem item : pushed.getData().getCreateList()) {
            BillRepository.attachBillIdAndSync(item.getClientId(), item.getId());
        }
        String lunchId = BillRepository.findBillById(lunch.getId()).getBillId();
        String busId = BillRepository.findBillById(bus.getId()).getBillId();
        assertFalse(lunchId.isEmpty());

        // another device: an empty store, the same account
        AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).removeAll();
        loginWithPhone(phone);
        Response<PullBillResponse> pulled = call((OnResponseListener<PullBillResponse> l) -> JddApi.getInst().pullBills(20001, "", l));
        BillSyncHelper.syncBills(AppContext.getInstance(), pulled);
        BillDetail lunch2 = BillRepository.findBill(user.getId(), lunchId);
        assertEquals("12.5", lunch2.getMoney());
        assertEquals("午饭", lunch2.getRemark());
        assertEquals(lunch.getDay(), lunch2.getDay());
        assertNotNull(BillRepository.findBill(user.getId(), busId));

        // the first device deletes one; a pull from the saved sync time brings only that
        call((OnResponseListener<PullBillResponse> l) -> JddApi.getInst().pushBills(20002, new PushBillRequestData(
                Collections.emptyList(), Collections.singletonList(busId), Collections.emptyList()), l));
        Response<PullBillResponse> delta = call((OnResponseListener<PullBillResponse> l) ->
                JddApi.getInst().pullBills(20001, SharedPrefs.getString2("bill_sync_time"), l));
        assertTrue(delta.get().getData().getCreateList().isEmpty());
        BillSyncHelper.syncBills(AppContext.getInstance(), delta);
        assertNull(BillRepository.findBill(user.getId(), busId));
        assertNotNull(BillRepository.findBill(user.getId(), lunchId));
    }


    @Test
    public void userInfoAndBudgetAreUpdated() throws Exception {
        loginWithPhone(newPhone());
        GetUserInfoResponse updated = call((OnResponseListener<GetUserInfoResponse> l) ->
                JddApi.getInst().updateUserInfo(10005, "http://img/a.png", "小明", 1, 1, l)).get();
        assertEquals("小明", updated.getData().getUserInfo().getNickname());
        assertEquals(1, call((OnResponseListener<JddCommonResponse> l) -> JddApi.getInst().updateBudget(10009, "1200.5", l)).get().getCode());
        assertEquals(JddUrls.CODE_PARAM_ERROR, call((OnResponseListener<JddCommonResponse> l) -> JddApi.getInst().updateBudget(10009, "abc", l)).get().getCode());

        UserInfo info = call((OnResponseListener<GetUserInfoResponse> l) -> JddApi.getInst().getUserInfo(10004, l))
                .get().getData().getUserInfo();
        assertEquals("1200.5", info.getBudget());
        assertEquals(1, info.getGender());
        BillRepository.updateUserInfo(info);
        assertEquals("小明", BillRepository.getCurrentUser().getNickname());
        assertEquals("http://img/a.png", BillRepository.getCurrentUser().getAvatarUrl());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        loginWithPhone(newPhone());
        FeedbackResponse sent = call((OnResponseListener<FeedbackResponse> l) ->
                JddApi.getInst().feedback(10007, 2, "记账时闪退", "qq 123", l)).get();
        assertEquals(JddUrls.CODE_OK, sent.getCode());
        assertNotNull(sent.getData());
        assertTrue(server.feedback().toString().contains("记账时闪退"));
        assertEquals(JddUrls.CODE_PARAM_ERROR, call((OnResponseListener<FeedbackResponse> l) ->
                JddApi.getInst().feedback(10007, 2, "", "", l)).get().getCode());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsChangesNothing() throws Exception {
        UserInfo user = loginWithPhone(newPhone());
        BillSyncHelper.syncBills(AppContext.getInstance(), call((OnResponseListener<PullBillResponse> l) -> JddApi.getInst().pullBills(20001, "", l)));
        String syncTime = SharedPrefs.getString2("bill_sync_time");
        // signed out on the server (another device's logout, an expired token); the local token stays
        assertEquals(1, call((OnResponseListener<LogoutResponse> l) -> JddApi.getInst().logout(10002, l)).get().getCode());
        BillRepositoryTest.tally(user.getId(), 1, "餐饮", "8", "", 2025, 5, 2);

        Response<PullBillResponse> pulled = call((OnResponseListener<PullBillResponse> l) -> JddApi.getInst().pullBills(20001, "", l));
        assertEquals(JddUrls.CODE_SESSION_INVALID, pulled.get().getCode());
        assertNull(pulled.get().getData());
        BillSyncHelper.syncBills(AppContext.getInstance(), pulled);
        assertEquals(syncTime, SharedPrefs.getString2("bill_sync_time"));
        assertEquals(1, BillRepository.queryMonthBills(user.getId(), 2025, 5).count());
        assertEquals(JddUrls.CODE_SESSION_INVALID, call((OnResponseListener<GetUserInfoResponse> l) ->
                JddApi.getInst().getUserInfo(10004, l)).get().getCode());
    }
}
