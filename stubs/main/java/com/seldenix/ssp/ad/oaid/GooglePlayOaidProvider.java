package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the GooglePlay OAID provider: its service does not exist here. */
public class GooglePlayOaidProvider extends UnsupportedOaidProvider {
    public GooglePlayOaidProvider(Context context) {
    }
}
