package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Meizu OAID provider: its service does not exist here. */
public class MeizuOaidProvider extends UnsupportedOaidProvider {
    public MeizuOaidProvider(Context context) {
    }
}
