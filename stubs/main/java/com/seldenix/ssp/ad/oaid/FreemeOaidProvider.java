package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Freeme OAID provider: its service does not exist here. */
public class FreemeOaidProvider extends UnsupportedOaidProvider {
    public FreemeOaidProvider(Context context) {
    }
}
