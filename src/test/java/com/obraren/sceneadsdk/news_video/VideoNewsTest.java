/*
 * Opens the short-video list through LaunchReflector with a JSON type, then follows a user through
 * it. The first page loads, scrolling to the end loads the second page, and a video watched for
 * thirty seconds credits coins and shows a toast. Both activities are built from the intents the
 * app asked to start, so the extras set by the launch code reach them. The ad answer for "92" is
 * set before the launch.
 */
package com.obraren.sceneadsdk.news_video;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.AppTestRunner;
import com.obraren.sceneadsdk.GamesTestSupport;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.launch.LaunchReflector;
import com.obraren.sceneadsdk.news_video_play.VideoNewsPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Short videos as the launch protocol opens them: pages of the list, a watched video's coins. */
@RunWith(AppTestRunner.class)
public class VideoNewsTest {

    @Test
    public void listLoadsItsPagesAndAWatchedVideoEarnsCoins() throws Exception {
        LocalServer server = SdkTestSupport.start();
        GamesTestSupport.gdt(server, "92", GamesTestSupport.NATIVE);
        LaunchReflector.launch(SceneAd.getApplication(), "{\"type\":\"videoNews\"}");
        Intent intent = shadowOf(SceneAd.getApplication()).getNextStartedActivity();
        ActivityController<VideoNewsHomeActivity> home = Robolectric.buildActivity(VideoNewsHomeActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) ((ViewGroup) home.get().findViewById(R.id.fr_container)).getChildAt(0);
        // A page holds six items. The wait also needs laid-out children, because the next line
        // reads the title of child 0.
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
        assertTrue(first.startsWith("视频 "));

        // scrolled to its end, the list takes the next page
        SdkTestSupport.await(() -> {
            // Each try scrolls 5000 px, past the end of the list. Repeating inside the wait covers
            // a first scroll that happened before the next page could be requested.
            list.scrollBy(0, 5000);
            // 12 items means a second page of six was appended to the first.
            return list.getAdapter().getItemCount() == 12;
        });

        int coins = GamesTestSupport.coins(server);
        // Returns to the top and idles so child 0 is the first video again before it is clicked.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        // The play activity is started from the home activity, so its start is recorded there, not
        // on the application.
        Intent play = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(VideoNewsPlayActivity.class.getName(), play.getComponent().getClassName());
        ActivityController<VideoNewsPlayActivity> player = Robolectric.buildActivity(VideoNewsPlayActivity.class, play).setup();
        // thirty seconds of watching
        for (int s = 0; s < 31; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        SdkTestSupport.await(() -> GamesTestSupport.coins(server) == coins + 30);
        SdkTestSupport.await(() -> "恭喜获得30现金豆".equals(ShadowToast.getTextOfLatestToast()));
        player.pause().stop().destroy();
        home.pause().stop().destroy();
    }
}
