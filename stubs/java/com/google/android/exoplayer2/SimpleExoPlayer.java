/*
 * Stand-in for ExoPlayer 2.9 (not served): a player with no decoder. See Player.
 */
package com.google.android.exoplayer2;

import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {
    private MediaSource source;
    private boolean playWhenReady;
    private boolean released;
    private int repeatMode;
    private float volume = 1f;
    private long position;
    private long playingSince;

    SimpleExoPlayer() {
    }

    /** Takes the source from its start; a released player takes none. */
    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        source = mediaSource;
        position = 0;
        playingSince = SystemClock.elapsedRealtime();
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        position = getCurrentPosition();
        playingSince = SystemClock.elapsedRealtime();
        playWhenReady = play && !released;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // This stub only stores the mode, and the position grows with no media end, while
        // ExoPlayer stops or wraps at the end according to it.
        this.repeatMode = repeatMode;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    /** Milliseconds played of the source. */
    @Override
    public long getCurrentPosition() {
        return source != null && playWhenReady ? position + SystemClock.elapsedRealtime() - playingSince : position;
    }

    @Override
    public void release() {
        position = getCurrentPosition();
        released = true;
        playWhenReady = false;
    }
}
