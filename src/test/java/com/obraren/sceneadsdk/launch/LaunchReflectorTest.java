/*
 * Tests LaunchReflector's dispatch of JSON launch messages. A host handler marked with
 * @SceneSdkDoLaunch2 is registered in setUp and removed in tearDown; it claims messages whose type
 * is "tally", and LaunchReflector must ask it before opening its own screens. The SDK's screens
 * are checked through the Intent the shadow Application records, including extras copied from the
 * message's param object, the login request for withdraw without a user, and refusal of unknown
 * types, text that is not JSON and handlers without the annotation.
 */
package com.obraren.sceneadsdk.launch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.launch.handler.AbstractLaunchHandler;
import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunch2;
import com.obraren.sceneadsdk.sign_fuli.SceneSdkSignFuliActivity;
import com.obraren.sceneadsdk.withdraw.WithdrawActivity;
import com.obraren.sceneadsdk.zjtxSignInDialog.ZjtxSignInDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch protocol: the host's handlers first, then the SDK's own screens. */
@RunWith(AppTestRunner.class)
public class LaunchReflectorTest {
    private Application app;
    /**
     * One instance for the test class; its handled list records each message it accepted.
     */
    private final HostHandler host = new HostHandler();

    /** Takes "tally" launches, as the app's WebMessageHandler takes its own types. */
    @SceneSdkDoLaunch2
    public static class HostHandler extends AbstractLaunchHandler {
        final List<String> handled = new ArrayList<>();

        /**
         * A message that is not JSON makes this handler decline instead of throwing, leaving the
         * decision to LaunchReflector.
         */
        @Override
        public boolean canHandle(Context context, String msg) {
            try {
                if ("tally".equals(new JSONObject(msg).optString("type"))) {
                    handled.add(msg);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }
    }

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        app = SceneAd.getApplication();
        LaunchReflector.register(host);
    }

    @After
    public void tearDown() {
        // Removes the handler registered in setUp, so each test starts with a single registration
        // of host.
        LaunchReflector.unregister(host);
    }

    private Intent nextStarted() {
        // Consumes the recorded intent, returning null when no activity was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void hostHandlerTakesItsTypesFirst() {
        // The unquoted type key still parses; launch returns true, the host recorded the message
        // and no activity started, so the host handler was asked before the SDK's screens.
        assertTrue(LaunchReflector.launch(app, "{type:\"tally\",\"param\":{}}"));
        assertEquals(1, host.handled.size());
        assertNull(nextStarted());
    }

    @Test
    public void sdkScreensAreStartedWithTheirParams() {
        // The param object's startFrom is copied into the "start_from" extra.
        assertTrue(LaunchReflector.launch(app, "{\"type\":\"signFuli\",\"param\":{\"startFrom\":\"page\"}}"));
        Intent intent = nextStarted();
        assertEquals(SceneSdkSignFuliActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("page", intent.getStringExtra("start_from"));

        // The facade's startLaunch follows the same dispatch; the nested config object is passed
        // on as its JSON text in "configString".
        SceneAd.startLaunch(app, "{\"type\":\"signInDialog\",\"param\":{\"type\":1,\"config\":{\"reward\":5}}}");
        intent = nextStarted();
        assertEquals(ZjtxSignInDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"reward\":5}", intent.getStringExtra("configString"));
    }

    @Test
    public void withdrawNeedsALoggedInUser() {
        // An empty user id counts as no login: launching withdraw calls the config's click
        // listener, which sets loggedIn, and starts nothing.
        SceneAd.setUserId("");
        SdkTestSupport.loggedIn = false;
        LaunchReflector.launch(app, "{type:\"withdraw\",\"param\":{\"from\":\"finish3countSign\"}}");
        assertTrue(SdkTestSupport.loggedIn);
        assertNull(nextStarted());

        SceneAd.setUserId("token-2");
        // With a token set, withdraw opens WithdrawActivity even with no param object.
        LaunchReflector.launch(app, "{type:\"withdraw\"}");
        assertEquals(WithdrawActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unknownOrMalformedLaunchesAreRefused() {
        // An unknown type and text that is not JSON both make launch return false.
        assertFalse(LaunchReflector.launch(app, "{\"type\":\"nothing\"}"));
        assertFalse(LaunchReflector.launch(app, "not json"));
        try {
            // register throws IllegalArgumentException for a handler class without
            // @SceneSdkDoLaunch2, as this anonymous class is; reaching the next line fails the
            // test.
            LaunchReflector.register(new AbstractLaunchHandler() {
                @Override
                public boolean canHandle(Context context, String msg) {
                    return true;
                }
            });
            throw new AssertionError("an unmarked handler was taken");
        } catch (IllegalArgumentException expected) {
            // only @SceneSdkDoLaunch2 classes
        }
    }
}
