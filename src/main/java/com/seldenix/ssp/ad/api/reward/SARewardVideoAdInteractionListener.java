package com.seldenix.ssp.ad.api.reward;

public interface SARewardVideoAdInteractionListener {
    void onAdClick();

    void onAdClose();

    void onVideoError();

    /** The video played to its end: the user earned the reward. */
    void onRewardVerify();
}
