/*
 * App description sent in the init report. It holds YdConfig's app id plus the package name, label
 * and version name read from the configured context. Gson serializes its private fields directly.
 */
package com.yd.saas.base.bean;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yd.saas.ydsdk.manager.YdConfig;

public class AppInfo {
    private final String app_id = YdConfig.getAppId();
    private String bundle;
    private String name;
    private String version;

    public static AppInfo create() {
        Context context = YdConfig.getContext();
        AppInfo info = new AppInfo();
        info.bundle = context.getPackageName();
        info.name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        try {
            info.version = context.getPackageManager().getPackageInfo(info.bundle, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            info.version = "";
        }
        return info;
    }
}
