/*
 * Serializable record of one adapter event, sent by ReportHelper.reportEvent.
 */
package com.yd.saas.base.bean;

import com.yd.saas.common.saas.bean.AdSource;

/** Report of one ad event (load, fail, show, click, close, reward, complete, bidding) of a source. */
public class EventBean extends ReportBaseBean {
    private final String event;
    private final String info;

    public EventBean(String event, AdSource source, Object info) {
        super(source);
        this.event = event;
        // Info is kept as text: an index 2 becomes "2", an ErrorInfo its toString, and null stays
        // null.
        this.info = info == null ? null : String.valueOf(info);
    }
}
