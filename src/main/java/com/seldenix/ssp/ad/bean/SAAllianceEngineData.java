/*
 * Gives the shape Gson parses the /ssp/ad answer into. Loaders treat a null list as an error with
 * the service's message, and an empty list as no fill.
 */
package com.seldenix.ssp.ad.bean;

import java.util.List;

/** The ad service's answer: the ads (null when the position cannot be served) and its message. */
public class SAAllianceEngineData {
    private String message;
    private List<SAAllianceAdData> data;

    public List<SAAllianceAdData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
