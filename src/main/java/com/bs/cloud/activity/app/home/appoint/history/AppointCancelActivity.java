/*
 * Result screen shown after an appointment is cancelled; its one button leaves it for the
 * appointment history.
 */
package com.bs.cloud.activity.app.home.appoint.history;

import android.os.Bundle;
import android.view.View;

import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;

public class AppointCancelActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_cancel);
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("预约取消");
        findViewById(R.id.ac_result_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unwinds the stack to MainTabActivity first, then opens the history route with
                // pageIndex 1. The history screen therefore sits on the main tab rather than on
                // this screen.
                ActivityManager.getInstance().popToActivity(baseActivity, MainTabActivity.class);
                ARouter.getInstance().build("/app/my/appoint/his").withInt("pageIndex", 1).navigation();
            }
        });
    }
}
