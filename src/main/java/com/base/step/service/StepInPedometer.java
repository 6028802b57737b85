/*
 * Feeds the shared StepMode.CURRENT_SETP from a hardware step sensor and reports each new total
 * through the callback. getStep prefers the counter, else the detector, registers for one of them
 * and snapshots the current count as the base. onSensorChanged then either rebuilds the total from
 * the counter's offset or adds one per detector event. Each getStep call registers at most one
 * sensor, so only one of the two paths runs for it.
 */
package com.base.step.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.base.step.base.StepMode;
import com.base.step.callback.StepCallBack;

/**
 * Counts steps with the platform step sensors: the step counter (a running total since boot, the
 * first value seen is the offset) or, when there is none, the step detector (one event a step).
 */
public class StepInPedometer implements SensorEventListener {

    private static final String TAG = "StepInPedometer";

    private final Context context;
    private final StepCallBack stepCallBack;
    private SensorManager sensorManager;
    /** Counter value at the first event; -1 until it arrives. */
    private float counterOffset = -1;
    /** Today's count when counting started. */
    private int baseSteps;

    public StepInPedometer(Context context, StepCallBack stepCallBack) {
        this.context = context;
        this.stepCallBack = stepCallBack;
    }

    /**
     * Registers for a step sensor.
     *
     * @return true when the device has a step counter or step detector
     */
    public boolean getStep() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return false;
        }
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        // Snapshot taken before registering. It is taken again at the first counter event, so
        // steps counted in between are kept.
        baseSteps = StepMode.CURRENT_SETP;
        if (counter != null) {
            Log.v(TAG, "step counter");
            return sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detector != null) {
            Log.v(TAG, "step detector");
            return sensorManager.registerListener(this, detector, SensorManager.SENSOR_DELAY_NORMAL);
        }
        return false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_STEP_COUNTER) {
            float total = event.values[0];
            if (counterOffset < 0) {
                // The counter reports steps since boot, so its first value becomes the zero point.
                // Example: first event 5000 with today's count 120 gives offset 5000 and base 120,
                // and a later 5030 gives 120 + 30 = 150.
                counterOffset = total;
                baseSteps = StepMode.CURRENT_SETP;
            }
            // Assigns rather than adds, so repeated or batched counter events cannot double-count;
            // the cast drops any fraction of the difference.
            StepMode.CURRENT_SETP = baseSteps + (int) (total - counterOffset);
        } else if (type == Sensor.TYPE_STEP_DETECTOR) {
            // A detector event carries 1.0 per step. Any other value adds nothing, but the
            // callback still fires with the unchanged total.
            if (event.values[0] == 1.0f) {
                StepMode.CURRENT_SETP++;
            }
        } else {
            // Events of any other sensor type end here without a callback.
            return;
        }
        stepCallBack.Step(StepMode.CURRENT_SETP);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
