/*
 * Plain data object that Gson fills from the service's source list; BuilderLoadManager builds one
 * adapter per instance from custom_class.
 */
package com.yd.saas.common.saas.bean;

/** One ad source of a key, as the yd service sends it. */
public class AdSource {
    public String req_id;
    public String place_id;
    public String group_id;
    public String tagid;
    public String test_id;
    public String track_id;
    public int adv_id;
    public String app_id;
    public String app_key;
    public String customParameJson;
    /** The adapter that loads this source: a subclass of one of the custom adapters. */
    public String custom_class;
    public int price;

    /**
     * The eCPM is the price field exactly as sent.
     */
    public int getECPM() {
        return price;
    }
}
