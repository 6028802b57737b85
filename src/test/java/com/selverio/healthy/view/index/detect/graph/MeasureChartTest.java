package com.selverio.healthy.view.index.detect.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.bs.cloud.AppApplication;
import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.HealthTestBase;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.view.index.detect.BloodPressureActivity;
import com.selverio.healthy.widget.chart.model.ChartData;
import com.selverio.healthy.widget.chart.model.ChartLine;
import com.selverio.healthy.widget.chart.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class MeasureChartTest extends HealthTestBase {

    @Test
    public void theDayChartKeepsTodaysReadings() throws Exception {
        UpdateBean person = person();
        String today = DateFormatUtils.formatDate(new Date(), "yyyy-MM-dd");
        upload(person, today + " 00:10:00", "SBP", "收缩压", "135", "DBP", "舒张压", "85");
        upload(person, today + " 00:40:00", "SBP", "收缩压", "118", "DBP", "舒张压", "76");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AijkApi2.openGasstationIndex(host, person, 0, new boolean[]{true, true, true, true, true, true, true});
        BloodPressureActivity page = open(BloodPressureActivity.class, started(host));

        final LineChartView[] chart = new LineChartView[1];
        waitFor(() -> {
            chart[0] = page.findViewById(R.id.chart);
            return chart[0] != null && chart[0].getLineChartData() != null;
        });
        assertNotNull(chart[0]);
        ChartData data = chart[0].getLineChartData();
        assertEquals(2, data.getLines().size());
        // After the page's delay the points move from their resting height to the readings.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        ChartLine systolic = data.getLines().get(0);
        ChartLine diastolic = data.getLines().get(1);
        assertEquals(2, systolic.getValues().size());
        assertEquals(135f, systolic.getValues().get(0).getY(), 0.01f);
        assertEquals(118f, systolic.getValues().get(1).getY(), 0.01f);
        assertEquals(76f, diastolic.getValues().get(1).getY(), 0.01f);
        assertEquals("110101199001011234", args("getDataByClassify").getString(1));
    }
}
