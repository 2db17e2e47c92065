/*
 * Drives Ad end to end under Robolectric, where WebViews load nothing: each test plays the page
 * side by calling the WebViewClient's onPageFinished and by sending bridge messages through the
 * JsBridgeNative interface. It then reads what the SDK did from the shadows (loaded URLs,
 * evaluated JavaScript, dialogs, started activities) and from the requests LocalAdServer recorded.
 * A new server per test reroutes all OkGo traffic to loopback, and tearDown closes it. Both
 * helpers idle the main looper after they act, so that any work the SDK posted to the main thread
 * has run before the assertions.
 */
package com.pririlor.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pririlor.LocalAdServer;
import com.obraren.jdd.AppTestRunner;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class AdTest {
    private LocalAdServer server;
    private Activity activity;
    /**
     * Counts calls of the close callback. JUnit builds a new AdTest for each test, so this starts
     * at 0 every time.
     */
    private int closed;

    @Before
    public void setUp() throws Exception {
        AdSdk.init(RuntimeEnvironment.getApplication());
        server = new LocalAdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * With a null wrap, the tests below expect dialogs: the activity page appears in one dialog
     * and the reward page in another.
     */
    private Ad popAd() {
        return new Ad(activity, "key1", "slot7", null, () -> closed++);
    }

    /** what the page's bridge script sends: handler name, data as a JSON string, callback id */
    private static void fromPage(WebView webView, String handler, String data, String callbackId) {
        // quote makes data a JSON string literal, so {"data":{}} is sent as "{\"data\":{}}" and
        // "not json" is sent as "not json". The SDK then has to parse that string itself.
        String message = "{\"handlerName\":\"" + handler + "\",\"data\":" + org.json.JSONObject.quote(data)
                + ",\"callbackId\":\"" + callbackId + "\"}";
        ((BridgeWebView.Native) shadowOf(webView).getJavascriptInterface("JsBridgeNative")).send(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pageFinished(WebView webView, String url) {
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsActivityPageShowsItAndAnswersBridgeCalls() throws Exception {
        Ad ad = popAd();
        ad.load();
        WebView page = ((AdRewardDialog) ad.getActivityDialog()).webView;
        String url = shadowOf(page).getLastLoadedUrl();
        // userId is the SDK's own device id. The trailing clientType and fromAndroid pair is what
        // UrlUtils.appendClientType adds to a URL that already has a query.
        assertEquals("https://engine.adsdk.example/index/activity?appKey=key1&adslotId=slot7&userId="
                + ad.getDeviceId() + "&clientType=android&fromAndroid=true", url);

        pageFinished(page, url);
        assertTrue(ad.getActivityDialog().isShow());
        // device info pushed to the page's functionInJs handler
        String pushed = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(pushed, pushed.contains("functionInJs") && pushed.contains("slot7"));
        // await matches anywhere in the logged line, so this finds the event whose JSON body
        // mentions onPageFinished and discards any earlier requests.
        String log = server.await("onPageFinished");
        assertTrue(log, log.startsWith("POST /native/sdk/event/log ") && log.contains("\"type\":\"pop\"")
                && log.contains("\"slotId\":\"slot7\""));

        fromPage(page, "getInfo", "{\"data\":{}}", "cb_1");
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        // The reply is evaluated JavaScript that carries the page's callback id cb_1 with the SDK
        // info.
        assertTrue(answer, answer.contains("cb_1") && answer.contains("sdkVersion") && answer.contains("1.0.3"));
    }

    @Test
    public void modalShowOpensRewardPageWhichJumpsAndClosesOnBack() throws Exception {
        Ad ad = popAd();
        ad.load();
        WebView page = ((AdRewardDialog) ad.getActivityDialog()).webView;
        pageFinished(page, "https://engine.adsdk.example/index/activity");

        fromPage(page, "modalShow", "{\"data\":{\"imgurl\":\"http://img.example/b.png\",\"title\":\"T1\","
                + "\"promoteUrl\":\"http://p.example/\",\"jsUrl\":\"http://js.example/a.js\"}}", "cb_2");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("close")); // its answer
        AdWebView reward = ad.getRewardWebView();
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(reward).getLastLoadDataWithBaseURL();
        assertEquals("http://activity.adsdk.example/", html.baseUrl);
        // No "$" left means every placeholder in the template was filled, as TuiaUtilTest checks
        // for fillTemplate.
        assertTrue(html.data, html.data.contains("<h3>T1</h3>") && html.data.contains("http://img.example/b.png")
                && html.data.contains("http://js.example/a.js") && !html.data.contains("$"));

        AdRewardDialog dialog = (AdRewardDialog) ad.getRewardDialog();
        pageFinished(reward, "http://activity.adsdk.example/");
        assertTrue(dialog.isShow());
        // The back button stays hidden while the reward page is at its base URL. It becomes
        // visible once a landing page has finished loading.
        assertEquals(View.GONE, dialog.getBack().getVisibility());

        fromPage(reward, "jumpToLand", "{\"data\":{\"jumpUrl\":\"http://land.example/p?a=1\"}}", "cb_3");
        assertEquals("http://land.example/p?a=1", shadowOf(reward).getLastLoadedUrl());
        pageFinished(reward, "http://land.example/p?a=1");
        assertEquals(View.VISIBLE, dialog.getBack().getVisibility());

        // Back hides the dialog and marks it closed by the user. The later onPageFinished shows
        // that this mark keeps it shut.
        dialog.getBack().performClick();
        assertFalse(dialog.isShow());
        assertTrue(dialog.isClose());
        pageFinished(reward, "http://land.example/q"); // closed by the user: stays closed
        assertFalse(dialog.isShow());

        // modalClose is sent to the activity page, not the reward page. It runs the close callback
        // once, hides the activity dialog and sends a request the server must log.
        fromPage(page, "modalClose", "{\"data\":{}}", "cb_4");
        assertEquals(1, closed);
        assertFalse(ad.getActivityDialog().isShow());
        server.await("modalClose");
    }

    @Test
    public void jumpToApkDownloadsAndInstallsIt() throws Exception {
        Ad ad = popAd();
        // The reward WebView is there without load(), so a jump can be tested on its own.
        AdWebView reward = ad.getRewardWebView();
        pageFinished(reward, "http://activity.adsdk.example/");
        String apk = server.url("/files/game.apk");
        // The apk address goes into url= unencoded and already names the local server, so no
        // rerouting is needed for the download.
        fromPage(reward, "jumpToLand", "{\"data\":{\"jumpUrl\":\"http://land.example/d?url=" + apk + "\"}}", "cb_5");

        // The trailing space is the empty body of the GET.
        assertEquals("GET /files/game.apk ", server.await("game.apk"));
        Intent install = null;
        // The install arrives asynchronously, so this polls up to 100 times, 50 ms apart (about 5
        // s), and idles the main looper each round. If no activity starts, install stays null and
        // the assertion below fails the test.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("game.apk"));
        assertNull(shadowOf(reward).getLastLoadedUrl()); // an apk is downloaded, not opened
    }

    @Test
    public void insertAdShowsInItsWrapAndOpensMyPrize() throws Exception {
        FrameLayout wrap = new FrameLayout(activity);
        activity.setContentView(wrap);
        Ad ad = new Ad(activity, "key1", "slot8", wrap, () -> closed++);
        ad.load();
        AdWebView insert = ad.getInsertWebView();
        // The insert page goes into the given wrap as its first child. It stays INVISIBLE until
        // its page has finished.
        assertEquals(insert, wrap.getChildAt(0));
        assertEquals(View.INVISIBLE, insert.getVisibility());
        pageFinished(insert, shadowOf(insert).getLastLoadedUrl());
        assertEquals(View.VISIBLE, insert.getVisibility());
        // This is the same onPageFinished event as for pop ads, with type insert instead of pop.
        assertTrue(server.await("onPageFinished").contains("\"type\":\"insert\""));

        fromPage(insert, "myPrize", "{\"data\":{\"jumpUrl\":\"http://prize.example/mine\"}}", "cb_6");
        AdMyPrizeDialog prize = (AdMyPrizeDialog) ad.getMyPrizeDialog();
        assertTrue(prize.isShow());
        // Moves the main looper's clock on by 100 ms so delayed posts run, after which the prize
        // URL has been loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("http://prize.example/mine", shadowOf(prize.getAdWebView()).getLastLoadedUrl());
        // the prize page leaving to about:blank closes the dialog
        shadowOf(prize.getAdWebView()).getWebViewClient().onPageFinished(prize.getAdWebView(), "about:blank");
        assertFalse(prize.isShow());
    }

    @Test
    public void eventsFollowTheirPageTypeAndActivityState() throws Exception {
        Ad ad = popAd();
        ad.load();
        WebView page = ((AdRewardDialog) ad.getActivityDialog()).webView;
        pageFinished(page, "https://engine.adsdk.example/index/activity");

        fromPage(page, "myPrize", "{\"data\":{\"jumpUrl\":\"http://prize.example/mine\"}}", "cb_7");
        assertNull(ad.getMyPrizeDialog()); // pop ads have none, and type 100 asks for none
        fromPage(page, "jumpToLand", "{\"data\":{\"jumpUrl\":\"http://land.example/x\"}}", "cb_8");
        assertNull(shadowOf(ad.getRewardWebView()).getLastLoadedUrl()); // only the reward page jumps

        // data that is not JSON: the page's "error" handler hears of it
        fromPage(page, "getInfo", "not json", "cb_9");
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // -200 is the code sent to the page's error handler when data can't be parsed.
        assertTrue(js, js.contains("error") && js.contains("-200"));

        // Once the activity has finished, modalClose does nothing: the callback isn't run and the
        // dialog stays showing.
        activity.finish();
        fromPage(page, "modalClose", "{\"data\":{}}", "cb_10");
        assertEquals(0, closed);
        assertTrue(ad.getActivityDialog().isShow());
    }
}
