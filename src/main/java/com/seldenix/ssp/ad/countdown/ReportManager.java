/*
 * Keeps device and session details in static fields, which SDK init sets and AdRequestAction reads
 * for every ad request. event() wraps any key/value pairs with the type, stage, app id, device id,
 * session id and send time. post() hands that JSON to HttpActionExecutor.send for /ssp/console
 * without waiting. reportEvent posts at once, while reportTimedEvent only stores its event until
 * send() is called.
 */
package com.seldenix.ssp.ad.countdown;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.webkit.WebSettings;

import com.seldenix.ssp.ad.applist.InstalledAppsCollector;
import com.seldenix.ssp.ad.http.action.HttpActionExecutor;
import com.seldenix.ssp.ad.utils.AppInfo;
import com.seldenix.ssp.ad.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * The device details SDK init collects, and the console events (type 0 init, 2 app list, 3 error,
 * usage time with stage 9) sent to the ad service.
 */
public final class ReportManager {
    public static String deviceId = "", sessionId = "", userAgent = "", elapsedRealtime, bootTime;
    public static String firstLaunchTime, firstLaunchFlag, densityDpi, screenPpi, orientation;
    public static String initElapsedRealtime, buildTime, initTime, systemInfo, deviceState;
    public static String apkModifiedTime, timeZone, totalMemory, totalStorage;
    public static List<InstalledAppsCollector.AppInfo> installedApps;
    private static final ReportManager instance = new ReportManager();
    /** The event send() posts next. */
    public JSONObject eventJson;

    public static ReportManager getInstance() {
        return instance;
    }

    public void reportEvent(int type, int stage, String payload) {
        post(event(type, stage, "payload", payload));
    }

    public void reportTimedEvent(int type, int stage, String time, String duration) {
        // Replaces any event still waiting, so two calls before send() post only the second.
        eventJson = event(type, stage, "time", time, "duration", duration);
    }

    public void send() {
        post(eventJson);
        // Cleared after posting so the same event is never posted twice; each send() therefore
        // needs a fresh reportTimedEvent before it.
        eventJson = null;
    }

    /**
     * pairs alternate key and value: event(3, 0, "code", c, "msg", m) adds code and msg after the
     * common keys. A JSONException is logged, and the partly filled object is still returned.
     */
    static JSONObject event(int type, int stage, String... pairs) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type).put("stage", stage).put("appid", AppInfo.getAppId())
                    .put("deviceid", deviceId).put("sessionid", sessionId).put("at", System.currentTimeMillis());
            for (int i = 0; i < pairs.length; i += 2) json.put(pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            LogUtil.logError("ADallianceLogReport", "event", e);
        }
        return json;
    }

    static void post(JSONObject json) {
        HttpActionExecutor.send("/ssp/console", null, json.toString());
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /** Battery level and network type. */
    public static void collectDeviceState(Context context) {
        // A null receiver reads the last battery broadcast without registering anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Example: "battery=57;net=WIFI". With no active network the net part is "none", and a
        // missing battery broadcast gives -1.
        deviceState = "battery=" + (battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1))
                + ";net=" + (net == null ? "none" : net.getTypeName());
    }

    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + ";" + Build.MODEL + ";" + Locale.getDefault();
    }
}
