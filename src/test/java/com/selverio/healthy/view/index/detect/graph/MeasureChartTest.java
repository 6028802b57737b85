/*
 * Uploads two blood-pressure readings for today, opens the blood-pressure page through the
 * module's entry point and checks where its chart draws labels and points. The test waits until
 * the LineChartView has data, then runs the main looper for three seconds so the animated points
 * reach their final heights. It then draws the view onto a Canvas subclass that records the
 * position of each text and the centre of each rectangle. The y labels must be evenly spaced, and
 * the 146 point must lie between the 140 and 170 labels.
 */
package com.selverio.healthy.view.index.detect.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bs.cloud.AppApplication;
import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.HealthTestBase;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.view.index.detect.BloodPressureActivity;
import com.selverio.healthy.widget.chart.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class MeasureChartTest extends HealthTestBase {

    @Test
    public void theDayChartKeepsTodaysReadings() throws Exception {
        UpdateBean person = person();
        String today = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
        upload(person, today + " 00:10:00", "SBP", "收缩压", "146", "DBP", "舒张压", "92");
        upload(person, today + " 00:40:00", "SBP", "收缩压", "122", "DBP", "舒张压", "78");
        // A plain started activity serves as the context for openGasstationIndex, with index 0 and
        // all seven flags true; the page is then built from the intent that host started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AijkApi2.openGasstationIndex(host, person, 0, new boolean[]{true, true, true, true, true, true, true});
        BloodPressureActivity page = open(BloodPressureActivity.class, started(host));

        // The one-element array lets the polling lambda store the view it finds, since a lambda
        // can only capture effectively final locals.
        final LineChartView[] chart = new LineChartView[1];
        waitFor(() -> {
            chart[0] = page.findViewById(R.id.chart);
            return chart[0] != null && chart[0].getLineChartData() != null;
        });
        // After the page's delay the points move from their resting height to the readings.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The chart as it draws: where each text goes, and the centre of each (square) point.
        Map<String, float[]> texts = new HashMap<>();
        List<float[]> points = new ArrayList<>();
        // The overridden canvas only records calls, so nothing is painted; the texts map keeps the
        // last position when the same string is drawn twice.
        chart[0].draw(new Canvas(Bitmap.createBitmap(chart[0].getWidth(), chart[0].getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.put(text, new float[]{x, y});
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                points.add(new float[]{(left + right) / 2, (top + bottom) / 2});
            }
        });
        // The y labels 20 to 200 are spread evenly up the plot.
        String[] labels = {"20", "50", "80", "110", "140", "170", "200"};
        // Screen y grows downward, so "20" has the larger y, and seven labels leave six gaps; for
        // example, "20" at 600 and "200" at 120 give a step of 80, so "110" is expected at 600 - 3
        // * 80 = 360, within 1 pixel.
        float step = (texts.get("20")[1] - texts.get("200")[1]) / 6;
        // A step above 10 rules out labels piled at one height, where even spacing would pass
        // trivially.
        assertTrue(step > 10);
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], texts.get("20")[1] - i * step, texts.get(labels[i])[1], 1);
        }
        // The 146 point (the upper one under its value) lies between the 140 and 170 labels.
        float[] value = texts.get("146");
        // Points whose centre x matches the 146 text's x exactly belong to that reading; the
        // smallest y is the uppermost point, and get() throws if no point shares that x.
        float y = points.stream().filter(p -> p[0] == value[0]).map(p -> p[1]).min(Float::compare).get();
        // Since smaller y is higher on screen, "between" means below the 170 label's y and above
        // the 140 label's y.
        assertTrue(y < texts.get("140")[1] && y > texts.get("170")[1]);
        // The second argument of the recorded getDataByClassify call must equal this exact string.
        assertEquals("110101199001011234", args("getDataByClassify").getString(1));
    }
}
