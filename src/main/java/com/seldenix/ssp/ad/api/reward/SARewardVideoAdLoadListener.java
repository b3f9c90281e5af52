package com.seldenix.ssp.ad.api.reward;

import com.seldenix.ssp.ad.api.SAAdLoadListener;

public interface SARewardVideoAdLoadListener extends SAAdLoadListener {
    /** The ad can be shown once its video is ready: SAAllianceAd.showRewardVideo. */
    void onRewardVideoAdLoad(SARewardVideoAd ad);
}
