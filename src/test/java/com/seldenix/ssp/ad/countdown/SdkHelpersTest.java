/*
 * Unit checks for small SDK helpers under Robolectric: the countdown timer, the click-time cache,
 * dip and px conversion, usage timing, a rolling median, shake detection and gesture offsets.
 * Several reach into state directly: a private field read by reflection, a static density on
 * ErrorReporter restored in finally, and public fields on a BaseAdLoader built with empty
 * arguments. Timing checks drive the paused main looper with idleFor instead of waiting, so their
 * spans are exact.
 */
package com.seldenix.ssp.ad.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.MotionEvent;

import com.seldenix.ssp.ad.api.SAAdLoadListener;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.utils.AppUsageTracker;
import com.seldenix.ssp.ad.utils.DisplayUtil;
import com.seldenix.ssp.ad.utils.GestureTracker;
import com.seldenix.ssp.ad.utils.RollingMedian;
import com.seldenix.ssp.ad.utils.ShakeDetector;
import com.seldenix.ssp.ad.utils.UsageLifecycleCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    @Test
    public void countDownTimerFinishesAtOnce() throws Exception {
        // A timer built without arguments must be finished right after start; the private finished
        // flag is read by reflection.
        AdCountDownTimer timer = new AdCountDownTimer();
        timer.start();
        Field finished = AdCountDownTimer.class.getDeclaredField("finished");
        finished.setAccessible(true);
        assertTrue(((AtomicBoolean) finished.get(timer)).get());
    }

    @Test
    public void clickCacheReadsTheTimesSavedForAUrl() {
        Context context = RuntimeEnvironment.getApplication();
        // Times are saved as a string set under the prefix plus the URL; a set has no order, hence
        // the sort before comparing.
        context.getSharedPreferences("click_cache_pref", Context.MODE_PRIVATE).edit()
                .putStringSet("click_cache_timeshttp://a", new HashSet<>(Arrays.asList("7", "5"))).commit();
        List<Long> times = ClickCache.getClickTimes(context, "http://a");
        Collections.sort(times);
        assertEquals(Arrays.asList(5L, 7L), times);
        // A URL with nothing saved gives an empty list.
        assertTrue(ClickCache.getClickTimes(context, "http://b").isEmpty());
    }

    @Test
    public void displayUtilPrefersTheConfiguredDensity() {
        String density = ErrorReporter.density;
        try {
            // With density 2.75, 10 dip gives 27.5, rounded to 28 px, and 28 px gives 10.18, which
            // comes back as 10 dip.
            ErrorReporter.density = "2.75";
            assertEquals(28, DisplayUtil.dip2px(null, 10));
            assertEquals(10, DisplayUtil.px2dip(28));
            // With no density set px2dip returns its input and dip2px with a null context gives 0;
            // with a context the app's density of 1 keeps 20 as 20.
            ErrorReporter.density = null;
            assertEquals(28, DisplayUtil.px2dip(28));
            assertEquals(0, DisplayUtil.dip2px(null, 10));
            assertEquals(20, DisplayUtil.dip2px(RuntimeEnvironment.getApplication(), 20));
        } finally {
            ErrorReporter.density = density;
        }
    }

    @Test
    public void usageTrackerTimesPairedPausesFromTheResumeAndUnpairedOnesFromTheLastUnpaired() {
        List<Long> spans = new ArrayList<>();
        UsageLifecycleCallbacks callbacks = new UsageLifecycleCallbacks(new AppUsageTracker(), spans::add);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The clock starts before this 500 ms idle, so the resume happens at 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        callbacks.onActivityResumed(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        callbacks.onActivityPaused(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        callbacks.onActivityPaused(activity);
        callbacks.onActivityPaused(activity);
        // The paired pause at 3000 ms is timed from the resume, 2500; the first unpaired one at
        // 4000 ms from the clock start, 4000; the next, at the same moment, from that unpaired
        // pause, 0.
        assertEquals(Arrays.asList(2500L, 4000L, 0L), spans);
    }

    @Test
    public void rollingMedianTakesUpperMiddleOfFilledSlots() {
        RollingMedian median = new RollingMedian();
        // An empty median reports -999.
        assertEquals(-999f, median.median(), 0f);
        for (float v : new float[]{5, 1, 3, 2}) assertFalse(median.add(v));
        // The four filled slots sort to 1, 2, 3, 5 and the upper of the two middle values is 3.
        assertEquals(3f, median.median(), 0f);
        for (int i = 4; i < 29; i++) assertFalse(median.add(10));
        // add returns false for the first 29 values and true first on the 30th.
        assertTrue(median.add(10));
    }

    private int shakes;

    /**
     * Feeds four accelerometer readings that swing x and y between 0 and 20 with z at 9.8,
     * returning how often the callback fired.
     */
    private int shake(double windowMs) {
        shakes = 0;
        ShakeDetector detector = new ShakeDetector(() -> shakes++, RuntimeEnvironment.getApplication(), 15, 25, windowMs);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        for (float x : new float[]{0, 20, 0, 20}) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{x, x, 9.8f}).build());
        }
        return shakes;
    }

    @Test
    public void shakeArmsOnFirstJumpAndFiresOnNextOutsideTheWindow() {
        // The first jump arms the detector; with a 0 ms window the second jump falls outside it
        // and fires once, with 60 s it falls inside and nothing fires.
        assertEquals(1, shake(0));
        assertEquals(0, shake(60000));
    }

    @Test
    public void gestureOffsetsAreRelativeToTheAdView() {
        // Only the position and gesture fields of the loader are set and read below.
        BaseAdLoader<SAAdLoadListener> loader = new BaseAdLoader<>(new WeakReference<>(null), "", "", new SAAllianceAdParams(), (code, msg) -> { }, new AdContext(), "1");
        loader.viewX = "10";
        loader.viewY = "20";
        GestureTracker tracker = new GestureTracker(loader);
        tracker.onDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 70, 0));
        tracker.onSingleTapUp(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 55, 75, 0));
        // Offsets subtract the view origin 10, 20: down at 50, 70 gives 40, 50 and up at 55, 75
        // gives 45, 55, while the raw x values are stored as strings.
        assertEquals("40,50,45,55", loader.offsetDownX + "," + loader.offsetDownY + "," + loader.offsetUpX + "," + loader.offsetUpY);
        assertEquals("50", loader.downX);
        assertEquals("55", loader.upX);
    }
}
