package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Lenovo OAID provider: its service does not exist here. */
public class LenovoOaidProvider extends UnsupportedOaidProvider {
    public LenovoOaidProvider(Context context) {
    }
}
