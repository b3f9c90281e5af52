/*
 * A concrete stream ad that reports the stream ad type and SDK tag from constants, with
 * destruction left entirely to the base class.
 */
package com.seldenix.ssp.ad.stream;

import com.seldenix.ssp.ad.constants.AdConstants;

public final class StreamAdImpl extends StreamAdBase {


    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String getAdType() {
        return AdConstants.Stream;
    }

    @Override
    public String getSdkTag() {
        return AdConstants.SDK_TAG;
    }


}
