/*
 * Base loader for unified feed ads. It passes its constructor arguments to BaseAdLoader with the
 * fixed type code "2", and it adds fields for the third-party position id and for how many ads to
 * request.
 */
package com.seldenix.ssp.ad.feed;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.countdown.AdContext;

import java.lang.ref.WeakReference;

public class FeedAdLoader extends BaseAdLoader<SAUnifiedFeedAdLoadListener> {
    protected String thirdPosId = "";
    /**
     * LoadedFeedAd passes this batch size to AdRequestAction.
     */
    public int adCount = 7;

    public FeedAdLoader(WeakReference<Activity> weakReference, String appId,
                 String thirdPosId, SAAllianceAdParams allianceAdParams,
                 SAUnifiedFeedAdLoadListener feedAdLoadListener,AdContext adContext) {
        super(weakReference, appId, thirdPosId, allianceAdParams, feedAdLoadListener, adContext, "2");
    }
}
