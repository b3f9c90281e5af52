/*
 * Listens to the player while the video preloads, before it is displayed. A ready state marks the
 * material ready and sends the play-start report unless playStarted is already set. Errors send a
 * video-error report plus a load failure, with a show-failure report added for renderer errors.
 * showHandler removes this listener once the video is displayed.
 */
package com.seldenix.ssp.ad.splash;

import com.seldenix.ssp.ad.utils.LogUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

final class PlayerStateListener implements Player.EventListener {
    private final SplashAdImpl splashAd;

    PlayerStateListener(SplashAdImpl splashAdImpl) {
        splashAd = splashAdImpl;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        LogUtil.log("ADallianceLog", "NMRewardVideoActivity playbackState = " + playbackState + " playWhenReady = ");
        switch (playbackState) {
            case Player.STATE_READY:
                // This listener never sets playStarted; when it is already true, the ready state
                // is ignored.
                if (splashAd.playStarted) {
                    break;
                }
                splashAd.onMaterialReady();
                if (!splashAd.playStarted) {
                    splashAd.reportPlayStart("", "", splashAd.adData);
                }
                // loadStartTime becomes the elapsed load time in milliseconds.
                splashAd.loadStartTime = (System.currentTimeMillis() - splashAd.loadStartTime);
                LogUtil.log("ADallianceLogXX", splashAd.loadStartTime + "");
                break;
            case Player.STATE_ENDED:

                break;
            default:
                break;
        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            splashAd.reportFailure("Show failure", "1", "");
        }
        splashAd.reportVideoError("", "", splashAd.adData);
        splashAd.reportFailure("1", "");
    }
}
