/*
 * Drives a push through each vendor's receiver and follows it end to end. Each vendor first
 * reports its push id, which the app uploads to the push service (funid 10013) tagged with a
 * vendor type of 1 to 4. A delivered message is stored in the inbox, shown as a notification, and
 * reported as viewed or clicked (funid 10014). Tapping the notification goes through
 * PushFilterActivity to the screen the message asks for. The helpers read the local server's
 * recorded requests, the stored messages, Robolectric's notification records and the activities
 * started, and poll where the work runs on other threads.
 */
package com.obraren.jdd.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.api.push.PushReceiver;
import com.igexin.sdk.PushManager;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.activity.PushFilterActivity;
import com.obraren.jdd.activity.ReminderActivity;
import com.obraren.jdd.activity.StartActivity;
import com.obraren.jdd.activity.TallyActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.Message;
import com.obraren.jdd.http.JddUrls;
import com.obraren.sceneadsdk.sign_fuli.SceneSdkSignFuliActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push reaching the app through each vendor's stand-in: the push id goes to the push service,
 * the message lands in the inbox with a notification, and the notification's tap opens its target.
 */
@RunWith(AppTestRunner.class)
public class PushTest {

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        // The returned server records every push-service request, which pushed() searches.
        server = AppStarter.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppStarter.closeAll();
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /** A message opening the tally page; passThrough 1 is a vendor's pass-through message. */
    private static String payload(String serverId, int passThrough) {
        // server_id is the message's inbox key; appUrl BillAction is the route the tests expect to
        // open the tally page. The send_time and text are fixed so stored values can be compared.
        return "{\"title\":\"记账提醒\",\"content\":\"今天记账了吗\",\"server_id\":\"" + serverId + "\","
                + "\"send_time\":\"1700000000000\",\"responseType\":2,\"pass_through\":" + passThrough + ","
                + "\"responseParams\":{\"launch\":\"app\",\"launchParams\":{\"appUrl\":\"BillAction\",\"label\":\"tally\"}}}";
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 rounds of 50 ms, about 5 seconds, then fails with the given description.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppStarter.settle(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * True if any recorded request has this funid and a request body whose key, turned into a
     * string, equals value; numbers therefore match their text, e.g. type 1 matches "1".
     */
    private boolean pushed(long funId, String key, Object value) {
        for (Map<String, Object> request : server.pushRequests()) {
            Object body = request.get("request");
            // funId is boxed to a Long, so the recorded funid must also be a Long to be equal; an
            // Integer with the same value never matches.
            if (request.get("funid").equals(funId) && body instanceof Map && value.equals(String.valueOf(((Map<?, ?>) body).get(key)))) {
                return true;
            }
        }
        return false;
    }

    private Message inbox(String serverId) {
        // Scans every stored message and returns the first with this server id, or null if none.
        List<Message> messages = BillRepository.getMessages(BillRepository.queryMessages());
        for (Message message : messages) {
            if (serverId.equals(message.getMessageId())) {
                return message;
            }
        }
        return null;
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by the id the vendor receiver posted it under; null if it was
        // never posted or was cleared.
        return shadowOf(manager).getNotification(id);
    }

    private Notification onlyNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Asserts exactly one notification, so any stray or duplicate notification fails the test.
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps the notification and returns the screen it asked for. */
    private Intent tap(Notification notification) throws Exception {
        // Sends the notification's PendingIntent as a tap would, then settles so the started
        // activity is recorded.
        notification.contentIntent.send();
        AppStarter.settle(100);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opened nothing", next);
        return next;
    }

    /** PushFilterActivity (no gesture lock) hands the push on; returns where to. */
    private Intent filter(Intent pushFilter) throws Exception {
        assertEquals(PushFilterActivity.class.getName(), pushFilter.getComponent().getClassName());
        // The activity is only created; the screen it hands on to may be recorded on the activity
        // or on the application, so both are checked.
        PushFilterActivity activity = Robolectric.buildActivity(PushFilterActivity.class, pushFilter).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void getuiClientIdIsUploadedAndAMessageIsStoredNotifiedAndOpensTheTally() throws Exception {
        PushManager.getInstance().deliverClientId("gt-client-1");
        // Each pushed() call scans all requests on its own, so the id and the type could come from
        // different recorded requests.
        waitFor("client id uploaded as type 1", () -> pushed(10013, "gtId", "gt-client-1") && pushed(10013, "type", "1"));

        PushManager.getInstance().deliverMessage(payload("gt-1", 0).getBytes(StandardCharsets.UTF_8), "m1");
        // Checked without settling: the Getui delivery stores and notifies before deliverMessage
        // returns.
        Message stored = inbox("gt-1");
        assertNotNull(stored);
        assertEquals("BillAction", stored.getRedirectUrl());
        Notification notification = onlyNotification();
        assertEquals("记账提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        // Displaying the message is reported to the push service with log_type view.
        waitFor("view reported", () -> pushed(10014, "log_type", "view"));

        // The Getui tap goes through the filter straight to MainActivity with toTally set.
        Intent main = filter(tap(notification));
        waitFor("click reported", () -> pushed(10014, "log_type", "click"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("toTally", false));
        // MainActivity, given toTally, starts TallyActivity as soon as it is set up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent tally = shadowOf(activity).getNextStartedActivity();
        assertEquals(TallyActivity.class.getName(), tally.getComponent().getClassName());
    }

    @Test
    public void xiaomiRegIdIsUploadedAndANotificationMessageIsStoredAndItsTapOpensTheTally() throws Exception {
        PushMessageReceiver.deliverRegId(app, "mi-reg-1");
        waitFor("reg id uploaded as type 2", () -> pushed(10013, "gtId", "mi-reg-1") && pushed(10013, "type", "2"));

        // The vendor posts the notification under id 7 with its own title and text; the app stores
        // the message when it arrives.
        PushMessageReceiver.deliverNotification(app, new MiPushMessage("m2", payload("mi-1", 1)), 7, "记账提醒", "今天记账了吗");
        AppStarter.settle(100);
        assertNotNull("stored on arrival", inbox("mi-1"));

        Intent start = filter(tap(notification(7)));
        // Unlike Getui, this tap goes to StartActivity with toTally and fromNotification set.
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("toTally", false));
        assertTrue(start.getBooleanExtra("fromNotification", false));
        waitFor("click reported", () -> pushed(10014, "log_type", "click"));
    }

    @Test
    public void xiaomiPassThroughMessageIsStoredAndNotifiedByTheApp() throws Exception {
        // A pass-through message has no vendor notification, so the single notification found is
        // the one the app posts itself.
        PushMessageReceiver.deliverPassThrough(app, new MiPushMessage("m3", payload("mi-2", 1)));
        AppStarter.settle(100);
        assertNotNull(inbox("mi-2"));
        assertEquals("今天记账了吗", onlyNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void huaweiTokenIsUploadedAndATappedNotificationIsClearedAndOpensTheTally() throws Exception {
        PushReceiver.deliverToken(app, "hw-token-1");
        waitFor("token uploaded as type 3", () -> pushed(10013, "gtId", "hw-token-1") && pushed(10013, "type", "3"));

        // Huawei's extras hold the payload inside a JSON array, hence the brackets.
        PushReceiver.deliverNotification(app, 9, "记账提醒", "今天记账了吗", "[" + payload("hw-1", 1) + "]");
        Intent start = filter(tap(notification(9)));
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("toTally", false));
        // After the tap the notification under id 9 is gone.
        assertEquals("the receiver clears HMS's notification", null, notification(9));
        // For Huawei the message is stored only when the notification is tapped.
        assertNotNull("stored on the tap", inbox("hw-1"));
    }

    @Test
    public void meizuPushIdIsUploadedAndATappedNotificationOpensTheTally() throws Exception {
        MzPushMessageReceiver.deliverRegister(app, "mz-push-1");
        waitFor("push id uploaded as type 4", () -> pushed(10013, "gtId", "mz-push-1") && pushed(10013, "type", "4"));

        // Meizu's message carries title, text, payload and notification id 11.
        MzPushMessageReceiver.deliverNotification(app, new MzPushMessage("记账提醒", "今天记账了吗", payload("mz-1", 1), 11));
        AppStarter.settle(100);
        Intent start = filter(tap(notification(11)));
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("toTally", false));
        // As with Huawei, the Meizu message is stored on the tap.
        assertNotNull("stored on the tap", inbox("mz-1"));
    }

    @Test
    public void aWebMessageForTheBrowserOpensItInANewTaskAndStillNotifies() throws Exception {
        // responseType 1 with launch browser: the URL opens on delivery, before any tap.
        PushManager.getInstance().deliverMessage(("{\"title\":\"活动\",\"content\":\"点开看看\",\"server_id\":\"web-1\","
                + "\"send_time\":\"1700000000000\",\"responseType\":1,\"pass_through\":0,\"responseParams\":{\"launch\":\"browser\","
                + "\"launchParams\":{\"htmlUrl\":\"https://example.com/a\"}}}").getBytes(StandardCharsets.UTF_8), "m5");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/a", browser.getDataString());
        // The view intent is started outside an activity, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue("started from a service", (browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // For a browser message the stored redirect URL is the htmlUrl.
        assertEquals("https://example.com/a", inbox("web-1").getRedirectUrl());
        assertEquals("活动", onlyNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aMessageWithoutLaunchParamsIsDroppedWithoutNotification() throws Exception {
        // No responseParams and no pass_through: the message is neither stored nor notified.
        PushManager.getInstance().deliverMessage("{\"title\":\"t\",\"content\":\"c\",\"server_id\":\"bad\",\"send_time\":\"1\",\"responseType\":2}"
                .getBytes(StandardCharsets.UTF_8), "m4");
        assertEquals(null, inbox("bad"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(manager).getAllNotifications().size() > 0);
    }

    /** Taps a Getui message of the type and launch params, and returns the screen MainActivity opens. */
    private Intent tapRoute(int type, String launchParams) throws Exception {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Every route message reuses server_id "r"; notifications were cancelled just before, so
        // onlyNotification finds only this one.
        PushManager.getInstance().deliverMessage(("{\"title\":\"t\",\"content\":\"c\",\"server_id\":\"r\",\"send_time\":\"1\",\"responseType\":"
                + type + ",\"pass_through\":0,\"responseParams\":{\"launch\":\"app\",\"launchParams\":{" + launchParams + "}}}")
                .getBytes(StandardCharsets.UTF_8), "m");
        // Follows the whole chain: tap, filter, then MainActivity set up with the handed-on
        // intent, whose next start is the route's screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, filter(tap(onlyNotification()))).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tappedRoutesOpenTheReminderTheSignPageAndTheMiniProgram() throws Exception {
        // appUrl TimedReminderAction opens ReminderActivity; CachSignIn opens the sign page with
        // JddUrls.getSignPageUrl as its URL extra.
        assertEquals(ReminderActivity.class.getName(), tapRoute(2, "\"appUrl\":\"TimedReminderAction\"").getComponent().getClassName());
        Intent sign = tapRoute(2, "\"appUrl\":\"CachSignIn\"");
        assertEquals(SceneSdkSignFuliActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(JddUrls.getSignPageUrl(), sign.getStringExtra(SceneSdkSignFuliActivity.KEY_URL));

        // Type 3 opens a mini program, and WeChat is not installed, so the only trace is the
        // WeChat SDK's log line.
        tapRoute(3, "\"originalId\":\"gh_mini\",\"appUrl\":\"pages/index\",\"programType\":0");
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            // OR-ed over all entries, so one sendReq line anywhere in the log is enough.
            sent |= item.msg.startsWith("sendReq");
        }
        assertTrue("WeChat (not installed here) was asked to open the mini program", sent);
    }
}
