/*
 * Plays the idiom quiz opened through LaunchReflector against the server's quiz. setUp gives
 * position 91 a banner and 89 an interstitial, leaves 87, 88 and 90 empty, launches the quiz by
 * its JSON type, builds the started IdiomAnswerActivity and keeps its grid of choices. Helpers
 * read the right answer from the server by device id, tap a right or wrong choice and return the
 * result dialog, and parse counts from label text. Tests compare tries left, right answers and the
 * server's coin balance before and after each step.
 */
package com.obraren.sceneadsdk.idiom_answer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.GamesTestSupport;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.idiom_answer.view.IdiomAnswerExtraRewardDialog;
import com.obraren.sceneadsdk.launch.LaunchReflector;
import com.obraren.sceneadsdk.net.NetConfig;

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
import static org.robolectric.Shadows.shadowOf;

/** The idiom quiz as the launch protocol opens it, against the server's quiz. */
@RunWith(AppTestRunner.class)
public class IdiomAnswerTest {
    private LocalServer server;
    private ActivityController<IdiomAnswerActivity> controller;
    private IdiomAnswerActivity activity;
    private GridView choices;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.start();
        GamesTestSupport.gdt(server, "91", GamesTestSupport.BANNER);
        GamesTestSupport.gdt(server, "89", GamesTestSupport.INTERSTITIAL);
        // Empty lists mean any request the screen makes for these positions ends in a failure
        // instead of an ad.
        for (String position : new String[]{"87", "88", "90"}) {
            GamesTestSupport.gdt(server, position, 0);
        }
        LaunchReflector.launch(SceneAd.getApplication(), "{\"type\":\"idiomAnswer\"}");
        // launch only starts the activity; the intent is taken from the shadow Application and
        // built here by hand.
        Intent intent = shadowOf(SceneAd.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(IdiomAnswerActivity.class, intent).setup();
        activity = controller.get();
        choices = activity.findViewById(R.id.chose_text_container);
    }

    @After
    public void tearDown() {
        // Walks the activity through pause, stop and destroy so each test's screen is torn down
        // before the next setUp builds another.
        controller.pause().stop().destroy();
    }

