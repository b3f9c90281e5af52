/*
 * Fetches a URL into a file under the app's cache directory on HttpActionExecutor's background
 * thread, then reports the result through a callback posted to the main thread. The shared
 * instance holds no state, so downloads run independently. Two downloads with the same target name
 * still write to the same file.
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.net.Uri;

import com.seldenix.ssp.ad.http.action.HttpActionExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads a file into <external cache>/nmssp_download off the main thread. */
public final class FileDownloader {
    private static final FileDownloader instance = new FileDownloader();

    /** Called on the main thread with the downloaded file. */
    public interface DownloadCallback {
        void onDownloaded(File file);

        void onDownloadFailed(Exception e);
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    /** name "" keeps the URL's file name. */
    public void download(Context context, String url, String name, DownloadCallback callback) {
        // The external cache is preferred; when it is unavailable (null), the internal cache is
        // used instead.
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(new File(root, "nmssp_download"), name.isEmpty() ? Uri.parse(url).getLastPathSegment() : name);
        HttpActionExecutor.execute(() -> {
            try {
                file.getParentFile().mkdirs();
                // The whole response is read into memory before it is written, and an existing
                // file with that name is overwritten.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    out.write(HttpActionExecutor.readAll(in));
                }
                HttpActionExecutor.onMain(() -> callback.onDownloaded(file));
            } catch (Exception e) {
                // Any exception, whether from creating the directory, the network or the write,
                // reaches onDownloadFailed on the main thread.
                HttpActionExecutor.onMain(() -> callback.onDownloadFailed(e));
            }
        });
    }
}
