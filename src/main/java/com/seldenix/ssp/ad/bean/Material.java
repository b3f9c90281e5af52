/*
 * Holds one ad's creative as Gson fills it from the service's JSON through the no-arg constructor,
 * and is read through getters. Only ldp can be changed after parsing.
 */
package com.seldenix.ssp.ad.bean;

import java.io.Serializable;
import java.util.List;

/** The creative of an ad and where a click leads (ldptype 0 landing page ldp, 1 app download). */
public class Material implements Serializable {
    private String videourl;
    private String adm;
    private String tempid;
    /**
     * Stays null when the answer has no image list.
     */
    private List<String> imgurl;
    private String desc;
    private String apkname;
    /**
     * Stays 0 when absent from the JSON, which ExpressFeedAdImpl maps to a landing page. Values
     * other than 0 and 1 map to interaction type -1 there.
     */
    private int ldptype;
    private String appPublisher;
    private String versionName;
    private String appIntro;
    private String permissionUrl;
    private String privacyUrl;
    private String deeplink;
    private String ldp;

    public Material() {
    }

    /**
     * Builds a creative with only its landing page set; every other field stays null or 0.
     */
    public Material(String ldp) {
        this.ldp = ldp;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getAdm() {
        return adm;
    }

    public String getTempid() {
        return tempid;
    }

    public List<String> getImgurl() {
        return imgurl;
    }

    public String getDesc() {
        return desc;
    }

    public String getApkname() {
        return apkname;
    }

    public int getLdptype() {
        return ldptype;
    }

    public String getappPublisher() {
        return appPublisher;
    }

    public String getversionName() {
        return versionName;
    }

    public String getappIntro() {
        return appIntro;
    }

    public String getpermissionUrl() {
        return permissionUrl;
    }

    public String getprivacyUrl() {
        return privacyUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getLdp() {
        return ldp;
    }

    public void setLdp(String ldp) {
        this.ldp = ldp;
    }
}
