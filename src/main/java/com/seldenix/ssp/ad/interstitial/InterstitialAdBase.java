/*
 * Common base for interstitial ads that stores the interaction and video listeners registered by
 * callers. The interaction listener is package-visible so other interstitial classes can invoke
 * it, while the video listener is private and only written through its setter.
 */
package com.seldenix.ssp.ad.interstitial;

import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdInteractionListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdVideoListener;
import com.seldenix.ssp.ad.base.BaseAd;

public abstract class InterstitialAdBase extends BaseAd implements SAInterstitialAd {

    SAInterstitialAdInteractionListener interactionListener = null;
    private SAInterstitialAdVideoListener videoListener = null;

    @Override
    public void setInterstitialAdInteractionListener(SAInterstitialAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setInterstitialAdVideoListener(SAInterstitialAdVideoListener videoListener) {
        this.videoListener = videoListener;
    }
}
