package com.seldenix.ssp.ad.oaid;

import android.content.Context;

/** Stand-in for the Huawei OAID provider: its service does not exist here. */
public class HuaweiOaidProvider extends UnsupportedOaidProvider {
    public HuaweiOaidProvider(Context context) {
    }
}
