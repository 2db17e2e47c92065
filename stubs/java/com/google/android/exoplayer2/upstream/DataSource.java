/*
 * Stand-in for ExoPlayer 2.9 (not served): where media bytes come from; nothing is read here. See
 * exoplayer2.Player.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Neither this nor Factory declares methods here, unlike ExoPlayer.
 */
public interface DataSource {

    interface Factory {
    }
}
