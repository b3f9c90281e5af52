/*
 * Shared base for reward video ad objects. It stores the interaction listener the app registers,
 * which RewardVideoAdImpl reads from the public field to deliver click, close, error and reward
 * callbacks.
 */
package com.seldenix.ssp.ad.reward;

import com.seldenix.ssp.ad.api.reward.SARewardVideoAd;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdInteractionListener;
import com.seldenix.ssp.ad.base.BaseAd;

public abstract class RewardVideoAdBase extends BaseAd implements SARewardVideoAd {

    public SARewardVideoAdInteractionListener interactionListener = null;
    @Override
    public void setRewardVideoAdInteractionListener(SARewardVideoAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
