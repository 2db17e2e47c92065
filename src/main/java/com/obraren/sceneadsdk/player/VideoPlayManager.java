/*
 * Holds at most one ExoPlayer shared across screens. Callers create a player and hand it over
 * through play, and from then on the manager releases it.
 */
package com.obraren.sceneadsdk.player;

import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

/**
 * One video plays at a time: playing another releases the one before. Pause and resume follow
 * the screen; the position tells how long the video has been watched.
 */
public class VideoPlayManager {
    private static final VideoPlayManager INSTANCE = new VideoPlayManager();
    private SimpleExoPlayer player;

    private VideoPlayManager() {
    }

    public static VideoPlayManager getInstance() {
        return INSTANCE;
    }

    public void play(SimpleExoPlayer newPlayer, String url) {
        // Releasing the old player first keeps two videos from playing at once; passing the same
        // player again keeps it alive.
        if (player != null && player != newPlayer) {
            player.release();
        }
        player = newPlayer;
        // With a null url the player is adopted but not prepared, so it stays idle until the next
        // play call.
        if (url == null) {
            return;
        }
        // Streams the URL over HTTP, with "sceneadsdk" as the user agent.
        player.prepare(new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory("sceneadsdk"))
                .createMediaSource(Uri.parse(url)));
        player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /** Milliseconds played of the current video, 0 with none. */
    public long getPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public void release() {
        if (player != null) {
            player.release();
            // Cleared so that later pause, resume and getPosition calls do nothing instead of
            // touching a released player.
            player = null;
        }
    }
}
