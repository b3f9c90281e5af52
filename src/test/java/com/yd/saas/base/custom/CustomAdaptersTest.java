/*
 * Checks how custom network adapters are driven: setup gives each one an AdSource, handle builds
 * the extras map and calls loadCustomNetworkAd, and the adapter's listeners turn network callbacks
 * into events on the shared AdViewAdapter.Listener. Each subclass fires its callbacks inline, so
 * one events list records, prefixed by adv_id, the order of load, show, click, close, reward and
 * failure for splash, full video, native and reward adapters. The expected list also shows how
 * each callback is renamed and what info it carries.
 */
package com.yd.saas.base.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.custom.fullvideo.CustomFullVideoAdapter;
import com.yd.saas.base.custom.nativead.CustomNativeAdapter;
import com.yd.saas.base.custom.nativead.CustomNativeData;
import com.yd.saas.base.custom.rewardvideo.CustomRewardVideoAdapter;
import com.yd.saas.base.custom.spread.CustomSpreadAdapter;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.ydsdk.YdSpread;
import com.yd.saas.ydsdk.manager.YdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomAdaptersTest {
    static class Spread extends CustomSpreadAdapter {
        /**
         * Keeps the extras map handle passed in so the test can check what was built.
         */
        Map<String, Object> extras;

        public void loadCustomNetworkAd(Activity activity, Map<String, Object> localExtras, Map<String, Object> customMap) {
            extras = localExtras;
            mLoadListener.onAdDataLoaded();
        }

        public void show(ViewGroup parent) {
            // Fires show, click and dismiss in a row; dismiss is forwarded as close.
            mImpressionListener.onSplashAdShow();
            mImpressionListener.onSplashAdClicked();
            mImpressionListener.onSplashAdDismiss();
        }
    }

    static class FullVideo extends CustomFullVideoAdapter {
        Map<String, Object> extras;

        public void loadCustomNetworkAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
            extras = localExtras;
            // Fails the load with code 7; the forwarded info reads 2/t2 7__gone, so adv_id, tagid,
            // code and message are joined.
            mLoadListener.onAdLoadError("7", "gone");
        }

        /**
         * Reached by showRewardVideo even though the load failed, and its events are still
         * forwarded.
         */
        public void show(Activity activity) {
            mImpressionEventListener.onFullVideoAdShow();
            mImpressionEventListener.onFullVideoAdClicked();
            mImpressionEventListener.onFullVideoAdClose();
        }

        public void biddingResult(boolean isBidding, int bidFloor, int biddingCode, int winLoss) {
        }
    }

    static class Native extends CustomNativeAdapter {
        /**
         * Two items, so the load event carries 2 as the list size.
         */
        final List<CustomNativeData> items = Arrays.asList(new CustomNativeData(), new CustomNativeData());

        public List<CustomNativeData> getNativeList() {
            return items;
        }

        public void loadCustomNetworkAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
            mLoadListener.onAdDataLoaded();
            // Index 1 travels as info, giving show 1 and click 1.
            mImpressionEventListener.onNativeAdShow(1);
            mImpressionEventListener.onNativeAdClicked(1);
        }
    }

    static class Reward extends CustomRewardVideoAdapter {
        public void loadCustomNetworkAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
            mLoadListener.onAdDataLoaded();
        }

        public void show(Activity activity) {
            mImpressionEventListener.onRewardedVideoAdPlayStart();
            // Play end is forwarded as complete, between show and reward.
            mImpressionEventListener.onRewardedVideoAdPlayEnd();
            mImpressionEventListener.onReward();
            mImpressionEventListener.onRewardedVideoAdPlayClicked();
            mImpressionEventListener.onRewardedVideoAdClosed();
            // A play failure after close is still forwarded, as fail 0: 500__timeout.
            mImpressionEventListener.onRewardedVideoAdPlayFailed("500", "timeout");
        }

        void play() {
            showRewardVideo();
        }
    }

    private final List<String> events = new ArrayList<>();
    /**
     * Formats each event as adv_id and event name, then the info: a list becomes its size, another
     * value its text, null nothing.
     */
    private final AdViewAdapter.Listener listener = (adapter, event, info) ->
            events.add(adapter.getAdSource().adv_id + " " + event + (info == null ? "" : " " + (info instanceof List ? ((List<?>) info).size() : info)));

    private static AdSource source(int advId, String customJson) {
        AdSource source = new AdSource();
        source.adv_id = advId;
        source.tagid = "t" + advId;
        source.app_id = "app";
        source.app_key = "key";
        source.customParameJson = customJson;
        return source;
    }

    @Test
    public void handleBuildsTheExtrasLoadsAndForwardsTheNetworksEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialises the SDK config with an app id before any adapter is set up.
        YdConfig.init(activity, "yd_app_1");

        Spread spread = new Spread();
        spread.setup(activity, source(1, "{\"placeId\":\"p9\",\"size\":2}"), new YdSpread.Builder(activity), listener);
        spread.handle(activity);
        spread.showSpread(new FrameLayout(activity));
        // The custom JSON fields become the extras, the number 2 turned into the string "2".
        assertEquals(Map.of("placeId", "p9", "size", "2"), spread.extras);

        FullVideo full = new FullVideo();
        full.setup(activity, source(2, null), null, listener);
        full.handle(activity);
        full.showRewardVideo();
        // With no custom JSON the extras come from app_id, tagid and app_key.
        assertEquals(Map.of("appId", "app", "placeId", "t2", "appKey", "key"), full.extras);

        Native nativeAd = new Native();
        nativeAd.setup(activity, source(3, null), null, listener);
        nativeAd.handle(activity);

        Reward reward = new Reward();
        // An empty custom JSON still loads; only the events are checked for this adapter.
        reward.setup(activity, source(4, ""), null, listener);
        reward.handle(activity);
        reward.play();

        assertEquals(Arrays.asList("1 load", "1 show", "1 click", "1 close",
                "2 fail 2/t2 7__gone", "2 show", "2 click", "2 close",
                "3 load 2", "3 show 1", "3 click 1",
                "4 load", "4 show", "4 complete", "4 reward", "4 click", "4 close", "4 fail 0: 500__timeout"), events);
    }
}
