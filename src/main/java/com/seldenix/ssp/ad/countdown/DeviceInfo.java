package com.seldenix.ssp.ad.countdown;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.applist.InstalledAppsCollector;
import com.seldenix.ssp.ad.oaid.AsusOaidProvider;
import com.seldenix.ssp.ad.oaid.CoolpadOaidProvider;
import com.seldenix.ssp.ad.oaid.FreemeOaidProvider;
import com.seldenix.ssp.ad.oaid.GooglePlayOaidProvider;
import com.seldenix.ssp.ad.oaid.HuaweiOaidProvider;
import com.seldenix.ssp.ad.oaid.LenovoOaidProvider;
import com.seldenix.ssp.ad.oaid.MeizuOaidProvider;
import com.seldenix.ssp.ad.oaid.MobileSecurityOaidProvider;
import com.seldenix.ssp.ad.oaid.NoOaidProvider;
import com.seldenix.ssp.ad.oaid.NubiaOaidProvider;
import com.seldenix.ssp.ad.oaid.OaidProviderHolder;
import com.seldenix.ssp.ad.oaid.OppoOaidProvider;
import com.seldenix.ssp.ad.oaid.PrizeOaidProvider;
import com.seldenix.ssp.ad.oaid.SamsungOaidProvider;
import com.seldenix.ssp.ad.oaid.VivoOaidProvider;
import com.seldenix.ssp.ad.oaid.XiaomiOaidProvider;
import com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid.IGetter;
import com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid.IOAID;
import com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid.OAIDLog;
import com.seldenix.ssp.ad.oaidgithub.gzuliyujiang.oaid.OAIDRom;
import com.seldenix.ssp.ad.utils.ActivityStack;
import com.seldenix.ssp.ad.utils.AppInfo;
import com.seldenix.ssp.ad.utils.AppUsageTracker;
import com.seldenix.ssp.ad.utils.CrashHandler;
import com.seldenix.ssp.ad.utils.LogUtil;
import com.seldenix.ssp.ad.utils.PrefsHelper;
import com.seldenix.ssp.ad.utils.ThreadCrashHandler;
import com.seldenix.ssp.ad.utils.UsageLifecycleCallbacks;
import com.seldenix.ssp.ad.utils.jni_interface;
import com.google.gson.Gson;

import java.net.URLEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * @Description 广告联盟SDK获取设备信息类
 */

public final class DeviceInfo {
    public static String defaultAppId = "";
    public static String userAgentValue = "";
    public static String bootValue = "";
    public static String updateValue = "";


    private static DeviceInfo instance;

    public static DeviceInfo getInstance() {

        if (instance == null) {
            synchronized (DeviceInfo.class) {

                instance = new DeviceInfo();
            }
        }

        return instance;
    }
    public Context appContext = null;
    public final Context getContext() {
        Context context = null;

        if (appContext != null)
        {
            context = appContext;
        }

        if (context == null) {
            return null;
        }

        return context;

    }

