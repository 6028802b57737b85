package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListActivity;
import com.bs.cloud.model.appoint.AppointDocMainVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking: department, doctors by date, doctor page, confirm, success; and the checks on the way.
 * The hospital list (route "/app/home/appoint") opens AppointDeptActivity with the chosen hospital.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointBookTest extends AppointTestBase {

    private Intent confirmIntent(int slot) throws Exception {
        AppointDocMainVo main = body(AppointDocMainVo.class, "cas.registrationService", "queryDocPlanDetail",
                APP_ID, ORG, "R0101", "DOC001", "1");
        RegplansVo plan = main.regPlans.get(0);
        List<AppointNumVo> slots = JSON.parseArray(JSON.toJSONString(body("cas.registrationService",
                "queryDocSourceDetail", ORG, "R0101", "DOC001", DateUtil.getDateTime("yyyy-MM-dd", plan.workDate),
                plan.seqId)), AppointNumVo.class);
        Intent i = new Intent();
        i.putExtra("appointNumVo", slots.get(slot));
        i.putExtra("regplansVo", plan);
        i.putExtra("userInfo", user());
        i.putExtra("regDeptBaseVo", main.mainOrgRegDoc);
        return i;
    }

    @Test
    public void bookAppointment() throws Exception {
        Intent i = new Intent();
        i.putExtra("item", org());
        i.putExtra("userInfo", user());
        AppointDeptActivity dept = open(AppointDeptActivity.class, i);
        waitForCall("cas.registrationService.queryRegDeptList");
        clickRow((RecyclerView) dept.findViewById(R.id.rvDeptSub), 0);
        Intent toList = next(dept);
        assertEquals(AppointDocListActivity.class.getName(), toList.getComponent().getClassName());

        AppointDocListActivity list = open(AppointDocListActivity.class, toList);
        waitForCall("cas.registrationService.queryDoctorPlanListByDateCY");
        clickRow((RecyclerView) list.findViewById(R.id.recyclerview), 0);
        Intent toDoc = next(list);
        assertEquals("DOC001", ((AppointDocVo) toDoc.getSerializableExtra("item")).doctorId);

        AppointDocDetailActivity doc = open(AppointDocDetailActivity.class, toDoc);
        waitForCall("cas.registrationService.queryDocPlanDetail");
        assertEquals("王明", ((TextView) doc.findViewById(R.id.tvName)).getText().toString());

        // a slot of the doctor's page opens the confirm page by route "/app/home/appoint/confirm"
        AppointConfirmActivity confirm = open(AppointConfirmActivity.class, confirmIntent(0));
        click(confirm, R.id.tvSubmit);
        waitForCall("cas.registrationService.doRegistrationSync");
        assertEquals(AppointSubmitSuccessActivity.class.getName(), next(confirm).getComponent().getClassName());
        assertEquals(user().mpiId, server.last("cas.registrationService.doRegistrationSync").object().getString("mpiId"));
        assertTrue(JSON.toJSONString(body("cas.registrationService", "getHistoryRegprepare", 2, 1, 10)).contains("DOC001"));
    }

    @Test
    public void sameSlotTwiceIsRefusedWithReason() throws Exception {
        Intent i = confirmIntent(1);
        AppointConfirmActivity first = open(AppointConfirmActivity.class, i);
        click(first, R.id.tvSubmit);
        waitForCall("cas.registrationService.doRegistrationSync");
        next(first);

        AppointConfirmActivity again = open(AppointConfirmActivity.class, i);
        int calls = server.received().size();
        click(again, R.id.tvSubmit);
        waitUntil(() -> server.received().size() > calls);
        // The loading dialog shows first; the refusal comes in its own dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()
                .contains("重复预约"));
    }

    @Test
    public void departmentWithoutSourcesIsNotOpened() throws Exception {
        Intent i = new Intent();
        i.putExtra("item", org());
        i.putExtra("userInfo", user());
        AppointDeptActivity dept = open(AppointDeptActivity.class, i);
        waitForCall("cas.registrationService.queryRegDeptList");
        clickRow((RecyclerView) dept.findViewById(R.id.rvDeptSub), 2);
        assertNull(shadowOf(dept).getNextStartedActivity());
        assertEquals("该社区7日内没有可以挂号的医生", ShadowToast.getTextOfLatestToast());
    }
}
