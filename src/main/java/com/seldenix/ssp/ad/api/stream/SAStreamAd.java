package com.seldenix.ssp.ad.api.stream;

import android.view.View;

public interface SAStreamAd {
    /** The ad's view, showing its creative. */
    View getStreamView();

    void setStreamAdInteractionListener(SAStreamAdInteractionListener listener);

    String getAdType();
}
