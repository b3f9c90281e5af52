/*
 * Requests a splash ad through the SAAllianceAdSdk for one open-ad slot, records each stage in the
 * ad manager's stats, and tells the seat manager's internal listener whether the slot failed, was
 * shown or finished. showAd checks the platform's init flag, builds load parameters from the
 * inherited ad id, and starts a load with a 3000 ms timeout. On a successful load it attaches an
 * interaction listener and then calls showSplash on the same ad object. All duration stats are
 * measured from one start time taken when showAd begins.
 */
package io.legado.app.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.SAAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdInteractionListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;

public class YouTuiAdSeat {
    public static class OpenAdSeat extends AdManager.OpenAdSeat {
        @Override
        public void showAd(Activity context, final ViewGroup content, final int nAdSeatIdx) {
            // Taken once, before any branch, so the fail and show duration stats share one
            // starting point; the anonymous listeners read it as a captured final local.
            final long bt = System.currentTimeMillis();
            // When the platform is not initialised, no request is sent and the else branch reports
            // failure at once.
            if (adPlform.isinit) {
                SAAllianceAdParams adParams = new SAAllianceAdParams();
                adParams.setPosId(adid);

                final SAAllianceAd mKyAd;
                mKyAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(context);
                // The 3000 is the load timeout given to the SDK; when it runs out, onTimeOut below
                // treats that as a failure.
                mKyAd.loadSASplashAd(adParams, content, 3000, new SASplashAdLoadListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Each outcome is counted at three levels: by ad type alone, by ad type
                        // and platform, and by platform plus slot index, for example "l2reqfail"
                        // for index 2.
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, "reqfail");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "reqfail");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "reqfail");
                        // This goes under the same "fail" key as the timeout and not-initialised
                        // paths, so all failure durations are counted together.
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "fail", System.currentTimeMillis() - bt);
                        adseatmgr.admgr.toastShort(adPlform.strName + "reqfail, code=" + code + ",info = " + message + ", appid = " + adPlform.appid + ", appkey = " + adPlform.appKey + ", adid = " + adid);
                        // The stats are written first and onFail comes last, so they are recorded
                        // before the seat manager acts on the failure.
                        adseatmgr.listenerInternal.onFail();
                    }

                    @Override
                    public void onSplashAdLoad(SASplashAd saSplashAd) {
                        // A null ad is treated as a failure but records no reqfail or duration
                        // stats.
                        if (saSplashAd == null) {
                            adseatmgr.listenerInternal.onFail();
                            return;
                        }

                        // 获取ECPM
                        saSplashAd.getECPM();

                        // The listener is attached before showSplash is called at the end of this
                        // callback, so callbacks raised while the splash shows reach these
                        // handlers.
                        saSplashAd.setSplashAdInteractionListener(new SASplashAdInteractionListener() {

                            @Override
                            public void onAdClick() {
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "click");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "click");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "click");
                            }

                            @Override
                            public void onAdShow() {
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "show");
                                // The "r" prefix counts shows per slot index across all platforms;
                                // the "l" prefix below counts them per platform.
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "r" + nAdSeatIdx + "show");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "show");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "show");
                                // The show duration runs from the start of showAd, so it covers
                                // both loading and display.
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "show", System.currentTimeMillis() - bt);
                                adseatmgr.admgr.toastShort(adPlform.strName + "show, type = open, appid = " + adPlform.appid + ", appKey = " + adPlform.appKey + ", adid = " + adid);
                                // This runs after the stats, the same order as the failure paths.
                                adseatmgr.listenerInternal.onShow();
                            }

                            @Override
                            public void onAdTimeOver() {
                                // 广告倒计时结束时调起
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "onsuc");
                                // A timer that ran out and a skip record the same stats and both
                                // call onSuccess, so the listener cannot tell the two apart.
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "r" + nAdSeatIdx + "onsuc");
                                adseatmgr.listenerInternal.onSuccess();
                            }

                            @Override
                            public void onAdSkip() {
                                // 广告跳过时调起
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, "onsuc");
                                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "r" + nAdSeatIdx + "onsuc");
                                adseatmgr.listenerInternal.onSuccess();
                            }
                        });
                        // 开屏加载成功后，展示开屏
                        mKyAd.showSplash(content);
                    }

                    @Override
                    public void onResourceLoad() {

                    }

                    @Override
                    public void onTimeOut() {
                        // Timeout uses the same three levels as onError but with the label
                        // "timeout"; its duration still goes under "fail".
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, "timeout");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "timeout");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "timeout");
                        adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "fail", System.currentTimeMillis() - bt);
                        adseatmgr.admgr.toastShort(adPlform.strName + "reqfail, info = timeout, appid = " + adPlform.appid + ", appkey = " + adPlform.appKey + ", adid = " + adid);

                        adseatmgr.listenerInternal.onFail();
                    }
                });
                // These request stats run after loadSASplashAd has been called, at the same three
                // levels as the outcome stats.
                adseatmgr.admgr.toastShort(adPlform.strName, "req = " + adPlform.appid + ", appkey = " + adPlform.appKey + ", adid = " + adid);
                adseatmgr.admgr.StatStr(adseatmgr.adtype, "req");
                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "req");
                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "l" + nAdSeatIdx + "req");
            } else {
                // Only the fail duration is recorded here, with no req or reqfail counts, so this
                // path does not show up in the request totals.
                adseatmgr.admgr.StatStr(adseatmgr.adtype, adPlform.strName, "fail", System.currentTimeMillis() - bt);
                adseatmgr.listenerInternal.onFail();
            }
        }


    }
}
