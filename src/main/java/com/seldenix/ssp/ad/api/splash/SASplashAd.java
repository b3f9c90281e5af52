package com.seldenix.ssp.ad.api.splash;

public interface SASplashAd {
    /** The ad's price as the service sent it. */
    String getECPM();

    void setSplashAdInteractionListener(SASplashAdInteractionListener listener);
}
