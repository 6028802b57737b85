/*
 * Checks the module's entry point. Opening type -1 for a signed-in person must start the
 * measurement grid and store the person's data id in CacheManager. Once the grid has its item
 * types, clicking 血压 must start the blood pressure page with 0 under "key4" and the same person
 * under "key3".
 */
package com.selverio.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.bs.cloud.AppApplication;
import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.view.index.detect.BloodPressureActivity;
import com.selverio.healthy.view.index.detect.DetectingGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AijkApi2Test extends HealthTestBase {

    @Test
    public void theMeasureGridOpensTheChosenMeasurementForThePerson() {
        UpdateBean person = person();
        // One flag per tile, eleven in all, every tile shown.
        boolean[] shown = {true, true, true, true, true, true, true, true, true, true, true};
        // A page of the app opens the grid of measurements (type -1) for the signed-in person.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AijkApi2.openGasstationIndex(host, person, -1, shown);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DetectingGridActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(person.dataId, CacheManager.getInstance().getDataId());

        DetectingGridActivity grid = Robolectric.buildActivity(DetectingGridActivity.class, opened).setup().get();
        // The tiles exist only after the item types arrive; clicking before would hit an empty
        // grid.
        waitFor(() -> CacheManager.getInstance().getItemType() != null);
        assertNotNull(CacheManager.getInstance().getItemType());
        GridView tiles = grid.findViewById(R.id.activity_detectinghealth_gridView);
        // The tiles follow the host's flags: blood oxygen, blood sugar, then blood pressure.
        clickText(tiles, "血压");
        // Runs the work the click posted, so the next activity has actually been started.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(BloodPressureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("key4", -1));
        assertEquals(person, next.getSerializableExtra("key3"));
    }
}
