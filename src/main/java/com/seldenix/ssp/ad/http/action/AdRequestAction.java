/*
 * Runs on HttpActionExecutor's pool. It builds a JSON request from the position, the accepted
 * image size and the device details in ReportManager, AppInfo and ErrorReporter. It then posts the
 * request to /ssp/ad and parses the answer's text with Gson. Either outcome is posted back to the
 * main thread through the callback.
 */
package com.seldenix.ssp.ad.http.action;

import com.google.gson.Gson;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.countdown.ErrorReporter;
import com.seldenix.ssp.ad.countdown.ReportManager;
import com.seldenix.ssp.ad.http.HttpCallback;
import com.seldenix.ssp.ad.utils.AppInfo;

import org.json.JSONObject;

/** Asks the ad service for ads of one type at one position; the answer is parsed into SAAllianceEngineData. */
public final class AdRequestAction implements Runnable {
    private final SAAllianceAdParams params;
    private final int adType;
    private final int timeoutMs;
    private final HttpCallback callback;

    /** adType: 1 splash, 3 native/express, 5 interstitial, 6 reward, 7 feed; timeoutMs 0 is the default. */
    public AdRequestAction(SAAllianceAdParams params, int adType, int timeoutMs, HttpCallback callback) {
        this.params = params;
        this.adType = adType;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // org.json drops a key whose value is null, so ids that were never set, such as imei,
            // are left out of the request rather than sent empty.
            JSONObject req = new JSONObject()
                    .put("appid", AppInfo.getAppId()).put("posid", params.getPosId()).put("adtype", adType)
                    .put("width", params.getImageAcceptedWidth()).put("height", params.getImageAcceptedHeight())
                    .put("deviceid", ReportManager.deviceId).put("sessionid", ReportManager.sessionId)
                    .put("oaid", AppInfo.oaid).put("imei", AppInfo.imei).put("androidid", AppInfo.androidId).put("mac", AppInfo.mac)
                    .put("ua", SAAllianceAdParams.__LEMON__UA__VALUE).put("os", ReportManager.systemInfo)
                    .put("density", ErrorReporter.density).put("orientation", ReportManager.orientation)
                    .put("state", ReportManager.deviceState);
            // timeoutMs 0 makes request() use its 5000 ms default for both the connect and the
            // read timeout.
            String answer = HttpActionExecutor.request("/ssp/ad", null, req.toString(), timeoutMs);
            SAAllianceEngineData data = new Gson().fromJson(answer, SAAllianceEngineData.class);
            HttpActionExecutor.onMain(() -> callback.onSuccess(data));
        } catch (Exception e) {
            // Every failure ends here with code -1, whether from JSON, the network, the HTTP
            // status or Gson parsing. A missing message becomes the text "null".
            HttpActionExecutor.onMain(() -> callback.onFailure(-1, String.valueOf(e.getMessage())));
        }
    }
}
