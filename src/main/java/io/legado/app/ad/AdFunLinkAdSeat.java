/*
 * Splash ("open") ad seat built on the YdSpread SDK. showAd requests an ad for adid, shows it in
 * the given container once it loads, and reports each stage to the seat manager's statistics and
 * internal listener. Counters go to three keys per event: ad type alone, ad type plus platform
 * name, and platform with the seat index in the tag. listenerInternal hears onShow on display, and
 * onFail on a failed request or an uninitialised platform. It hears onSuccess when the ad closes.
 * adPlform, adid and adseatmgr come from the base class and are dereferenced here.
 */
package io.legado.app.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdSpread;

public class AdFunLinkAdSeat {

    /**
     * Implements the base open-seat contract; the caller supplies the container and the seat's
     * index within its sequence.
     */
    public static class OpenAdSeat extends AdManager.OpenAdSeat {
        @Override
        public void showAd(final Activity activity, final ViewGroup viewGroup, final int nAdSeatIdx) {
            // Start time shared by every duration statistic below, including the failure recorded
            // in the uninitialised branch.
            final long bt = System.currentTimeMillis();

            // Without an initialised platform no SDK request is made, and the seat fails at once
            // so the manager can move on.
            if (adPlform.isinit) {

                new YdSpread.Builder(activity)
                        .setKey(adid)
                        .setSpreadLoadListener(new SpreadLoadListener() {
                            @Override
                            public void onADLoaded(SpreadAd spreadAd) {
                                // The ad is placed into the caller's container as soon as it
                                // loads, before the success counters are written.
                                spreadAd.show(viewGroup);
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "reqsuc");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "reqsuc");
                                // The index goes into the tag, so seat 2 records "l2reqsuc"
                                // alongside the plain "reqsuc" counters.
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "reqsuc");
                            }
                        })
                        .setSpreadListener(new AdViewSpreadListener() {
                            @Override
                            public void onAdDisplay() {
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "show");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "r" + nAdSeatIdx + "show");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "show");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "show");
                                // This overload also carries the milliseconds from the request to
                                // display.
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "show", System.currentTimeMillis() - bt);

                                // Tells the seat manager the ad is on screen; the toast afterwards
                                // only echoes the platform ids and adid.
                                adseatmgr.listenerInternal.onShow();
                                adseatmgr.admgr.toastShort(adPlform.strName + "show, type = open, appid = " + adPlform.appid + ", appKey = " + adPlform.appKey + ", adid = " + adid);
                            }

                            @Override
                            public void onAdFailed(YdError ydError) {
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "reqfail");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "reqfail");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "reqfail");
                                // The duration from request to failure is recorded under "fail",
                                // the same tag the uninitialised branch uses.
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "fail", System.currentTimeMillis() - bt);

                                // Reports failure so the manager can react, for example by trying
                                // another seat; the error code only appears in the toast.
                                adseatmgr.listenerInternal.onFail();
                                adseatmgr.admgr.toastShort(adPlform.strName + "reqfail, info = " + ydError.getCode() + ", appid = " + adPlform.appid + ", appKey = " + adPlform.appKey + ", adid = " + adid);
                            }

                            @Override
                            public void onAdClose() {
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "onsuc");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "r" + nAdSeatIdx + "onsuc");
                                adseatmgr.listenerInternal.onSuccess();
                            }

                            @Override
                            public void onAdClick(String placeId) {
                                // Clicks only update statistics; the listener is not notified.
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "click");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "click");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "click");
                            }
                        })
                        .build()
                        .requestSpread();

                // These run as soon as requestSpread returns, so each attempt is counted as "req"
                // whether or not any callback has fired yet.
                adseatmgr.admgr.toastShort(adPlform.strName, "req = " + adPlform.appid + ", appkey = " + adPlform.appKey + ", adid = " + adid);
                adseatmgr.admgr.StatStr(adseatmgr.adtype, "req");
                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "req");
                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "req");

            } else {
                // No "req" counter is written in this branch; only a failure with its near-zero
                // elapsed time.
                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "fail", System.currentTimeMillis() - bt);
                adseatmgr.listenerInternal.onFail();
            }

        }


    }

}
