/*
 * Measures foreground time per activity by pairing each onActivityResumed with the next
 * onActivityPaused of the same activity. Each span is added to the shared AppUsageTracker's
 * totalTime and handed to the UsageCallback. Resume writes the start time into
 * tracker.resumeTimes; pause reads and removes it, or falls back to tracker.lastTime when none was
 * recorded. The other lifecycle events do nothing.
 */
package com.seldenix.ssp.ad.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Times each resume-to-pause span of an activity and adds it to the tracker's total.
 */
public final class UsageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final AppUsageTracker.UsageCallback callback;

    /**
     * Owns the shared state: resumeTimes, lastTime and totalTime are read and written directly on
     * it, so every callback built on the same tracker adds to one total.
     */
    final AppUsageTracker tracker;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    public UsageLifecycleCallbacks(AppUsageTracker appUsageTracker, AppUsageTracker.UsageCallback usageCallback) {
        this.tracker = appUsageTracker;
        this.callback = usageCallback;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // A second resume before a pause overwrites the earlier start time.
        this.tracker.resumeTimes.put(Integer.valueOf(activity.hashCode()), Long.valueOf(AppUsageTracker.elapsedMillis()));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Entries are keyed by hash code, so two activities with equal hash codes share one entry.
        int hashCode = activity.hashCode();
        Long resumeTime = this.tracker.resumeTimes.get(Integer.valueOf(hashCode));
        long used;
        if (resumeTime == null) {
            // No recorded resume time: measure from the last reference time
            used = AppUsageTracker.elapsedMillis() - this.tracker.lastTime;
            this.tracker.totalTime += used;
            // Only unpaired pauses advance lastTime, so paired pauses never move this reference
            // point.
            this.tracker.lastTime = AppUsageTracker.elapsedMillis();
        } else {
            // For example, a resume at 10000 ms and a pause at 12500 ms give 2500 ms used.
            used = AppUsageTracker.elapsedMillis() - resumeTime.longValue();
            this.tracker.totalTime += used;
            // Removing the entry makes a repeated pause without a resume fall back to lastTime.
            this.tracker.resumeTimes.remove(Integer.valueOf(hashCode));
        }
        // Called on every pause with the span just measured, paired or not.
        this.callback.onDurationRecorded(used);
        // Debug line with the activity's hash code, this span and the running total, e.g.
        // "activity: 12345, used: 2500, allTime: 7500".
        StringBuilder sb = new StringBuilder("activity: ");
        sb.append(hashCode);
        sb.append(", used: ");
        sb.append(used);
        sb.append(", allTime: ");
        sb.append(this.tracker.totalTime);
        Log.d("AppLifeCycle", sb.toString());
    }
}
