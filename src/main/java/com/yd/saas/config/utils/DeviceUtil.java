/*
 * Reads device, screen, network and identity details on demand, each getter going straight to the
 * Android framework or the Build constants with nothing cached. Every context-based getter goes
 * through YdConfig.getContext, so calling one before YdConfig.init dereferences null and throws
 * NullPointerException; the Build-based getters work at any time. Failures the code expects, such
 * as a package that is not installed or a refused phone permission, come back as empty strings.
 */
package com.yd.saas.config.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.yd.saas.ydsdk.manager.YdConfig;

import java.util.Map;

/** Device details for the reports, read through the context given to YdConfig.init. */
public class DeviceUtil {
    /** The app's own values, sent with each ad report when set. */
    public static Map<String, Object> customMap;

    private static Context context() {
        return YdConfig.getContext();
    }

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }

    private static Configuration configuration() {
        return context().getResources().getConfiguration();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Both this and stringFromJNI2 return the NativeMarks value unchanged.
     */
    public static String stringFromJNI1() {
        return NativeMarks.updateMark();
    }

    public static String stringFromJNI2() {
        return NativeMarks.bootMark();
    }

    public static String directGetHmsVersionCode() {
        return versionCode("com.huawei.hwid");
    }

    public static String directGetAgVersionCode() {
        return versionCode("com.huawei.appmarket");
    }

    /**
     * Gives the installed package's versionCode as text, for example "300" for code 300, or an
     * empty string when the package is not installed.
     */
    private static String versionCode(String packageName) {
        try {
            return String.valueOf(context().getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getUserAgent() {
        return WebSettings.getDefaultUserAgent(context());
    }

    public static String getDeviceSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isTablet() {
        // screenLayout packs several fields, so the mask keeps only the size bits; LARGE and
        // XLARGE pass, while a NORMAL screen (2, against LARGE's 3) gives false.
        return (configuration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    /** "0" without a connected network, else wifi or mobile. */
    public static String getNetworkType() {
        NetworkInfo info = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not yet connected, gives "0"; a connected wifi network gives
        // "wifi", and every other connected type, ethernet included, is reported as "mobile".
        return info == null || !info.isConnected() ? "0" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getOperators() {
        return telephony().getNetworkOperatorName();
    }

    public static int getOrientation() {
        // Returns the Configuration constant, 1 for portrait and 2 for landscape.
        return configuration().orientation;
    }

    public static int getMobileWidth() {
        // In pixels, as the resources' display metrics report them.
        return metrics().widthPixels;
    }

    public static int getMobileHeight() {
        return metrics().heightPixels;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Empty where the app may not read it. */
    public static String getImei() {
        try {
            return telephony().getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress() {
        return ((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    public static String getDeviceMANUFACTURER() {
        return Build.MANUFACTURER;
    }
}
