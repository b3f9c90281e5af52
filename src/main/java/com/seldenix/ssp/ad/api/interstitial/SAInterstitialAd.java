package com.seldenix.ssp.ad.api.interstitial;

public interface SAInterstitialAd {
    /** The ad's price as the service sent it. */
    String getECPM();

    void setInterstitialAdInteractionListener(SAInterstitialAdInteractionListener listener);

    void setInterstitialAdVideoListener(SAInterstitialAdVideoListener listener);
}
