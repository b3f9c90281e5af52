package com.seldenix.ssp.ad.api.unifiedfeed;

import com.seldenix.ssp.ad.api.SAAdLoadListener;

/** Hears each ad of the answer in turn. */
public interface SAUnifiedFeedAdLoadListener extends SAAdLoadListener {
    void onUnifiedFeedAdLoad(SAUnifiedFeedAd ad);
}
