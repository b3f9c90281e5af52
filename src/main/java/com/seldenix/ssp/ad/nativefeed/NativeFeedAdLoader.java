/*
 * Loader for native feed ads that passes its arguments to BaseAdLoader with the type code "3" and
 * exposes the same value as the int adType. NativeFeedAdImpl extends this class and uses adType
 * when it builds its ad request.
 */
package com.seldenix.ssp.ad.nativefeed;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.countdown.AdContext;

import java.lang.ref.WeakReference;

public class NativeFeedAdLoader extends BaseAdLoader<SANativeFeedAdLoadListener> {
    protected ViewGroup container = null;
    public int adType = 3;

    public NativeFeedAdLoader(WeakReference<Activity> weakRef, String appId, String posId, SAAllianceAdParams allianceAdParams, SANativeFeedAdLoadListener listener, AdContext adContext) {
        super(weakRef, appId, posId, allianceAdParams, listener, adContext, "3");
    }
}
