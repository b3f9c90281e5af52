/*
 * Copies a winning source's adv_id, tagid and eCPM at construction, so later changes to the
 * AdSource don't show here.
 */
package com.yd.saas.base.widget;

import com.yd.saas.common.saas.bean.AdSource;

/** The ad source that won a request. */
public class AdInfo {
    public final int adv_id;
    public final String tagid;
    public final int ecpm;

    public AdInfo(AdSource source) {
        adv_id = source.adv_id;
        tagid = source.tagid;
        ecpm = source.getECPM();
    }
}
