package com.seldenix.ssp.ad.api;

/** Device ids the app already has; an empty OAID makes init look it up. */
public class SAAllianceAdInitParams {
    private String androidId;
    private String imei;
    private String mac;
    private String oaid;

    public String getAndroidId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getOaid() {
        return oaid;
    }
}
