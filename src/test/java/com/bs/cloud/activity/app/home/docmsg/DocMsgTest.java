/*
 * Walks doctor messages from the hospital list to that hospital's doctors and on to one doctor's
 * information. At each step the test clicks the first row and opens the intent it started.
 * Arguments of the recorded calls and the texts shown are checked along the way.
 */
package com.bs.cloud.activity.app.home.docmsg;

import android.content.Intent;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.finddoctor.FindDocTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Doctor messages: the hospitals, a hospital's doctors, a doctor's information.
 */
@RunWith(RobolectricTestRunner.class)
public class DocMsgTest extends FindDocTestBase {

    @Test
    public void hospitalThenDoctorThenItsInformation() throws Exception {
        // route DOCMSG_ORGLIST_ACTIVITY
        OrgListActivity orgs = open(OrgListActivity.class, new Intent());
        waitForCall("cas.doctorMessageService.listGroup");
        // Clicking the first hospital starts the doctor list.
        click(firstRow(orgs.recyclerview));
        Intent intent = shadowOf(orgs).getNextStartedActivity();
        assertEquals(DocListActivity.class.getName(), intent.getComponent().getClassName());

        DocListActivity doctors = open(DocListActivity.class, intent);
        waitForCall("cas.doctorMessageService.listByOrgId");
        // The doctor list asks by the clicked hospital's id, "1001", as its first argument.
        assertEquals("1001", server.last("cas.doctorMessageService.listByOrgId").str(0));
        click(firstRow(doctors.recyclerview));
        intent = shadowOf(doctors).getNextStartedActivity();
        assertEquals(DocInfoActivity.class.getName(), intent.getComponent().getClassName());

        DocInfoActivity info = open(DocInfoActivity.class, intent);
        // Name and time are read right after opening, with no call awaited before them.
        assertEquals("张伟", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        assertEquals("每周三上午", ((TextView) info.findViewById(R.id.tvTime)).getText().toString());
    }
}
