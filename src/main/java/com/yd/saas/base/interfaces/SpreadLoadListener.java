/*
 * Receives the winning splash ad; SpreadManager passes the adapter's showSpread as the SpreadAd.
 */
package com.yd.saas.base.interfaces;

import android.view.ViewGroup;

public interface SpreadLoadListener {
    void onADLoaded(SpreadAd spreadAd);

    /** A loaded splash ad; show puts it into the container. */
    interface SpreadAd {
        void show(ViewGroup container);
    }
}
