package com.seldenix.ssp.ad.api.expressfeed;

import com.seldenix.ssp.ad.api.SAAdLoadListener;

public interface SAExpressFeedAdLoadListener extends SAAdLoadListener {
    void onExpressFeedAdLoad(SAExpressFeedAd ad);
}
