/*
 * Checks the SceneAd facade after SdkTestSupport.start: the AdConfig values reach its getters and
 * the common request header, the source list follows the config, and postWebEvent delivers a
 * WebMessageEvent to a subscriber such as the web view. All of it reads process-wide SDK state set
 * up by start.
 */
package com.obraren.sceneadsdk.adloader;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.event.EventBusHelper;
import com.obraren.sceneadsdk.net.NetConfig;
import com.obraren.sceneadsdk.text.RewardTextHelper;
import com.obraren.sceneadsdk.web.message.WebMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The facade as the app uses it, after init2 with the app's AdConfig. */
@RunWith(AppTestRunner.class)
public class SceneAdTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
    }

    @Test
    public void configReachesTheFacadeAndTheRequestHeader() throws Exception {
        // Mapped from SdkTestSupport.config(): subtitle gives the app id, iconUrl the channel and
        // buttonText the reward unit name.
        assertEquals("15100", SceneAd.getAppId());
        assertEquals("official", SceneAd.getAppChannel());
        assertTrue(SceneAd.isAdAllowed());
        assertEquals("现金豆", RewardTextHelper.getRewardUnitName());

        JSONObject header = NetConfig.buildCommonParams(SceneAd.getApplication());
        assertEquals("15100", header.getString("prdId"));
        assertEquals("activity-channel", header.getString("activityChannel"));
        assertEquals("official", header.getString("currentChannel"));
        assertEquals("1.0.0", header.getString("appVersion"));
        // The device id is derived by the SDK itself; only its presence is checked.
        assertFalse(header.getString("deviceId").isEmpty());
        assertTrue(NetConfig.getApiHost().startsWith("http://127.0.0.1:"));

        // The value passed to setUserId is what getToken returns, and a non-empty one makes
        // hasToken true.
        SceneAd.setUserId("token-1");
        assertEquals("token-1", SceneAd.getToken());
        assertTrue(SceneAd.hasToken());
    }

    @Test
    public void sourcesFollowTheConfig() {
        // Exists once init2 has run; "CSJ" has no source, so findSource returns null for it.
        SourceManager sources = SourceManager.requireInstance();
        assertNotNull(sources.findSource("GDT"));
        assertNotNull(sources.findSource("tuia"));
        assertNotNull(sources.findSource("HuDong"));
        assertEquals(null, sources.findSource("CSJ"));
    }

    /** Subscribes as SceneSdkWebView does. */
    public static class Page {
        /**
         * Package-private so the test reads it directly.
         */
        final List<WebMessageEvent> got = new ArrayList<>();

        @Subscribe
        public void onWebMessage(WebMessageEvent event) {
            got.add(event);
        }
    }

    @Test
    public void postWebEventReachesTheWebViewsSubscription() {
        Page page = new Page();
        List<WebMessageEvent> got = page.got;
        // Unregistered in finally so a failing post does not leave the page subscribed on the bus
        // shared by later tests.
        EventBusHelper.register(page);
        try {
            SceneAd.postWebEvent("CheckInPage", "AppDialogShowComplete");
        } finally {
            EventBusHelper.unregister(page);
        }
        // Checked after unregistering, so delivery must have happened within postWebEvent on the
        // posting thread; the message's name and data are the two arguments, with type 0.
        assertEquals(1, got.size());
        assertEquals(0, got.get(0).getType());
        assertEquals("CheckInPage", got.get(0).getMessage().getName());
        assertEquals("AppDialogShowComplete", got.get(0).getMessage().getData());
    }
}
