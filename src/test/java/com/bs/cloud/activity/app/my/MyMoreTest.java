package com.bs.cloud.activity.app.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.about.UpdateDesActivity;
import com.bs.cloud.activity.app.my.appeal.AppealAccountCertificateActivity;
import com.bs.cloud.activity.app.my.appeal.AppealExplainActivity;
import com.bs.cloud.activity.app.my.healthindicator.HealthIndicatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Mine" jobs on a signed-in user: health indicators, the update descriptions of "about" and the start of an
 * account appeal.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMoreTest extends MyTestBase {

    @Before
    public void signIn() throws Exception {
        signedIn("13512345678", "Abcd1234", "孙七");
    }

    @Test
    public void healthIndicatorsShowTheTargetRanges() throws Exception {
        // route HEALTHINDICATOR_HEALTHINDICATOR_ACTIVITY
        HealthIndicatorActivity page = open(HealthIndicatorActivity.class, new Intent());
        waitForCall("cas.hpiResidentService.residentHpiList");
        LinearLayout groups = page.findViewById(R.id.detail);
        assertEquals(2, groups.getChildCount());
        TextView range = groups.getChildAt(0).findViewById(R.id.num);
        assertEquals("90~139", range.getText().toString());
    }

    @Test
    public void updateDescriptionsListTheVersions() throws Exception {
        UpdateDesActivity page = open(UpdateDesActivity.class, new Intent());
        waitForCall("cas.versionService.findVersions");
        RecyclerView rv = page.findViewById(R.id.recyclerview);
        assertTrue(rv.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void accountAppealStartsWithoutAPendingOne() throws Exception {
        AppealExplainActivity page = open(AppealExplainActivity.class, new Intent());
        waitForCall("cas.appealService.checkAppealInfo");
        assertTrue(page.findViewById(R.id.btn_account).isEnabled());
        click(page, R.id.btn_account);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AppealAccountCertificateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("account", next.getStringExtra("type"));
        open(AppealAccountCertificateActivity.class, next);
    }
}
