package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Prize OAID provider: its service does not exist here. */
public class PrizeOaidProvider extends UnsupportedOaidProvider {
    public PrizeOaidProvider(Context context) {
    }
}
