package com.seldenix.ssp.ad.api.interstitial;

import com.seldenix.ssp.ad.api.SAAdLoadListener;

public interface SAInterstitialAdLoadListener extends SAAdLoadListener {
    /** The ad can be shown once its creative is ready: SAAllianceAd.showInterstitial. */
    void onInterstitialAdLoad(SAInterstitialAd ad);
}
