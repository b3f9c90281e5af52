package com.seldenix.ssp.ad.api.splash;

import com.seldenix.ssp.ad.api.SAAdLoadListener;

public interface SASplashAdLoadListener extends SAAdLoadListener {
    void onSplashAdLoad(SASplashAd ad);

    /** The creative (image, GIF or video) is ready to show. */
    void onResourceLoad();

    void onTimeOut();
}
