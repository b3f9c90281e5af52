/*
 * Shared base for splash ads that stores the caller's interaction listener in a package-private
 * field, so classes in this package can read it.
 */
package com.seldenix.ssp.ad.splash;

import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdInteractionListener;
import com.seldenix.ssp.ad.base.BaseAd;

public abstract class SplashAdBase extends BaseAd implements SASplashAd {
    SASplashAdInteractionListener interactionListener = null;

    @Override
    public void setSplashAdInteractionListener(SASplashAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
