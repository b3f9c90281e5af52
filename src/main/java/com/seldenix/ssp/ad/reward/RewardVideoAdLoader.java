/*
 * Base loader for reward video ads. It passes the activity, ids, params, load listener and context
 * to BaseAdLoader with type string 6, the same value as the public adType field. Its empty showAd
 * is there for subclasses to override.
 */
package com.seldenix.ssp.ad.reward;

import android.app.Activity;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.countdown.AdContext;

import java.lang.ref.WeakReference;

public class RewardVideoAdLoader extends BaseAdLoader<SARewardVideoAdLoadListener> {
    public int adType = 6;

    public RewardVideoAdLoader(
            WeakReference<Activity> activity,
            String appId,
            String posId,
            SAAllianceAdParams allianceAdParams,
            SARewardVideoAdLoadListener loadListener,
            AdContext adContext) {
        super(activity, appId, posId, allianceAdParams, loadListener, adContext, "6");
    }

    public void showAd(Activity activity) {
        // Subclasses perform the actual display.
    }
}