    public final void init(String appId, SAAllianceAdInitParams param) {
        Context context;
        AppInfo.androidId = param.getAndroidId();
        AppInfo.imei = param.getImei();
        AppInfo.mac = param.getMac();
        AppInfo.setAppId(appId);

        context = getInstance().getContext();

        if (context == null) {
            return;
        }

        try {
            String board = Build.BOARD;
            String bootloader = Build.BOOTLOADER;
            String brand = Build.BRAND;
            String cpuAbi = Build.CPU_ABI;
            String cpuAbi2 = Build.CPU_ABI2;
            String device = Build.DEVICE;
            String display = Build.DISPLAY;
            String fingerprint = Build.FINGERPRINT;
            String hardware = Build.HARDWARE;
            String host = Build.HOST;
            String id = Build.ID;
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            String product = Build.PRODUCT;
            String radio = Build.RADIO;
            String tags = Build.TAGS;
            long time = Build.TIME;
            String type = Build.TYPE;
            String user = Build.USER;
            String release = Build.VERSION.RELEASE;
            String codeName = Build.VERSION.CODENAME;
            String incremental = Build.VERSION.INCREMENTAL;
            String sdk = Build.VERSION.SDK;
            int value = Build.VERSION.SDK_INT;

            StringBuilder sbDeviceInfo = new StringBuilder();
            sbDeviceInfo.append(board);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(bootloader);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(brand);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(cpuAbi);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(cpuAbi2);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(device);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(display);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(fingerprint);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(hardware);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(host);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(id);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(model);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(manufacturer);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(product);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(radio);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(tags);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(time);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(type);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(user);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(release);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(codeName);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(incremental);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(sdk);
            sbDeviceInfo.append("#&");
            sbDeviceInfo.append(value);

            final String mac;
            // 按系统版本选择获取MAC地址的方式
            if (Build.VERSION.SDK_INT < 23) {
                mac = DeviceInfo.getWifiMacAddress(context);
            } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
                mac = DeviceInfo.readWlan0MacAddress();

            } else if (Build.VERSION.SDK_INT >= 24) {
                mac = DeviceInfo.getInterfaceMacAddress();

            } else {
                mac = "02:00:00:00:00:00";
            }

            ReportManager.deviceId = DeviceInfo.md5Hex(sbDeviceInfo.toString()+mac);

            ReportManager.sessionId = ReportManager.deviceId + System.currentTimeMillis();

            ReportManager.getInstance().reportEvent(0, 0, "");

            if (param.getOaid() != null && param.getOaid().length() > 0) {
                AppInfo.oaid = param.getOaid();
            } else {
                IGetter oaidRSListener = new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String data) {
                        AppInfo.oaid = data;
                        LogUtil.log("ADallianceLogReport", "init onOAIDGetComplete  " + AppInfo.oaid);
                    }

                    @Override
                    public void onOAIDGetError(Exception e) {
                        LogUtil.log("UniqueIDUtils", "init obtainDeviceId  " + e.getMessage());
                    }
                };
                // 仅获取OAID
                Context applicationContext = context;
                if (applicationContext != null && !(applicationContext instanceof Application)) {
                    applicationContext = applicationContext.getApplicationContext();
                }

