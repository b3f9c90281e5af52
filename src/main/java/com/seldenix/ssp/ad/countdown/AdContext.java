/*
 * ExpressFeedAdImpl sets adImpl to itself in its constructor, before its request starts.
 */
package com.seldenix.ssp.ad.countdown;

import com.seldenix.ssp.ad.base.BaseAdLoader;

/** Ties an SAAllianceAd to the loader of the ad it loaded. */
public final class AdContext {
    public BaseAdLoader<?> adImpl;
}
