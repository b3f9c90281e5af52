/*
 * A feed ad whose SDK tag reports the SSP source name from AdConstants.
 */
package com.seldenix.ssp.ad.feed;

import com.seldenix.ssp.ad.constants.AdConstants;

public final class SspFeedAd extends BaseFeedAd {

    @Override
    public final String getSdkTag() {
        return AdConstants.SSP_SOURCE_NAME;
    }
}
