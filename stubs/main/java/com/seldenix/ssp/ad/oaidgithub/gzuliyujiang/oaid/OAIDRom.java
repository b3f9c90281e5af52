package com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Build;

/** Stand-in for the vendored OAID library's ROM checks: system properties and the maker's name. */
public final class OAIDRom {
    public static String sysProperty(String key, String def) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (ReflectiveOperationException e) {
            return def;
        }
    }

    public static boolean isCoolpad(Context context) {
        return Build.MANUFACTURER.equalsIgnoreCase("COOLPAD") || Build.BRAND.equalsIgnoreCase("COOLPAD");
    }
}
