package com.seldenix.ssp.ad.utils;

import android.os.Build;
import android.os.SystemClock;

/** Stand-in for the SDK's native library (no .so here): the same values from what Java can read. */
public final class jni_interface {
    /** Boot time, seconds since the epoch. */
    public static String GetBoot() {
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }

    /** Time of the system build, i.e. its last update, seconds since the epoch. */
    public static String GetUpdate() {
        return String.valueOf(Build.TIME / 1000);
    }
}
