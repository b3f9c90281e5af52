/*
 * Checks how SpreadManager picks a splash source from a list of custom adapters. run() builds a
 * YdSpread.Builder whose listeners record into events, turns each adapter class into an AdSource
 * and starts the manager. A source that has loaded is reported only once every earlier source has
 * resolved, or once selectBottomAd forces a choice. The bottom pick fails when nothing has loaded.
 */
package com.yd.saas.base.manager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.yd.saas.base.custom.spread.CustomSpreadAdapter;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdSpread;
import com.yd.saas.ydsdk.manager.YdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpreadManagerTest {
    /**
     * Calls onAdDataLoaded inside the load call itself, so the source counts as loaded the moment
     * the manager starts it.
     */
    public static class Loads extends CustomSpreadAdapter {
        public void loadCustomNetworkAd(Activity activity, Map<String, Object> localExtras, Map<String, Object> customMap) {
            mLoadListener.onAdDataLoaded();
        }

        public void show(ViewGroup parent) {
        }
    }

    /** Still loading. */
    public static class Pending extends CustomSpreadAdapter {
        /**
         * Never reports anything, so this source stays unresolved and holds back any later source
         * until selectBottomAd decides without it.
         */
        public void loadCustomNetworkAd(Activity activity, Map<String, Object> localExtras, Map<String, Object> customMap) {
        }

        public void show(ViewGroup parent) {
        }
    }

    /**
     * Shared by every run() within one test, so a test that calls run twice sees both runs' events
     * in call order.
     */
    private final List<String> events = new ArrayList<>();

    private SpreadManager<YdSpread.Builder> run(Class<?>... adapters) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YdConfig.init(activity, "yd_app_1");
        YdSpread.Builder builder = new YdSpread.Builder(activity).setKey("k")
                .setSpreadLoadListener(ad -> events.add("loaded"))
                .setSpreadListener(new AdViewSpreadListener() {
                    public void onAdDisplay() { }
                    public void onAdFailed(YdError error) { events.add("failed " + error.getCode()); }
                    public void onAdClose() { }
                    public void onAdClick(String placeId) { }
                });
        List<AdSource> sources = new ArrayList<>();
        // adv_id numbers the sources from 1 in argument order, and price is ten times that.
        // Pending, Loads gives ids 1 and 2 with prices 10 and 20, which is why getEcpm returns 20
        // after the bottom pick.
        for (Class<?> adapter : adapters) {
            AdSource source = new AdSource();
            source.adv_id = sources.size() + 1;
            source.price = 10 * source.adv_id;
            source.custom_class = adapter.getName();
            sources.add(source);
        }
        SpreadManager<YdSpread.Builder> manager = new SpreadManager<>();
        manager.start(builder, sources);
        return manager;
    }

    @Test
    public void aLoadedSourceWaitsForEarlierOnesUntilTheBottomPick() {
        SpreadManager<YdSpread.Builder> manager = run(Pending.class, Loads.class);
        assertTrue(events.isEmpty());
        manager.selectBottomAd();
        assertEquals(Collections.singletonList("loaded"), events);
        assertEquals(20, manager.getEcpm());
        assertEquals(2, manager.getAdInfo().adv_id);
    }

    @Test
    public void bottomPickWithNothingLoadedFailsAndSourcesWithoutAdapterAreSkipped() {
        // Pending alone leaves nothing loaded, so the bottom pick reports failure code 4. In the
        // second run String is no CustomSpreadAdapter and is passed over. Loads, with nothing
        // pending ahead of it, then reports loaded without any bottom pick.
        run(Pending.class).selectBottomAd();
        run(String.class, Loads.class);
        assertEquals(Arrays.asList("failed 4", "loaded"), events);
    }
}
