/*
 * Turns raw accelerometer readings into step counts. getStep registers this listener, and each
 * event then runs a two-state peak detector whose only state is inPeak and lastStepTime. Every
 * accepted step raises the shared StepMode.CURRENT_SETP and passes the new total to the callback,
 * so counts from other sources add to the same number.
 */
package com.base.step.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.base.step.base.StepMode;
import com.base.step.callback.StepCallBack;

/**
 * Counts steps from the accelerometer, for devices without a step sensor: a step is a peak of the
 * acceleration magnitude that rises above the threshold after a valley, at least
 * {@link #MIN_STEP_INTERVAL} ms after the previous step.
 */
public class StepInAcceleration implements SensorEventListener {

    /** Magnitude (m/s²) above which a rising peak counts. */
    static final float PEAK_THRESHOLD = 11.5f;
    /** Magnitude below which the signal has come back down from a peak. */
    static final float VALLEY_THRESHOLD = 9.0f;
    /** Shortest time between two steps, in ms. */
    static final long MIN_STEP_INTERVAL = 250;

    private final Context context;
    private final StepCallBack stepCallBack;
    /**
     * True from a crossing of PEAK_THRESHOLD until the magnitude falls below VALLEY_THRESHOLD. The
     * gap between the two stops noise around one level from counting a single peak twice.
     */
    private boolean inPeak = false;
    /**
     * Milliseconds of the last counted step; 0 means none yet, so the first peak always counts.
     */
    private long lastStepTime = 0;

    public StepInAcceleration(Context context, StepCallBack stepCallBack) {
        this.context = context;
        this.stepCallBack = stepCallBack;
    }

    /**
     * Registers for the accelerometer.
     *
     * @return true when the device has one
     */
    public boolean getStep() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return false;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        // Returns registerListener's own result, so a failed registration reports the same as a
        // missing sensor.
        return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // At rest the magnitude is near gravity, about 9.8. Example readings 9.8, 12.0, 11.0, 8.5,
        // 12.3: 12.0 starts a peak and counts, 11.0 stays in it, 8.5 ends it, and 12.3 can count
        // again.
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        if (!inPeak && magnitude > PEAK_THRESHOLD) {
            inPeak = true;
            // event.timestamp is in nanoseconds, and dividing by 1,000,000 gives ms to compare
            // with MIN_STEP_INTERVAL. With peaks at 1000 and 1200 ms, 200 < 250 drops the second,
            // yet inPeak is still set and must fall below the valley before another try.
            long now = event.timestamp / 1000000L;
            if (lastStepTime == 0 || now - lastStepTime >= MIN_STEP_INTERVAL) {
                lastStepTime = now;
                StepMode.CURRENT_SETP++;
                stepCallBack.Step(StepMode.CURRENT_SETP);
            }
        } else if (inPeak && magnitude < VALLEY_THRESHOLD) {
            inPeak = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
