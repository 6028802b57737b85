package com.selverio.healthy.view.run;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.base.step.service.StepService;
import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.healthy.HealthTestBase;
import com.selverio.healthy.bean.UpdateBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RunDayActivityTest extends HealthTestBase {

    private final UpdateBean person = new UpdateBean();

    @Before
    public void setUp() throws Exception {
        person.cardNo = "110101199001011234";
        person.cardType = "1";
        person.dataId = "mpi-1";
        CacheManager.getInstance().setUpdateBean(person);
    }

    private static String text(RunDayActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysCountedStepsThenAPastDayFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunDayActivity page = Robolectric.buildActivity(RunDayActivity.class,
                new Intent(app, RunDayActivity.class)).setup().get();
        // The page starts the step service for the person.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepService.class.getName(), started.getComponent().getClassName());

        // The service reports today's count.
        app.sendBroadcast(new Intent("action_bushu_update" + app.getPackageName()).putExtra("bushu_extra_data", "1234"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1234", text(page, R.id.run_day_count));
        assertEquals("0.74", text(page, R.id.run_km_count));

        // The day before comes from the server's records of that day.
        upload(person, LocalDate.now().minusDays(1) + " 21:00:00", "STEP", "步数", "8000");
        page.findViewById(R.id.run_day_left).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "8000".equals(text(page, R.id.run_day_count));
        });
        assertEquals("8000", text(page, R.id.run_day_count));
        assertEquals("110101199001011234", args("selectHealthyDataByOneDay").getString(0));
    }
}
