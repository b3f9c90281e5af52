/*
 * Holds timing state for app usage: a running total, the last timestamp and per-activity resume
 * times, all in milliseconds from elapsedMillis.
 */
package com.seldenix.ssp.ad.utils;

import android.app.Application;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class AppUsageTracker {

    public Application application;

    long totalTime = 0;

    long lastTime = elapsedMillis();

    // Resume time per activity, keyed by the activity's hash code
    final Map<Integer, Long> resumeTimes = new HashMap();

    public interface UsageCallback {
        void onDurationRecorded(long durationMs);
    }

    public static long elapsedMillis() {
        // Dividing nanoseconds by one million gives milliseconds on a monotonic clock that keeps
        // counting through deep sleep.
        return SystemClock.elapsedRealtimeNanos() / 1000000;
    }
}
