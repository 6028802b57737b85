/*
 * Doctor detail screen built on DocHomeActivity. It switches off the sign, team-home, selection
 * and detail hooks and labels the section 所属团队 (affiliated team).
 */
package com.bs.cloud.activity.app.home.familydoctor.doctor;

import android.os.Bundle;

import com.bs.cloud.activity.app.home.signdoctor.DocHomeActivity;

public class DoctorDetailActivity extends DocHomeActivity {

    /**
     * Read from the "isShow" extra after the parent's intent data. isShow() returns its inverse,
     * so with no extra it returns true.
     */
    private boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String showTextWrod() {
        return "所属团队";
    }

    @Override
    protected boolean isShow() {
        return !isShow;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        isShow = getIntent().getBooleanExtra("isShow", false);
    }

    @Override
    protected boolean isShowSign() {
        return false;
    }

    @Override
    protected boolean isTeamHomeActivity() {
        return false;
    }

    @Override
    protected boolean isShowSelected() {
        return false;
    }

    @Override
    protected boolean isShowDetatil() {
        return false;
    }
}
