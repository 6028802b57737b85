/*
 * Team home screen reusing TeamHomeActivity, with its doctor-home, sign and doctor-list hooks all
 * answering false.
 */
package com.bs.cloud.activity.app.home.familydoctor.doctor;

import com.bs.cloud.activity.app.home.signdoctor.TeamHomeActivity;

public class DoctorTeamHomeActivity extends TeamHomeActivity {
    @Override
    protected boolean isDocHomeActivity() {
        return false;
    }

    @Override
    protected boolean isShowSign() {
        return false;
    }

    @Override
    protected boolean isDocListActivity() {
        return false;
    }
}
