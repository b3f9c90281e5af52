/*
 * Concrete reward video ad object handed to the app. It reports AdConstants.PLATFORM as its SDK
 * tag and destroys through its base class.
 */
package com.seldenix.ssp.ad.reward;

import com.seldenix.ssp.ad.constants.AdConstants;

public final class RewardVideoAdView extends RewardVideoAdBase {

    @Override
    public final String getSdkTag() {
         return AdConstants.PLATFORM;
    }

    @Override
    public final void destroy() {
        super.destroy();
    }
}
