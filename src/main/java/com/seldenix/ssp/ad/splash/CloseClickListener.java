/*
 * Handles a tap on the countdown label. When the ad is skippable, the tap is first tried as an ad
 * click, and a successful click marks the ad closed and finishes it. Otherwise, or when the click
 * does not go through, the tap is treated as a skip: the countdown is cancelled, the app is told,
 * the player and shake sensor are torn down and a skip report is sent.
 */
package com.seldenix.ssp.ad.splash;

import android.view.View;

import com.seldenix.ssp.ad.bean.Material;

final class CloseClickListener implements View.OnClickListener {
    private final SplashAdImpl splashAd;
    final Material material;
    CloseClickListener(SplashAdImpl splashAdImpl, Material material) {
        splashAd = splashAdImpl;
        this.material = material;
    }
    @Override
    public void onClick(View view) {
        if(splashAd.isSkippable()){
            int clickType = material.getLdptype();
            splashAd.clickSource = "close_button";
            boolean clicked = false;
            // Landing type 1 with a video URL takes a path that neither mutes the player nor sets
            // clickedThrough. Every other click mutes first and restores savedVolume only if the
            // click fails.
            if (clickType == 1 &&
                    material.getVideourl() != null) {
                clicked = splashAd.handleClick(material, splashAd.adData);
                if (clicked) {
                    if (splashAd.adInfo != null && splashAd.adInfo.interactionListener != null) {
                        splashAd.adInfo.interactionListener.onAdClick();
                    }
                }
            } else {
                // 点击期间静音，点击未生效则恢复音量
                if (splashAd.player != null) {
                    splashAd.savedVolume = splashAd.player.getVolume();
                    splashAd.player.setVolume(0.0f);
                }
                clicked = splashAd.handleClick(material, splashAd.adData);
                if (clicked) {
                    // clickedThrough tells onActivityStop not to overwrite savedVolume with the
                    // muted level of 0.
                    splashAd.clickedThrough = true;
                    if (splashAd.adInfo != null && splashAd.adInfo.interactionListener != null) {
                        splashAd.adInfo.interactionListener.onAdClick();
                    }
                } else {
                    if (splashAd.player != null) {
                        splashAd.player.setVolume(splashAd.savedVolume);
                    }
                }
            }
            if(clicked){
                splashAd.closed = true;
                splashAd.finishAd();
                return;
            }
        }
        // This skip path is also reached when a skippable click fails. Pending countdown ticks are
        // dropped first so no time-over callback follows the skip.
        if (splashAd.countDownHandler != null) {
            splashAd.countDownHandler.removeCallbacksAndMessages(null);
        }
        if (splashAd.adInfo != null && splashAd.adInfo.interactionListener != null) {
            splashAd.adInfo.interactionListener.onAdSkip();
        }

        // The player is released and nulled before release(), so later code that checks player for
        // null skips it.
        if (splashAd.player != null) {
            splashAd.player.release();
            splashAd.player = null;
        }

        splashAd.stopCountDown();
        splashAd.release();
        splashAd.reportSkip("", "", splashAd.adData);
        splashAd.shakeTriggered = false;
        if (splashAd.sensorManager != null && splashAd.shakeDetector != null) {
            splashAd.sensorManager.unregisterListener(splashAd.shakeDetector);
            splashAd.sensorManager = null;
            splashAd.shakeDetector = null;
        }
    }
}
