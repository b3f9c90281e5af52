/*
 * Converts between dp and px and reads screen size and orientation. When ErrorReporter.density is
 * non-empty, it is parsed as the scale for both conversions and overrides the device density.
 * Without it, px2dip returns its input unchanged.
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.seldenix.ssp.ad.countdown.ErrorReporter;

public final class DisplayUtil {
    // A configured density string takes precedence over the device density
    public static int dip2px(Context context, float dipValue) {
        float scale;
        if (ErrorReporter.density != null && ErrorReporter.density.length() > 0) {
            // Float.parseFloat throws NumberFormatException if the configured text is not a
            // number.
            scale = Float.parseFloat(ErrorReporter.density);
        } else if (context == null) {
            // With no configured density and no context, there is no scale, so the result is 0.
            return 0;
        } else {
            scale = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: at scale 2.75, 10 dp gives
        // 27.5 + 0.5 = 28 px.
        return (int) ((scale * dipValue) + 0.5f);
    }

    public static int px2dip(int pxValue) {
        if (ErrorReporter.density == null || ErrorReporter.density.length() <= 0) {
            return pxValue;
        }
        float scale = Float.parseFloat(ErrorReporter.density);
        // Same rounding in reverse: at scale 2.75, 28 px gives 10.18 + 0.5, which truncates to 10
        // dp.
        return (int) ((pxValue / scale) + 0.5f);
    }

    public static Point getScreenSize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // getSize gives the app's usable area in pixels, which can be smaller than the physical
        // screen.
        defaultDisplay.getSize(point);
        return point;
    }

    public static boolean isLandscape(Context context) {
        boolean landscape = false;
        if (context != null) {
            try {
                // Failures are treated as portrait.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    landscape = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return landscape;
    }

    public static int getScreenWidth(Context context) {
        if (context != null) {
            return getScreenSize(context).x;
        }
        // A null context falls back to a width of 360.
        return 360;
    }
}
