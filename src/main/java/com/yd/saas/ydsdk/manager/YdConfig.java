/*
 * Static holder for the SDK's context and app id, read by the other SDK helpers; both stay null
 * until init runs.
 */
package com.yd.saas.ydsdk.manager;

import android.content.Context;
import android.text.TextUtils;

/** SDK init: the app calls init once at start with its yd app id. */
public class YdConfig {
    private static Context context;
    private static String appId;

    public static void init(Context context, String appId) {
        // Keeping the application context means the static field never holds an activity.
        YdConfig.context = context.getApplicationContext();
        YdConfig.appId = appId;
    }

    /** True once init was given an app id. */
    public static boolean isInit() {
        return context != null && !TextUtils.isEmpty(appId);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }
}
