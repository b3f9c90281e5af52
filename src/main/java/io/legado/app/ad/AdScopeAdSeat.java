/*
 * Splash ("open") ad seat built on the SplashAd SDK, following the same request, show and
 * statistics flow as the other open seats. showAd creates the SplashAd with the base class's adid
 * and timeout, then calls loadAd with the screen size in dp from ADUtils. Callbacks report load,
 * show, failure, close and click to the seat manager's counters and internal listener. The
 * SplashAd is kept in a field so the load callback can show the same instance it belongs to.
 */
package io.legado.app.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;

public class AdScopeAdSeat {

    public static class OpenAdSeat extends AdManager.OpenAdSeat {
        /**
         * Assigned before loadAd is called, so onAdLoaded normally sees it non-null; the null
         * check there still guards the show.
         */
        private SplashAd splashAd;

        @Override
        public void showAd(Activity activity, final ViewGroup viewGroup, final int nAdSeatIdx) {
            // Start time shared by the show and failure duration statistics, including the
            // uninitialised branch.
            final long bt = System.currentTimeMillis();
            // An uninitialised platform skips the SDK entirely and fails the seat at once.
            if (adPlform.isinit) {

                splashAd = new SplashAd(activity, null, adid, new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (splashAd != null) {
                            // When the seat decides not to show, reportNotShow tells the SDK the
                            // loaded ad went unused instead of leaving it pending.
                            if (isDecideToShow()) {
                                splashAd.show(viewGroup);
                            }
                            else {
                                splashAd.reportNotShow();
                            }
                        }

                        // Success counters are written whichever way the show decision went.
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, "reqsuc");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "reqsuc");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "reqsuc");
                    }

                    @Override
                    public void onAdShown() {
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, "show");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, "r" + nAdSeatIdx + "show");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "show");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "show");
                        // Includes the milliseconds from the request to display.
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "show", System.currentTimeMillis() - bt);

                        adseatmgr.listenerInternal.onShow();
                        adseatmgr.admgr.toastShort(adPlform.strName + "show, type = open, appid = " + adPlform.appid + ", appKey = " + adPlform.appKey + ", adid = " + adid);
                    }

                    @Override
                    public void onAdTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onAdFailedToLoad(int code) {
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, "reqfail");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "reqfail");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "reqfail");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "fail", System.currentTimeMillis() - bt);

                        // The integer error code reaches only the toast; the listener just learns
                        // of the failure.
                        adseatmgr.listenerInternal.onFail();
                        adseatmgr.admgr.toastShort(adPlform.strName + "reqfail, info = " + code + ", appid = " + adPlform.appid + ", appKey = " + adPlform.appKey + ", adid = " + adid);
                    }

                    @Override
                    public void onAdClosed() {
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, "onsuc");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "r" + nAdSeatIdx + "onsuc");
                        // A closed splash marks the seat as completed successfully.
                        adseatmgr.listenerInternal.onSuccess();
                    }

                    @Override
                    public void onAdClicked() {
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, "click");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "click");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "click");
                    }

                }, timeout);
                // Both dimensions are passed in dp. For example, a 1080×2340 px screen at density
                // 3 gives 360×780: the width cast truncates getScreenWidthDp's 360.5, and the
                // height is px2dip's rounded 780.
                splashAd.loadAd((int)ADUtils.getScreenWidthDp(activity), (int)ADUtils.getScreenHeightDp(activity));

                // Counted right after loadAd returns, independent of whether a callback has
                // arrived yet.
                adseatmgr.admgr.toastShort(adPlform.strName, "req = " + adPlform.appid + ", appkey = " + adPlform.appKey + ", adid = " + adid);
                adseatmgr.admgr.StatStr(adseatmgr.adtype, "req");
                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "req");
                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "req");

            }
            else {
                // Only a failure with its elapsed time is recorded here; no "req" counter.
                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "fail", System.currentTimeMillis() - bt);
                adseatmgr.listenerInternal.onFail();
            }

        }

        /**
         * Returns true, so every loaded ad is shown; onAdLoaded consults it before deciding
         * between show and reportNotShow.
         */
        private boolean isDecideToShow() {
            return true;
        }
    }
}
