package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Xiaomi OAID provider: its service does not exist here. */
public class XiaomiOaidProvider extends UnsupportedOaidProvider {
    public XiaomiOaidProvider(Context context) {
    }
}
