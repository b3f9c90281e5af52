package com.seldenix.ssp.ad.api.stream;

import com.seldenix.ssp.ad.api.SAAdLoadListener;

/** Hears each ad of the answer in turn. */
public interface SAStreamAdLoadListener extends SAAdLoadListener {
    void onStreamAdLoad(SAStreamAd ad);
}
