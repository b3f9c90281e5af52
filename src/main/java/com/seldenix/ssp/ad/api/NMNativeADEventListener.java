package com.seldenix.ssp.ad.api;

/** Hears a bound native ad's exposure and clicks. */
public interface NMNativeADEventListener {
    void onAdClicked();

    void onAdExposed();
}
