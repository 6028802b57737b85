/*
 * Drives the hypertension disease-management pages against the recording test server, using the
 * open, waitForCall, waitUntil, row and server helpers inherited from RecordsTestBase. Opening
 * DiseaseAct with the hypertension type fetches the patient's record and queries the next visit
 * plan. Its document fragment then fills mDiseaseAct, which the first test hands to the visit
 * detail page along with a finished visit. The second test switches to the visit tab and checks
 * how each group of rows is headed.
 */
package com.bs.cloud.activity.app.home.disease;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.disease.hypertension.DiseaseHypertensionVisitFragment;
import com.bs.cloud.activity.app.home.disease.hypertension.DisseseHypertensionVisitViewAct;
import com.bs.cloud.activity.app.home.healthrecord.RecordsTestBase;
import com.bs.cloud.model.RVisitParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Disease management: the hypertension document with its visit plans, and one finished visit.
 */
@RunWith(RobolectricTestRunner.class)
public class DiseaseTest extends RecordsTestBase {

    @Test
    public void hypertensionDocumentListsVisitsAndOpensOne() throws Exception {
        DiseaseAct page = open(DiseaseAct.class, new Intent().putExtra("Key1", DiseaseAct.TYPE_HYPERTENSION));
        waitForCall("cas.cyRecordService.getHypertensionRecord");
        // The record request carries the signed-in patient's mpiId as its second argument.
        assertEquals(mpiId(), server.last("cas.cyRecordService.getHypertensionRecord").str(1));
        waitForCall("cas.cyVisitService.queryNextVisitPlan");
        // The plan query's first argument is an object, and its planType must be 1 for the
        // hypertension page.
        assertEquals(1, server.last("cas.cyVisitService.queryNextVisitPlan").obj(0).getIntValue("planType"));
        // mDiseaseAct is passed as Key1 below, so the test waits until the fragment has filled it;
        // reading it earlier would put null into the intent.
        waitUntil(() -> page.mDiseaseHypertensionDocumentFragment.mDiseaseAct != null);

        // A visit with planStatus "1" stands for a finished visit, so the detail page should load
        // its recorded content by visitId.
        RVisitParent done = JSON.parseObject("{\"visitId\":\"GV1\",\"planStatus\":\"1\",\"followDate\":\"2025-10-10 09:00\"}", RVisitParent.class);
        DisseseHypertensionVisitViewAct visit = open(DisseseHypertensionVisitViewAct.class, new Intent()
                .putExtra("Key1", page.mDiseaseHypertensionDocumentFragment.mDiseaseAct).putExtra("Key2", done));
        waitForCall("cas.cyVisitService.getGxyVisitRecord");
        // The detail page takes visitId from the Key2 extra and sends it inside the first argument
        // object.
        assertEquals("GV1", server.last("cas.cyVisitService.getGxyVisitRecord").obj(0).getString("visitId"));
        RecyclerView list = (RecyclerView) visit.findViewById(R.id.list);
        assertNotNull(list.getAdapter());
        // A non-empty adapter shows that the fetched record was turned into rows.
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void visitListHeadsEachGroupOnItsFirstRowOnly() throws Exception {
        DiseaseAct page = open(DiseaseAct.class, new Intent().putExtra("Key1", DiseaseAct.TYPE_HYPERTENSION));
        waitForCall("cas.cyVisitService.queryNextVisitPlan");
        clickText(page, "随访记录");
        RecyclerView list = null;
        // If several visit fragments are attached, the last one found wins; if none is found, list
        // stays null and the wait below fails.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiseaseHypertensionVisitFragment) {
                list = ((DiseaseHypertensionVisitFragment) f).getRecyclerView().getRefreshableView();
            }
        }
        // Copied into an effectively final local so the lambda below may capture it.
        RecyclerView visits = list;
        // Two pending plans (GV2, GV3) above one finished visit (GV1).
        waitUntil(() -> visits.getAdapter().getItemCount() == 3);
        // Row 0 opens the pending group and row 2 opens the finished group, so only row 1, the
        // second pending plan, hides its head.
        assertEquals(View.VISIBLE, row(visits, 0).findViewById(R.id.visit_head).getVisibility());
        assertEquals(View.GONE, row(visits, 1).findViewById(R.id.visit_head).getVisibility());
        assertEquals(View.VISIBLE, row(visits, 2).findViewById(R.id.visit_head).getVisibility());
        assertEquals("已随访", ((TextView) row(visits, 2).findViewById(R.id.visit_head)).getText().toString());
    }
}
