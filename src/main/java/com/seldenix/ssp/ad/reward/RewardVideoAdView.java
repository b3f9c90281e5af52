package com.seldenix.ssp.ad.reward;

import com.seldenix.ssp.ad.constant.AdConstants;

public final class RewardVideoAdView extends RewardVideoAdBase {

    @Override
    public final String getPlatform() {
         return AdConstants.PLATFORM;
    }

    @Override
    public final void destroy() {
        super.destroy();
    }
}
