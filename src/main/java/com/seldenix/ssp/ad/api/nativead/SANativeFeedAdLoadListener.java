package com.seldenix.ssp.ad.api.nativead;

import com.seldenix.ssp.ad.api.SAAdLoadListener;

public interface SANativeFeedAdLoadListener extends SAAdLoadListener {
    void onNativeFeedAdLoad(SANativeFeedAd ad);
}
