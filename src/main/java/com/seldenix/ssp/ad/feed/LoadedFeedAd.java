/*
 * Requests feed ads from its constructor and turns each returned record into an SspFeedAd. On
 * success each record's text, images, logo bitmap, display mode and interaction type are copied
 * in. The ad then goes to the app through notifyAdLoaded, and afterwards click and attach
 * listeners go on whatever views the app bound. Clicks pass through handleClick before onAdClick
 * fires, and attaching the container reports a show. Request failures and exceptions during
 * processing end in notifyLoadError with code 100005.
 */
package com.seldenix.ssp.ad.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.http.HttpCallback;
import com.seldenix.ssp.ad.http.action.AdRequestAction;
import com.seldenix.ssp.ad.http.action.HttpActionExecutor;
import com.seldenix.ssp.ad.utils.ActivityStack;
import com.seldenix.ssp.ad.utils.BitmapUtils;
import com.seldenix.ssp.ad.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public final class LoadedFeedAd extends FeedAdLoader {
    public LoadedFeedAd(WeakReference<Activity> weakReference, SAAllianceAdParams allianceAdParams,
                        SAUnifiedFeedAdLoadListener unifiedFeedAdLoadListener, AdContext adContext) {
        // The app id and third position id are passed empty; the request below is built from
        // allianceAdParams and adCount only.
        super(weakReference, "", "", allianceAdParams, unifiedFeedAdLoadListener, adContext);
        HttpActionExecutor.execute(new AdRequestAction(allianceAdParams, adCount, 0, new HttpCallback() {
            @Override
            public final void onSuccess(Object o) {
                SAAllianceEngineData engineData = (SAAllianceEngineData) o;
                try {
                    List<SAAllianceAdData> adDataList = engineData.getData();
                    // size() is called first, so a null list throws here and the outer catch
                    // reports no fill with sub-code 001; an empty list reports sub-code 002
                    // directly.
                    if (adDataList.size() <= 0 || engineData.getData().isEmpty() || engineData.getData() == null) {
                        notifyLoadError(100005, "002", "无填充");
                        return;
                    }
                    for (final SAAllianceAdData adData : adDataList) {
                        final SspFeedAd feedAd = new SspFeedAd();
                        LogUtil.debug(LoadedFeedAd.this, "load nm unified feed ad, params: " + allianceAdParams + "; third pos id: " + thirdPosId);
                        // allianceAdParams is checked per record, so a null value reports one
                        // error for each record and skips it.
                        if (allianceAdParams == null) {
                            notifyLoadError(100005, "001", "无填充");
                            continue;
                        }
                        int restype = adData.getRestype();
                        // A null material throws on getTempid and ends the whole loop through the
                        // outer catch, dropping every record not yet delivered.
                        final Material material = adData.getMaterial();
                        String tempid = material.getTempid();
                        List<String> imgurl = material.getImgurl();
                        String videourl = material.getVideourl();

                        feedAd.description = material.getDesc();
                        feedAd.title = material.getApkname();
                        try {
                            // Logo decode errors are swallowed. The ad still loads, with no adLogo.
                            Context context = ActivityStack.getContext(activityRef);
                            // A restype outside 0 to 4 leaves adLogo null.
                            if (restype == 0 || restype == 1 || restype == 2) {
                                feedAd.adLogo = BitmapUtils.decodeResource(context, R.drawable.nmadssp_text_ad);
                            } else if (restype == 3 || restype == 4) {
                                feedAd.adLogo = BitmapUtils.decodeResource(context, R.drawable.nmadssp_logo_ad);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        feedAd.imageList = imgurl;
                        boolean isBigPoster = "8".equalsIgnoreCase(tempid) || "9".equalsIgnoreCase(tempid);
                        boolean isVideo = "6".equalsIgnoreCase(tempid) || "7".equalsIgnoreCase(tempid);
                        // Example: tempid "6" with an empty videourl gives 20 and with a URL gives
                        // 40, while "8", "9" or any other tempid gives 10.
                        int feedAdMode = isBigPoster ? 10 : (isVideo ? (TextUtils.isEmpty(videourl) ? 20 : 40) : 10);
                        feedAd.feedAdMode = feedAdMode;
                        int interactionType = -1;
                        //落地页方式
                        int ldptype = material.getLdptype();
                        // ldptype 0 maps to 3 and 1 maps to 4; any other value keeps -1.
                        if (ldptype == 0) {
                            interactionType = 3;
                        } else if (ldptype == 1) {
                            interactionType = 4;
                        }
                        feedAd.interactionType = interactionType;

                        // The container and clickable views are read right after this call, so
                        // listeners go on only if the app bound the ad while notifyAdLoaded was
                        // running.
                        notifyAdLoaded(feedAd);
                        ViewGroup adContainer = feedAd.adContainer;
                        final List<View> clickableViews = feedAd.clickableViews;
                        // With no clickable views the whole container takes clicks; otherwise only
                        // the listed non-null views do, and the container gets no click listener.
                        if (clickableViews == null || clickableViews.isEmpty()) {
                            if (adContainer != null) {
                                adContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        // feedAd is final and set, so the real gates are
                                        // handleClick returning true and a bound interaction
                                        // listener.
                                        if (handleClick(material, adData) && feedAd != null
                                                && feedAd.interactionListener != null) {
                                            feedAd.interactionListener.onAdClick();
                                        }
                                    }
                                });
                            }
                        } else {
                            for (View v : clickableViews) {
                                if (v != null) {
                                    v.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View view) {
                                            if (handleClick(material, adData) && feedAd != null
                                                    && feedAd.interactionListener != null) {
                                                feedAd.interactionListener.onAdClick();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // Every attach to a window fires onAdShow and reportShow again, so a
                        // container that is re-attached reports more than one show. A container
                        // that is already attached when the listener is added gets no call until
                        // it is attached again.
                        if (adContainer != null) {
                            adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                @Override
                                public final void onViewAttachedToWindow(View view) {
                                    if (feedAd != null
                                            && feedAd.interactionListener != null) {
                                        feedAd.interactionListener.onAdShow();
                                    }
                                    // The show is reported even when no interaction listener is
                                    // bound.
                                    reportShow("", "", adData);
                                }

                                @Override
                                public final void onViewDetachedFromWindow(View view) {
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    // Ads handed to notifyAdLoaded before the exception stay delivered, yet an
                    // error is still reported for the batch.
                    notifyLoadError(100005, "001", "无填充");
                    return;
                }
            }

            @Override
            public final void onFailure(int code, String message) {
                // The failure code is not passed on; only the message is forwarded, under code
                // 100005.
                notifyLoadError(100005, "001", message);
            }
        }));
    }
}
