package com.seldenix.ssp.ad.api.nativead;

import android.view.View;

import com.seldenix.ssp.ad.api.NMNativeADEventListener;
import com.seldenix.ssp.ad.bean.Material;

/** A native ad: the app draws its own view from the material and binds it. */
public interface SANativeFeedAd {
    Material getMaterial();

    /** The view the ad's video plays in (null without video), for the app to place in its view. */
    View getVideoView();

    /** Makes view the ad: its attach shows the ad (exposure, video), a tap clicks it. */
    void bindView(View view, NMNativeADEventListener listener);
}
