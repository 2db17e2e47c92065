/*
 * Starts the SDK for a Robolectric test and drives its main looper. start reuses the running local
 * server if there is one, points the SDK at it through a system property, and either initializes
 * the SDK on this test's Application or swaps in the test config. await then spins the main looper
 * until the SDK's asynchronous work shows up, since callbacks posted from background threads reach
 * the test only when the looper runs.
 */
package com.obraren.sceneadsdk;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obraren.sceneadsdk.adloader.AdConfig;
import com.obraren.sceneadsdk.adloader.SceneAd;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK as the app starts it: the local stand-in server on 127.0.0.1 (pointed at through
 * jdd.server.url, the app's setting) and SceneAd.init2 with the AdConfig the app builds. The server
 * and the SDK's process-wide state (its source list, singletons) last for the sandbox.
 */
public final class SdkTestSupport {
    /**
     * Passed as appId in config(); kept public so tests can compare against it.
     */
    public static final String GDT_APP_ID = "gdt-app";
    /** Set when the SDK asks the app to log in. */
    public static boolean loggedIn;

    private SdkTestSupport() {
    }

    public static LocalServer start() throws IOException {
        // Reusing the current server keeps one server per sandbox; port 0 lets the system pick a
        // free port.
        LocalServer server = LocalServer.current();
        if (server == null) {
            server = LocalServer.start(0);
        }
        System.setProperty("jdd.server.url", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        if (SceneAd.getApplication() != app) {
            // each test has its own Application, as each start of the app has
            SceneAd.init2(app, config());
        } else {
            // the app started the SDK with its own config; the tests read theirs
            SceneAd.setConfig(config());
        }
        return server;
    }

    /** As the app builds it: GDT and Tuia on, product 15100, "official" channel, a reward unit. */
    public static AdConfig config() {
        // SceneAdTest reads these back: subtitle becomes the app id and "prdId", iconUrl the
        // channel, extra the "activityChannel" header, adUnitId the "appVersion" header and
        // buttonText the reward unit name. The click listener is the SDK's request to log in; it
        // only sets loggedIn, which LaunchReflectorTest checks.
        return new AdConfig.Builder()
                .enabled(true)
                .appId(GDT_APP_ID)
                .subtitle("15100")
                .iconUrl("official")
                .extra("activity-channel")
                .adUnitId("1.0.0")
                .width(1)
                .buttonText("现金豆")
                .tagD("tuia")
                .clickListener(() -> loggedIn = true)
                .build();
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void await(BooleanSupplier cond) {
        // Wall-clock deadline of 10 s from the first call.
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            // Checked only while cond is false, so a condition that holds on entry never fails
            // even after the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs every task queued on the main looper, delivering callbacks that network threads
            // have posted; the sleep below gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last pass delivers anything queued by the same work that made cond true, such as a
        // follow-up listener call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
