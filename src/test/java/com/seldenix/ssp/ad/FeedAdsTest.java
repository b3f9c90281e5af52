package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.seldenix.ssp.ad.api.NMNativeADEventListener;
import com.seldenix.ssp.ad.api.SAAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.api.nativead.SANativeFeedAd;
import com.seldenix.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
import com.seldenix.ssp.ad.api.stream.SAStreamAd;
import com.seldenix.ssp.ad.api.stream.SAStreamAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAd;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.StartApp;

/** The native, express, unified feed and stream ads, loaded through SAAllianceAdSdk and shown in an activity. */
public class FeedAdsTest extends AdTestBase {
    private LinearLayout root;
    private SAAllianceAd ads;
    private final List<Object> loaded = new ArrayList<>();
    private PlayerView video;

    @Before
    public void setUp() {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
        ads = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity);
    }

    /** Every ad type's load listener: the ads it hears go to loaded, errors to events. */
    private class Listener implements SANativeFeedAdLoadListener, SAExpressFeedAdLoadListener, SAUnifiedFeedAdLoadListener, SAStreamAdLoadListener {
        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }

        @Override
        public void onNativeFeedAdLoad(SANativeFeedAd ad) {
            loaded.add(ad);
        }

        @Override
        public void onExpressFeedAdLoad(SAExpressFeedAd ad) {
            loaded.add(ad);
        }

        @Override
        public void onStreamAdLoad(SAStreamAd ad) {
            loaded.add(ad);
        }

        @Override
        public void onUnifiedFeedAdLoad(SAUnifiedFeedAd ad) {
            loaded.add(ad);
        }
    }

    private void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 30, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads the native ad and binds a view of its text and video, as an app does. */
    private LinearLayout bindNativeAd() throws Exception {
        ads.loadSANativeFeedAd(params("3001"), new Listener());
        await(() -> !loaded.isEmpty());
        SANativeFeedAd ad = (SANativeFeedAd) loaded.get(0);
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(ad.getMaterial().getApkname() + ": " + ad.getMaterial().getDesc());
        view.addView(text);
        video = (PlayerView) ad.getVideoView();
        view.addView(video, new LinearLayout.LayoutParams(-1, 240));
        ad.bindView(view, new NMNativeADEventListener() {
            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdExposed() {
                events.add("exposed");
            }
        });
        root.addView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return view;
    }

    @Test
    public void nativeAdBoundViewIsExposedClickedAndPlaysWhileAttached() throws Exception {
        LinearLayout view = bindNativeAd();
        assertEquals(Arrays.asList("exposed"), events);
        assertTrue(video.getPlayer().getPlayWhenReady());
        awaitReport("event=show&type=3&posid=3001&appid=app-1");
        awaitReport("event=video_start&type=3");
        StartApp.screenshot("target/j12-native.png", activity.getWindow().getDecorView());
        tap(view);
        assertEquals(Arrays.asList("exposed", "clicked"), events);
        assertLandingPageOpened(activity);
        awaitReport("event=click&type=3&posid=3001&appid=app-1&deviceid=");
        awaitReport("&down=20%2C30&up=20%2C30&");
        root.removeView(view);
        assertFalse(video.getPlayer().getPlayWhenReady());
        awaitReport("event=video_pause&type=3");
    }

    @Test
    public void nativeAdVideoPausesWhenItsActivityStopsAndPlaysOnResume() throws Exception {
        bindNativeAd();
        host.pause().stop();
        assertFalse(video.getPlayer().getPlayWhenReady());
        awaitReport("event=video_pause&type=3");
        host.restart().resume();
        assertTrue(video.getPlayer().getPlayWhenReady());
    }

    @Test
    public void nativeLoadRejectsTemplateAdsAndReportsNoFill() throws Exception {
        ads.loadSANativeFeedAd(params("3011"), new Listener());
        ads.loadSANativeFeedAd(params("3002"), new Listener());
        await(() -> events.size() == 2);
        Collections.sort(events);
        assertEquals(Arrays.asList("error 100005", "error 100013"), events);
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void expressAdRendersItsViewFromTheCreativeAndDestroyReleasesIt() throws Exception {
        ads.loadSAExpressFeedAd(params("3011"), new Listener());
        await(() -> !loaded.isEmpty());
        SAExpressFeedAd ad = (SAExpressFeedAd) loaded.get(0);
        assertEquals(10, ad.getAdMode());
        assertEquals(4, ad.getAdInteractionType());
        ad.setExpressFeedAdInteractionListener(view -> loaded.add(view));
        ad.render();
        await(() -> loaded.size() == 2);
        View view = (View) loaded.get(1);
        root.addView(view);
        assertEquals("Express feed ad", ((TextView) view.findViewById(R.id.tv_nm_feed_ad_desc)).getText().toString());
        Bitmap image = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.iv_nm_feed_ad_content)).getDrawable()).getBitmap();
        assertEquals(480, image.getWidth());
        StartApp.screenshot("target/j13-express.png", activity.getWindow().getDecorView());
        ad.destroy();
        assertNull(view.getParent());
        assertTrue(image.isRecycled());
    }

    @Test
    public void unifiedFeedAdsCarryTheirDataAndTheBoundViewIsShownAndClicked() throws Exception {
        List<String> seen = new ArrayList<>();
        LinearLayout view = new LinearLayout(activity);
        TextView title = new TextView(activity);
        ImageView logo = new ImageView(activity);
        ads.loadSAUnifiedFeedAd(params("3021"), new Listener() {
            @Override
            public void onUnifiedFeedAdLoad(SAUnifiedFeedAd ad) {
                seen.add(ad.getTitle() + "|" + ad.getDescription() + "|" + ad.getImageList().size() + "|" + ad.getFeedAdMode()
                        + "|" + ad.getFeedAdInteractionType() + "|" + (ad.getAdLogo() != null));
                if (seen.size() > 1) return;
                title.setText(ad.getTitle() + ": " + ad.getDescription());
                logo.setImageBitmap(ad.getAdLogo());
                view.addView(title);
                view.addView(logo);
                ad.bindAdToView(view, Collections.singletonList(title), FeedAdsTest.this);
            }
        });
        await(() -> seen.size() == 3);
        assertEquals(Arrays.asList("Green reader|Unified feed ad|1|10|3|true", "Video app|Video feed ad|0|40|4|true",
                "Template|Video template without a video|0|20|-1|false"), seen);
        root.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        StartApp.screenshot("target/j14-unified.png", activity.getWindow().getDecorView());
        title.performClick();
        assertEquals(Arrays.asList("show", "click"), events);
        assertLandingPageOpened(activity);
        awaitReport("event=show&type=2&posid=3021&appid=app-1&deviceid=");
        awaitReport("&tagcode=uf-1&");
    }

    @Test
    public void streamAdsShowTheirCreative() throws Exception {
        ads.loadSAStreamAd(params("3031"), new Listener());
        await(() -> !loaded.isEmpty());
        assertEquals(2, loaded.size());
        SAStreamAd ad = (SAStreamAd) loaded.get(0);
        assertEquals("stream", ad.getAdType());
        View view = ad.getStreamView();
        root.addView(view);
        assertEquals("Stream ad one", ((TextView) view.findViewById(R.id.tv_nm_feed_ad_desc)).getText().toString());
        ImageView image = view.findViewById(R.id.iv_nm_feed_ad_content);
        await(() -> image.getDrawable() != null);
        StartApp.screenshot("target/j15-stream.png", activity.getWindow().getDecorView());
    }
}
