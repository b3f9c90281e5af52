/*
 * Connects a third-party rewarded video network to the SDK's video adapter flow. The final handle
 * creates a load listener and a playback event listener, stores them in protected fields, and then
 * calls the subclass's loadCustomNetworkAd, so both are ready while loading. The subclass reports
 * load results through mLoadListener. It reports play start, end, click, close, reward and play
 * failure through mImpressionEventListener, each mapped to a base-class event. showRewardVideo
 * hands a valid activity to the subclass's show.
 */
package com.yd.saas.base.custom.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class CustomRewardVideoAdapter extends AdViewVideoAdapter implements BiddingResult {

    protected CustomLoadListener mLoadListener;
    protected CustomRewardVideoEventListener mImpressionEventListener;

    @Override
    public final void handle(Activity activity) {
        LogcatUtil.d("YdSDK-Custom-Video", "handle");
        mLoadListener = new CustomLoadListener() {
            @Override
            public void onAdDataLoaded() {
                LogcatUtil.d("YdSDK-Custom-Video", "onSplashAdSuccessLoad");
                onLoadedEvent();
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMessage) {
                LogcatUtil.d("YdSDK-Custom-Video", "disposeError, " + errorCode + "___" + errorMessage);
                ErrorInfo errorInfo = new ErrorInfo();
                // Load failures go through disposeError with the network's own code and message,
                // unlike play failures below, which go through onAdFailed.
                errorInfo.adv_id = getAdSource().adv_id + "";
                errorInfo.tagid = getAdSource().tagid;
                errorInfo.code = errorCode;
                errorInfo.msg = errorMessage;
                disposeError(errorInfo);
            }
        };

        mImpressionEventListener = new CustomRewardVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                LogcatUtil.d("YdSDK-GDT-Video", "onADShow");
                onShowEvent();
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                LogcatUtil.d("YdSDK-GDT-Video", "onVideoComplete");
                onVideoCompletedEvent();
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                LogcatUtil.d("YdSDK-GDT-Video", "onADClick");
                onClickedEvent();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogcatUtil.d("YdSDK-GDT-Video", "onADClose");
                onClosedEvent();
            }

            @Override
            public void onReward() {
                // Reward is a separate callback from play end, so the subclass can report a reward
                // without a play end, and the reverse.
                onRewardEvent();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(String errorCode, String errorMessage) {
                // Play failures become one YdError with code 0; for example, errorCode "5" and
                // errorMessage "timeout" give the message "5__timeout".
                onAdFailed(new YdError(0, errorCode + "__" + errorMessage));
            }
        };


        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("appId", getAdSource().app_id);
        localExtras.put("placeId", getAdSource().tagid);
        localExtras.put("appKey", getAdSource().app_key);

        // Custom parameters, when configured, replace the default extras entirely
        if (!TextUtils.isEmpty(getAdSource().customParameJson)) {
            localExtras.clear();
            Map<String, String> map = JsonUtil.jsonObjectToMap(getAdSource().customParameJson);
            localExtras.putAll(map);
        }
        // serverExtras is always null for rewarded video loads.
        loadCustomNetworkAd(activity, localExtras, null);
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract void show(Activity activity);

    @Override
    protected final void showRewardVideo() {
        LogcatUtil.d("YdSDK-Custom-Video", "showRewardVideo");
        // Unlike the full-video adapter, this does not call super first; show runs only when
        // getActivityValid yields an activity, and otherwise nothing happens here.
        getActivityValid().ifPresent(this::show);
    }

    @Override
    public void biddingResult(boolean isBidding, int bidFloor, int biddingCode, int winLoss) {

    }
}
