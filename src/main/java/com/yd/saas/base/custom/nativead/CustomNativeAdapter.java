/*
 * Connects a third-party native ad network to the SDK's native adapter flow. The final handle
 * creates a load listener and an index-based event listener, then asks the subclass to load. When
 * the subclass signals success, the adapter reads its ads from getNativeList and passes a copy on,
 * or reports an error if the list is null or empty. Show and click events carry an ad index, which
 * is forwarded unchanged to the base class.
 */
package com.yd.saas.base.custom.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.utils.LogcatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CustomNativeAdapter extends AdViewNativeAdapter implements BiddingResult {

    protected CustomLoadListener mLoadListener;
    protected CustomNativeData.CustomNativeEventListener mImpressionEventListener;

    /**
     * Read only after the subclass signals load success; a null or empty result is treated as a
     * load failure.
     */
    public abstract List<CustomNativeData> getNativeList();

    @Override
    public final void handle(Activity activity) {
        mLoadListener = new CustomLoadListener() {
            @Override
            public void onAdDataLoaded() {
                LogcatUtil.d("YdSDK-Custom-Native", "onNativeAdSuccessLoad");
                if (getNativeList() != null && getNativeList().size() > 0) {
                    // The copy keeps later changes to the subclass's own list out of the delivered
                    // list. getNativeList is called up to three times here, so a result that
                    // changed between calls could pass the check yet copy something else.
                    List<CustomNativeData> nativeList = new ArrayList<>(getNativeList());
                    onLoadedEvent(nativeList);
                } else {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.adv_id = getAdSource().adv_id + "";
                    errorInfo.tagid = getAdSource().tagid;
                    // An empty result is reported with code "0" and a fixed message, through the
                    // same disposeError path as errors the network reports.
                    errorInfo.code = "0";
                    errorInfo.msg = "custom native return null";
                    disposeError(errorInfo);
                }
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMessage) {
                LogcatUtil.d("YdSDK-Custom-Native", "disposeError, " + errorCode + "___" + errorMessage);
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.adv_id = getAdSource().adv_id + "";
                errorInfo.tagid = getAdSource().tagid;
                errorInfo.code = errorCode;
                errorInfo.msg = errorMessage;
                disposeError(errorInfo);
            }
        };

        mImpressionEventListener = new CustomNativeData.CustomNativeEventListener() {
            @Override
            public void onNativeAdShow(int index) {
                // The index comes from the subclass and is passed on without any range check.
                onShowEvent(index);
            }

            @Override
            public void onNativeAdClicked(int index) {
                onClickedEvent(index);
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
        // serverExtras is always null for native loads.
        loadCustomNetworkAd(activity, localExtras, null);
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    @Override
    public void biddingResult(boolean isBidding, int bidFloor, int biddingCode, int winLoss) {

    }

    @Override
    public void soundControl(boolean enable) {

    }
}
