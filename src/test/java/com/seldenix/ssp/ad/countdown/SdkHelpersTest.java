package com.seldenix.ssp.ad.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.seldenix.ssp.ad.utils.AppUsageTracker;
import com.seldenix.ssp.ad.utils.DisplayUtil;
import com.seldenix.ssp.ad.utils.UsageLifecycleCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    @Test
    public void countDownTimerFinishesAtOnce() {
        new AdCountDownTimer().start();
    }

    @Test
    public void clickCacheReadsTheTimesSavedForAUrl() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("click_cache_pref", Context.MODE_PRIVATE).edit()
                .putStringSet("click_cache_timeshttp://a", new HashSet<>(Arrays.asList("7", "5"))).commit();
        List<Long> times = ClickCache.getClickTimes(context, "http://a");
        Collections.sort(times);
        assertEquals(Arrays.asList(5L, 7L), times);
        assertTrue(ClickCache.getClickTimes(context, "http://b").isEmpty());
    }

    @Test
    public void displayUtilPrefersTheConfiguredDensity() {
        String density = ErrorReporter.density;
        try {
            ErrorReporter.density = "2.75";
            assertEquals(28, DisplayUtil.dip2px(null, 10));
            assertEquals(10, DisplayUtil.px2dip(28));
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        callbacks.onActivityResumed(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        callbacks.onActivityPaused(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        callbacks.onActivityPaused(activity);
        callbacks.onActivityPaused(activity);
        assertEquals(Arrays.asList(2500L, 4000L, 0L), spans);
    }
}
