package com.seldenix.ssp.ad.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** The apps the user installed (system apps left out). */
public final class InstalledAppsCollector {
    /** a label, b package, c version name, d first install time (short keys keep the JSON small). */
    public static class AppInfo {
        public String a, b, c, d;
    }

    public static List<AppInfo> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (PackageInfo p : pm.getInstalledPackages(0)) {
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            AppInfo app = new AppInfo();
            app.a = p.applicationInfo.loadLabel(pm).toString();
            app.b = p.packageName;
            app.c = p.versionName;
            app.d = "" + p.firstInstallTime;
            apps.add(app);
        }
        return apps;
    }
}
