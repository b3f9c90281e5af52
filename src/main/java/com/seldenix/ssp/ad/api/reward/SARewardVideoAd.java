package com.seldenix.ssp.ad.api.reward;

public interface SARewardVideoAd {
    void setRewardVideoAdInteractionListener(SARewardVideoAdInteractionListener listener);
}
