/*
 * Stand-in for ExoPlayer 2.9 (not served): what a player plays. See exoplayer2.Player.
 */
package com.google.android.exoplayer2.source;

/**
 * Declares no methods here, unlike ExoPlayer's MediaSource.
 */
public interface MediaSource {
}
