/*
 * Tests the sign page shown in the SDK's web container: how it is reached from the Mine tab, the
 * exit dialog and a bill-list ad, and what its web bridge calls start. Pages are driven through
 * the DWebView's bridge with call(name, json), and started screens are read from the shadowed
 * started-intent queues. One test publishes an ad image on the local server and resets it
 * afterwards; the wheel test runs against the SDK's own test server and checks the coin balance it
 * credits.
 */
package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.adapter.MainBillAdapter;
import com.obraren.jdd.entity.BillAdItem;
import com.obraren.jdd.http.JddUrls;
import com.obraren.sceneadsdk.GamesTestSupport;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.sign_fuli.SceneSdkSignFuliActivity;
import com.obraren.sceneadsdk.view.CommonPullToRefreshWebView;
import com.obraren.sceneadsdk.wheel.WheelActivity1;
import com.obraren.jdd.widget.ExitConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;

import localserver.LocalServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign page in the SDK's web container, the lucky wheel its page opens, and a page's launches. */
@RunWith(AppTestRunner.class)
public class SignPageTest {

    @After
    public void tearDown() {
        BillScreens.closeAll();
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /**
     * The pull-to-refresh wrapper holds the DWebView, whose bridge handlers the tests call
     * directly.
     */
    private static DWebView page(Activity sign) {
        return (DWebView) ((CommonPullToRefreshWebView) sign.findViewById(com.obraren.sceneadsdk.R.id.share_order_webView)).getRefreshableView();
    }

    @Test
    public void theMineTabsDailyCashAndTheExitDialogOpenTheSignPage() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
        MainActivity main = AppStarter.launch();
        BillScreens.tap(main, R.id.tv_main_tab_mine);
        BillScreens.tap(main, R.id.rl_mine_checkin);
        Intent opened = shadowOf(BillScreens.next(main, MainActivity.class)).getNextStartedActivity();
        // Only create() is run; that is enough for the page to load its URL, which ShadowWebView
        // records together with the extra request headers.
        ActivityController<SceneSdkSignFuliActivity> sign = Robolectric.buildActivity(SceneSdkSignFuliActivity.class, opened).create();
        ShadowWebView shown = shadowOf(page(sign.get()));
        assertEquals(JddUrls.getSignPageUrl(), shown.getLastLoadedUrl());
        assertTrue("the SDK's request head", shown.getLastAdditionalHttpHeaders().containsKey("phead"));
        // The page's close call finishes the activity; it is destroyed here because it was built
        // outside the shared helpers.
        page(sign.get()).call("close", "{}");
        assertTrue(sign.get().isFinishing());
        sign.destroy();

        // Back on the main screen shows the exit dialog, and its sign button starts the sign page
        // with the sign URL in KEY_URL.
        main.onBackPressed();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_sign).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(SceneSdkSignFuliActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(JddUrls.getSignPageUrl(), again.getStringExtra(SceneSdkSignFuliActivity.KEY_URL));
    }

    @Test
    public void aNewUsersBillListAdShowsItsImageAndItsTapOpensTheSignPage() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        LocalServer server = AppStarter.startServer();
        // A 300x100 red PNG becomes the ad image the local server publishes for a new user's bill
        // list.
        Bitmap art = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        art.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.publishBillAd("bill-ad.png", png.toByteArray(), BillAdItem.KEY_SIGN_IN);
        try {
            BillScreens.login("13900000961");
            MainActivity main = AppStarter.launch();
            RecyclerView list = main.findViewById(R.id.rv_bill_list);
            MainBillAdapter rows = (MainBillAdapter) list.getAdapter();
            // The first wait needs an ad as the first row; the second lays the list out on every
            // poll until that row's image has a drawable.
            BillScreens.await(() -> !rows.getData().isEmpty() && rows.getData().get(0) instanceof BillAdItem);
            BillScreens.await(() -> {
                BillScreens.layOut(list);
                ImageView image = list.getChildAt(0).findViewById(R.id.item_main_bill_ad_image);
                return image != null && image.getDrawable() != null;
            });

            // Tapping the ad removes every ad row from the list and starts the sign page.
            BillScreens.tapRow(list, 0);
            assertFalse(rows.getData().stream().anyMatch(row -> row instanceof BillAdItem));
            Intent opened = shadowOf(BillScreens.next(main, MainActivity.class)).getNextStartedActivity();
            assertEquals(SceneSdkSignFuliActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(JddUrls.getSignPageUrl(), opened.getStringExtra(SceneSdkSignFuliActivity.KEY_URL));
        } finally {
            // Publishing nulls removes the ad, so later tests do not see it.
            server.publishBillAd(null, null, null);
        }
    }

    @Test
    public void thePagesWheelDrawCreditsCoins() throws Exception {
        // The SDK's test server serves the page and keeps the coin balance checked below.
        LocalServer server = SdkTestSupport.start();
        Intent intent = new Intent(SceneAd.getApplication(), SceneSdkSignFuliActivity.class)
                .putExtra(SceneSdkSignFuliActivity.KEY_URL, server.getBaseUrl() + "wap/sd/index.html");
        // The page's openWheelPage call starts the wheel through the SDK's application, so its
        // intent is taken from that queue.
        page(BillScreens.open(SceneSdkSignFuliActivity.class, intent)).call("openWheelPage", "{\"startFrom\":\"sign\"}");
        WheelActivity1 wheel = BillScreens.open(WheelActivity1.class, shadowOf(SceneAd.getApplication()).getNextStartedActivity());

        View draw = wheel.findViewById(com.obraren.sceneadsdk.R.id.wheel_draw_btn);
        // The draw button is enabled only once the wheel is ready; the balance read before the
        // draw is the baseline for the expected increase.
        SdkTestSupport.await(draw::isEnabled);
        int coins = GamesTestSupport.coins(server);
        // With the next prize set to 8 on the server, the draw is expected to credit exactly 200
        // coins.
        server.sdk().setNextWheelPrize(8);
        draw.performClick();
        SdkTestSupport.await(() -> GamesTestSupport.coins(server) == coins + 200);
    }

    @Test
    public void theWalletPagesLaunchesOpenTheAppsWalletAndTallyPages() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
        JddCommonWebViewActivity wallet = BillScreens.open(JddCommonWebViewActivity.class,
                new Intent().putExtra("htmlUrl", JddUrls.getWalletHomeUrl()));
        ViewGroup frame = wallet.findViewById(R.id.fl_common_h5);
        // The web view is the frame's first child.
        DWebView page = (DWebView) frame.getChildAt(0);

        // A withdraw launch reopens the common web screen on the wallet home URL, and a tally
        // launch opens TallyActivity.
        page.call("launchSceneSdkPage", "{\"type\":\"withdraw\"}");
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(JddCommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(JddUrls.getWalletHomeUrl(), next.getStringExtra("htmlUrl"));
        page.call("launchSceneSdkPage", "{\"type\":\"tally\"}");
        assertEquals(TallyActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
