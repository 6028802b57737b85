package com.bs.cloud.activity.app.home.smartlead;

import android.content.Intent;
import android.webkit.WebView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointOrgActivity;
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListActivity;
import com.bs.cloud.activity.app.home.finddoctor.FindDocTestBase;
import com.bs.cloud.model.DeptSubBaseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Smart lead: the guide page opens for the patient, and its choice of a department opens the booking pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLeadTest extends FindDocTestBase {

    @Test
    public void theGuidesChoiceOpensTheDoctorsOrTheHospitals() throws Exception {
        // route SMARTLEAD_SMARTLEAD_ACTIVITY
        SmartLeadActivity lead = open(SmartLeadActivity.class, new Intent());
        WebView web = (WebView) lead.findViewById(R.id.webview);
        // The load may be posted rather than done at once, so the test polls until the shadow has
        // recorded a URL.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("module=010"));

        // The web view calls shouldOverrideUrlLoading whenever the guide navigates. With regDeptId
        // present, the page opens the doctor list and passes the department as a DeptSubBaseVo
        // under "item".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "bshcn://appointment/doctors?sessionId=S1&orgId=110105001&regDeptId=R0101&regDeptName=全科门诊");
        Intent doctors = shadowOf(lead).getNextStartedActivity();
        assertEquals(AppointDocListActivity.class.getName(), doctors.getComponent().getClassName());
        assertEquals("R0101", ((DeptSubBaseVo) doctors.getSerializableExtra("item")).regDeptId);

        // without a department the guide sends the patient to the hospitals
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bshcn://appointment/doctors?sessionId=S2");
        // getNextStartedActivity takes the oldest unread intent, and the first one was already
        // read, so this sees only the second link's page.
        assertEquals(AppointOrgActivity.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
    }
}
