/*
 * Loader for interstitial ads that hands its activity reference, ids, parameters, listener and
 * context to BaseAdLoader with the type code "5". The public int adType carries the same 5 for
 * code that reads it as a number.
 */
package com.seldenix.ssp.ad.interstitial;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.countdown.AdContext;

import java.lang.ref.WeakReference;

public class InterstitialAdLoader extends BaseAdLoader<SAInterstitialAdLoadListener> {
    public int adType = 5;

    public InterstitialAdLoader(WeakReference<Activity> weakRef, String appId, String posId, SAAllianceAdParams allianceAdParams, SAInterstitialAdLoadListener listener, AdContext adContext) {
        super(weakRef, appId, posId, allianceAdParams, listener, adContext, "5");
    }

    public void showAd(Activity activity) {
    }
}
