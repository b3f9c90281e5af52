/*
 * Exercises splash ads through the SDK's load-then-show flow with Robolectric's paused main
 * looper: countdowns and timers move only when a test idles the looper by a set duration, while
 * network and decoding work is awaited in wall-clock time. Three fields let each test vary one
 * load: the timeout passed to loadSASplashAd, whether the test registers itself as interaction
 * listener, and whether showSplash gets the content view or null. Each test asserts the ordered
 * events list and, where it matters, a report URL the server saw. Position ids pick the creative:
 * 1001 image, 1002 download GIF, 1003 muted video, 1000 no fill.
 */
package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.SAAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import stubs.server.StandInServer;
import stubs.server.StartApp;

public class SplashAdTest extends AdTestBase {
    /**
     * Passed to loadSASplashAd as its timeout in milliseconds; one test sets it to 0.
     */
    private int timeout = 3000;
    /**
     * When false no interaction listener is set, so show, click, skip and timeover never reach the
     * events list.
     */
    private boolean listening = true;
    /**
     * When false showSplash gets null instead of a container, which makes the show fail.
     */
    private boolean showInContent = true;

    /** As YouTuiAdSeat calls the SDK. */
    private void load(String posId) {
        ViewGroup content = content();
        final SAAllianceAd mKyAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity);
        mKyAd.loadSASplashAd(params(posId), content, timeout, new SASplashAdLoadListener() {
            @Override
            public void onError(int i, String s) {
                events.add("error " + i);
            }

            @Override
            public void onSplashAdLoad(SASplashAd saSplashAd) {
                // The ECPM is part of the event text, so the expected lists also check the price
                // for each position.
                events.add("load " + saSplashAd.getECPM());
                if (listening) saSplashAd.setSplashAdInteractionListener(SplashAdTest.this);
                // Show is asked for inside the load callback, yet the expected lists put show
                // after resource, so display waits for the creative.
                mKyAd.showSplash(showInContent ? content : null);
            }

            @Override
            public void onResourceLoad() {
                events.add("resource");
            }

            @Override
            public void onTimeOut() {
                events.add("timeout");
            }
        });
    }

    private ViewGroup content() {
        // The splash view is added as the first child of this container, which is how the tests
        // find it.
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Shared start for the 1001 image ad: waits in real time for the creative, then idles 1.2 s of
     * looper time so that the show event is in.
     */
    private View show() throws Exception {
        load("1001");
        await(() -> events.contains("resource"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(Arrays.asList("load 12.5", "resource", "show"), events);
        return content().getChildAt(0);
    }

    @Test
    public void showsTheImageWithCountdownUntilTimeOver() throws Exception {
        View splash = show();
        // Reads the bitmap from the content image and checks its width is 360 px.
        Bitmap image = ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.iv_nm_splash_content)).getDrawable()).getBitmap();
        assertEquals(360, image.getWidth());
        TextView countDown = splash.findViewById(R.id.tv_nm_splash_count_down);
        // The countdown starts at 5; 3 s of looper time bring it to 3 and 4 s more to 0, 7 s in
        // all, when timeover arrives.
        assertEquals("5", countDown.getText().toString());
        StartApp.screenshot("target/j9-splash.png", activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("3", countDown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("0", countDown.getText().toString());
        assertEquals(Arrays.asList("load 12.5", "resource", "show", "timeover"), events);
        awaitReport("event=show&type=1&posid=1001&appid=app-1");
    }

    @Test
    public void tapOnCountdownSkips() throws Exception {
        // Tapping the countdown ends the splash; 8 s of idling exceeds the whole countdown, so a
        // timeover event would appear if the timer had kept running.
        show().findViewById(R.id.tv_nm_splash_count_down).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(Arrays.asList("load 12.5", "resource", "show", "skip"), events);
        awaitReport("event=skip");
    }

    @Test
    public void tapOnCountdownOfAnAdWithoutListenerSkipsToo() throws Exception {
        // Without a listener no events are recorded, so the skip is proved only by the report.
        listening = false;
        load("1001");
        // Waits for the splash view itself, since no show event can arrive.
        await(() -> content().getChildCount() > 0);
        content().getChildAt(0).findViewById(R.id.tv_nm_splash_count_down).performClick();
        awaitReport("event=skip");
    }

    @Test
    public void showWithoutContainerFailsAndHearsNoLaterResume() throws Exception {
        showInContent = false;
        load("1001");
        // Without a container the show fails with error 2; the pause, stop, restart and resume
        // that follow check that the failed ad does not start counting down later.
        await(() -> events.contains("error 2"));
        host.pause().stop();
        host.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(Arrays.asList("load 12.5", "resource", "error 2"), events);
    }

    @Test
    public void tapOnAdClicksAndOpensLandingPage() throws Exception {
        show().findViewById(R.id.downloadButton).performClick();
        // Index 3 comes after load, resource and show.
        assertEquals("click", events.get(3));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SAAllianceWebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity landing = Robolectric.buildActivity(SAAllianceWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) landing.findViewById(android.R.id.content)).getChildAt(0);
        // The landing activity puts a WebView in its content and loads the creative's landing URL
        // on the test server.
        assertEquals(server.url() + "/ssp/creative/landing.html", shadowOf(web).getLastLoadedUrl());
        awaitReport("event=click&type=1&posid=1001");
        // While the host is stopped 8 s of idling add no event, so the countdown is held; after
        // resume another 8 s let it run out with timeover.
        host.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(4, events.size());
        host.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("timeover", events.get(4));
    }

    @Test
    public void downloadAdShowsGifAndDownloadsTheAppOnTap() throws Exception {
        load("1002");
        await(() -> events.contains("resource"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        View splash = content().getChildAt(0);
        ImageView image = splash.findViewById(R.id.iv_nm_splash_content);
        // Waits in real time until the view holds Glide's GifDrawable, not whatever it showed
        // first.
        await(() -> image.getDrawable() instanceof GifDrawable);
        // The element line is the app name, a newline, then three labels separated by bars.
        assertEquals("Demo\n功能列表 | 隐私权限 | 隐私协议", ((TextView) splash.findViewById(R.id.tv_nm_express_feed_ad_sixelement)).getText().toString());
        splash.findViewById(R.id.downloadButton).performClick();
        assertEquals(Arrays.asList("load 9", "resource", "show", "click"), events);
        awaitReport("event=download&type=1&posid=1002");
        // The download lands as app.apk under nmssp_download in the external cache directory.
        assertTrue(new File(activity.getExternalCacheDir(), "nmssp_download/app.apk").exists());
    }

    @Test
    public void mutedVideoSplashPlaysWithItsAudioSwitchOffUntilTimeOver() throws Exception {
        load("1003");
        await(() -> events.contains("show"));
        ImageView audioSwitch = content().getChildAt(0).findViewById(R.id.iv_nm_splash_audio_switch);
        assertEquals(View.VISIBLE, audioSwitch.getVisibility());
        assertNotNull(audioSwitch.getDrawable());
        // 7 s of looper time cover the countdown; the list ends with timeover and the video_end
        // report follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(Arrays.asList("load 15", "resource", "show", "timeover"), events);
        awaitReport("event=video_end&type=1&posid=1003");
    }

    @Test
    public void videoSplashStoppedMidwayReportsItsEndWhenTheRestHasPlayed() throws Exception {
        load("1003");
        await(() -> events.contains("show"));
        long played = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > played);
        host.pause().stop();
        long paused = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > paused);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        host.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        long end = System.currentTimeMillis() + 3000;
        while (server.reports.stream().noneMatch(r -> r.contains("event=video_end")) && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(server.reports.stream().anyMatch(r -> r.contains("event=video_end")));
    }

    @Test
    public void afterTimeOutTheListenerHearsNothingMore() throws Exception {
        // A zero timeout makes the load time out; 2 s of real waiting give any late load or
        // resource callback time to arrive, and none may.
        timeout = 0;
        load("1001");
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(Arrays.asList("timeout"), events);
    }

    @Test
    public void noFillGivesError() throws Exception {
        // Position 1000 gets no fill, reported as error 100005.
        load("1000");
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error 100005"), events);
    }

    @Test
    public void silentServiceGivesTimeOut() throws Exception {
        // A bound socket that is never read or answered makes the request hang, so after 3.1 s of
        // looper time, just past the 3000 ms timeout, only timeout has been heard.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Points the SDK's ad URL at the silent port through the system property named by
            // StandInServer.
            System.setProperty(StandInServer.SELDENIX_AD_URL, "http://127.0.0.1:" + silent.getLocalPort());
            load("1001");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertEquals(Arrays.asList("timeout"), events);
        }
    }
}
