package com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid;

import android.util.Log;

/** Stand-in for the vendored OAID library's logger. */
public final class OAIDLog {
    public static void print(String msg) {
        Log.d("OAID", msg);
    }
}
