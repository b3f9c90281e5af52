package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Samsung OAID provider: its service does not exist here. */
public class SamsungOaidProvider extends UnsupportedOaidProvider {
    public SamsungOaidProvider(Context context) {
    }
}
