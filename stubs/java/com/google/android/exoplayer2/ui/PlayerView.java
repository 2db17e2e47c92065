/*
 * Stand-in for ExoPlayer 2.9's PlayerView (exoplayer-ui, not served): the view a player shows in;
 * with no video to draw, it stays empty. See exoplayer2.Player.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the player only; ExoPlayer's view also binds it to its surface and controls.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    /** The real view pauses its spherical video surface here; this one has none. */
    public void onPause() {
    }
}
