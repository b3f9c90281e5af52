/*
 * Turns one ad response into stream ads. A null list and an empty list each report a different
 * error, and no ads are built for either. Otherwise each kept entry becomes a StreamAdImpl with
 * its price, an inflated feed layout, its description text and an image, and each ad is passed to
 * notifyAdLoaded as soon as it is built.
 */
package com.seldenix.ssp.ad.stream;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.stream.SAStreamAdLoadListener;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.http.HttpCallback;
import com.seldenix.ssp.ad.http.action.AdRequestAction;
import com.seldenix.ssp.ad.http.action.HttpActionExecutor;
import com.seldenix.ssp.ad.utils.ActivityStack;
import com.seldenix.ssp.ad.utils.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Stream-ad loader: requests the ads on construction and hands the listener up to maxAdCount of them.
 */
public class StreamAdLoader extends BaseAdLoader<SAStreamAdLoadListener> {

    /**
     * Read when the response is handled, not at construction. For example, with 2 and five ads
     * returned, Math.min(2, 5) keeps ads 0 and 1. A value of 0 keeps none and reports nothing, and
     * a negative value makes subList throw.
     */
    public int maxAdCount = 2;


    public StreamAdLoader(
            WeakReference<Activity> activityWeakReference,
            String appId,
            String adPosId,
            SAAllianceAdParams params,
            SAStreamAdLoadListener loadListener,
            AdContext adContext) {
        super(activityWeakReference, appId, adPosId, params, loadListener, adContext, "2");
        // Stream ads are requested as ad type 2; each of the first maxAdCount ads gets a view showing its image and text.
        HttpActionExecutor.execute(new AdRequestAction(params, 2, 0, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                SAAllianceEngineData answer = (SAAllianceEngineData) result;
                List<SAAllianceAdData> ads = answer.getData();
                // A null list forwards the response's own message under 100013, which keeps it
                // apart from the empty-list case below.
                if (ads == null) {
                    notifyLoadError(100013, "001", answer.getMessage());
                } else if (ads.isEmpty()) {
                    notifyLoadError(100005, "002", "无填充");
                } else {
                    for (SAAllianceAdData data : ads.subList(0, Math.min(maxAdCount, ads.size()))) {
                        StreamAdImpl ad = new StreamAdImpl();
                        ad.price = data.getPrice();
                        // Inflated with a null parent, so the view has no layout params until the
                        // caller attaches it. The context comes from the weak activity reference
                        // through ActivityStack.
                        ad.streamView = LayoutInflater.from(ActivityStack.getContext(activityRef)).inflate(R.layout.layout_nmssp_feed_ad, null, false);
                        ((TextView) ad.streamView.findViewById(R.id.tv_nm_feed_ad_desc)).setText(data.getMaterial().getDesc());
                        ImageLoader.loadImage(activityRef, ad.streamView.findViewById(R.id.iv_nm_feed_ad_content), data.getMaterial().getAdm(), true, 0.5f);
                        notifyAdLoaded(ad);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Request failures share code 100005 with no fill but use subcode 001, and they
                // pass the failure message through.
                notifyLoadError(100005, "001", message);
            }
        }));
    }
}
