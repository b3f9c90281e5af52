/*
 * Starts the ad request in its constructor. The callback runs on the main thread and turns the
 * service's answer into either a load error or a call to build(). build fills the layout from the
 * first ad and tells the listener the ad loaded, then fetches the adm image in the background. The
 * image callback sets renderReady and calls render() itself when renderRequested is already set.
 */
package com.seldenix.ssp.ad.expressfeed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.bean.SAAllianceEngineData;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.http.HttpCallback;
import com.seldenix.ssp.ad.http.action.AdRequestAction;
import com.seldenix.ssp.ad.http.action.HttpActionExecutor;
import com.seldenix.ssp.ad.image.BitmapLoader;
import com.seldenix.ssp.ad.utils.ActivityStack;

import java.lang.ref.WeakReference;

/**
 * Requests one express feed ad and builds its view from the creative: the image (adm), its text
 * and the "ad" badge. render() hands the view over once the image is in.
 */
public final class ExpressFeedAdImpl extends ExpressFeedAdLoader {
    ExpressFeedAdView expressAd;
    View expressView;
    /** The cover and sound switch of a video ad's player, which image ads do not have. */
    View overlayView;
    CompoundButton checkBox;
    SimpleExoPlayer mediaPlayer;
    Handler handler;
    Bitmap coverBitmap, backgroundBitmap, iconBitmap;
    boolean renderRequested, renderReady;

    public ExpressFeedAdImpl(WeakReference<Activity> weakRef, SAAllianceAdParams params, SAExpressFeedAdLoadListener listener, AdContext adContext) {
        super(weakRef, "", "", params, listener, adContext);
        // Set before the request starts, so the loader can be reached from the context while the
        // answer is still pending.
        adContext.adImpl = this;
        HttpActionExecutor.execute(new AdRequestAction(params, adType, 0, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                SAAllianceEngineData answer = (SAAllianceEngineData) result;
                // Null data means the service refused the position: error 100013 with the
                // service's own message. An empty list is a no-fill, 100005 with "002".
                if (answer.getData() == null) {
                    notifyLoadError(100013, "001", answer.getMessage());
                } else if (answer.getData().isEmpty()) {
                    notifyLoadError(100005, "002", "无填充");
                } else {
                    // Only the first ad is used; any further ads in the answer are ignored.
                    build(answer.getData().get(0));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Network, HTTP and parse failures all arrive here and become 100005 with "001".
                notifyLoadError(100005, "001", message);
            }
        }));
    }

    private void build(SAAllianceAdData data) {
        adData = data;
        tagCode = data.gettagCode();
        price = data.getPrice();
        Material material = data.getMaterial();
        // Without a live activity, the application context inflates the view.
        expressView = LayoutInflater.from(ActivityStack.getContext(activityRef)).inflate(R.layout.layout_nmssp_feed_ad, null, false);
        ((TextView) expressView.findViewById(R.id.tv_nm_feed_ad_desc)).setText(material.getDesc());
        expressAd = new ExpressFeedAdView(expressView);
        expressAd.impl = this;
        expressAd.price = price;
        // As for unified feed ads: 10 image, 20 video template without a video, 40 video; 3 landing page, 4 download.
        boolean video = "6".equals(material.getTempid()) || "7".equals(material.getTempid());
        expressAd.adMode = video ? (TextUtils.isEmpty(material.getVideourl()) ? 20 : 40) : 10;
        expressAd.interactionType = material.getLdptype() == 0 ? 3 : material.getLdptype() == 1 ? 4 : -1;
        // The listener hears of the ad before its image arrives, so the view can still be blank at
        // this point.
        notifyAdLoaded(expressAd);
        BitmapLoader.getInstance().load(material.getAdm(), new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                coverBitmap = bitmap;
                ((ImageView) expressView.findViewById(R.id.iv_nm_feed_ad_content)).setImageBitmap(bitmap);
                // Records that the image is in; a render() asked for earlier is carried out now.
                renderReady = true;
                if (renderRequested) expressAd.render();
            }

            @Override
            public void onBitmapFailed(String url, Exception e) {
                // A failed image is reported, but renderReady stays false, so render() is not
                // triggered from here.
                reportFailure("1", String.valueOf(e));
            }
        });
    }

    /** Takes the ad's view off the screen. */
    void cleanUp() {
        // Detaches the view only if it has a parent; the loader's release() runs either way.
        if (expressView.getParent() instanceof ViewGroup) ((ViewGroup) expressView.getParent()).removeView(expressView);
        release();
    }
}
