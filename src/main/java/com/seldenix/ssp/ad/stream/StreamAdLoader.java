package com.seldenix.ssp.ad.stream;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.stream.SAStreamAdLoadListener;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.countdown.AdContext;

import java.lang.ref.WeakReference;

/**
 * Stream-ad loader; adds only maxAdCount to the base loader.
 */
public class StreamAdLoader extends BaseAdLoader<SAStreamAdLoadListener> {

    /**
     * Defaults to 2; public and not final, so it can be changed after construction.
     */
    public int maxAdCount = 2;


    public StreamAdLoader(
            WeakReference<Activity> activityWeakReference,
            String appId,
            String adPosId,
            SAAllianceAdParams params,
            SAStreamAdLoadListener loadListener,
            AdContext adContext) {
        super(activityWeakReference, appId, adPosId, params, loadListener, adContext, "2");

    }
}
