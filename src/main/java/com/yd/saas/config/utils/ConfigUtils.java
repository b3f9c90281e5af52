/*
 * Throttles repeat impressions per key. recordImpress saves the current time under the key in the
 * private "yd_impress" preferences, and checkImpressFreq compares against that time. Both go
 * through YdConfig.getContext, so YdConfig.init must run first.
 */
package com.yd.saas.config.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yd.saas.ydsdk.manager.YdConfig;

public class ConfigUtils {
    /** A key whose ad was shown is not requested again within this many milliseconds. */
    private static final long IMPRESS_INTERVAL = 30_000;

    public static boolean checkImpressFreq(String key) {
        // A key never recorded reads as 0, so the difference is the whole clock value and the
        // result is false; recorded at 100000 and checked at 120000, 20000 < 30000 gives true.
        return System.currentTimeMillis() - prefs().getLong(key, 0) < IMPRESS_INTERVAL;
    }

    public static void recordImpress(String key) {
        prefs().edit().putLong(key, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs() {
        return YdConfig.getContext().getSharedPreferences("yd_impress", Context.MODE_PRIVATE);
    }
}
