/*
 * Owns one cached thread pool for all SDK network work, plus a helper that posts results to the
 * main looper. request() is the single blocking HTTP call, used by ad requests and by the
 * fire-and-forget reports of send(). Its base URL comes from a system property read on every call.
 */
package com.seldenix.ssp.ad.http.action;

import android.os.Handler;
import android.os.Looper;

import com.seldenix.ssp.ad.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's network work off the main thread; results come back on the main thread. */
public final class HttpActionExecutor {
    /** Setting (system property): base URL of the ad service. Unset, every request fails. */
    public static final String AD_URL = "seldenix.ad.url";
    /**
     * A cached pool creates threads as needed, so simultaneous requests run in parallel rather
     * than queueing.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(Runnable action) {
        pool.execute(action);
    }

    public static void onMain(Runnable r) {
        // Always posts, even from the main thread, so the callback runs after the current work
        // rather than inside it.
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Fire and forget: a report to the ad service. */
    public static void send(String path, String query, String body) {
        // Failures are only logged; the report is never retried.
        execute(() -> {
            try {
                request(path, query, body, 0);
            } catch (IOException e) {
                LogUtil.log("ADallianceLogReport", path + " not sent: " + e);
            }
        });
    }

    /** GET, or POST of a JSON body, to the ad service; the answer's text. */
    static String request(String path, String query, String body, int timeoutMs) throws IOException {
        String base = System.getProperty(AD_URL);
        if (base == null) throw new IOException("no ad service: " + AD_URL + " is not set");
        HttpURLConnection c = (HttpURLConnection) new URL(base + path + (query == null ? "" : "?" + query)).openConnection();
        // Example: timeoutMs 3000 sets both limits to 3000 ms, while 0 or a negative value gives
        // 5000.
        c.setConnectTimeout(timeoutMs > 0 ? timeoutMs : 5000);
        c.setReadTimeout(timeoutMs > 0 ? timeoutMs : 5000);
        if (body != null) {
            // Enabling output makes HttpURLConnection send a POST; with no body the request stays
            // a GET.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200, other 2xx codes included, is treated as a failure.
        if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
