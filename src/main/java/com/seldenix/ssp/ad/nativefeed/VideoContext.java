/*
 * Lazily builds one ExoPlayer-backed view per native ad through ExoPlayerManager and exposes play,
 * pause and volume on it.
 */
package com.seldenix.ssp.ad.nativefeed;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.seldenix.ssp.ad.reward.ExoPlayerManager;

/** A native ad's video: its player and the view it plays in, which starts and pauses with the ad view. */
public final class VideoContext {
    /**
     * Plain flags with no logic in this class; they start false.
     */
    public boolean firstPlayReport, isVideoStop;
    public VideoView playerView;
    public PlayerState playerHolder;

    /** The view playing url, created with its player on the first call. */
    VideoView open(Context context, String url) {
        // Only the first call creates the player; later calls return the same view and ignore
        // their url.
        if (playerView == null) {
            ExoPlayerManager manager = new ExoPlayerManager();
            manager.initialize(context);
            manager.setUrl(url);
            playerHolder = manager.createPlayerHolder();
            playerView = new VideoView(context);
            playerView.setPlayer(playerHolder.player);
        }
        return playerView;
    }

    public static final class VideoView extends PlayerView {
        VideoView(Context context) {
            super(context);
            // Hides PlayerView's built-in playback controls.
            setUseController(false);
        }

        private SimpleExoPlayer player() {
            return (SimpleExoPlayer) getPlayer();
        }

        public void startVideo() {
            player().play();
        }

        public void pauseVideo() {
            player().pause();
        }

        public void setVolumeWithoutReport(float volume) {
            // Changes the player's volume only; nothing else is notified here.
            player().setVolume(volume);
        }

        public float getVolume() {
            return player().getVolume();
        }
    }
}
