/*
 * Abstract stream ad that keeps its view and interaction listener in package-private fields, so a
 * loader in the same package can fill them after creating a concrete subclass.
 */
package com.seldenix.ssp.ad.stream;

import android.view.View;

import com.seldenix.ssp.ad.api.stream.SAStreamAd;
import com.seldenix.ssp.ad.api.stream.SAStreamAdInteractionListener;
import com.seldenix.ssp.ad.base.BaseAd;

public abstract class StreamAdBase extends BaseAd implements SAStreamAd {

    SAStreamAdInteractionListener interactionListener = null;
    View streamView = null;

    @Override
    public View getStreamView() {
        return streamView;
    }

    @Override
    public void setStreamAdInteractionListener(SAStreamAdInteractionListener listener) {
        interactionListener = listener;
    }


}
