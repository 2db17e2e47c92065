/*
 * Opens the wheel through SceneAd, draws its luck-card prize, and checks which card comes up
 * (gold, gold with an ad, silver or copper) and how many coins each one pays. setUp fixes the ad
 * answers that every test shares, starts WheelActivity1 from the intent SceneAd requested, and
 * keeps the container that cards are added to. Each test first sets the answer for "33" (and for
 * "32" in one test), then calls turn. turn makes the server return prize 2 with a chosen gold
 * chance and waits until the card face is showing. Coin totals are read from the server before and
 * after, so rewards are checked where they are stored.
 */
package com.obraren.sceneadsdk.luck_reversal;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.GamesTestSupport;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.WinningDialog.GeneralWinningDialog;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.luck_reversal.data.LuckReversalViewEnum;
import com.obraren.sceneadsdk.luck_reversal.view.LuckReversalView;
import com.obraren.sceneadsdk.wheel.WheelActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Luck cards, as the wheel's luck-card prize turns them: which card comes up and what it gives. */
@RunWith(AppTestRunner.class)
public class LuckReversalTest {
    private LocalServer server;
    private ActivityController<WheelActivity1> controller;
    private WheelActivity1 activity;
    /**
     * Holds at most one card while it is shown; a closed card leaves it empty.
     */
    private FrameLayout cards;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        // These answers must be in place before the wheel opens. The entries passed 0 give no ad.
        GamesTestSupport.gdt(server, "34", GamesTestSupport.INTERSTITIAL);
        GamesTestSupport.gdt(server, "45", 0);
        GamesTestSupport.gdt(server, "36", 0);
        SceneAd.openWheel("{}");
        // openWheel only asks the application to start the activity, so the intent is taken here
        // and the activity is built by Robolectric.
        Intent intent = shadowOf(SceneAd.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(WheelActivity1.class, intent).setup();
        activity = controller.get();
        cards = activity.findViewById(R.id.wheel_luck_container);
    }

    @After
    public void tearDown() {
        // Destroys the activity so the next test starts from a fresh wheel.
        controller.pause().stop().destroy();
    }

