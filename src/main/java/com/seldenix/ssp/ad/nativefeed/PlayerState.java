package com.seldenix.ssp.ad.nativefeed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class PlayerState {
    public static int stateIdle = 0;
    public static int stateActive = 1;
    public static int stateInactive = 2;

    public SimpleExoPlayer player;

    /**
     * An abstract class for implementing player error listener callbacks and
     * forwarding them to desired methods in this class.
     */
    public static abstract class PlayerErrorListener implements Player.EventListener {

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Player.EventListener.super.onPlayerError(error);
            onNMMediaPlayerError(error.type);
        }

        public abstract void onNMMediaPlayerError(int error);
    }
}
