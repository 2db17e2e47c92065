package com.obraren.jdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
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

import localserver.LocalServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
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
        ActivityController<SceneSdkSignFuliActivity> sign = Robolectric.buildActivity(SceneSdkSignFuliActivity.class, opened).create();
        ShadowWebView shown = shadowOf(page(sign.get()));
        assertEquals(JddUrls.getSignPageUrl(), shown.getLastLoadedUrl());
        assertTrue("the SDK's request head", shown.getLastAdditionalHttpHeaders().containsKey("phead"));
        page(sign.get()).call("close", "{}");
        assertTrue(sign.get().isFinishing());
        sign.destroy();

        main.onBackPressed();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_sign).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(SceneSdkSignFuliActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(JddUrls.getSignPageUrl(), again.getStringExtra(SceneSdkSignFuliActivity.KEY_URL));
    }

    @Test
    public void thePagesWheelDrawCreditsCoins() throws Exception {
        LocalServer server = SdkTestSupport.start();
        Intent intent = new Intent(SceneAd.getApplication(), SceneSdkSignFuliActivity.class)
                .putExtra(SceneSdkSignFuliActivity.KEY_URL, server.getBaseUrl() + "wap/sd/index.html");
        page(BillScreens.open(SceneSdkSignFuliActivity.class, intent)).call("openWheelPage", "{\"startFrom\":\"sign\"}");
        WheelActivity1 wheel = BillScreens.open(WheelActivity1.class, shadowOf(SceneAd.getApplication()).getNextStartedActivity());

        View draw = wheel.findViewById(com.obraren.sceneadsdk.R.id.wheel_draw_btn);
        SdkTestSupport.await(draw::isEnabled);
        int coins = GamesTestSupport.coins(server);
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
        DWebView page = (DWebView) frame.getChildAt(0);

        page.call("launchSceneSdkPage", "{\"type\":\"withdraw\"}");
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(JddCommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(JddUrls.getWalletHomeUrl(), next.getStringExtra("htmlUrl"));
        page.call("launchSceneSdkPage", "{\"type\":\"tally\"}");
        assertEquals(TallyActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
