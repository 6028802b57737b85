package com.selverio.healthy.view.index.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.HealthTestBase;
import com.selverio.healthy.widget.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DataEnterActivityTest extends HealthTestBase {

    /**
     * Opened in the set-up and used by both enter and ringShows, so it must stay alive through the
     * whole test.
     */
    private BloodPressureActivity pressure;

    /** The signed-in person's blood pressure page, opened through the module's entry as the app opens it. */
    @Before
    public void openThePressurePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 0 opens the blood pressure page directly, with seven tiles flagged.
        AijkApi2.openGasstationIndex(host, person(), 0, new boolean[]{true, true, true, true, true, true, true});
        pressure = open(BloodPressureActivity.class, started(host));
        waitFor(() -> CacheManager.getInstance().getItemType() != null);
    }

    /** Opens manual entry from the pressure page, turns the wheels to the reading and saves it. */
    private DataEnterActivity enter(String systolic, String diastolic) {
        click(pressure, R.id.chart_write);
        DataEnterActivity page = open(DataEnterActivity.class, started(pressure));
        LoopView left = page.findViewById(R.id.enter_left);
        // indexOf gives -1 for a value missing from the wheel, and that is passed on as it stands.
        left.setCurrentPosition(left.getDefaultList().indexOf(systolic));
        LoopView center = page.findViewById(R.id.enter_center);
        center.setCurrentPosition(center.getDefaultList().indexOf(diastolic));
        click(page, R.id.bloodpressuredatasave);
        return page;
    }

    /** The last blood pressure reading that reached the stand-in, with its judgements: "150 high/95 high". */
    private String lastReading() {
        String reading = null;
        // Every upload is scanned and the last match is kept, so the result is the most recent
        // pressure reading.
        for (JSONArray upload : allArgs("uploadMeasureData")) {
            JSONArray items = upload.getJSONObject(0).getJSONObject("data")
                    .getJSONArray("devices").getJSONObject(0).getJSONArray("items");
            // Only pressure uploads have two items, systolic then diastolic; the heart-rate upload
            // sent with each save is passed over.
            if (items.size() == 2) {
                JSONObject s = items.getJSONObject(0);
                JSONObject d = items.getJSONObject(1);
                reading = s.getString("measureValue") + " " + s.getString("measureTip") + "/"
                        + d.getString("measureValue") + " " + d.getString("measureTip");
            }
        }
        return reading;
    }

    /** Waits (bounded) for the pressure page's ring to show the reading, letting its animation run. */
    private void ringShows(String reading) {
        waitFor(() -> {
            // Each poll runs 100 ms of main looper, so the ring's animation moves on toward its
            // final text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return reading.equals(((TextView) pressure.findViewById(R.id.chart_count)).getText().toString());
        });
    }

    @Test
    public void aHighReadingIsJudgedHighAndANormalOneNormalAndTheRingShowsTheLatest() {
        // Each save sends the blood pressure, then at once the heart rate: two uploads.
        DataEnterActivity page = enter("150", "95");
        // The entry page must have closed and both uploads, pressure and heart rate, must have
        // arrived.
        waitFor(() -> page.isFinishing() && allArgs("uploadMeasureData").size() == 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("150 high/95 high", lastReading());
        ringShows("150/95");

        DataEnterActivity next = enter("118", "76");
        // Four uploads by now: two for each save.
        waitFor(() -> next.isFinishing() && allArgs("uploadMeasureData").size() == 4);
        assertEquals("118 normal/76 normal", lastReading());
        // the page reads its records back: the later reading is the latest
        ringShows("118/76");
    }

    @Test
    public void aDiastolicNotBelowTheSystolicIsRefused() {
        // A diastolic of 130 against a systolic of 120 is refused before anything is sent.
        enter("120", "130");

        assertEquals("舒张压不能大于等于收缩压哦～", ShadowToast.getTextOfLatestToast());
        assertTrue(args("uploadMeasureData") == null);
    }
}
