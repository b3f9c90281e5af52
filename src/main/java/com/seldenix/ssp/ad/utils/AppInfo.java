/*
 * Static holders read by AdRequestAction and event(). appId is "" until setAppId is called, and
 * the device ids stay null until assigned.
 */
package com.seldenix.ssp.ad.utils;

import android.app.Activity;

/** The app id and device ids the SDK sends with its requests. */
public final class AppInfo {
    public static String androidId, imei, mac, oaid;
    private static String appId = "";

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isLandscape(Activity activity) {
        return DisplayUtil.isLandscape(activity);
    }
}
