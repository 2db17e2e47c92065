/*
 * Runs the app's JddApi network calls against a local server and checks both the answers and the
 * server's record of them. The server starts once for the class on a free port, and its base URL
 * goes into a system property so that JddUrls builds every URL from it. The call helper turns each
 * callback-style request into a blocking call by pumping the main looper until the listener fires.
 * Tests that need a user first log in with a fresh phone number, which saves that user locally
 * before the calls that act on it.
 */
package com.obraren.jdd.http;

import com.annimon.stream.function.Consumer;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.response.FeedbackResponse;
import com.obraren.jdd.entity.response.GetUserInfoResponse;
import com.obraren.jdd.entity.response.LoginResponse;
import com.obraren.jdd.entity.response.UserInfo;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's network jobs as JddApi calls them, against the local server (stubs/server).
 */
@RunWith(AppTestRunner.class)
public class JddApiServerTest {

    /**
     * Shared by every test in the class; started and stopped once around all of them.
     */
    private static LocalServer server;
    /**
     * Only ever incremented, so each login in the class run uses a phone number no earlier test
     * has used.
     */
    private static int phones;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick any free port, so the real URL must be read back with
        // getBaseUrl.
        server = LocalServer.start(0);
        // Set before any test runs, so every URL JddUrls builds points at this server, as
        // everyUrlGoesToTheLocalServer asserts.
        System.setProperty("jdd.server.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
        // Cleared so that test classes run later in the same JVM don't inherit this server's
        // address.
        System.clearProperty("jdd.server.url");
    }

    @After
    public void tearDown() {
        // Only closed when the ObjectBox native library is present; without it the tests that use
        // the store are skipped by their assumption.
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /** Runs one JddApi call and waits for the answer the listener gets on the main thread. */
    static <T> Response<T> call(Consumer<OnResponseListener<T>> request) throws InterruptedException {
        // The listener writes its result through this holder, because a lambda or anonymous class
        // can't assign a plain local variable.
        AtomicReference<Response<T>> result = new AtomicReference<>();
        request.accept(new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                // Success and failure both store the response, so a server error fails on the
                // caller's assertion about the code rather than as a timeout.
                result.set(response);
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                // Same as onSucceed: the failed response is returned to the caller rather than
                // thrown.
                result.set(response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
        // At most 500 rounds of 10 ms, about 5 seconds; each round runs the main-looper tasks
        // queued so far, which is where the listener is called.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    /** Phone login as LoginPhoneActivity does it: code by SMS, login, then the user is saved. */
    static UserInfo loginWithPhone(String phone) throws InterruptedException {
        // The SMS code is requested first because the server only issues the code that issuedCode
        // returns after this request; code 1 means success.
        assertEquals(1, call((OnResponseListener<JddCommonResponse> l) -> JddApi.getInst().getSmsCode(10003, phone, 1, l)).get().getCode());
        LoginResponse login = call((OnResponseListener<LoginResponse> l) ->
                JddApi.getInst().login(10001, 1, phone, server.issuedCode(phone), l)).get();
        assertEquals(1, login.getCode());
        // The login's user is stored locally so later steps can read it back through
        // BillRepository.getCurrentUser.
        BillRepository.saveUser(login.getData().getUserInfo(), true);
        return login.getData().getUserInfo();
    }

    static String newPhone() {
        // Example: the first call raises phones to 1 and returns "13900000001"; %08d pads to eight
        // digits, so the number stays 11 digits long.
        return "139" + String.format("%08d", ++phones);
    }

    @Test
    public void everyUrlGoesToTheLocalServer() {
        String base = server.getBaseUrl();
        assertEquals(base + "jdd-account/common?funid=10001", JddUrls.getAccountUrl(10001));
        // The push URL ends with an rd= value that changes per call, so only its prefix is
        // compared.
        assertTrue(JddUrls.getPushUrl(10013).startsWith(base + "push_service/common?funid=10013&rd="));
        assertEquals(base + "ad_service/common?funid=3", JddUrls.getAdServiceUrl());
        assertEquals(base + "wap/protocol/privacy.html", JddUrls.getPrivacyUrl());
        assertEquals(base + "scenead_frontend_service/common?funid=10&appid=1", JddUrls.getAdFrontendUrl());
        assertTrue(JddUrls.getSensorsUrl().startsWith(base) && JddUrls.getTrackingUrl().startsWith(base));
        // The URL getClockInUrl builds must be recognised by isClockInUrl.
        assertTrue(JddUrls.isClockInUrl(JddUrls.getClockInUrl(true)));
    }

    @Test
    public void userInfoAndBudgetAreUpdated() throws Exception {
        // Skips, rather than fails, this test when the ObjectBox native library is missing.
        AppTestRunner.assumeObjectBoxNative();
        loginWithPhone(newPhone());
        GetUserInfoResponse updated = call((OnResponseListener<GetUserInfoResponse> l) ->
                JddApi.getInst().updateUserInfo(10005, "http://img/a.png", "小明", 1, 1, l)).get();
        assertEquals("小明", updated.getData().getUserInfo().getNickname());
        assertEquals(1, call((OnResponseListener<JddCommonResponse> l) -> JddApi.getInst().updateBudget(10009, "1200.5", l)).get().getCode());

        UserInfo info = call((OnResponseListener<GetUserInfoResponse> l) -> JddApi.getInst().getUserInfo(10004, l))
                .get().getData().getUserInfo();
        assertEquals("1200.5", info.getBudget());
        assertEquals(1, info.getGender());
        // Copies the server's user info into the local store; the nickname and avatar checked next
        // came from the update call above.
        BillRepository.updateUserInfo(info);
        assertEquals("小明", BillRepository.getCurrentUser().getNickname());
        assertEquals("http://img/a.png", BillRepository.getCurrentUser().getAvatarUrl());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        loginWithPhone(newPhone());
        FeedbackResponse sent = call((OnResponseListener<FeedbackResponse> l) ->
                JddApi.getInst().feedback(10007, 2, "记账时闪退", "qq 123", l)).get();
        assertEquals(JddUrls.CODE_OK, sent.getCode());
        assertNotNull(sent.getData());
        // Checks that the text reached the server's stored feedback, not just that the answer code
        // was OK.
        assertTrue(server.feedback().toString().contains("记账时闪退"));
    }
}
