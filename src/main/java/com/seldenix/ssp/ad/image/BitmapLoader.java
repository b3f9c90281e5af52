/*
 * Fetches an image through a plain URL stream on the shared pool and decodes it. The bitmap or the
 * error is handed to the callback on the main thread. Nothing is cached, so each call downloads
 * the image again.
 */
package com.seldenix.ssp.ad.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seldenix.ssp.ad.http.action.HttpActionExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Fetches and decodes an image off the main thread; the callback runs on the main thread. */
public final class BitmapLoader {
    private static final BitmapLoader instance = new BitmapLoader();

    public interface BitmapCallback {
        void onBitmapLoaded(String url, Bitmap bitmap);

        void onBitmapFailed(String url, Exception e);
    }

    public static BitmapLoader getInstance() {
        return instance;
    }

    public void load(String url, BitmapCallback callback) {
        HttpActionExecutor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode; throwing here routes that
                // case to onBitmapFailed.
                if (bitmap == null) throw new IOException("not an image: " + url);
                HttpActionExecutor.onMain(() -> callback.onBitmapLoaded(url, bitmap));
            } catch (Exception e) {
                // Also catches malformed URLs and I/O errors.
                HttpActionExecutor.onMain(() -> callback.onBitmapFailed(url, e));
            }
        });
    }
}
