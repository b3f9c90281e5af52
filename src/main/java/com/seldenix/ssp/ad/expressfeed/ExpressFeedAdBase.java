/*
 * Holds the state shared by express feed ads: the ad mode and interaction type, both -1 until
 * same-package code assigns them, and the interaction and video listeners that callers register
 * through the setters. The interaction listener is package-visible so that ExpressFeedAdView can
 * call onRenderSuccess on it directly.
 */
package com.seldenix.ssp.ad.expressfeed;

import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdInteractionListener;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdVideoListener;
import com.seldenix.ssp.ad.base.BaseAd;

public abstract class ExpressFeedAdBase extends BaseAd implements SAExpressFeedAd {
	
	SAExpressFeedAdInteractionListener interactionListener = null;
	private SAExpressFeedAdVideoListener videoListener = null;
	
	int adMode = -1;
	int interactionType = -1;

    @Override
    public int getAdMode() {
        return adMode;
    }

    @Override
    public int getAdInteractionType() {
        return interactionType;
    }

    @Override
    public void setExpressFeedAdInteractionListener(SAExpressFeedAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setExpressFeedAdVideoListener(SAExpressFeedAdVideoListener videoListener) {
        this.videoListener = videoListener;
    }
}