    /** Draws the wheel's luck card with this gold chance; returns the card once it is shown. */
    private LuckReversalView turn(double goldChance, int cardId) {
        View draw = activity.findViewById(R.id.wheel_draw_btn);
        // The button stays disabled until the wheel can be drawn, and a click before then would do
        // nothing.
        SdkTestSupport.await(draw::isEnabled);
        // The prize and the gold chance must be set before the click, because the draw asks the
        // server then. A chance of 100 gives the won roll and 0 the lost roll, as the tests below
        // use.
        server.sdk().setNextWheelPrize(2);
        server.sdk().setGoldCardProbability(goldChance);
        draw.performClick();
        // Waits for both one card and the requested face to be visible, because the card can be
        // added before its face shows.
        SdkTestSupport.await(() -> cards.getChildCount() == 1
                && cards.getChildAt(0).findViewById(cardId).getVisibility() == View.VISIBLE);
        return (LuckReversalView) cards.getChildAt(0);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void goldCardWithAnAppReportsTheInstallClick() {
        // The extra true gives an ad with an app to install. With it the gold card shows the
        // install texts instead of the plain ad version.
        GamesTestSupport.gdt(server, "33", GamesTestSupport.NATIVE, true);
        LuckReversalView card = turn(100, R.id.sceneadsdk_gold);
        assertEquals(LuckReversalViewEnum.gold, card.getCardType());
        assertEquals("安装赚300现金豆", text(card, R.id.sceneadsdk_install_btn));
        assertEquals("安装应用即可获得300现金豆", text(card, R.id.sceneadsdk_install_subtitle));

        // Counts the reports before the click, so only the report this click adds is checked,
        // whatever earlier ones exist.
        int reports = server.sdk().goldCardReports().size();
        card.findViewById(R.id.sceneadsdk_install_btn).performClick();
        SdkTestSupport.await(() -> server.sdk().goldCardReports().size() > reports);
        assertTrue(server.sdk().goldCardReports().get(reports).startsWith("click "));

        // Aborting removes the card from the container.
        card.findViewById(R.id.sceneadsdk_abort).performClick();
        assertEquals(0, cards.getChildCount());
    }

    @Test
    public void goldCardWithAnAdPaysAfterTwentySecondsAway() throws Exception {
        GamesTestSupport.gdt(server, "33", GamesTestSupport.NATIVE);
        LuckReversalView card = turn(100, R.id.sceneadsdk_gold);
        assertEquals(LuckReversalViewEnum.goldShowAd, card.getCardType());
        assertEquals("立即赚200现金豆", text(card, R.id.sceneadsdk_install_btn));
        int coins = GamesTestSupport.coins(server);

        card.findViewById(R.id.sceneadsdk_install_btn).performClick();
        // back after 21 s away from the ad
        Field clickTime = LuckReversalView.class.getDeclaredField("clickTime");
        clickTime.setAccessible(true);
        clickTime.setLong(card, (Long) clickTime.get(card) - 21_000);
        // Regaining window focus is when the card compares the elapsed time and pays.
        card.onWindowFocusChanged(true);
        SdkTestSupport.await(() -> cards.getChildCount() == 0);
        // 200 coins are credited, and the winning dialog activity is started afterwards.
        assertEquals(coins + 200, GamesTestSupport.coins(server));
        Intent winning = shadowOf(SceneAd.getApplication()).getNextStartedActivity();
        assertEquals(GeneralWinningDialog.class.getName(), winning.getComponent().getClassName());
    }

    @Test
    public void silverCardAfterALostRollIsDoubledAfterItsAd() {
        GamesTestSupport.gdt(server, "33", GamesTestSupport.NATIVE);
        int coins = GamesTestSupport.coins(server);
        // A gold chance of 0 loses the roll, so the silver card comes up. Its 100 coins are
        // credited as soon as it shows.
        LuckReversalView card = turn(0, R.id.sceneadsdk_silver);
        assertEquals(LuckReversalViewEnum.silver, card.getCardType());
        assertEquals("100", text(card, R.id.sceneadsdk_silver_view));
        assertEquals(coins + 100, GamesTestSupport.coins(server));

        View doubleButton = card.findViewById(R.id.sceneadsdk_silver_btn);
        SdkTestSupport.await(() -> doubleButton.getVisibility() == View.VISIBLE);
        assertEquals("X2", text(card, R.id.sceneadsdk_silver_btn_tag));
        // The click opens an ad dialog, and dismissing it completes the ad. Then the card doubles
        // 100 to 200 and the server is credited another 100.
        doubleButton.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        SdkTestSupport.await(() -> "已翻倍".equals(text(card, R.id.sceneadsdk_silver_btn)));
        assertEquals("200", text(card, R.id.sceneadsdk_silver_view));
        assertEquals(coins + 200, GamesTestSupport.coins(server));

        card.findViewById(R.id.sceneadsdk_silver_close).performClick();
        assertEquals(0, cards.getChildCount());
    }

    @Test
    public void wonRollOnABannerGoldAdFallsBackToTheSilverCard() {
        // A banner answer for the gold ad makes even a won roll fall back to the silver card and
        // its 100 coins.
        GamesTestSupport.gdt(server, "33", GamesTestSupport.BANNER);
        int coins = GamesTestSupport.coins(server);
        LuckReversalView card = turn(100, R.id.sceneadsdk_silver);
        assertEquals(LuckReversalViewEnum.silver, card.getCardType());
        assertEquals("100", text(card, R.id.sceneadsdk_silver_view));
        assertEquals(coins + 100, GamesTestSupport.coins(server));
    }

    @Test
    public void copperCardWhenNoAdLoads() {
        // With no ad for either id the card is copper, paying 50.
        GamesTestSupport.gdt(server, "33", 0);
        GamesTestSupport.gdt(server, "32", 0);
        int coins = GamesTestSupport.coins(server);
        LuckReversalView card = turn(100, R.id.sceneadsdk_copper);
        assertEquals(LuckReversalViewEnum.copper, card.getCardType());
        assertEquals("50", text(card, R.id.sceneadsdk_copper_view));
        assertEquals(coins + 50, GamesTestSupport.coins(server));
    }
}
