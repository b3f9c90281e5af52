/*
 * Singleton uncaught-exception handler. For a non-null throwable, it gathers package and Build
 * details into a map, then saves them with the stack trace to shared preferences and, when
 * external storage is mounted, to a timestamped log file. Afterwards it hands the exception to
 * defaultHandler, if one is set. context must be assigned before any crash arrives, because the
 * collecting code uses it without a null check. infoMap lives across calls, so a later crash
 * overwrites the same keys.
 */
package com.seldenix.ssp.ad.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class CrashHandler implements UncaughtExceptionHandler {

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static CrashHandler instance = new CrashHandler();

    public Context context;

    /**
     * Receives every exception after logging; when it is null, handling ends here.
     */
    public UncaughtExceptionHandler defaultHandler;

    private Map<String, String> infoMap = new HashMap();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        if (th != null) {
            try {
                // Only the version, package name and label are read from this info.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    this.infoMap.put("versionName", packageInfo.versionName == null ? "null" : packageInfo.versionName);
                    // Concatenating with an empty string turns the int code into text.
                    this.infoMap.put("versionCode", "" + packageInfo.versionCode);
                    this.infoMap.put("packageName", packageInfo.packageName);
                    this.infoMap.put("appName", getAppName());
                }
            } catch (NameNotFoundException e) {
                // The failure is logged and collection goes on, so Build fields are still
                // recorded.
                LogUtil.logError("ADallianceLog", "an error occurred when collect package info...", e);
            }
            for (Field field : Build.class.getDeclaredFields()) {
                // Only the static fields are Build details (a test host may add instance fields).
                if (!Modifier.isStatic(field.getModifiers())) continue;
                try {
                    field.setAccessible(true);
                    // Static fields are read with a null receiver; each entry is keyed by the
                    // field name, for example MODEL.
                    this.infoMap.put(field.getName(), field.get(null).toString());
                } catch (IllegalAccessException e2) {
                    LogUtil.logError("ADallianceLog", "an error occurred when collect crash info...", e2);
                }
            }
            saveCrashInfo(th);
        }
        // Reached even for a null throwable, so the chained handler always sees the crash.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, th);
        }
    }

    /**
     * Writes the collected device info and the stack trace to a crash log file
     * and returns the file name.
     */
    private String saveCrashInfo(Throwable th) {
        // Each map entry becomes a key=value line, in HashMap iteration order, which is
        // unspecified.
        StringBuffer stringBuffer = new StringBuffer();
        for (Entry<String, String> entry : this.infoMap.entrySet()) {
            stringBuffer.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        Writer stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        // After the full trace of th, each cause's own trace is appended in turn.
        for (Throwable cause = th.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        // The file content is the info lines followed by the traces, while the preference below
        // stores only the traces.
        stringBuffer.append(stringWriter.toString());
        // Kept for the next SDK init, which reports it.
        context.getSharedPreferences("saveddata", Context.MODE_PRIVATE).edit().putString("adnsdkcrash", stringWriter.toString()).commit();
        try {
            // Names look like crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millisecond
            // suffix keeps two crashes within one second apart.
            String format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            StringBuilder sb = new StringBuilder("crash-");
            sb.append(format);
            sb.append("-");
            sb.append(System.currentTimeMillis());
            sb.append(".log");
            String fileName = sb.toString();
            // When external storage is not mounted, no file is written, but the name is still
            // returned.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String absolutePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getAbsolutePath() : context.getCacheDir().getAbsolutePath();
                File rootDir = new File(absolutePath);
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
                String packageName = context.getPackageName();
                File packageDir = new File(rootDir, packageName);
                if (!packageDir.exists()) {
                    packageDir.mkdirs();
                }
                File logDir = new File(packageDir, "Log");
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                File crashDir = new File(logDir, "Crash");
                if (!crashDir.exists()) {
                    crashDir.mkdirs();
                }
                // The file ends up at <external root>/<package name>/Log/Crash/<name>; each
                // directory level is created if missing.
                String filePath = crashDir.getAbsoluteFile() + File.separator + fileName;
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                StringBuilder sb3 = new StringBuilder("log file path:");
                sb3.append(filePath);
                LogUtil.log("ADallianceLog", sb3.toString());
                fileOutputStream.write(stringBuffer.toString().getBytes());
                fileOutputStream.close();
            }
            return fileName;
        } catch (FileNotFoundException e) {
            LogUtil.logError("ADallianceLog", "an error occurred while find file...", e);
            return null;
        } catch (IOException e2) {
            LogUtil.logError("ADallianceLog", "an error occurred while writing file...", e2);
            return null;
        }
    }

    private String getAppName() {
        try {
            // The label resource id is resolved against the app's own resources; any failure, such
            // as a label with no resource, yields null, which is then stored in infoMap.
            return this.context.getResources().getString(this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted. Any exception gives false.
     */
    public static boolean hasWritePermission(Context context) {
        boolean granted;
        try {
            // Static, so it can be called without the singleton or its context field.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                granted = false;
            }
            return granted;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
