/*
 * Load outcome callback of a custom network: data loaded, or an error code and message.
 */
package com.yd.saas.base.custom;

public interface CustomLoadListener {
    void onAdDataLoaded();

    void onAdLoadError(String errorCode, String errorMessage);
}
