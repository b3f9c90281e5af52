package com.seldenix.ssp.ad.api;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.seldenix.ssp.ad.countdown.DeviceInfo;
import com.seldenix.ssp.ad.utils.ActivityStack;

/**
 * Entry point of the SDK: init once at app start, then create ads through the manager.
 */
public final class SAAllianceAdSdk {
    private static final SAAllianceAdManager manager = new SAAllianceAdManager();

    public static void init(Context context, String appId, SAAllianceAdInitParams params) {
        Application app = (Application) context.getApplicationContext();
        ActivityStack.init(app);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        SAAllianceAdParams.Screen_Width = metrics.widthPixels;
        SAAllianceAdParams.Screen_Height = metrics.heightPixels;
        DeviceInfo.getInstance().appContext = app;
        DeviceInfo.getInstance().init(appId, params);
    }

    public static SAAllianceAdManager getSAAllianceAdManager() {
        return manager;
    }
}
