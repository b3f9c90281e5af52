package com.seldenix.ssp.ad.api;

/** What every ad type's load listener has: BaseAdLoader reports load failures through it. */
public interface SAAdLoadListener {
    void onError(int code, String message);
}