    private String answer() throws Exception {
        // The server's answer for the current question, keyed by the same device id the SDK sends
        // in its header.
        return server.sdk().idiomAnswer(NetConfig.buildCommonParams(activity).getString("deviceId"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the choice that is (or is not) the shared character; returns the result dialog. */
    private Dialog choose(boolean right) throws Exception {
        // Waits until the grid has all 8 choices and the first is not empty, that is until the
        // question has been loaded.
        SdkTestSupport.await(() -> choices.getAdapter().getCount() == 8 && !"".equals(choices.getAdapter().getItem(0)));
        String answer = answer();
        for (int i = 0; i < 8; i++) {
            // With right true this picks the first choice equal to the answer; with false, the
            // first one that differs.
            if (answer.equals(choices.getAdapter().getItem(i)) == right) {
                // Remembered so the wait can tell a new dialog from the old one: it ends when
                // another dialog becomes the latest, or when the previous one is showing, which
                // covers a result dialog shown again.
                Dialog before = ShadowDialog.getLatestDialog();
                choices.getAdapter().getView(i, null, choices).performClick();
                SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() != before || (before != null && before.isShowing()));
                return ShadowDialog.getLatestDialog();
            }
        }
        // Reached only when no choice fits, e.g. a right answer asked for while the answer is not
        // among the 8.
        throw new AssertionError("no choice");
    }

    /**
     * Keeps only the digits of the text, so a label ending in "5" gives 5; two numbers in one
     * label would merge, "3/10" giving 310.
     */
    private static int times(String text) {
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    @Test
    public void wrongAnswerCostsATryRightOneEarnsCoinsThatCanBeDoubled() throws Exception {
        // Waits until the count label has been filled from the server before reading the
        // baselines.
        SdkTestSupport.await(() -> text(R.id.remain_time_tv).startsWith("今日剩余答题次数"));
        int left = times(text(R.id.remain_time_tv));
        int right = times(text(R.id.idiom_answer_right_tv));
        int coins = GamesTestSupport.coins(server);

        // A wrong answer uses one try but leaves the right-answer count and the server balance as
        // they were.
        Dialog result = choose(false);
        assertEquals("回答错误，再接再厉", ((TextView) result.findViewById(R.id.answer_result_title)).getText().toString());
        assertEquals(left - 1, times(text(R.id.remain_time_tv)));
        assertEquals(right, times(text(R.id.idiom_answer_right_tv)));
        assertEquals(coins, GamesTestSupport.coins(server));
        // Continuing closes the dialog so the next choose() finds a new question.
        result.findViewById(R.id.continue_play_btn).performClick();

        result = choose(true);
        assertEquals("回答正确", ((TextView) result.findViewById(R.id.answer_result_title)).getText().toString());
        // A right answer shows "+20", uses another try and adds 20 to the server balance.
        assertEquals("+20", ((TextView) result.findViewById(R.id.reward_num)).getText().toString());
        assertEquals(left - 2, times(text(R.id.remain_time_tv)));
        assertEquals(right + 1, times(text(R.id.idiom_answer_right_tv)));
        assertEquals(coins + 20, GamesTestSupport.coins(server));

        // the double-reward ad shows its button; closing the ad doubles the coins
        View doubleButton = result.findViewById(R.id.double_reward_btn);
        // The button becomes visible only once the double-reward ad is ready; clicking it shows
        // the ad as a dialog, and dismissing that dialog is the close that adds another 20 (total
        // +40) and updates the label.
        SdkTestSupport.await(() -> doubleButton.getVisibility() == View.VISIBLE);
        doubleButton.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        SdkTestSupport.await(() -> GamesTestSupport.coins(server) == coins + 40);
        assertEquals("+40", ((TextView) result.findViewById(R.id.reward_num)).getText().toString());
    }

    @Test
    public void bannerIsShownAsOneAdAndStaysOneAfterAnAnswerReloadsIt() throws Exception {
        ViewGroup banner = activity.findViewById(R.id.idiom_answer_bottom_ad_container);
        // The container holds a wrapper whose own children are the ad, so the wait needs the
        // wrapper to be filled, not only present.
        SdkTestSupport.await(() -> banner.getChildCount() > 0 && ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        View first = banner.getChildAt(0);

        choose(true);
        // After an answer the banner reloads; the wait needs a filled last child other than the
        // first one, and the count of one checked next shows the old banner was replaced rather
        // than stacked.
        SdkTestSupport.await(() -> banner.getChildCount() > 0
                && banner.getChildAt(banner.getChildCount() - 1) != first
                && ((ViewGroup) banner.getChildAt(banner.getChildCount() - 1)).getChildCount() > 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void firstExtraRewardIsClaimedWithoutAnAd() throws Exception {
        // three right answers reach the first level
        while (!"领取奖励".equals(text(R.id.answer_num_reward))) {
            // Each pass answers right and closes the result dialog, so the next question loads,
            // until the label shows the claim text.
            choose(true).findViewById(R.id.continue_play_btn).performClick();
        }
        int coins = GamesTestSupport.coins(server);
        activity.findViewById(R.id.open_extra_reward).performClick();
        // The extra reward dialog opens asynchronously; the wait is on the latest dialog's type,
        // not on any new dialog.
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof IdiomAnswerExtraRewardDialog);
        Dialog rewards = ShadowDialog.getLatestDialog();
        RecyclerView list = rewards.findViewById(R.id.extra_reward_container);
        SdkTestSupport.await(() -> list.getChildCount() > 0);
        // Claiming a level removes its row, so the count must drop by one; the first row must read
        // as reached before it is claimed.
        int levels = list.getAdapter().getItemCount();
        assertEquals("任务达成", ((TextView) list.getChildAt(0).findViewById(R.id.need_answer_right_num)).getText().toString());
        list.getChildAt(0).findViewById(R.id.get_reward_btn).performClick();
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == levels - 1);
        assertEquals("50现金豆领取成功", ShadowToast.getTextOfLatestToast());
        // The claim adds 50 on the server, matching the toast, and no ad dialog was needed for it.
        assertEquals(coins + 50, GamesTestSupport.coins(server));
    }
}
