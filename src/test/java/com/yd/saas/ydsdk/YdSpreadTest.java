/*
 * Drives YdSpread splash requests end to end against the local StandInServer and a real activity
 * window. spread() builds the request chain: the load listener shows the ad in container at once,
 * and every callback appends to events. await() pumps the main looper until a condition holds. The
 * tests check the shown ad and its click and close, the reports the server receives, a late
 * service failure that arrives after the fallback timer, and the failure codes of each request
 * gate.
 */
package com.yd.saas.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.saas.base.base.BaseAPI;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.manager.manager.SpreadManager;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.manager.YdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import stubs.server.StartApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YdSpreadTest {
    /**
     * Callback trace, in arrival order; the assertions compare whole lists, so any extra or
     * reordered callback fails a test.
     */
    private final List<String> events = new ArrayList<>();
    private StandInServer server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        YdConfig.init(activity, "yd_app_1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The chain AdFunLinkAdSeat builds. */
    private YdSpread.Builder spread(Context context, String key) {
        return new YdSpread.Builder(context)
                .setKey(key)
                .setSpreadLoadListener(spreadAd -> {
                    events.add("loaded");
                    spreadAd.show(container);
                })
                .setSpreadListener(new AdViewSpreadListener() {
                    public void onAdDisplay() { events.add("display"); }
                    public void onAdFailed(YdError error) { events.add("failed " + error.getCode()); }
                    public void onAdClose() { events.add("close"); }
                    public void onAdClick(String placeId) { events.add("click " + placeId); }
                });
    }

    /**
     * Results come back on other threads and are posted to the main looper, so each round runs
     * pending main-looper work and then sleeps 10 ms. After 1000 rounds (about ten seconds) it
     * stops trying, and the failing assertion prints events.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), done.getAsBoolean());
    }

    @Test
    public void splashLoadsFromTheWaterfallShowsInTheContainerAndCloses() throws Exception {
        spread(activity, "yd_open").build().requestSpread();
        await(() -> events.contains("display"));
        assertEquals(Arrays.asList("loaded", "display"), events);
        Bitmap screen = StartApp.screenshot("target/yd-splash.png", activity.getWindow().getDecorView());
        assertEquals(0xff2e7d32, screen.getPixel(20, 400)); // the ad image of the second source

        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("loaded", "display", "click cn_open", "close"), events);
        assertEquals(0, container.getChildCount());

        spread(activity, "yd_open").build().requestSpread(); // shown just now: too frequent
        // Read without idling or awaiting, so this frequency gate fails within the requestSpread
        // call itself.
        assertEquals("failed -1", events.get(4));
    }

    @Test
    public void initAndAdEventsReachTheServiceWithTheDeviceSnapshot() throws Exception {
        spread(activity, "yd_open").build().requestSpread();
        await(() -> server.reports.size() >= 4);
        String all = String.join("\n", server.reports);
        // The init report carries the configured app id and the activity's package as bundle.
        assertTrue(all, all.contains("/yd/report/init {\"app\":{\"app_id\":\"yd_app_1\",\"bundle\":\"" + activity.getPackageName()));
        // Each pattern must match one event report: a fail with 9101, and a load and a show with
        // 9102.
        for (String event : new String[]{"fail\".*9101}", "load\".*9102}", "show\".*9102}"}) {
            assertTrue(all, server.reports.stream().anyMatch(r -> r.matches("/yd/report/event \\{\"event\":\"" + event)));
        }
        // Every report on a /yd/ path must carry the device snapshot with os Android and the
        // running Build.MODEL.
        for (String report : server.reports) {
            if (report.startsWith("/yd/")) assertTrue(report, report.contains("\"device\":{\"os\":\"Android\"") && report.contains("\"model\":\"" + Build.MODEL + "\""));
        }
    }

    @Test
    public void serviceFailureAfterTheFallbackTimerFailedIsIgnored() throws Exception {
        // ServerSocket(0) binds a free port that never answers, so the service request hangs.
        // After three seconds of looper time only the fallback timer's failure 4 has been
        // reported.
        try (ServerSocket hanging = new ServerSocket(0)) {
            System.setProperty(StandInServer.YD_API, "http://127.0.0.1:" + hanging.getLocalPort());
            spread(activity, "yd_open").build().requestSpread();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(Arrays.asList("failed 4"), events);
        }
        // One more second of real time gives the hung request a chance to fail; events must still
        // hold only the timer's failure.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(Arrays.asList("failed 4"), events);
    }

    /**
     * Overrides nothing from BaseAPI, so a request through it can only fail; below it reports code
     * 1.
     */
    static class NoApi extends BaseAPI<YdSpread.Builder, SpreadManager<YdSpread.Builder>> {
        NoApi(YdSpread.Builder builder) {
            super(builder);
        }
    }

    @Test
    public void gatesAndServiceFailuresReachOnAdFailed() throws Exception {
        // Requests map, in order, to codes: empty key 2, NoApi 1, yd_none 4, YD_API cleared 3, no
        // active network 0, empty app id -1.
        spread(activity, "").build().requestSpread();
        new NoApi(spread(activity, "yd_open")) {{ request(); }};
        spread(activity, "yd_none").build().requestSpread();
        await(() -> events.size() == 3);
        System.clearProperty(StandInServer.YD_API);
        spread(activity, "yd_open").build().requestSpread();
        await(() -> events.size() == 4);
        // The last two requests are not awaited, so the no-network and empty app id gates report
        // their failures synchronously.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        spread(activity, "yd_open").build().requestSpread();
        YdConfig.init(activity, "");
        spread(activity, "yd_open").build().requestSpread();
        assertEquals(Arrays.asList("failed 2", "failed 1", "failed 4", "failed 3", "failed 0", "failed -1"), events);
    }
}
