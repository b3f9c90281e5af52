package com.seldenix.ssp.ad.api.interstitial;

public interface SAInterstitialAd {
    void setInterstitialAdInteractionListener(SAInterstitialAdInteractionListener listener);

    void setInterstitialAdVideoListener(SAInterstitialAdVideoListener listener);
}
