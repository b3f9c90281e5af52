/*
 * Detects shakes from three-axis sensor samples with two tests that share one armed flag and
 * window start. One test sums each axis's deviation from its running median and scales it to an
 * acceleration. The other converts the Euclidean change from the previous sample with toDegrees.
 * Whichever test crosses its threshold first arms the detector and restarts the window. Because
 * both tests run on each sample, a disarmed sample that crosses both thresholds arms in the first
 * test and fires onShake in the second.
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 摇一摇检测
 */
public final class ShakeDetector implements SensorEventListener {

    private ShakeListener listener;
    private Context context;
    private double accelThreshold, angleThreshold;
    /**
     * Compared against differences of System.currentTimeMillis, so it is in milliseconds.
     */
    private double windowMs; //窗口宽度

    private long lastTime = 0;
    private long startTime = 0;//第一次连续检测到的时间

    // 上次检测时的加速度
    private float[] lastValues = new float[3];
    // 当前的加速度
    private float[] rawValues = new float[3];

    private RollingMedian xFilter, yFilter, zFilter;

    private boolean triggered = false;//本次摇一摇周期内，是否触发

    public interface ShakeListener {
        void onShake();
    }

    public ShakeDetector(final ShakeListener listener, Context context, double accelThreshold, double angleThreshold, double windowMs) {
        this.context = context;
        this.listener = listener;
        this.accelThreshold = accelThreshold;
        this.angleThreshold = angleThreshold;
        this.windowMs = windowMs;
        xFilter = new RollingMedian();
        yFilter = new RollingMedian();
        zFilter = new RollingMedian();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // Once armed, every sample within windowMs of startTime is dropped. The first
        // over-threshold sample after the window fires onShake and disarms.
        if (triggered && (currentTime - startTime < windowMs)) {
            return;
        }

        // startTime is zero only before the first sample. After that, only arming moves it.
        if (startTime <= 0)
            startTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        xFilter.add(x);
        yFilter.add(y);
        zFilter.add(z);

        {//距离用的
            // Each median includes the sample just added. Until 30 samples exist, it covers only
            // the samples added so far.
            float deltaX = x - xFilter.median();
            float deltaY = y - yFilter.median();
            float deltaZ = z - zFilter.median();

            float distance = Math.abs(deltaX) + Math.abs(deltaY) + Math.abs(deltaZ);
            // The cast truncates the summed deviation before it is scaled by 15 * 7 / 100 = 1.05.
            // A distance of 12.8 becomes 12, giving 12.6. Any distance below 1 gives 0.
            float acceleration = (int) distance * 15 * 7.0F / 100.0F;
            if (acceleration >= accelThreshold) {
                if (!triggered) {
                    triggered = true;
                    startTime = currentTime;//必须在第一次检测到后，才能算作开始时间
                } else {
                    triggered = false;
                    listener.onShake();
                }
            }
        }

        {//角度用的
            // 保持私有变量，方便下次使用
            rawValues[0] = event.values[0];
            rawValues[1] = event.values[1];
            rawValues[2] = event.values[2];

            float dx = rawValues[0] - lastValues[0];
            float dy = rawValues[1] - lastValues[1];
            float dz = rawValues[2] - lastValues[2];

            float deltaAngle = (float) Math.toDegrees((float) Math.sqrt(dx * dx + dy * dy + dz * dz));
            // All-zero lastValues, as before the first sample, force the change to 0, so the first
            // reading cannot arm the detector.
            if (lastValues[0] == 0 && lastValues[1] == 0 && lastValues[2] == 0) {
                deltaAngle = 0;
            }
            LogUtil.debug("ADallianceLog", "deltaAngle  deltaAngle deltaAngle deltaAngle " + deltaAngle + "    " + angleThreshold);

            // The threshold is tripled. With angleThreshold 20, the change must reach 60, which is
            // a raw Euclidean change of about 1.05.
            if (deltaAngle >= angleThreshold * 3) {
                if (!triggered) {
                    triggered = true;
                    startTime = currentTime;//必须在第一次检测到后，才能算作开始时间
                } else {
                    triggered = false;
                    listener.onShake();
                }
            }

            // Copied only after both tests, so the next change is measured from this sample.
            // Samples dropped inside the window leave lastValues at the last processed sample.
            System.arraycopy(rawValues, 0, lastValues, 0, lastValues.length);
        }
    }
}
