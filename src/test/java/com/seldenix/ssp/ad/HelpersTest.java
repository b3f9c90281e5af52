package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.view.MotionEvent;

import com.seldenix.ssp.ad.api.SAAdLoadListener;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.base.BaseAdLoader;
import com.seldenix.ssp.ad.countdown.AdContext;
import com.seldenix.ssp.ad.utils.GestureTracker;
import com.seldenix.ssp.ad.utils.RollingMedian;
import com.seldenix.ssp.ad.utils.ShakeDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void rollingMedianTakesUpperMiddleOfFilledSlots() {
        RollingMedian median = new RollingMedian();
        assertEquals(-999f, median.median(), 0f);
        for (float v : new float[]{5, 1, 3, 2}) assertFalse(median.add(v));
        assertEquals(3f, median.median(), 0f);
        for (int i = 4; i < 29; i++) assertFalse(median.add(10));
        assertTrue(median.add(10));
    }

    private int shakes;

    private int shake(double windowMs) {
        shakes = 0;
        ShakeDetector detector = new ShakeDetector(() -> shakes++, RuntimeEnvironment.getApplication(), 15, 25, windowMs);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        for (float x : new float[]{0, 20, 0}) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{x, x, 9.8f}).build());
        }
        return shakes;
    }

    @Test
    public void shakeArmsOnFirstJumpAndFiresOnNextOutsideTheWindow() {
        assertEquals(1, shake(0));
        assertEquals(0, shake(60000));
    }

    @Test
    public void gestureOffsetsAreRelativeToTheAdView() {
        BaseAdLoader<SAAdLoadListener> loader = new BaseAdLoader<>(new WeakReference<>(null), "", "", new SAAllianceAdParams(), (code, msg) -> { }, new AdContext(), "1");
        loader.viewX = "10";
        loader.viewY = "20";
        GestureTracker tracker = new GestureTracker(loader);
        tracker.onDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 70, 0));
        tracker.onSingleTapUp(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 55, 75, 0));
        assertEquals("40,50,45,55", loader.offsetDownX + "," + loader.offsetDownY + "," + loader.offsetUpX + "," + loader.offsetUpY);
        assertEquals("50", loader.downX);
        assertEquals("55", loader.upX);
    }
}
