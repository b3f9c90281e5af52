package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Nubia OAID provider: its service does not exist here. */
public class NubiaOaidProvider extends UnsupportedOaidProvider {
    public NubiaOaidProvider(Context context) {
    }
}
