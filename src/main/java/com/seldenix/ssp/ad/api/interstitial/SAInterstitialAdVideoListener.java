package com.seldenix.ssp.ad.api.interstitial;

/** Set on a video interstitial; the SDK keeps it. */
public interface SAInterstitialAdVideoListener {
}
