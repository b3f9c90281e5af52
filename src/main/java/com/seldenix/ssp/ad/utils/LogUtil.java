/*
 * Thin wrappers over android.util.Log at info, debug and error levels.
 */
package com.seldenix.ssp.ad.utils;

import android.util.Log;

public final class LogUtil {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** who: a tag, or the object whose class names the tag. */
    public static void debug(Object who, String msg) {
        // For example, debug(this, "x") inside a class named AdView logs under the tag "AdView".
        Log.d(who instanceof String ? (String) who : who.getClass().getSimpleName(), msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
