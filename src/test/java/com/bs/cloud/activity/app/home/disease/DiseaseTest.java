/*
 * Opens the disease page for hypertension and checks that it asks for the hypertension record by
 * the resident's mpiId and for the next visit plan with planType 1. It then opens one finished
 * visit's page with the document that the page's fragment loaded. That visit page must ask for the
 * visit by its visitId and fill its list.
 */
package com.bs.cloud.activity.app.home.disease;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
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
        // "Key1" chooses which disease the page shows.
        DiseaseAct page = open(DiseaseAct.class, new Intent().putExtra("Key1", DiseaseAct.TYPE_HYPERTENSION));
        waitForCall("cas.cyRecordService.getHypertensionRecord");
        assertEquals(mpiId(), server.last("cas.cyRecordService.getHypertensionRecord").str(1));
        waitForCall("cas.cyVisitService.queryNextVisitPlan");
        assertEquals(1, server.last("cas.cyVisitService.queryNextVisitPlan").obj(0).getIntValue("planType"));
        // The visit page needs the document the fragment holds as its "Key1", so the test waits
        // until the fragment has it.
        waitUntil(() -> page.mDiseaseHypertensionDocumentFragment.mDiseaseAct != null);

        // A finished visit (planStatus "1") with visitId GV1, handed to the visit page as "Key2".
        RVisitParent done = JSON.parseObject("{\"visitId\":\"GV1\",\"planStatus\":\"1\",\"followDate\":\"2025-10-10 09:00\"}", RVisitParent.class);
        DisseseHypertensionVisitViewAct visit = open(DisseseHypertensionVisitViewAct.class, new Intent()
                .putExtra("Key1", page.mDiseaseHypertensionDocumentFragment.mDiseaseAct).putExtra("Key2", done));
        waitForCall("cas.cyVisitService.getGxyVisitRecord");
        assertEquals("GV1", server.last("cas.cyVisitService.getGxyVisitRecord").obj(0).getString("visitId"));
        RecyclerView list = (RecyclerView) visit.findViewById(R.id.list);
        assertNotNull(list.getAdapter());
        // The list must hold at least one row from the visit record.
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
