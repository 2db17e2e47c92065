/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer:exoplayer-core/-ui), which is not served:
 * a player is a device part, so this plays nothing. Own code, written from the calls the project
 * makes: the player keeps its state (source, play/pause, repeat mode, volume) and its position
 * runs with the clock while it plays.
 */
package com.google.android.exoplayer2;

public interface Player {
    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    long getCurrentPosition();

    void release();
}
