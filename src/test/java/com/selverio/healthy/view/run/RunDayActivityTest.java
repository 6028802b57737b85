package com.selverio.healthy.view.run;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.base.step.service.StepService;
import com.bs.cloud.AppApplication;
import com.ralvomex.jkjc.R;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.HealthTestBase;
import com.selverio.healthy.bean.UpdateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class RunDayActivityTest extends HealthTestBase {

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysCountedStepsThenAPastDayFromTheServer() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        // Signed in, the app starts counting steps for the person; the counter goes 8000 -> 8037.
        UpdateBean person = person();
        Robolectric.buildService(StepService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{8000f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{8037f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForCall("restMdcDataService.selectHealthyDataByOneDay");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AijkApi2.openGasstationIndex(host, person, 6, new boolean[]{true, true, true, true, true, true, true});
        RunDayActivity page = open(RunDayActivity.class, started(host));
        // Before the service reports again, the page shows today's stored total and the target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("37", text(page, R.id.run_day_count));
        assertEquals("目标10000", text(page, R.id.run_day_target));

        // The day before comes from the server's records of that day.
        upload(person, LocalDate.now().minusDays(1) + " 21:00:00", "STEP", "步数", "8000");
        clickText(page, "前一天");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "8000".equals(text(page, R.id.run_day_count));
        });
    }
}
