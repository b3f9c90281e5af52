package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Asus OAID provider: its service does not exist here. */
public class AsusOaidProvider extends UnsupportedOaidProvider {
    public AsusOaidProvider(Context context) {
    }
}
