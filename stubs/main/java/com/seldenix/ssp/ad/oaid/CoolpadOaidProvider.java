package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Coolpad OAID provider: its service does not exist here. */
public class CoolpadOaidProvider extends UnsupportedOaidProvider {
    public CoolpadOaidProvider(Context context) {
    }
}
