/*
 * Loader for express feed ads that passes its activity reference, ids, parameters, listener and
 * context to BaseAdLoader with the type code "3". The public int adType holds the same value 3,
 * separate from the string given to the base constructor.
 */
package com.seldenix.ssp.ad.expressfeed;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.countdown.AdContext;

import java.lang.ref.WeakReference;

public class ExpressFeedAdLoader extends BaseAdLoader<SAExpressFeedAdLoadListener> {
    protected ViewGroup container = null;
    public int adType = 3;

    public ExpressFeedAdLoader(WeakReference<Activity> weakRef, String appId, String posId, SAAllianceAdParams allianceAdParams, SAExpressFeedAdLoadListener listener, AdContext adContext) {
        super(weakRef, appId, posId, allianceAdParams, listener, adContext, "3");
    }
}
