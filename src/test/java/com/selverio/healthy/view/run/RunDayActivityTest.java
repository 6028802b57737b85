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
import com.selverio.healthy.bean.LineModel;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.widget.Ring.Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class RunDayActivityTest extends HealthTestBase {

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private ShadowSensorManager sensors;
    private Sensor counter;

    /** The person signed in, with a step counter on the phone: the app starts its step service for them. */
    private UpdateBean countingPerson() {
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        UpdateBean person = person();
        Robolectric.buildService(StepService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return person;
    }

    /** The phone's step counter reports these totals. */
    private void walk(float... totals) {
        for (float total : totals) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
    }

    /** The day page, opened from the module's entry as its steps tile opens it. */
    private RunDayActivity openDay(UpdateBean person) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AijkApi2.openGasstationIndex(host, person, 6, new boolean[]{true, true, true, true, true, true, true});
        return open(RunDayActivity.class, started(host));
    }

    private static void waitForCount(Activity page, String steps) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return steps.equals(text(page, R.id.run_day_count));
        });
    }

    @Test
    public void showsTodaysCountedStepsThenAPastDayFromTheServer() throws Exception {
        // Signed in, the app starts counting steps for the person; the counter goes 8000 -> 8037.
        UpdateBean person = countingPerson();
        walk(8000f, 8037f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForCall("restMdcDataService.selectHealthyDataByOneDay");

        RunDayActivity page = openDay(person);
        // Before the service reports again, the page shows today's stored total and the target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("37", text(page, R.id.run_day_count));
        assertEquals("目标10000", text(page, R.id.run_day_target));

        // The day before comes from the server's records of that day.
        upload(person, LocalDate.now().minusDays(1) + " 21:00:00", "STEP", "步数", "8000");
        clickText(page, "前一天");
        waitForCount(page, "8000");
    }

    /** The steps of the day's bar in the week's chart, or null when the chart shows no bar for it. */
    private static Integer bar(Line chart, LocalDate day) {
        for (LineModel m : chart.getData()) {
            if (String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth()).equals(m.label)) {
                return m.current;
            }
        }
        return null;
    }

    private static void waitForBar(Line chart, LocalDate day, int steps) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return Integer.valueOf(steps).equals(bar(chart, day));
        });
    }

    @Test
    public void weekShowsTheStoredDaysAndKeepsTodaysCount() throws Exception {
        UpdateBean person = countingPerson();
        waitForCall("restMdcDataService.selectHealthyDataByOneDay");
        LocalDate today = LocalDate.now();
        upload(person, today.minusDays(2) + " 21:00:00", "STEP", "步数", "7350");
        upload(person, today.minusDays(1) + " 21:00:00", "STEP", "步数", "11020");

        RunDayActivity page = openDay(person);
        // The user walks 50 steps with the page open.
        walk(8000f, 8050f);
        waitForCount(page, "50");

        // The week shows today's count and the stored days' counts, the earlier week's days a week back.
        clickText(page, "周统计");
        RunWeekAct week = open(RunWeekAct.class, started(page));
        Line chart = week.findViewById(R.id.run_line);
        waitForBar(chart, today, 50);
        LocalDate monday = today.with(DayOfWeek.MONDAY), twoBefore = today.minusDays(2), oneBefore = today.minusDays(1);
        if (!twoBefore.isBefore(monday)) {
            waitForBar(chart, twoBefore, 7350);
        }
        if (!oneBefore.isBefore(monday)) {
            waitForBar(chart, oneBefore, 11020);
        }
        if (twoBefore.isBefore(monday)) {
            clickText(week, "上一周");
            waitForBar(chart, twoBefore, 7350);
            if (oneBefore.isBefore(monday)) {
                waitForBar(chart, oneBefore, 11020);
            }
        }

        // Back on the day page, today's stored count is still 50 once the page reads it again.
        click(week, R.id.run_back);
        clickText(page, "前一天");
        waitForCount(page, "11020");
        clickText(page, "后一天");
        waitForCount(page, "50");
    }

    @Test
    public void weekWithTheServerDownStopsShowingItIsLoading() throws Exception {
        RunDayActivity page = openDay(countingPerson());
        // The server goes away: the week's item types request fails, and the page no longer says it is loading.
        server.stop();
        clickText(page, "周统计");
        RunWeekAct week = open(RunWeekAct.class, started(page));
        waitFor(() -> !week.findViewById(R.id.run_loading).isShown());
    }
}
