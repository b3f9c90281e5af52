/*
 * A lazily created process-wide singleton whose SharedPreferences and editor are public fields
 * that callers must assign. clear wipes and commits synchronously through its own editor, and
 * refresh replaces the shared editor.
 */
package com.seldenix.ssp.ad.utils;

import android.content.SharedPreferences;

public final class PrefsHelper {

    private static PrefsHelper instance;
    private static String separator = "#";

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PrefsHelper getInstance() {
        if (null == instance) {
            instance = new PrefsHelper();
        }
        return instance;

    }

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public final void clear() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
        }
    }

    /** A fresh editor on the bound prefs; does nothing until prefs is set. */
    public final void refresh() {
        if (prefs != null) {
            editor = prefs.edit();
        }
    }
}
