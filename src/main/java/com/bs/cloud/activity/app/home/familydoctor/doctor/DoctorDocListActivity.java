/*
 * Doctor list screen that reuses DocListActivity, with isDocHomeActivity answering false.
 */
package com.bs.cloud.activity.app.home.familydoctor.doctor;

import com.bs.cloud.activity.app.home.signdoctor.DocListActivity;

public class DoctorDocListActivity extends DocListActivity {
    @Override
    protected boolean isDocHomeActivity() {
        return false;
    }
}
