/*
 * Opens the sign-in reward dialog through SceneAd with a JSON config and builds the SignInDialog
 * activity from the started intent. It checks the reward shown, its doubling after an ad, and the
 * third-count video award. setUp sets ad answers for four ids, and a test may replace one, as the
 * second test does for "107". The controller is kept in a field so tearDown can destroy whatever
 * dialog open built. It is null when a test opened none, hence the guard.
 */
package com.obraren.sceneadsdk.signInDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.GamesTestSupport;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.net.DataCallback;
import com.obraren.sceneadsdk.sign_fuli.controller.SignFuliController;
import com.obraren.sceneadsdk.sign_fuli.data.SignInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in reward dialog as SceneAd opens it: the reward shown, doubled after its ad. */
@RunWith(AppTestRunner.class)
public class SignInDialogTest {
    private LocalServer server;
    private ActivityController<SignInDialog> controller;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        GamesTestSupport.gdt(server, "15", GamesTestSupport.INTERSTITIAL);
        GamesTestSupport.gdt(server, "17", 0);
        GamesTestSupport.gdt(server, "14", 0);
        GamesTestSupport.gdt(server, "107", 0);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Asks the server, as the app's sign-in countdown does. */
    private boolean signedIn() {
        // Null until a callback arrives. An error counts as not signed in, so an await polling
        // this helper simply tries again.
        AtomicReference<Boolean> signed = new AtomicReference<>();
        SignFuliController.getInstance(SceneAd.getApplication()).requestSignInfo(new DataCallback<SignInfoBean>() {
            @Override
            public void onSuccess(SignInfoBean data) {
                signed.set(data.isAlreadySignIn());
            }

            @Override
            public void onError(String message) {
                signed.set(false);
            }
        });
        SdkTestSupport.await(() -> signed.get() != null);
        return signed.get();
    }

    /**
     * Wraps the config as the "config" member of {"type":0,...}, so the argument must be JSON
     * object text. Also stores the controller for tearDown.
     */
    private SignInDialog open(String config) {
        SceneAd.openSignInDialog("{\"type\":0,\"config\":" + config + "}");
        Intent intent = shadowOf(SceneAd.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(SignInDialog.class, intent).setup();
        return controller.get();
    }

    @Test
    public void signInThenDoubleTheRewardAfterItsAd() {
        // The user is signed in asynchronously, so the next line polls the server until it reports
        // the user as signed in.
        SceneAd.openCoinCenter(); // signs the user in
        SdkTestSupport.await(this::signedIn);
        int before = GamesTestSupport.coins(server);

        SignInDialog dialog = open("{\"reward\":100,\"showDouble\":true,\"signDay\":3}");
        TextView ticker = dialog.findViewById(R.id.sceneAdSdk_ticker_view);
        View doubleButton = dialog.findViewById(R.id.sceneAdSd_double_btn);
        // The double button appears only after the reward is on screen, so the test waits for it
        // before reading the ticker.
        SdkTestSupport.await(() -> doubleButton.getVisibility() == View.VISIBLE);
        assertEquals("100", ticker.getText().toString());

        doubleButton.performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        // Dismissing the ad dialog completes the ad, after which the ticker turns to 200.
        ad.dismiss();
        SdkTestSupport.await(() -> "200".equals(ticker.getText().toString()));
        assertEquals(View.GONE, doubleButton.getVisibility());
        // The ticker shows 200, while the balance is 100 above the value read before the dialog
        // opened.
        assertEquals(before + 100, GamesTestSupport.coins(server));
    }

    @Test
    public void thirdCountSignGivesTheVideoAwardAndNoDoubling() {
        // the sign click is reported through the app's launch handler, whose analytics read the store
        AppTestRunner.assumeObjectBoxNative();
        // Replaces setUp's no-ad answer for "107" with an interstitial, so the video button has an
        // ad to show.
        GamesTestSupport.gdt(server, "107", GamesTestSupport.INTERSTITIAL);
        int before = GamesTestSupport.coins(server);
        SignInDialog dialog = open("{\"reward\":100,\"showDouble\":true,\"sign3WithCount\":\"3\"}");
        View video = dialog.findViewById(R.id.sceneAdSd_video_ad_btn);
        assertEquals(View.VISIBLE, video.getVisibility());
        // tapped until the video has loaded (before that a tip says there is no ad)
        SdkTestSupport.await(() -> video.performClick() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        SdkTestSupport.await(() -> "恭喜获得1000现金豆".equals(ShadowToast.getTextOfLatestToast()));
        // The video award is 1000 coins, and after it both the video and the double buttons are
        // hidden.
        assertEquals(before + 1000, GamesTestSupport.coins(server));
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.sceneAdSd_double_btn).getVisibility());

        // the more button leads to the withdraw page
        ((TextView) dialog.findViewById(R.id.sceneAdSd_more_btn)).performClick();
        // The more button finishes the dialog on its way to the next page.
        assertTrue(dialog.isFinishing());
    }
}
