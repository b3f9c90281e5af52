/*
 * Base payload for report events. The constructor copies request, placement and ad-source
 * identifiers and the ECPM from an AdSource. It also attaches a new AppInfo and DeviceInfo and the
 * custom map rendered as JSON text.
 */
package com.yd.saas.base.bean;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.utils.DeviceUtil;

import org.json.JSONObject;

public abstract class ReportBaseBean {
    /**
     * One static value shared by every report.
     */
    private static final String version = "2.7.7";

    public ReportBaseBean(AdSource source) {
        this.id = source.req_id;
        this.place_id = source.place_id;
        this.group_id = source.group_id;
        this.tagid = source.tagid;
        // The ECPM is read once, so later changes to the source do not show in this report.
        this.price = source.getECPM();
        this.test_id = source.test_id;
        this.track_id = source.track_id;
        this.adv_id = source.adv_id;
        this.app = AppInfo.create();
        this.device = DeviceInfo.create();
        // An empty string when no custom map is set; otherwise the map is converted to JSON text.
        this.user_defined = DeviceUtil.customMap != null ? new JSONObject(DeviceUtil.customMap).toString() : "";
    }

    private final String user_defined;
    private final String id; // 广告请求id
    private final AppInfo app;
    private final DeviceInfo device;
    private final String place_id; //	广告位ID
    private final String group_id; //分组id
    private final String tagid; //广告位的tagid
    private final int price;
    private final String test_id; // 測試id
    private final String track_id;
    private final int adv_id; // 广告源id


}
