/*
 * Chooses where the appointment flow starts: AppointDeptActivity when
 * BuildConfigUtil.isSingleOrg() is true, otherwise AppointOrgActivity. getStartActPath always
 * returns APPOINT_ORG_PATH, whichever screen is chosen.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Context;
import android.content.Intent;

import com.bs.cloud.util.BuildConfigUtil;

public class AppointModuleUtil {

    public static final String APPOINT_ORG_PATH = "/app/home/appoint";

    public static Intent getStartAct(Context context) {
        if (BuildConfigUtil.isSingleOrg()) {
            return new Intent(context, AppointDeptActivity.class);
        } else {
            return new Intent(context, AppointOrgActivity.class);
        }

    }

    public static String getStartActPath() {
        return APPOINT_ORG_PATH;
    }

}
