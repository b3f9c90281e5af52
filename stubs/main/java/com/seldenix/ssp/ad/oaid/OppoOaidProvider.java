package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Oppo OAID provider: its service does not exist here. */
public class OppoOaidProvider extends UnsupportedOaidProvider {
    public OppoOaidProvider(Context context) {
    }
}
