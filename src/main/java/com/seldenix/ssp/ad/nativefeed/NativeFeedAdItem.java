package com.seldenix.ssp.ad.nativefeed;

import android.view.View;

import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constants.AdConstants;

/**
 * Item passed to the load listener. It carries the ad data and the loader that produced it.
 */
public final class NativeFeedAdItem extends NativeFeedAdBase {

    private View view = null;
    public SAAllianceAdData adData;
    public NativeFeedAdImpl owner;

    protected NativeFeedAdItem() {
    }

    @Override
    public final String getSdkTag() {
        return AdConstants.SDK_TAG;
    }

    @Override
    public final void destroy() {
        super.destroy();
    }
}
