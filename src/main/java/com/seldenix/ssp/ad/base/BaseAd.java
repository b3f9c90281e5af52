package com.seldenix.ssp.ad.base;

/** What every loaded ad handed to the app shares. */
public abstract class BaseAd {
    public String price;

    public String getECPM() {
        return price;
    }

    /** Which source served the ad. */
    public abstract String getSdkTag();

    public void destroy() {
    }
}
