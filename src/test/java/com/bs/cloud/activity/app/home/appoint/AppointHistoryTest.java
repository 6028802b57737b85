/*
 * Robolectric test of the booking history and cancelling a booking. The booking is made with
 * direct service calls: it reads a doctor's plan and its slots, builds the registration body from
 * them, and submits it. Only then does it open the history list and check its rows. The detail
 * page is opened with the first history item as its "item" extra. The test cancels there through
 * the confirm dialog, and reads the history again to check the new status.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.AppointDetailActivity;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivity;
import com.bs.cloud.model.appoint.his.AppointHisVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * History: the list of bookings, a booking's detail and cancelling it. A row opens the detail by route
 * "/app/home/history/AppointDetailActivity".
 */
@RunWith(RobolectricTestRunner.class)
public class AppointHistoryTest extends AppointTestBase {

    @Test
    public void listAndCancelBooking() throws Exception {
        // The first plan of the doctor's detail supplies the seqId, planTime and workDate for the
        // booking.
        JSONObject main = (JSONObject) body("cas.registrationService", "queryDocPlanDetail", APP_ID, ORG, "R0101", "DOC001", "1");
        JSONObject plan = main.getJSONArray("regPlans").getJSONObject(0);
        // The slots of that plan give the timeId and the start and end times.
        JSONArray slots = (JSONArray) body("cas.registrationService", "queryDocSourceDetail", ORG, "R0101", "DOC001", "", plan.getString("seqId"));
        JSONObject b = new JSONObject();
        b.put("mpiId", user().mpiId);
        b.put("orgId", ORG);
        b.put("regDeptId", "R0101");
        b.put("doctorId", "DOC001");
        b.put("seqId", plan.getString("seqId"));
        b.put("timeId", slots.getJSONObject(0).getString("timeId"));
        b.put("planTime", plan.getString("planTime"));
        // workDate arrives as milliseconds and is sent as a yyyy-MM-dd string.
        b.put("workDate", com.bs.cloud.util.DateUtil.getDateTime("yyyy-MM-dd", plan.getLongValue("workDate")));
        b.put("startTime", slots.getJSONObject(0).getString("startTime"));
        b.put("endTime", slots.getJSONObject(0).getString("endTime"));
        // The booking is made on the server directly, so the history has exactly one entry when
        // the page opens.
        body("cas.registrationService", "doRegistrationSync", b);

        AppointHistroyActivity his = open(AppointHistroyActivity.class, new Intent());
        waitForCall("cas.registrationService.getHistoryRegprepare");
        // Two rows: the single booking and the footer that loads more.
        assertEquals(1 + 1, rows((RecyclerView) his.findViewById(R.id.recyclerview))); // the row and the load-more footer

        JSONArray list = (JSONArray) body("cas.registrationService", "getHistoryRegprepare", 1, 1, 10);
        Intent i = new Intent();
        // The server's JSON row is parsed into AppointHisVo, the type a history row passes to the
        // detail page.
        i.putExtra("item", JSON.parseObject(list.getJSONObject(0).toJSONString(), AppointHisVo.class));
        AppointDetailActivity detail = open(AppointDetailActivity.class, i);
        waitForCall("cas.registrationService.getRegistrationDetail");
        click(detail, R.id.tvAppoint);
        // The cancel tap asks for confirmation first; the cancel call only goes out once the
        // dialog is confirmed.
        confirmDialog();
        waitForCall("cas.registrationService.cancelRegistration");
        assertTrue(detail.isFinishing());
        // After cancelling, the same booking is listed with status "5".
        assertEquals("5", ((JSONArray) body("cas.registrationService", "getHistoryRegprepare", 1, 1, 10))
                .getJSONObject(0).getString("status"));
    }
}
