/*
 * Forwards debug messages unchanged to Android's Log.d under the given tag.
 */
package com.yd.saas.config.utils;

import android.util.Log;

public class LogcatUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
