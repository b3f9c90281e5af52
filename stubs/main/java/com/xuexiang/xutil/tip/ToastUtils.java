package com.xuexiang.xutil.tip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the xutil library's ToastUtils (no registry serves it): toast(text) shows a short
 * toast from the running application on the main thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void toast(CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(application(), text, Toast.LENGTH_SHORT).show());
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
