/*
 * Opens the lucky wheel through SceneAd and plays it against the local server, which decides each
 * draw's prize through setNextWheelPrize. The draw helper waits until the button is enabled, sets
 * the prize, clicks, and waits for the result view, so tests can chain draws safely. One test
 * draws a coin prize and doubles it after an ad. The other draws until the first extra reward
 * unlocks, claims it, and then clicks the feed ad for its reward. Coin balances are read from the
 * server around each step.
 */
package com.obraren.sceneadsdk.wheel;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.GamesTestSupport;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adloader.SceneAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The lucky wheel as SceneAd opens it, against the server's wheel. */
@RunWith(AppTestRunner.class)
public class WheelTest {
    private LocalServer server;
    private ActivityController<WheelActivity1> controller;
    private WheelActivity1 activity;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        // The ad answers must be in place before the wheel opens.
        GamesTestSupport.gdt(server, "35", GamesTestSupport.INTERSTITIAL);
        GamesTestSupport.gdt(server, "36", GamesTestSupport.BANNER);
        SceneAd.openWheel("{\"startFrom\":\"test\"}");
        Intent intent = shadowOf(SceneAd.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(WheelActivity1.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Draws the prize of this id once the wheel can be drawn. */
    private void draw(int prize) {
        Button draw = activity.findViewById(R.id.wheel_draw_btn);
        // The button is enabled only when the wheel can be drawn, so chained draws wait here for
        // the previous one to settle.
        SdkTestSupport.await(draw::isEnabled);
        // Set before the click, because the draw asks the server for its result only then.
        server.sdk().setNextWheelPrize(prize);
        draw.performClick();
        // The result view becoming visible marks the end of the draw.
        SdkTestSupport.await(() -> activity.findViewById(R.id.wheel_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void drawCoinsAndDoubleThemAfterTheAd() {
        // The remaining-times text appears once the wheel's data has loaded, so the balance read
        // next comes before any draw.
        SdkTestSupport.await(() -> text(R.id.wheel_remain_times).startsWith("今日剩余"));
        int coins = GamesTestSupport.coins(server);

        // Prize 8 pays 200 coins, shown in the result text and credited on the server.
        draw(8);
        assertEquals("+200现金豆", text(R.id.wheel_result_text));
        assertEquals(coins + 200, GamesTestSupport.coins(server));

        View doubleButton = activity.findViewById(R.id.wheel_double_btn);
        SdkTestSupport.await(() -> doubleButton.getVisibility() == View.VISIBLE);
        doubleButton.performClick();
        // Dismissing the ad dialog completes the ad. The result then shows 400, and the server
        // holds another 200.
        ShadowDialog.getLatestDialog().dismiss();
        SdkTestSupport.await(() -> "+400现金豆".equals(text(R.id.wheel_result_text)));
        assertEquals(coins + 400, GamesTestSupport.coins(server));
        assertEquals(View.GONE, doubleButton.getVisibility());
    }

    @Test
    public void threeDrawsUnlockTheFirstExtraRewardAndAFeedAdClickPays() {
        LinearLayout extras = activity.findViewById(R.id.wheel_ext_rewards);
        // Draws prize 4, which pays nothing, until the first extra reward is enabled. Looping on
        // the reward's state, instead of counting three draws, avoids depending on the exact
        // count.
        while (true) {
            // Waits for both the three extra rewards and the draw button, so a draw is never
            // clicked while the previous one still holds the button.
            SdkTestSupport.await(() -> extras.getChildCount() == 3 && activity.findViewById(R.id.wheel_draw_btn).isEnabled());
            if (extras.getChildAt(0).isEnabled()) {
                break;
            }
            draw(4);
            assertEquals("谢谢参与", text(R.id.wheel_result_text));
        }
        int coins = GamesTestSupport.coins(server);
        extras.getChildAt(0).performClick();
        SdkTestSupport.await(() -> "恭喜获得30现金豆".equals(ShadowToast.getTextOfLatestToast()));
        SdkTestSupport.await(() -> ((TextView) extras.getChildAt(0)).getText().toString().endsWith("已领"));
        // A claimed reward cannot be claimed again.
        assertFalse(extras.getChildAt(0).isEnabled());
        assertEquals(coins + 30, GamesTestSupport.coins(server));

        // a click on the feed ad pays too
        FrameLayout ad = activity.findViewById(R.id.wheel_ad_container);
        // The feed ad is added asynchronously, so the test waits for its view before clicking it.
        SdkTestSupport.await(() -> ad.getChildCount() > 0);
        ad.getChildAt(0).performClick();
        SdkTestSupport.await(() -> "恭喜点击广告获得10现金豆奖励!".equals(ShadowToast.getTextOfLatestToast()));
        // The 10 coins for the ad click come on top of the 30 from the extra reward.
        assertEquals(coins + 30 + 10, GamesTestSupport.coins(server));
    }
}
