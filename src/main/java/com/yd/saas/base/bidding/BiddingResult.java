/*
 * Bidding outcome callback; BuilderLoadManager calls it on the winning adapter from
 * biddingResultUpload.
 */
package com.yd.saas.base.bidding;

public interface BiddingResult {
    void biddingResult(boolean isBidding, int bidFloor, int biddingCode, int winLoss);
}
