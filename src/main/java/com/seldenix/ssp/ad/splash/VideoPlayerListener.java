/*
 * Listens to the player once the video is on screen. Each ready state puts the prepared splash
 * view into the container, records its window position and the time, binds the mute toggle once,
 * and schedules the midpoint and completion reports from the current playback position. The ended
 * state sets playEnded, which stops later pause and resume handling. Any playback error is
 * reported as a show failure.
 */
package com.seldenix.ssp.ad.splash;

import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.utils.LogUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

final class VideoPlayerListener implements Player.EventListener {
    private final SplashAdImpl splashAd;
    final ViewGroup container;
    final View view;

    VideoPlayerListener(SplashAdImpl splashAdImpl, ViewGroup containerView, View trunkView) {
        splashAd = splashAdImpl;
        container = containerView;
        view = trunkView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        LogUtil.log("ADallianceLog", "NMRewardVideoActivity playbackState = " + playbackState + " playWhenReady = " + playWhenReady);
        switch (playbackState) {
            case Player.STATE_READY:
                // Shows the placeholder image and starts polling, first after 250 ms and then
                // every 100 ms, until the texture surface has drawn a frame.
                if (splashAd.videoBackImage != null) {
                    splashAd.videoBackImage.setVisibility(View.VISIBLE);
                    splashAd.videoCheckHandler.sendEmptyMessageDelayed(0, 250);
                }
                // The video path in showHandler does not add the view itself, so the ad first
                // appears here when playback is ready.
                if (container != null) {
                    container.removeAllViews();
                    container.addView(view);
                }
                int[] viewXY = new int[2];
                view.getLocationInWindow(viewXY);
                int x = viewXY[0]; // 相对于窗口的x坐标
                int y = viewXY[1]; // 相对于窗口的y坐标
                splashAd.viewX = String.valueOf(x);
                splashAd.viewY = String.valueOf(y);
                splashAd.viewTime = System.currentTimeMillis();
                LogUtil.log("myGestureListenerAdPara", "" + splashAd.screenWidth + "   " + splashAd.screenHeight);
                LogUtil.log("myGestureListenerAdPara", "" + splashAd.viewX + "   " + splashAd.viewY);
                // audioClickBound stops repeated ready states from binding the toggle again. The
                // toggle flips soundOn between full volume and silence and reports each change.
                if (!splashAd.audioClickBound) {
                    splashAd.audioClickBound = true;
                    splashAd.audioSwitchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (splashAd.soundOn) {
                                splashAd.player.setVolume(0.0f);
                                splashAd.audioSwitchView.setImageResource(R.drawable.nmadssp_audio_off);
                                splashAd.soundOn = false;
                                splashAd.reportMute("", "", splashAd.adData);
                            } else {
                                splashAd.player.setVolume(1.0f);
                                splashAd.audioSwitchView.setImageResource(R.drawable.nmadssp_audio_on);
                                splashAd.soundOn = true;
                                splashAd.reportUnmute("", "", splashAd.adData);
                            }
                        }
                    });
                }
                if (splashAd.player != null) {
                    long duration = splashAd.player.getDuration();
                    long position = splashAd.player.getCurrentPosition();
                    // Old reports are cleared before rescheduling, so a ready state after
                    // buffering or a resume replaces them. For example, duration 10000 and
                    // position 2000 give the completion report in 8000 ms and the midpoint in 3000
                    // ms. Once past the midpoint the delay goes negative and Handler sends the
                    // message at once, but midReported keeps it to one report.
                    splashAd.playProgressHandler.removeCallbacksAndMessages(null);
                    splashAd.playProgressHandler.sendEmptyMessageDelayed(0, duration - position);
                    splashAd.playProgressHandler.sendEmptyMessageDelayed(1, duration / 2 - position);
                }
                break;
            case Player.STATE_ENDED:
                splashAd.playEnded = true;
                break;
            default:
                break;
        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        splashAd.reportFailure("Show failure", "1", "");

        // Every case here does nothing, so the failure report above is the only effect of an
        // error.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                break;

            case ExoPlaybackException.TYPE_RENDERER:
                break;

            case ExoPlaybackException.TYPE_UNEXPECTED:

                break;
        }
    }
}
