/*
 * Walks the report screens through the recording server. The list page queries the patient's
 * reports, and its first row opens the lab report page, whose header row shows the lab name. The
 * real-time query fragment checks its fields one at a time and shows a toast for the first one
 * missing. It only calls directQueryReportList once hospital, type, name and barcode are all set.
 * It then starts the result page with the found list, and that page's pull-to-refresh is stepped
 * to completion on Robolectric's main looper.
 */
package com.bs.cloud.activity.app.home.report;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.healthrecord.RecordsTestBase;
import com.bs.cloud.activity.app.home.report.fragment.FragmentSpecificReport;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.home.report.ReportListVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Reports: the list of the last three months opens a lab report, and the real-time query by hospital, type,
 * name and barcode.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends RecordsTestBase {

    @Test
    public void reportListOpensALabReport() throws Exception {
        ReportActivity list = open(ReportActivity.class, new Intent());
        waitForCall("cas.reportService.queryList");
        // The list query sends the patient's mpiId inside its first argument object.
        assertEquals(mpiId(), server.last("cas.reportService.queryList").obj(0).getString("mpiId"));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        View first = row(rv, 0);
        assertEquals("血常规", ((TextView) first.findViewById(R.id.title)).getText().toString());
        click(first);
        // next returns the intent the tapped row started, so the lab page below is opened with
        // exactly the extras the list put in.
        Intent lab = next(list);
        assertEquals(LisReptorActivity.class.getName(), lab.getComponent().getClassName());

        LisReptorActivity report = open(LisReptorActivity.class, lab);
        waitForCall("cas.reportService.getLabReport");
        // The lab page asks for the report by the odsId it got from the list row.
        assertEquals("R1001", server.last("cas.reportService.getLabReport").obj(0).getString("odsId"));
        View header = row((RecyclerView) report.findViewById(R.id.recyclerview), 0);
        assertEquals("检验科", ((TextView) header.findViewById(R.id.tv_labName)).getText().toString());
    }

    @Test
    public void realTimeQueryNeedsEveryFieldThenFindsTheReport() throws Exception {
        ReportAdvanceActivity page = open(ReportAdvanceActivity.class, new Intent());
        FragmentSpecificReport query = (FragmentSpecificReport) page.getCurrentFragment();
        View submit = query.getView().findViewById(R.id.submit);
        // With nothing chosen, the hospital check comes first, so its toast is the one shown.
        click(submit);
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());

        OrgBaseVo org = JSON.parseObject("{\"orgId\":\"110105001\",\"orgFullName\":\"朝阳区第一社区卫生服务中心\"}", OrgBaseVo.class);
        // Request code 1 with an "orgVo" extra plays the hospital picker returning a choice;
        // choosing a hospital triggers the report guide query awaited next.
        query.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("orgVo", org));
        waitForCall("cas.reportService.queryOrgReportGuide");
        ChoiceItem type = new ChoiceItem("1");
        type.itemName = "门诊";
        // Request code 2 with a "result" ChoiceItem plays the report-type chooser returning the
        // outpatient type.
        query.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("result", type));
        clickText(query.getView(), "门诊报告");
        // Tapping the guide label opens the explanation page instead of submitting anything.
        assertEquals(ReportExplainActivity.class.getName(), next(page).getComponent().getClassName());
        ((EditText) query.getView().findViewById(R.id.et_name)).setText("李四");
        click(submit);
        assertEquals("请输入或扫描条码号", ShadowToast.getTextOfLatestToast());
        // server.last returns null for a service never called, so this proves the missing barcode
        // stopped the query before any request.
        assertNull(server.last("cas.reportService.directQueryReportList"));

        ((EditText) query.getView().findViewById(R.id.et_barcode)).setText("B1001");
        click(submit);
        waitForCall("cas.reportService.directQueryReportList");
        Intent result = next(page);
        assertEquals(ReportSpResultActivity.class.getName(), result.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        java.util.List<ReportListVo> found = (java.util.List<ReportListVo>) result.getSerializableExtra("dataList");
        assertEquals("R1001", found.get(0).odsId);

        // Pulling the results down closes the refresh header again. The header's scroll posts itself again until
        // its time is up, so the clock moves on a frame before each task.
        PtrFrameLayout frame = (PtrFrameLayout) open(ReportSpResultActivity.class, result).findViewById(R.id.ptrFrameLayout);
        frame.autoRefresh();
        // The loop ends once the frame has stopped refreshing and the main looper has nothing
        // queued, and it is capped at 1000 rounds, that is 16 seconds of clock at 16 ms each.
        for (int i = 0; i < 1000 && (frame.isRefreshing() || !ShadowLooper.shadowMainLooper().isIdle()); i++) {
            SystemClock.sleep(16);
            ShadowLooper.runMainLooperOneTask();
        }
        // Still refreshing here means the header never finished within the cap.
        assertFalse(frame.isRefreshing());
    }
}