                IOAID oaidProvider;
                if (OaidProviderHolder.instance != null) {
                    oaidProvider = OaidProviderHolder.instance;
                } else {
                    // 按厂商选择OAID获取方式
                    IOAID manufacturerProvider;
                    boolean isLenovo = Build.MANUFACTURER.equalsIgnoreCase("LENOVO") || Build.BRAND.equalsIgnoreCase("LENOVO") || Build.BRAND.equalsIgnoreCase("ZUK");
                    boolean isMotolora = Build.MANUFACTURER.equalsIgnoreCase("MOTOLORA") || Build.BRAND.equalsIgnoreCase("MOTOLORA");
                    if (isLenovo || isMotolora) {
                        manufacturerProvider = new LenovoOaidProvider(applicationContext);
                    } else if (Build.MANUFACTURER.equalsIgnoreCase("MEIZU") || Build.BRAND.equalsIgnoreCase("MEIZU") || Build.DISPLAY.toUpperCase().contains("FLYME")) {
                        manufacturerProvider = new MeizuOaidProvider(applicationContext);
                    } else if (Build.MANUFACTURER.equalsIgnoreCase("NUBIA") || Build.BRAND.equalsIgnoreCase("NUBIA")) {
                        manufacturerProvider = new NubiaOaidProvider(applicationContext);
                    } else if (Build.MANUFACTURER.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("REDMI")
                            || !TextUtils.isEmpty(OAIDRom.sysProperty("ro.miui.ui.version.name", ""))
                            || Build.MANUFACTURER.equalsIgnoreCase("BLACKSHARK") || Build.BRAND.equalsIgnoreCase("BLACKSHARK")) {
                        manufacturerProvider = new XiaomiOaidProvider(applicationContext);
                    } else if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG") || Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
                        manufacturerProvider = new SamsungOaidProvider(applicationContext);
                    } else if (Build.MANUFACTURER.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("VIVO") || !TextUtils.isEmpty(OAIDRom.sysProperty("ro.vivo.os.version", ""))) {
                        manufacturerProvider = new VivoOaidProvider(applicationContext);
                    } else if (Build.MANUFACTURER.equalsIgnoreCase("ASUS") || Build.BRAND.equalsIgnoreCase("ASUS")) {
                        manufacturerProvider = new AsusOaidProvider(applicationContext);
                    } else if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HONOR")
                            || !TextUtils.isEmpty(OAIDRom.sysProperty("ro.build.version.emui", ""))) {
                        manufacturerProvider = new HuaweiOaidProvider(applicationContext);
                    } else if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("REALME")
                            || !TextUtils.isEmpty(OAIDRom.sysProperty("ro.build.version.opporom", ""))
                            || Build.MANUFACTURER.equalsIgnoreCase("ONEPLUS") || Build.BRAND.equalsIgnoreCase("ONEPLUS")) {
                        manufacturerProvider = new OppoOaidProvider(applicationContext);
                    } else if (OAIDRom.isCoolpad(applicationContext)) {
                        manufacturerProvider = new CoolpadOaidProvider(applicationContext);
                    } else if (OAIDRom.sysProperty("ro.odm.manufacturer", "").equalsIgnoreCase("PRIZE")) {
                        manufacturerProvider = new PrizeOaidProvider(applicationContext);
                    } else if (!TextUtils.isEmpty(OAIDRom.sysProperty("ro.build.freeme.label", ""))) {
                        manufacturerProvider = new FreemeOaidProvider(applicationContext);
                    } else {
                        manufacturerProvider = null;
                    }
                    OaidProviderHolder.instance = manufacturerProvider;
                    if (manufacturerProvider != null && OaidProviderHolder.instance.supported()) {
                        OAIDLog.print("Manufacturer interface has been found: " + OaidProviderHolder.instance.getClass().getName());
                        oaidProvider = OaidProviderHolder.instance;
                    } else {
                        oaidProvider = new MobileSecurityOaidProvider(applicationContext);
                        if (oaidProvider.supported()) {
                            OAIDLog.print("Mobile Security Alliance has been found: " + oaidProvider.getClass().getName());
                        } else {
                            oaidProvider = new GooglePlayOaidProvider(applicationContext);
                            if (oaidProvider.supported()) {
                                OAIDLog.print("Google Play Service has been found: " + oaidProvider.getClass().getName());
                            } else {
                                oaidProvider = new NoOaidProvider();
                                OAIDLog.print("OAID/AAID was not supported: " + oaidProvider.getClass().getName());
                            }
                        }
                        OaidProviderHolder.instance = oaidProvider;
                    }
                }

                oaidProvider.doGet(oaidRSListener);

            }

            long sinceBoot = SystemClock.elapsedRealtime();

            ReportManager.elapsedRealtime = String.valueOf(sinceBoot);

            long now = System.currentTimeMillis();


            ReportManager.bootTime =(long)((now - sinceBoot)/1000.0) + ".000000000";
            ReportManager.userAgent = ReportManager.getUserAgent(context);
            try {
                SAAllianceAdParams.__LEMON__UA__VALUE = URLEncoder.encode(ReportManager.userAgent, "UTF-8");
            } catch (Exception e) {
                ErrorReporter.getInstance().report("004", "AdAllianceManager 002: " + e.getMessage(), e);
            }

            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            if (context != null) {
                prefsHelper.prefs = context.getSharedPreferences("yx_game", Context.MODE_PRIVATE);
                prefsHelper.editor = prefsHelper.prefs.edit();
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("adalliancesdk", Context.MODE_PRIVATE);

            String onetime = sharedPreferences.getString("onetime", "");
            if (onetime.length() > 0) {
                ReportManager.firstLaunchTime = onetime;
                ReportManager.firstLaunchFlag = "0";
            } else {
                onetime = "" + System.currentTimeMillis();
                ReportManager.firstLaunchTime = onetime;
                ReportManager.firstLaunchFlag = "1";

                SharedPreferences.Editor onetimeEditor = sharedPreferences.edit();
                onetimeEditor.putString("onetime", onetime);
                onetimeEditor.commit();
            }

            DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();

            ReportManager.densityDpi = "" + displayMetrics.densityDpi;
            ErrorReporter.density = "" + displayMetrics.density;

            StringBuilder screenInfo = new StringBuilder();

            // 屏幕尺寸
            // Screen size
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics screenMetrics = new DisplayMetrics();
            float diagonalSize = 0.0f;
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(screenMetrics);

                // 屏幕宽度
                // Screen width
                int width = screenMetrics.widthPixels;
                // 屏幕高度
                // Screen height
                int height = screenMetrics.heightPixels;
                // 屏幕宽度方向上每英寸的像素数量
                // Pixels per inch along the width
                float xdpi = screenMetrics.xdpi;
                // 屏幕高度方向上每英寸的像素数量
                // Pixels per inch along the height
                float ydpi = screenMetrics.ydpi;
                // 屏幕宽度上英寸数
                // Number of inches in screen width
                double widthInches = width / xdpi;
                // 屏幕高度上英寸数
                // Number of inches in screen height
                double heightInches = height / ydpi;
                // 屏幕尺寸
                // Screen size
                double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
                // 屏幕像素密度
                // Screen pixel density
                double resolution = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)) / diagonalInches;

                diagonalSize = (float) resolution;
            }

            screenInfo.append(diagonalSize);
            ReportManager.screenPpi = screenInfo.toString();

            if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ReportManager.orientation = "1";
            } else {
                ReportManager.orientation = "2";
            }

            ReportManager.initElapsedRealtime = String.valueOf(SystemClock.elapsedRealtime()); // 获取系统开机至今经过的毫秒数
            ReportManager.buildTime = "" + Build.TIME;

            ReportManager.collectDeviceState(context);

            // 安装崩溃处理器，并上报上次保存的崩溃信息
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.context = context;
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            if (crashHandler.context != null) {
                SharedPreferences crashPrefs = crashHandler.context.getSharedPreferences("saveddata", Context.MODE_PRIVATE);
                String crashMsg = crashPrefs.getString("adnsdkcrash", "");
                if (crashMsg.length() > 0) {
                    ErrorReporter.getInstance().report("002", crashMsg, null);
                    LogUtil.log("ADallianceLogReport", "crashMsg: ".concat(String.valueOf(crashMsg)));
                    SharedPreferences.Editor crashEditor = crashPrefs.edit();
                    crashEditor.putString("adnsdkcrash", "");
                    crashEditor.commit();
                }
            }

            ReportManager.initTime = "" + System.currentTimeMillis();

            ReportManager.systemInfo = ReportManager.getSystemInfo();

            try {

                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {

                    ApplicationInfo applicationInfo = pm.getApplicationInfo(pi.packageName, 0);

                    String sourceDir = applicationInfo.sourceDir;

                    File apkFile = new File(sourceDir);

                    // Get APK file modified time (in milliseconds)
                    long apkModifiedTime = apkFile.lastModified();
                    ReportManager.apkModifiedTime = String.valueOf(apkModifiedTime);
                }

                TimeZone aDefaultTimeZone = TimeZone.getDefault();
                ReportManager.timeZone = aDefaultTimeZone.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + aDefaultTimeZone.getID();

                //获取手机APP列表
                ReportManager.installedApps = InstalledAppsCollector.getInstalledApps(context);

            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.logError("ADallianceLog", "an error occurred when collect package info...", e);
                ErrorReporter.getInstance().report("004", "AdAllianceManager 003: " + e.getMessage(), e);
            }

            try {

                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);

                // Physical memory is the actual memory size of the device.
                long totalMemory = memoryInfo.totalMem;
                ReportManager.totalMemory = String.valueOf(totalMemory);

                // Disk storage represents the total storage space of the device.
                File externalStorageDir = Environment.getExternalStorageDirectory();
                String externalStoragePath = externalStorageDir.getAbsolutePath();
                StatFs stat = new StatFs(externalStoragePath);

                long blockSizeLong = stat.getBlockSizeLong();
                long blockCountLong = stat.getBlockCountLong();

                long sdTotalSize = blockSizeLong * blockCountLong;
                ReportManager.totalStorage = String.valueOf(sdTotalSize);



            } catch (Exception e) {
                ErrorReporter.getInstance().report("004", "AdAllianceManager 004: " + e.getMessage(), e);
            }

            bootValue = jni_interface.GetBoot();
            updateValue = jni_interface.GetUpdate();

            Application application = (Application) ActivityStack.getApplication();
            if (application != null) {
                // 启用后台-用户活跃时长监控
                AppUsageTracker appUsageTracker = new AppUsageTracker();

                appUsageTracker.application = application;

                AppUsageTracker.UsageCallback usageCallback = new AppUsageTracker.UsageCallback() {
                    @Override
                    public void onDurationRecorded(long durationMs) {
                        ReportManager manager = ReportManager.getInstance();
                        manager.reportTimedEvent(0, 0, String.valueOf(System.currentTimeMillis()), String.valueOf(durationMs));
                        try {
                            if (manager.eventJson == null) {
                                manager.eventJson = new JSONObject();
                            }
                            manager.eventJson.put("stage", 9);
                        } catch (Exception e) {
                            ErrorReporter.getInstance().report("004", "SAAllianceAdConsoleMessageManager 015: " + e.getMessage(), e);
                        }
                        try {
                            manager.send();
                        } catch (Exception e) {
                            ErrorReporter.getInstance().report("004", "SAAllianceAdConsoleMessageManager 016: " + e.getMessage(), e);
                        }
                        LogUtil.log("ADallianceLogReport", "App - 处于后台 活跃时长: " + durationMs);
                    }
                };
                if (appUsageTracker.application != null) {
                    appUsageTracker.application.registerActivityLifecycleCallbacks(new UsageLifecycleCallbacks(appUsageTracker, usageCallback));
                }
            }


            new Thread(() -> {
                Thread.currentThread().setUncaughtExceptionHandler(ThreadCrashHandler.instance);

                long lastReportTimestamp = sharedPreferences.getLong("applist_report_timestamp", 0L);

                Calendar lastCalendar = Calendar.getInstance();
                lastCalendar.setTimeInMillis(lastReportTimestamp);

                Calendar currentCalendar = Calendar.getInstance();

                if (lastCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR) ||
                        lastCalendar.get(Calendar.MONTH) != currentCalendar.get(Calendar.MONTH) ||
                        lastCalendar.get(Calendar.DAY_OF_MONTH) != currentCalendar.get(Calendar.DAY_OF_MONTH)) {
                    //  requires separate reporting once per day.

                    ArrayList<InstalledAppsCollector.AppInfo> applist = new ArrayList<>();

                    List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

                    for (int i = 0; i < packageInfos.size(); i++) {

                        PackageInfo packageInfo = packageInfos.get(i);
                        ApplicationInfo appInfo = packageInfo.applicationInfo;

                        // Test if the application is system level. If yes filter it
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                            InstalledAppsCollector.AppInfo app = new InstalledAppsCollector.AppInfo();

                            app.a = appInfo.loadLabel(context.getPackageManager()).toString();
                            app.b = packageInfo.packageName;
                            app.c = packageInfo.versionName;
                            app.d = "" + packageInfo.firstInstallTime;
                            applist.add(app);
                        }
                    }

                    Gson gson = new Gson();
                    String appListString = gson.toJson(applist);
                    ReportManager.getInstance().reportEvent(2, 0, appListString);

                    long timestamp = System.currentTimeMillis();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("applist_report_timestamp", timestamp);
                    editor.commit();



                }

            }).start();

            ReportManager.getInstance().reportEvent(0, 1, "");
        } catch (Exception ex) {
            ReportManager.getInstance().reportEvent(0, 2, "");
            ErrorReporter.getInstance().report("004", "AdAllianceManager 001: " + ex.getMessage(), ex);
        }
    }
    /**
     * 获取WIFI的MAC地址
     */
    private static String getWifiMacAddress(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception ex) {
            ErrorReporter.getInstance().report("004", "AdAllianceManager 007: " + ex.getMessage(), ex);
        }
        if (wifiInfo == null) {
            return null;
        }
        String mac = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * 从文件中获取wlan0的MAC地址
     */
    private static String readWlan0MacAddress() {
        String value = "02:00:00:00:00:00";
        try {
            File file = new File("/sys/class/net/wlan0/address");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            value = reader.readLine();
            reader.close();
        } catch (IOException ex) {
            ErrorReporter.getInstance().report("004", "AdAllianceManager 008: " + ex.getMessage(), ex);
        }
        return value;
    }

    /**
     * 获取wlan0接口的MAC地址
     */
    private static String getInterfaceMacAddress() {

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                } else {
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                    if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            ErrorReporter.getInstance().report("004", "AdAllianceManager 009: " + ex.getMessage(), ex);
        }
        return "02:00:00:00:00:00";
    }

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * md5算法，返回大写的十六进制字符串
     *
     * @param strSrc String
     * @return String
     */
    private static String md5Hex(String strSrc) {
        String strDes = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] byteArray = digest.digest(strSrc.getBytes());

            StringBuffer strDigestBuffer = new StringBuffer();
            int i = 0;
            for (byte aByteArray : byteArray) {
                i = aByteArray;
                if (i < 0) {
                    i += 256;
                }
                int d = i / 16;
                int m = i % 16;
                strDigestBuffer.append(HEX_DIGITS[d] + HEX_DIGITS[m]);
            }
            strDes = strDigestBuffer.toString().toUpperCase();
        } catch (Exception ex) {
            ErrorReporter.getInstance().report("004", "AdAllianceManager 010: " + ex.getMessage(), ex);
        }
        return strDes;
    }
}
