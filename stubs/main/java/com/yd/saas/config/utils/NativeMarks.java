package com.yd.saas.config.utils;

import android.os.Build;
import android.os.SystemClock;

/**
 * Stand-in for the yd SDK's native library behind DeviceUtil.stringFromJNI1/2 (no native library
 * exists here): the boot mark is the boot time in seconds, the update mark the system build time.
 */
final class NativeMarks {
    static String bootMark() {
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }

    static String updateMark() {
        return String.valueOf(Build.TIME);
    }
}
