/*
 * Lays the screen out in code: a snapping vertical list with a progress label in its top end
 * corner. Each time scrolling comes to rest, the row in view becomes the one VideoPlayManager
 * plays. A tick that runs once a second, only between onResume and onPause, reads the player's
 * position and adds the forward movement to VideoNewsManager's progress. Reward events arrive on
 * EventBus from registration in onCreate until onDestroy.
 */
package com.obraren.sceneadsdk.news_video_play;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.news_video.data.VideoItemBean;
import com.obraren.sceneadsdk.news_video.event.VideoNewsEvent;
import com.obraren.sceneadsdk.news_video.manager.VideoNewsManager;
import com.obraren.sceneadsdk.news_video_play.adapter.VideoPlayAdapter;
import com.obraren.sceneadsdk.player.VideoPlayManager;
import com.obraren.sceneadsdk.text.RewardTextHelper;
import com.obraren.sceneadsdk.util.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Plays the list's videos full screen, one page each, the one in view playing. Time watched adds
 * to VideoNewsManager's progress: WATCH_MS of watching make 100 %, which earns the video reward.
 */
public class VideoNewsPlayActivity extends BaseActivity {
    private static final String EXTRA_ITEMS = "items";
    private static final String EXTRA_INDEX = "index";
    /**
     * Watching time worth 100 % of progress, so each watched millisecond adds 100 / 30000 %.
     */
    private static final long WATCH_MS = 30_000L;
    private static final long TICK_MS = 1000L;

    private RecyclerView list;
    private LinearLayoutManager layoutManager;
    private TextView progressText;
    private VideoPlayAdapter.VideoPlayHolder playing;
    /**
     * The player position at the previous tick. It is reset to 0 when a new video starts, so each
     * tick counts only the time played since the last one.
     */
    private long lastPosition;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long position = VideoPlayManager.getInstance().getPosition();
            // Only forward movement counts: a seek back or a new video with a smaller position
            // adds nothing and just resets the baseline. Example: positions 4000 then 5000 add
            // 1000 * 100 / 30000, about 3.33 %.
            if (position > lastPosition) {
                VideoNewsManager manager = VideoNewsManager.getInstance(VideoNewsPlayActivity.this);
                manager.setProgress(manager.getProgress() + (position - lastPosition) * 100f / WATCH_MS);
            }
            lastPosition = position;
            showProgress();
            // Reposts itself every second; onPause removes it, so time spent behind another screen
            // is not counted.
            handler.postDelayed(this, TICK_MS);
        }
    };

    public static void start(Context context, ArrayList<VideoItemBean> items, int index) {
        Intent intent = new Intent(context, VideoNewsPlayActivity.class);
        intent.putExtra(EXTRA_ITEMS, items);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        list = new RecyclerView(this);
        layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        // Snaps each swipe to one full-height row, so only one video is in view at a time.
        new PagerSnapHelper().attachToRecyclerView(list);
        VideoPlayAdapter adapter = new VideoPlayAdapter();
        // start puts an ArrayList under this key, so the cast holds for launches made through
        // start.
        adapter.setItems((ArrayList<VideoItemBean>) getIntent().getSerializableExtra(EXTRA_ITEMS));
        list.setAdapter(adapter);
        // The index is -1 when the tapped row was not found, and the clamp turns that into the
        // first row.
        list.scrollToPosition(Math.max(0, getIntent().getIntExtra(EXTRA_INDEX, 0)));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playCurrent();
                }
            }
        });
        root.addView(list);
        progressText = new TextView(this);
        progressText.setTextColor(Color.WHITE);
        progressText.setPadding(24, 24, 24, 24);
        root.addView(progressText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setContentView(root);
        showProgress();
        EventBus.getDefault().register(this);
        // Posted so it runs after the first layout, when view holders for the visible rows exist;
        // run directly here, playCurrent would find none.
        list.post(new Runnable() {
            @Override
            public void run() {
                playCurrent();
            }
        });
    }

    /** Plays the row in view, if it is a video not playing yet. */
    private void playCurrent() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        // When no row is fully visible, as during a swipe, the first row that is partly visible is
        // used instead.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(
                position != RecyclerView.NO_POSITION ? position : layoutManager.findFirstVisibleItemPosition());
        // Skips ad rows and the holder already playing, so coming to rest on the same video does
        // not restart it.
        if (holder instanceof VideoPlayAdapter.VideoPlayHolder && holder != playing) {
            if (playing != null) {
                playing.release();
            }
            playing = (VideoPlayAdapter.VideoPlayHolder) holder;
            playing.initPlayer();
            lastPosition = 0;
        }
    }

    private void showProgress() {
        // The cast cuts progress to a whole number for display, so 3.9 % shows as 3 %.
        progressText.setText(String.format(Locale.CHINA, "观看进度 %d%%", (int) VideoNewsManager.getInstance(this).getProgress()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoNewsEvent(VideoNewsEvent event) {
        // Only type 1 (reward given) is shown, with the event's data as the coin count.
        if (event.getType() == 1) {
            ToastUtils.show(this, "恭喜获得" + event.getData() + RewardTextHelper.getRewardUnitName());
            showProgress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayManager.getInstance().resume();
        // The first tick after each return to the screen waits a full second.
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(tick);
        VideoPlayManager.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the shared manager's current player, which ends playback when the screen
        // closes.
        VideoPlayManager.getInstance().release();
        super.onDestroy();
    }
}
