package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the MobileSecurity OAID provider: its service does not exist here. */
public class MobileSecurityOaidProvider extends UnsupportedOaidProvider {
    public MobileSecurityOaidProvider(Context context) {
    }
}
