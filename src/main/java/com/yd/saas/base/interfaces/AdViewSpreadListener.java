/*
 * Splash ad callbacks: display, failure, close, and click, which SpreadManager calls with the
 * source's tagid as place id.
 */
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewSpreadListener {
    void onAdDisplay();

    void onAdFailed(YdError error);

    void onAdClose();

    void onAdClick(String placeId);
}
