/*
 * Logs an SDK error locally, then posts it as a type 3, stage 0 console event carrying the code,
 * the message and the stack trace. All callers share one instance.
 */
package com.seldenix.ssp.ad.countdown;

import android.util.Log;

import com.seldenix.ssp.ad.utils.LogUtil;

/** Sends the SDK's errors ("002" crash, "004" exception) to the ad service's console. */
public final class ErrorReporter {
    /** Screen density, set by SDK init. */
    public static String density;
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(String code, String msg, Throwable t) {
        LogUtil.logError("ADallianceLog", code + " " + msg, t);
        // A null throwable sends an empty trace rather than leaving the key out.
        ReportManager.post(ReportManager.event(3, 0, "code", code, "msg", msg, "trace", t == null ? "" : Log.getStackTraceString(t)));
    }
}
