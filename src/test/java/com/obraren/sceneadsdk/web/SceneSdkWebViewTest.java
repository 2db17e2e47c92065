/*
 * Inflates the SDK's web container in a Robolectric activity and drives its JS API through the
 * DWebView's call(method, json). When a call carries a "_dscbstub" name, the answer comes back as
 * evaluated JavaScript that calls window.<name> with a JSON string. Direct calls return their
 * answer instead. The app's events and lifecycle reach the page as javascript: URLs, which the
 * ShadowWebView records as the last loaded URL. tearDown releases the container after each test.
 */
package com.obraren.sceneadsdk.web;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.offerwallAd.provider.self.OfferWallDownloader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's web container with its JS API. Robolectric's WebView runs no JavaScript, so the
 * page's calls are made as the bridge receives them: a method name and a JSON argument.
 */
@RunWith(AppTestRunner.class)
public class SceneSdkWebViewTest {
    private SceneSdkWebView container;
    private DWebView webView;
    private ShadowWebView page;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = (SceneSdkWebView) LayoutInflater.from(activity).inflate(R.layout.sceneadsdk_web_view, null);
        container.setWebInterface((WebViewActions) null);
        webView = (DWebView) container.getWebView();
        // The shadow records the last script evaluated and the last URL loaded, which stand in for
        // what the page receives.
        page = shadowOf(webView);
    }

    @After
    public void tearDown() {
        container.release();
    }

    @Test
    public void pageCallAnswersThroughItsCallback() {
        // The app's own package is installed, so the answer is status 1 and goes to callback cb1.
        webView.call("isAppInstall", "{\"pkgname\":\"" + SceneAd.getApplication().getPackageName() + "\",\"_dscbstub\":\"cb1\"}");
        SdkTestSupport.await(() -> page.getLastEvaluatedJavascript() != null);
        assertEquals("window.cb1(\"{\\\"status\\\":1}\")", page.getLastEvaluatedJavascript());

        webView.call("isAppInstall", "{\"pkgname\":\"no.such.app\",\"_dscbstub\":\"cb2\"}");
        // The last script is still cb1's until the second answer arrives, so the wait looks for
        // the cb2 prefix.
        SdkTestSupport.await(() -> page.getLastEvaluatedJavascript().startsWith("window.cb2"));
        assertEquals("window.cb2(\"{\\\"status\\\":0}\")", page.getLastEvaluatedJavascript());
    }

    @Test
    public void directAnswerIsTheReturnValue() throws Exception {
        JSONObject head = new JSONObject(webView.call("getAdheadString", "{}"));
        assertEquals(SceneAd.getAppId(), head.getString("prdId"));
        // A method the bridge does not know answers with an empty string.
        assertEquals("", webView.call("noSuchMethod", "{}"));
    }

    @Test
    public void adLoadedForThePageIsReportedToItsListener() {
        webView.call("loadAdSdk", "{\"position\":\"88\",\"_dscbstub\":\"ad\"}");
        SdkTestSupport.await(() -> page.getLastEvaluatedJavascript() != null);
        // The callback gets status 2 for position 88, and the same object is also pushed to the
        // page's sdkAdListener.
        assertEquals("window.ad(\"{\\\"position\\\":\\\"88\\\",\\\"status\\\":2}\")", page.getLastEvaluatedJavascript());
        assertEquals("javascript:sdkAdListener({\"position\":\"88\",\"status\":2})", page.getLastLoadedUrl());
    }

    @Test
    public void anApkAlreadyDownloadedGoesToTheInstallerThroughTheFileProvider() throws Exception {
        String url = "http://apps.example/game.apk";
        // An empty file at the downloader's path for this URL counts as already downloaded, so no
        // network is used.
        File apk = new File(OfferWallDownloader.getFilePath(url));
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        webView.call("downloadFile", "{\"appName\":\"game\",\"targetUrl\":\"" + url + "\"}");

        Intent install = shadowOf(SceneAd.getApplication()).getNextStartedActivity();
        // The install intent carries a content: URI with the package-archive MIME type.
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void appMessagesAndLifecycleReachThePage() {
        SceneAd.postWebEvent("CheckInPage", "AppDialogShowComplete");
        assertEquals("javascript:onNotifyWebMessage(\"CheckInPage\",\"AppDialogShowComplete\")", page.getLastLoadedUrl());

        container.onResume2();
        assertEquals("javascript:onResume()", page.getLastLoadedUrl());
        // Once the page turns back handling on, onBackPressed2 returns true and passes the press
        // to the page.
        webView.call("enableOnBackpressed", "{\"enable\":true}");
        assertTrue(container.onBackPressed2());
        assertEquals("javascript:onBackPressed()", page.getLastLoadedUrl());
    }
}
