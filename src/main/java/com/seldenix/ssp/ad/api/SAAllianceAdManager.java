package com.seldenix.ssp.ad.api;

import android.app.Activity;

public final class SAAllianceAdManager {
    public SAAllianceAd createSAAllianceAd(Activity activity) {
        return new SAAllianceAd(activity);
    }
}
