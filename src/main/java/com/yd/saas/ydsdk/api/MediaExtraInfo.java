/*
 * Lets a caller read an ad's ECPM and AdInfo and report its bidding outcome.
 */
package com.yd.saas.ydsdk.api;

import com.yd.saas.base.widget.AdInfo;

public interface MediaExtraInfo {
    int getECPM();

    void biddingResultUpload(boolean isSuccess, int winECpm, int lossECpm);

    AdInfo getAdInfo();
}
