/*
 * Builds a signed resident whose contracted service has been carried out, entirely through the
 * server's Signing helper, then walks the app from the service record list to the detail page and
 * on to the evaluation page. The app is given the resident's token, a login user and index info by
 * hand, so no login page runs. The assertions follow the exeId returned by execute from the list
 * tap through each intent.
 */
package com.bs.cloud.activity.app.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.service.IssueEvaluateActivity;
import com.bs.cloud.activity.app.my.service.ServiceDetailMineActivity;
import com.bs.cloud.activity.app.my.service.ServiceRecordActivity;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.my.service.ServiceDetailsVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.user.UserInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Signing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service records: a service that the family doctor carried out is listed, its detail opens and leads to the
 * evaluation page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceRecordTest extends MyTestBase {

    @Test
    public void carriedOutServiceIsListedWithDetailAndEvaluation() throws Exception {
        Signing signing = Signing.of(server);
        JSONObject me = signing.resident("13412345678", "周八", "1", "1950-01-01", "110105195001011234");
        String token = me.getString("accessToken");
        // App state is set by hand instead of through login; the index info's person is the
        // resident JSON reparsed as a UserInfoVo.
        app.setAccessToken(token);
        LoginUser user = new LoginUser();
        user.userId = "resident";
        app.setLoginUser(user);
        IndexVo index = new IndexVo();
        index.person = JSON.parseObject(me.toJSONString(), UserInfoVo.class);
        app.setIndexInfo(index);
        signing.apply(token, 301, me.getString("mpiId"), 501);
        signing.confirm(me.getString("mpiId"));
        // The first exec plan of the confirmed contract is taken; execute then records it as
        // carried out and returns the record with its exeId.
        int planId = call("cas.serviceExecPlanService", "queryResidentServiceExecPlan", token, "", me.getString("mpiId"), 1, 20)
                .getJSONArray("body").getJSONObject(0).getIntValue("execPlanId");
        JSONObject done = signing.execute(planId, "1", "血压正常");

        ServiceRecordActivity records = open(ServiceRecordActivity.class, new Intent());
        waitForCall("cas.serviceExecService.queryByMpiIds");
        RecyclerView rv = records.findViewById(R.id.recyclerview);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Tapping the only row must start the detail page with that exeId.
        click(rv.getChildAt(0));
        Intent detailIntent = shadowOf(records).getNextStartedActivity();
        assertEquals(done.getString("exeId"), detailIntent.getStringExtra("exeId"));

        ServiceDetailMineActivity detail = open(ServiceDetailMineActivity.class, detailIntent);
        waitForCall("cas.serviceExecService.getServiceExecInfo");
        clickText(detail, "评价");
        Intent evaluate = shadowOf(detail).getNextStartedActivity();
        assertEquals(IssueEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        // The evaluation page gets type 0 and the detail's ServiceDetailsVo, the same extras the
        // evaluation test in MyPagesTest builds by hand.
        assertEquals(0, evaluate.getIntExtra("type", -1));
        assertEquals(done.getString("exeId"), ((ServiceDetailsVo) evaluate.getSerializableExtra("ServiceDetailsVo")).serviceExec.exeId);
    }
}
