/*
 * Drives AdRequestManager end to end against the local server. Each test writes a position's
 * source list to the server, builds a manager on a plain Activity, requests the config and waits
 * for the first listener event, then shows the ad and checks the listener's event sequence and the
 * server's statistics. The events list, filled by the shared listener, is the record every
 * assertion reads; tests clear it between requests on the same position. Cases cover fallback
 * after a failing source, banners placed in a container, failure overloads, empty or unknown
 * configs, and the Tuia source's own screen.
 */
package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.FrameLayout;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.ad.loader.tuia.TuiaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad chain: position config from the server, loaders in its order, fallback and showing. */
@RunWith(AppTestRunner.class)
public class AdRequestManagerTest {
    private LocalServer server;
    private Activity activity;
    /**
     * Each listener callback appends one tag, with the message for failures, in the order the
     * callbacks arrive.
     */
    private final List<String> events = new ArrayList<>();

    /** What the app's listeners hear. */
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed " + msg);
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * One entry of the server's position config; adType uses the values in GamesTestSupport (1
     * banner, 2 interstitial, 4 native) and adPlatform is a source name as SourceManager looks it
     * up.
     */
    private static Map<String, Object> item(int id, int adType, String adId, String platform) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("adType", adType);
        m.put("adId", adId);
        m.put("adPlatform", platform);
        return m;
    }

    /**
     * requestConfig works asynchronously; waiting for the first event (loaded or failed) lets
     * callers assert the whole list at once, while later events such as showed need their own
     * wait.
     */
    private AdRequestManager request(String position, AdContainer container) {
        AdRequestManager manager = new AdRequestManager(activity, position, container, listener);
        manager.requestConfig();
        SdkTestSupport.await(() -> !events.isEmpty());
        return manager;
    }

    @Test
    public void firstSourceFailsTheNextOneShowsAndTheSameAdIdWaitsItsGuardTime() {
        // The HuDong entry is listed first and fails, so the manager falls back to the GDT entry;
        // that is why a single "loaded" appears and the current source is GDT.
        server.sdk().setPositionConfig("20", Arrays.asList(item(1, 2, "hd-1", "HuDong"), item(2, 2, "gdt-20", "GDT")));
        AdRequestManager manager = request("20", new AdContainer());
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals("GDT", manager.getCurrentSource().getSourceName());

        manager.show();
        SdkTestSupport.await(() -> events.contains("showed"));
        Dialog ad = ShadowDialog.getLatestDialog();
        // Both the content view and its first child are clicked, yet the expected list holds
        // exactly one "clicked".
        ad.findViewById(android.R.id.content).performClick();
        ((FrameLayout) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Dismissing the dialog is what produces "closed".
        ad.dismiss();
        SdkTestSupport.await(() -> events.contains("closed"));
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "closed"), events);

        // shows, clicks and the HuDong failure reach the statistics endpoints
        SdkTestSupport.await(() -> server.sdk().adTimes().toString().contains("adPlacement=20, adSource=GDT, operation=1")
                && server.sdk().errors().toString().contains("adPlatform=HuDong, adId=hd-1"));
        assertTrue(server.sdk().adTimes().toString().contains("adPlacement=20, adSource=GDT, operation=0"));
        assertTrue(server.sdk().analytics().toString().contains("event=ad_click"));

        // gdt-20 loaded less than 8 s ago: skipped, and HuDong has nothing either
        events.clear();
        // This second request must end in a single failure carrying the chain's message, the same
        // one an unknown platform gives below.
        request("20", new AdContainer());
        assertEquals(Arrays.asList("failed all ad load failed"), events);
    }

    @Test
    public void bannerGoesIntoTheContainerAndReportsItsClick() {
        server.sdk().setPositionConfig("55", Arrays.asList(item(3, 1, "gdt-55", "GDT")));
        FrameLayout frame = new FrameLayout(activity);
        AdContainer container = new AdContainer();
        // With a container set, the loaded banner goes into frame without a show() call, so the
        // test only waits for "showed".
        container.setContainer(frame);
        request("55", container);
        SdkTestSupport.await(() -> events.contains("showed"));
        // The banner's view is the frame's first child; clicking it must add one "clicked".
        frame.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded", "showed", "clicked"), events);
    }

    @Test
    public void callersOverridingOtherFormsOfAFailureStillHearIt() {
        server.sdk().setPositionConfig("87", Arrays.asList(item(5, 4, "hd-87", "HuDong")));
        // This listener overrides only the no-argument onAdFailed and onAdShowFailedWithMessage,
        // so the message-carrying failure must still reach the no-argument form; show() after the
        // failure reports a show failure before returning, as the assertion runs without a wait.
        AdRequestManager manager = new AdRequestManager(activity, "87", new AdContainer(), new AdListener() {
            @Override
            public void onAdFailed() {
                events.add("failed");
            }

            @Override
            public void onAdShowFailedWithMessage(String message) {
                events.add("show failed");
            }
        });
        manager.requestConfig();
        SdkTestSupport.await(() -> events.contains("failed"));
        manager.show();
        assertEquals(Arrays.asList("failed", "show failed"), events);
    }

    @Test
    public void positionWithoutUsableSourcesFails() {
        // An empty list fails with the empty-config message, which differs from the message for
        // sources that all failed.
        server.sdk().setPositionConfig("77", new ArrayList<>());
        request("77", new AdContainer());
        assertEquals(Arrays.asList("failed 广告配置下发数据为空"), events);

        // a platform this SDK does not know: no source, and the chain still ends in a failure
        events.clear();
        server.sdk().setPositionConfig("78", Arrays.asList(item(6, 1, "x-78", "unknown")));
        request("78", new AdContainer());
        assertEquals(Arrays.asList("failed all ad load failed"), events);
    }

    @Test
    public void tuiaAdOpensItsScreenAndIsShownWhenTheScreenSaysSo() {
        server.sdk().setPositionConfig("45", Arrays.asList(item(4, 1, "slot-9", "tuia")));
        AdRequestManager manager = request("45", new AdContainer());
        manager.show();
        // show() for a Tuia entry only starts TuiaActivity, passing the adId as the "slot_id"
        // extra.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(TuiaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("slot-9", started.getStringExtra("slot_id"));

        // Building the activity from the captured intent is what produces "showed"; no other event
        // comes in between.
        Robolectric.buildActivity(TuiaActivity.class, started).setup();
        SdkTestSupport.await(() -> events.contains("showed"));
        assertEquals(Arrays.asList("loaded", "showed"), events);
    }
}
