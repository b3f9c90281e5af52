package com.seldenix.ssp.ad.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

public final class ImageLoader2 {
    /**
     * z adds fitCenter scaling, and f is Glide's thumbnail size multiplier. Any exception is
     * logged rather than thrown, so the view may simply stay empty.
     */
    public static void loadImage(WeakReference<Activity> weakReference, ImageView imageView, String str, boolean z, float f) {
        try {
            if (weakReference != null && weakReference.get() != null) {
                // A destroyed activity gets no image and no fallback
                if (!((Activity) weakReference.get()).isDestroyed()) {
                    if (z) {
                        Glide.with((Activity) weakReference.get()).load(str).thumbnail(f).fitCenter().into(imageView);
                    } else {
                        Glide.with((Activity) weakReference.get()).load(str).thumbnail(f).into(imageView);
                    }
                }
            } else {
                // Without a live weak reference, the current activity from ActivityStack is used
                // instead; with none, or a destroyed one, nothing loads.
                Activity a = ActivityStack.getTopActivity();
                if (a != null && !a.isDestroyed()) {
                    if (z) {
                        Glide.with(a).load(str).thumbnail(f).fitCenter().into(imageView);
                    } else {
                        Glide.with(a).load(str).thumbnail(f).into(imageView);
                    }
                }
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("Glide  Exception");
            sb.append(e.getMessage());
            LogUtil.logError("ADallianceLog", sb.toString(), e);
        }
    }
}
