/*
 * Connects a third-party splash ad network to the SDK's spread adapter flow. The final handle
 * creates a load listener and a splash event listener, then calls the subclass's
 * loadCustomNetworkAd with the configured extras and the builder's location map. On load success
 * the adapter hands the base class a reference to the subclass's show, so the base class, not the
 * subclass, triggers showing with a parent ViewGroup. Show, click and dismiss events then flow
 * through mImpressionListener.
 */
package com.yd.saas.base.custom.spread;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.base.builder.InnerSpreadBuilder;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.utils.LogcatUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class CustomSpreadAdapter extends AdViewSpreadAdapter implements BiddingResult {

    protected CustomLoadListener mLoadListener;
    protected CustomSplashEventListener mImpressionListener;

    @Override
    public final void handle(Activity activity) {
        LogcatUtil.d("YdSDK-Custom-Spread", "handle");
        mLoadListener = new CustomLoadListener() {
            @Override
            public void onAdDataLoaded() {
                LogcatUtil.d("YdSDK-Custom-Spread", "onSplashAdSuccessLoad");
                // No view is passed as the first argument; the splash appears only when the base
                // class invokes show with its parent ViewGroup.
                onSpreadLoadedEvent(null, CustomSpreadAdapter.this::show);
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMessage) {
                LogcatUtil.d("YdSDK-Custom-Spread", "disposeError, " + errorCode + "___" + errorMessage);
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.adv_id = getAdSource().adv_id + "";
                errorInfo.tagid = getAdSource().tagid;
                errorInfo.code = errorCode;
                errorInfo.msg = errorMessage;
                disposeError(errorInfo);
            }
        };

        mImpressionListener = new CustomSplashEventListener() {
            // Download confirmation and deeplink results are received here but trigger no event.
            @Override
            public void onDownloadConfirm(Context activity) {

            }

            @Override
            public void onDeeplinkCallback(boolean success) {

            }

            @Override
            public void onSplashAdShow() {
                onShowEvent();
            }

            @Override
            public void onSplashAdClicked() {
                LogcatUtil.d("YdSDK-Custom-Spread", "onADClicked");
                onClickedEvent();
            }

            @Override
            public void onSplashAdDismiss() {
                LogcatUtil.d("YdSDK-Custom-Spread", "onADDismissed");
                onClosedEvent();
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
        // Unlike the other custom adapters, the third argument is the location map read from the
        // spread builder, not null.
        loadCustomNetworkAd(activity, localExtras, getBuilderField(InnerSpreadBuilder::getLocationMap));
    }

    public abstract void loadCustomNetworkAd(Activity activity, Map<String, Object> localExtras, Map<String, Object> customMap);

    @Override
    public void biddingResult(boolean isBidding, int bidFloor, int biddingCode, int winLoss) {

    }

    /**
     * Invoked through the reference given to onSpreadLoadedEvent, so it runs only after the
     * subclass has signalled a successful load.
     */
    public abstract void show(ViewGroup parent);
}
