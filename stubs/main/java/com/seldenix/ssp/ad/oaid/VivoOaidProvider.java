package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Vivo OAID provider: its service does not exist here. */
public class VivoOaidProvider extends UnsupportedOaidProvider {
    public VivoOaidProvider(Context context) {
    }
}
