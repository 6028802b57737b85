/*
 * Confirmation screen shown after a booking succeeds; it offers one button to the main tab screen
 * and one to the booking record list.
 */
package com.bs.cloud.activity.app.home.medicalappoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;

public class OldManMedicalAppointSuccessAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_old_man_medical_appoint_success);
        initUI();
        findView();
        initData();
    }

    @Override
    public void findView() {
        findViewById(R.id.om_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainTabActivity with a plain intent and closes this screen; the intent
                // carries no flags, so other activities on the back stack are left as they are.
                Intent intent = new Intent(baseContext, MainTabActivity.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.om_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record list without finishing, so back returns to this screen.
                IntentHelper.openClass(baseContext, OldManMedicalAppointRecordAct.class);
            }
        });
    }

    private void initUI() {
        findActionBarWithBack("老年人体检预约");
    }

    private void initData() {

    }
}
