/*
 * Calls SDK API classes against the local server and checks both paths of a request. On success,
 * the listener receives the data object from inside the envelope. On failure, a server error code
 * comes back as a typed error that NetErrorHandler can toast with the server's message. The ok and
 * fail listeners store into atomic references, which the tests poll with SdkTestSupport.await
 * because responses arrive asynchronously. The last tests check which toast text NetErrorHandler
 * picks for each kind of error.
 */
package com.obraren.sceneadsdk.net;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.coin.api.CoinApi;
import com.obraren.sceneadsdk.wheel.controller.AdConfigNetApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Signed requests in the SDK's envelope against the local server, and how errors reach the user. */
@RunWith(AppTestRunner.class)
public class NetRequestTest {
    private LocalServer server;
    private Context context;
    /**
     * The listeners set these when a response is delivered while the test thread polls them, hence
     * the atomic references.
     */
    private final AtomicReference<JSONObject> data = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();
    private final Response.Listener<JSONObject> ok = data::set;
    private final Response.ErrorListener fail = error::set;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        context = SceneAd.getApplication();
    }

    @Test
    public void signedRequestGetsTheDataOfTheEnvelope() {
        new AdConfigNetApi(context).requestConfig("123", ok, fail);
        // Waits for either result, so a failed request ends the wait and shows up as a non-null
        // error rather than a timeout.
        SdkTestSupport.await(() -> data.get() != null || error.get() != null);
        assertEquals(null, error.get());
        assertEquals(0, data.get().optJSONArray("adConfig").length());
    }

    @Test
    public void errorCodeOfTheServerIsToastedWithItsMessage() {
        // Subtracting far more than the balance makes the server answer with error code -4.
        new CoinApi(context).subtractCoin(1, 1_000_000, "too much", ok, fail);
        SdkTestSupport.await(() -> error.get() != null);
        StarbabaServerError serverError = (StarbabaServerError) error.get();
        assertEquals(-4, serverError.getErrorCode());

        // handleError returns true here after toasting the server's message for that code.
        assertTrue(NetErrorHandler.handleError(context, serverError));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorTextFollowsTheKindOfError() {
        assertTrue(NetErrorHandler.showErrorToast(context, new TimeoutError(), null));
        assertEquals(context.getString(R.string.sceneAdSdk_network_error_timeout_tips), ShadowToast.getTextOfLatestToast());
        NetErrorHandler.showErrorToast(context, new ParseError(), null);
        assertEquals(context.getString(R.string.sceneAdSdk_network_error_parse_error_tips), ShadowToast.getTextOfLatestToast());

        // A message of only spaces is not shown. The generic network error text is shown instead.
        StarbabaServerError blank = new StarbabaServerError();
        blank.setMessage("  ");
        NetErrorHandler.showErrorToast(context, blank, null);
        assertEquals(context.getString(R.string.sceneAdSdk_net_work_error), ShadowToast.getTextOfLatestToast());

        // not a network error: the caller's text is kept, and false says so
        assertFalse(NetErrorHandler.showErrorToast(context, new IllegalStateException(), "出错了"));
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelUploadReachesTheServer() {
        // preloadWheel sends the channel to the server as a user property. The wait passes once
        // the server has recorded "activity_channel=campaign-7".
        SceneAd.preloadWheel("campaign-7");
        SdkTestSupport.await(() -> server.sdk().userProperties().toString().contains("activity_channel=campaign-7"));
    }
}
