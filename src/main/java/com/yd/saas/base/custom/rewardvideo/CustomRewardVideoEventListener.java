/*
 * Playback, click, close and reward callbacks of a custom reward video ad, plus a play failure
 * carrying a code and message.
 */
package com.yd.saas.base.custom.rewardvideo;

public interface CustomRewardVideoEventListener {
    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onReward();

    void onRewardedVideoAdPlayFailed(String errorCode, String errorMessage);
}
