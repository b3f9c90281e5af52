/*
 * Exchanges reports and data with the yd service over OkHttp. reportSDKInit and reportEvent turn a
 * bean into JSON on the calling thread and queue the upload on one daemon thread. Reports
 * therefore go out one at a time in call order without blocking the caller. http is the blocking
 * call used by both the queue and BuilderLoadManager.
 */
package com.yd.saas.base.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yd.saas.base.bean.AppInfo;
import com.yd.saas.base.bean.DeviceInfo;
import com.yd.saas.base.bean.EventBean;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.ydsdk.manager.YdConfig;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Talks to the yd service: sends the init and ad-event reports (as JSON, in the background). */
public class ReportHelper {
    /** Setting (system property): the yd service's base URL. Unset, nothing reaches the service. */
    public static final String API_URL = "yd.api.url";
    private static final ReportHelper INSTANCE = new ReportHelper();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    // Static fields are kept too: the beans' fixed values (os, ua, brand, version...) belong in the report.
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create();
    /**
     * A single daemon thread, so uploads never overlap.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "yd-report");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Context of the last init report, compared by identity: the same context is skipped, a
     * different one reports again.
     */
    private Context initReported;

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    /** Reports the app and device once for each init (each init context). */
    public void reportSDKInit() {
        if (initReported == YdConfig.getContext()) return;
        initReported = YdConfig.getContext();
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("app", AppInfo.create());
        report.put("device", DeviceInfo.create());
        send("/yd/report/init", report);
    }

    public void reportEvent(String event, AdSource source, Object info) {
        send("/yd/report/event", new EventBean(event, source, info));
    }

    private void send(String path, Object report) {
        // Serialized before queuing, so the report holds the bean's values at call time.
        String json = GSON.toJson(report);
        executor.execute(() -> {
            try {
                http(path, json);
            } catch (IOException e) {
                // Only IOException is caught; a failed upload is logged and dropped, not retried.
                LogcatUtil.d("YdSDK-Report", path + ": " + e);
            }
        });
    }

    /** GET (body null) or POST a path of the yd service; the answer's text. */
    public static String http(String path, String body) throws IOException {
        String base = System.getProperty(API_URL);
        // Every call, including the manager's source fetch, fails with this exception until the
        // system property is set.
        if (base == null) throw new IOException(API_URL + " is not set");
        Request.Builder request = new Request.Builder().url(base + path);
        if (body != null) request.post(RequestBody.create(body, MediaType.get("application/json; charset=utf-8")));
        // try-with-resources closes the response; a non-2xx status becomes an IOException naming
        // code and path, e.g. "HTTP 404 /yd/report/event".
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + path);
            return response.body().string();
        }
    }
}
