package com.seldenix.ssp.ad.nativefeed;

import com.seldenix.ssp.ad.api.nativead.SANativeFeedAd;
import com.seldenix.ssp.ad.base.BaseAd;

/** A native ad handed to the app (NativeFeedAdItem implements it). */
public abstract class NativeFeedAdBase extends BaseAd implements SANativeFeedAd {
}
