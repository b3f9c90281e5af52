/*
 * Collects device and environment values from DeviceUtil and OaidUtils. ReportBaseBean attaches
 * one instance per report. The static fields are read once, when the class is first initialized.
 * The instance fields and constructor values are read again for each create().
 */
package com.yd.saas.base.bean;

import android.os.Build;

import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.OaidUtils;

public class DeviceInfo {
    public DeviceInfo() {
        // If a native call throws, the two marks that are not yet set stay null, while the HMS and
        // AG version codes are still read.
        try {
            boot_mark = DeviceUtil.stringFromJNI2();
            update_mark = DeviceUtil.stringFromJNI1();
        } catch (Exception e) {
            e.printStackTrace();
        }
        verCodeOfHms = DeviceUtil.directGetHmsVersionCode();
        verCodeOfAG = DeviceUtil.directGetAgVersionCode();
    }

    /**
     * Static values are fixed for the life of the process after the first load.
     */
    private static final String os = "Android";
    private static final String ua = DeviceUtil.getUserAgent();
    private static final String osv = DeviceUtil.getDeviceSystemVersion();
    /**
     * 1 for a tablet, 0 otherwise.
     */
    private static final int devicetype = DeviceUtil.isTablet() ? 1 : 0;
    private static final String brand = DeviceUtil.getDeviceBrand();
    private static final float density = DeviceUtil.getScreenDensity();
    /**
     * Instance fields are re-read on each construction, so the network type, carrier and
     * orientation reflect the moment of the report.
     */
    private final String connectiontype = DeviceUtil.getNetworkType();
    private final String carrier = DeviceUtil.getOperators();
    private final int orientation = DeviceUtil.getOrientation();
    private final int sw = DeviceUtil.getMobileWidth();
    private final int sh = DeviceUtil.getMobileHeight();
    private final String model = DeviceUtil.getDeviceModel();
    private final String imei = DeviceUtil.getImei();
    private final String oaid = OaidUtils.getOaid();
    private final String androidid = DeviceUtil.getAndroidID();
    private final String mac = DeviceUtil.getMacAddress();
    private final String mark = DeviceUtil.getDeviceMANUFACTURER();
    private final int api_level = Build.VERSION.SDK_INT;

    private String boot_mark; // 启动标记
    private String update_mark; //更新标记
    private String verCodeOfHms;
    private String verCodeOfAG;

    /**
     * Creates a new snapshot each time it is called.
     */
    public static DeviceInfo create() {
        return new DeviceInfo();
    }
}
