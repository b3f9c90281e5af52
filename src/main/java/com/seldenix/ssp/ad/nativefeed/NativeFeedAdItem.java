/*
 * Public face of one loaded native feed ad, holding its ad data and the impl that loaded it.
 * bindView wires a caller's view into the impl: it stores the view and listener, calls loadAdView
 * and onAdDisplayed, then adds attach, touch and click listeners that delegate back to the impl.
 * getVideoView opens a player view through the impl's video context only when the ad has a video
 * URL.
 */
package com.seldenix.ssp.ad.nativefeed;

import android.view.GestureDetector;
import android.view.View;

import com.seldenix.ssp.ad.api.NMNativeADEventListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.constants.AdConstants;
import com.seldenix.ssp.ad.utils.ActivityStack;
import com.seldenix.ssp.ad.utils.GestureTracker;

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

    @Override
    public Material getMaterial() {
        return adData.getMaterial();
    }

    @Override
    public View getVideoView() {
        return owner.hasVideo ? owner.videoContext.open(ActivityStack.getContext(owner.activityRef), adData.getMaterial().getVideourl()) : null;
    }

    /**
     * addOnAttachStateChangeListener accumulates while setOnTouchListener and setOnClickListener
     * replace, so binding the same view twice runs the attach handling twice.
     */
    @Override
    public void bindView(View view, NMNativeADEventListener listener) {
        owner.adView = view;
        owner.eventListener = listener;
        owner.loadAdView();
        owner.onAdDisplayed();
        view.addOnAttachStateChangeListener(new NativeFeedAdImpl.AdViewAttachListener(owner));
        view.setOnTouchListener(new NativeFeedAdImpl.GestureTouchListener(new GestureDetector(view.getContext(), new GestureTracker(owner))));
        view.setOnClickListener(new NativeFeedAdImpl.AdClickListener(owner, adData.getMaterial(), listener));
    }
}
