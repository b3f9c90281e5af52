/*
 * Connects a third-party full-screen video network to the SDK's full-video adapter flow. The final
 * handle builds a load listener and an event listener, stores them in protected fields, and only
 * then calls the subclass's loadCustomNetworkAd, so both fields are ready while the subclass
 * loads. The subclass reports load success or failure through mLoadListener and later show, click
 * and close events through mImpressionEventListener. Each callback logs and forwards to the
 * matching base-class event method. Showing goes through showRewardVideo, which hands a valid
 * activity to the subclass's show.
 */
package com.yd.saas.base.custom.fullvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.utils.LogcatUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class CustomFullVideoAdapter extends AdViewFullVideoAdapter implements BiddingResult {

    /**
     * A new listener is assigned on every handle call, so this field is null before the first call
     * and is replaced on each later one.
     */
    protected CustomLoadListener mLoadListener;
    protected CustomFullVideoEventListener mImpressionEventListener;

    @Override
    public final void handle(Activity activity) {
        LogcatUtil.d("YdSDK-Custom-FullVideo", "handle");
        mLoadListener = new CustomLoadListener() {
            @Override
            public void onAdDataLoaded() {
                LogcatUtil.d("YdSDK-Custom-FullVideo", "onSplashAdSuccessLoad");
                onLoadedEvent();
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMessage) {
                LogcatUtil.d("YdSDK-Custom-FullVideo", "disposeError, " + errorCode + "___" + errorMessage);
                ErrorInfo errorInfo = new ErrorInfo();
                // adv_id is concatenated with an empty string so that the ErrorInfo field receives
                // a String.
                errorInfo.adv_id = getAdSource().adv_id + "";
                errorInfo.tagid = getAdSource().tagid;
                errorInfo.code = errorCode;
                errorInfo.msg = errorMessage;
                disposeError(errorInfo);
            }
        };

        mImpressionEventListener = new CustomFullVideoEventListener() {

            @Override
            public void onFullVideoAdClicked() {
                LogcatUtil.d("YdSDK-Custom-FullVideo", "onAdClicked");
                onClickedEvent();
            }

            @Override
            public void onFullVideoAdShow() {
                LogcatUtil.d("YdSDK-Custom-FullVideo", "onVideoPlayStart");
                onShowEvent();
            }

            @Override
            public void onFullVideoAdClose() {
                LogcatUtil.d("YdSDK-Custom-FullVideo", "onPageDismiss");
                onClosedEvent();
            }

        };


        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("appId", getAdSource().app_id);
        localExtras.put("placeId", getAdSource().tagid);
        localExtras.put("appKey", getAdSource().app_key);

        // Custom parameters, when configured, replace the default extras entirely
        if (!TextUtils.isEmpty(getAdSource().customParameJson)) {
            // For example, a customParameJson of {"placeId":"123"} leaves only placeId, as a
            // string, so appId and appKey are no longer passed.
            localExtras.clear();
            Map<String, String> map = JsonUtil.jsonObjectToMap(getAdSource().customParameJson);
            localExtras.putAll(map);
        }
        // serverExtras is always null for full-video loads.
        loadCustomNetworkAd(activity, localExtras, null);
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract void show(Activity activity);

    @Override
    public final void showRewardVideo() {
        super.showRewardVideo();
        LogcatUtil.d("YdSDK-Custom-FullVideo", "showRewardVideo");
        // show runs only when getActivityValid yields an activity; otherwise nothing is shown and
        // no error is reported here.
        getActivityValid().ifPresent(this::show);

    }

}
