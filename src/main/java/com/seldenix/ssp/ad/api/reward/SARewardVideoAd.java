package com.seldenix.ssp.ad.api.reward;

public interface SARewardVideoAd {
    /** The ad's price as the service sent it. */
    String getECPM();

    void setRewardVideoAdInteractionListener(SARewardVideoAdInteractionListener listener);
}
