/*
 * Loader for splash ads that passes the activity, ids, params, listener and context to
 * BaseAdLoader with the type tag "1". It also keeps the container and request type for later use.
 */
package com.seldenix.ssp.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.countdown.AdContext;

import java.lang.ref.WeakReference;

public class SplashAdLoader extends BaseAdLoader<SASplashAdLoadListener> {
    protected ViewGroup container;
    protected int requestType;
    public int state;

    public SplashAdLoader(WeakReference<Activity> weakReference, String appId, String thirdPosId, ViewGroup container, int requestType, SAAllianceAdParams allianceAdParams, SASplashAdLoadListener loadListener, AdContext adContext) {
        super(weakReference, appId, thirdPosId, allianceAdParams, loadListener, adContext, "1");
        this.container = container;
        this.requestType = requestType;
        // Every new loader starts in state 1.
        this.state = 1;
    }

    /**
     * The argument is ignored, so container keeps the value given to the constructor.
     */
    public void setContainer(ViewGroup container) {
    }
}
