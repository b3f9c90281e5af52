package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdInteractionListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdInteractionListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdInteractionListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdInteractionListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * The ad tests' setup: the stand-in server, the SDK inited as app-1 and a visible host activity.
 * As the ads' interaction listener it records their calls in events.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AdTestBase implements SASplashAdInteractionListener, SAInterstitialAdInteractionListener,
        SARewardVideoAdInteractionListener, SAUnifiedFeedAdInteractionListener {
    StandInServer server;
    ActivityController<Activity> host;
    Activity activity;
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServerAndHost() throws Exception {
        server = StandInServer.start();
        SAAllianceAdSdk.init(RuntimeEnvironment.getApplication(), "app-1", new SAAllianceAdInitParams());
        host = Robolectric.buildActivity(Activity.class).setup().visible();
        activity = host.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Override
    public void onAdClick() {
        events.add("click");
    }

    @Override
    public void onAdShow() {
        events.add("show");
    }

    @Override
    public void onAdTimeOver() {
        events.add("timeover");
    }

    @Override
    public void onAdSkip() {
        events.add("skip");
    }

    @Override
    public void onAdDismiss() {
        events.add("dismiss");
    }

    @Override
    public void onAdClose() {
        events.add("close");
    }

    @Override
    public void onVideoError() {
        events.add("video error");
    }

    @Override
    public void onRewardVerify() {
        events.add("reward");
    }

    static SAAllianceAdParams params(String posId) {
        SAAllianceAdParams params = new SAAllianceAdParams();
        params.setPosId(posId);
        return params;
    }

    /** Lets the main looper's clock run with real time (the players and show polls need it) until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    void awaitReport(String part) throws InterruptedException {
        await(() -> server.reports.stream().anyMatch(r -> r.contains(part)));
    }

    static void assertLandingPageOpened(Activity from) {
        assertEquals(SAAllianceWebViewActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
