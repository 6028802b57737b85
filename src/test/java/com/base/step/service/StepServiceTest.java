/*
 * Robolectric tests that drive StepService through the shadow sensor manager. Each test registers
 * one fake sensor, starts the service, sends readings and lets the main looper run. It then checks
 * the static count StepMode.CURRENT_SETP and the day's stored value, and the step-counter test
 * also checks today's step and the last broadcast. One test offers a step counter; the other
 * offers only an accelerometer, so the service has to count peaks.
 */
package com.base.step.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.base.step.base.StepMode;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepServiceTest {

    private Application app;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The counter is static, so without this reset one test's steps would carry into the next.
        StepMode.CURRENT_SETP = 0;
    }

    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    private String today() {
        return DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
    }

    private String lastStepBroadcast() {
        // Keeps the extra of the last matching broadcast, so a test sees the latest count after
        // several updates; null when none was sent.
        String action = "action_bushu_update" + app.getPackageName();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        String last = null;
        for (Intent i : sent) {
            if (action.equals(i.getAction())) {
                last = i.getStringExtra("bushu_extra_data");
            }
        }
        return last;
    }

    @Test
    public void countsStepsFromTheStepCounterAndStoresTodaysTotal() {
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        Robolectric.buildService(StepService.class, new Intent()).create().startCommand(0, 1);
        // The service's first listener must be registered on the step counter, showing it chose
        // that sensor when one exists.
        assertTrue(sensors.hasListener(sensors.getListeners().get(0), counter));

        // The counter counts since boot: its first value is the starting point.
        send(counter, 5000f);
        // 5012 minus the starting 5000 gives the 12 steps asserted below.
        send(counter, 5012f);
        // Two seconds of main-looper time let any posted or delayed save and broadcast run before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(12, StepMode.CURRENT_SETP);
        assertEquals("12", SPUtils.getDayDate(app, today()));
        // Also kept as today's count, which the week's statistics and the grid's step upload read.
        assertEquals("12", StandardValueUtils.getTodayStep(app));
        assertEquals("12", lastStepBroadcast());
    }

    @Test
    public void withoutAStepSensorCountsAccelerationPeaks() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // Only an accelerometer is registered, so there is no step sensor for the service to pick.
        Robolectric.buildService(StepService.class, new Intent()).create().startCommand(0, 1);

        // Two rises above the threshold, each after the signal came back down: two steps; the
        // shake that never falls back in between counts once.
        send(accelerometer, 0f, 0f, 9.8f);
        send(accelerometer, 0f, 3f, 12f);
        send(accelerometer, 0f, 3f, 12.5f);
        send(accelerometer, 0f, 0f, 8.5f);
        send(accelerometer, 0f, 4f, 12f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Only the count and the stored day value are checked here, not today's step or the
        // broadcast.
        assertEquals(2, StepMode.CURRENT_SETP);
        assertEquals("2", SPUtils.getDayDate(app, today()));
    }
}
