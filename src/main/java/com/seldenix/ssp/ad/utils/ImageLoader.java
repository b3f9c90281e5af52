/*
 * Loads a URL into an ImageView with Glide, bound to an activity. That activity is the caller's
 * weakly held one while it is still alive, otherwise the one ActivityStack reports on top. Both
 * paths build the same request, with optional fitCenter scaling and a thumbnail pass at the given
 * size multiplier.
 */
package com.seldenix.ssp.ad.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

public final class ImageLoader {
    /**
     * fitCenter adds fitCenter scaling, and thumbnailMultiplier is Glide's thumbnail size
     * multiplier. Any exception is logged rather than thrown, so the view may simply stay empty.
     */
    public static void loadImage(WeakReference<Activity> activityRef, ImageView imageView, String url, boolean fitCenter, float thumbnailMultiplier) {
        try {
            if (activityRef != null && activityRef.get() != null) {
                // A destroyed activity gets no image and no fallback
                if (!activityRef.get().isDestroyed()) {
                    // Glide ties the request to the activity it is given, so the load is paused
                    // and cleared along with that activity's lifecycle.
                    if (fitCenter) {
                        Glide.with(activityRef.get()).load(url).thumbnail(thumbnailMultiplier).fitCenter().into(imageView);
                    } else {
                        Glide.with(activityRef.get()).load(url).thumbnail(thumbnailMultiplier).into(imageView);
                    }
                }
            } else {
                // Without a live weak reference, the current activity from ActivityStack is used
                // instead; with none, or a destroyed one, nothing loads.
                Activity a = ActivityStack.getTopActivity();
                if (a != null && !a.isDestroyed()) {
                    if (fitCenter) {
                        Glide.with(a).load(url).thumbnail(thumbnailMultiplier).fitCenter().into(imageView);
                    } else {
                        Glide.with(a).load(url).thumbnail(thumbnailMultiplier).into(imageView);
                    }
                }
            }
        } catch (Exception e) {
            // The message joins the fixed text and the exception's message with no separator; the
            // throwable itself is logged with it under tag ADallianceLog.
            StringBuilder sb = new StringBuilder("Glide  Exception");
            sb.append(e.getMessage());
            LogUtil.logError("ADallianceLog", sb.toString(), e);
        }
    }
}
