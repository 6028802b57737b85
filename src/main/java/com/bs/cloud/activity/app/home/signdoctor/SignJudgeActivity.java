/*
 * Sends the user to medical services if the index info says they have signed, and otherwise to the
 * sign-up flow, then closes itself. With no index info it returns early and neither starts a
 * screen nor finishes.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;

import com.bs.cloud.activity.app.home.familydoctor.MedicalServiceActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.IndexVo;

/**
 * 签约判断界面
 *
 */
public class SignJudgeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IndexVo indexVo = application.getIndexInfo();
        if (indexVo == null) {
            return;
        }

        if (indexVo.isSigned()) {
            startActivity(new Intent(baseContext, MedicalServiceActivity.class));
        } else {
            startActivity(new Intent(baseContext, SignFlow2Activity.class));
        }
        // Finishing takes this screen off the back stack, so Back from the target does not land
        // here.
        finish();
    }

    @Override
    public void findView() {

    }
}
