/*
 * Registers lifecycle callbacks once per Application: created activities are appended and
 * destroyed ones removed, giving a list in creation order. Ads added with watch() get
 * onActivityResume and onActivityStop when their own activity resumes or stops while isShowing is
 * true. Activities are compared by identity. getContext falls back to the application when no
 * activity is at hand.
 */
package com.seldenix.ssp.ad.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.seldenix.ssp.ad.base.BaseAdLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, tracked from SDK init on, and the ads shown on them, which hear their
 * activity's stop and resume.
 */
public final class ActivityStack {
    private static Application application;
    private static final List<Activity> activities = new ArrayList<>();
    private static final List<BaseAdLoader<?>> showing = new ArrayList<>();

    public static void init(Application app) {
        // Calling init again with the same application does nothing, so the callbacks are never
        // registered twice on it.
        if (app == application) return;
        application = app;
        activities.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
                activities.add(a);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                activities.remove(a);
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Iterates over a copy so an ad may call unwatch from its callback without
                // breaking the loop.
                for (BaseAdLoader<?> ad : new ArrayList<>(showing)) {
                    if (ad.isShowing && ad.activityRef.get() == a) ad.onActivityResume();
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
                for (BaseAdLoader<?> ad : new ArrayList<>(showing)) {
                    if (ad.isShowing && ad.activityRef.get() == a) ad.onActivityStop();
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    public static void watch(BaseAdLoader<?> ad) {
        // Watching the same ad twice keeps one entry, so it hears each event only once.
        if (!showing.contains(ad)) showing.add(ad);
    }

    public static void unwatch(BaseAdLoader<?> ad) {
        showing.remove(ad);
    }

    /** The referenced activity, else the application. */
    public static Context getContext(WeakReference<Activity> ref) {
        Activity a = ref == null ? null : ref.get();
        // A null or cleared reference gives the application, which is null before init.
        return a != null ? a : application;
    }

    public static Activity getTopActivity() {
        // Returns the most recently created activity still alive, which is not necessarily the one
        // in front.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Application getApplication() {
        return application;
    }
}
