/*
 * Follows three record flows for the resident that RecordsTestBase signs in. The first goes from a
 * year's physical exam list into one exam's detail. The second goes from the diabetes disease page
 * into a finished visit's record. The third is the ten-year cardiovascular risk self-test with its
 * input checks. Pages are chained by taking the intent a page started (next) and opening the
 * target with it. Server-backed pages are read only after waitForCall has seen their request. The
 * self-test pages are driven by view id with type and click, and checked through the latest toast
 * and the started intent.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.BabyHealthy.DecadeHeare.DecadeHeare;
import com.bs.cloud.activity.app.home.BabyHealthy.DecadeHeare.DecadeHeareShow;
import com.bs.cloud.activity.app.home.disease.DiseaseAct;
import com.bs.cloud.activity.app.home.disease.diabetes.DiseaseDiabetesVisitFragment;
import com.bs.cloud.activity.app.home.disease.diabetes.DisseseDiabeteseVisitViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Record pages: a physical exam of the year's list with its summary, a finished diabetes visit, and the
 * ten-year cardiovascular risk self-test.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordPagesTest extends RecordsTestBase {

    @Test
    public void physicalExamOfTheYearShowsItsSummary() throws Exception {
        // Type 2 makes the shared list page query physical exam records instead of clinic records.
        HealthRecordListsActivity list = open(HealthRecordListsActivity.class, new Intent()
                .putExtra("title", "2025").putExtra("mpiid", mpiId()).putExtra("type", 2));
        waitForCall("cas.healthRecordsService.queryPhyRecordsByYearAndPage");
        click(row((RecyclerView) list.findViewById(R.id.recyclerview), 0));
        Intent toExam = next(list);
        assertEquals(PhysicalDetailsActivity.class.getName(), toExam.getComponent().getClassName());

        PhysicalDetailsActivity exam = open(PhysicalDetailsActivity.class, toExam);
        // The exam date is checked before the detail wait, so it comes from what the list put in
        // the intent.
        assertEquals("2025-05-10", ((TextView) exam.findViewById(R.id.physical_date)).getText().toString());
        waitForCall("cas.healthRecordsService.phyRecordsDetail");
        // The detail request's first argument is the clicked exam's id.
        assertEquals("P401", server.last("cas.healthRecordsService.phyRecordsDetail").str(0));
        assertEquals("低盐低脂饮食，适量运动，三个月后复查血压血脂。",
                ((TextView) exam.findViewById(R.id.phy_doctor_advice)).getText().toString());
    }

    @Test
    public void finishedDiabetesVisitOpensItsRecord() throws Exception {
        // The Key1 extra selects the diabetes variant of the disease page.
        DiseaseAct page = open(DiseaseAct.class, new Intent().putExtra("Key1", DiseaseAct.TYPE_DIABETES));
        waitForCall("cas.cyRecordService.getDiabetesRecord");
        waitForCall("cas.cyVisitService.queryNextVisitPlan");
        // The next-visit plan request must carry planType 2 in its first argument object.
        assertEquals(2, server.last("cas.cyVisitService.queryNextVisitPlan").obj(0).getIntValue("planType"));
        // Waits until the document fragment has its activity reference, a sign the page's
        // fragments are set up.
        waitUntil(() -> page.mDiseaseDiabetesDocumentFragment.mDiseaseAct != null);

        DiseaseDiabetesVisitFragment visits = null;
        // Scans the attached fragments for the visit list; if there were several, the last one
        // would win.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiseaseDiabetesVisitFragment) {
                visits = (DiseaseDiabetesVisitFragment) f;
            }
        }
        View first = row(visits.getRecyclerView().getRefreshableView(), 0);
        // The visit_next view on the first visit row opens that visit's record.
        click(first.findViewById(R.id.visit_next));
        Intent toVisit = next(page);
        assertEquals(DisseseDiabeteseVisitViewAct.class.getName(), toVisit.getComponent().getClassName());

        DisseseDiabeteseVisitViewAct visit = open(DisseseDiabeteseVisitViewAct.class, toVisit);
        waitForCall("cas.cyVisitService.getTnbVisitRecord");
        assertEquals("TV1", server.last("cas.cyVisitService.getTnbVisitRecord").obj(0).getString("visitId"));
        View card = row((RecyclerView) visit.findViewById(R.id.list), 0);
        RecyclerView rows = (RecyclerView) card.findViewById(R.id.disease_childs);
        // A 20000-pixel exact height lets every child row lay out, so texts can see them all.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        // The doctor's name must be among the texts of the laid-out rows.
        assertTrue(texts(rows).contains("李医生"));
    }

    @Test
    public void heartRiskSelfTestShowsTheTenYearRisk() throws Exception {
        DecadeHeare test = open(DecadeHeare.class, new Intent());
        type(test, R.id.age_item1, "30");
        type(test, R.id.mmHg_item1, "150");
        type(test, R.id.et_item1, "70");
        type(test, R.id.et_item2, "175");
        type(test, R.id.md_item1, "180");
        click(test, R.id.btn_sure);
        // An age under 35 is rejected with a toast before any page starts.
        assertEquals("年龄不能小于35岁", ShadowToast.getTextOfLatestToast());
        assertNull(next(test));

        type(test, R.id.age_item1, "55");
        // Toggles the sex and smoking controls to match the points listed in the comment below.
        click(test, R.id.cb_sex);
        click(test, R.id.xy);
        click(test, R.id.btn_sure);
        Intent toResult = next(test);
        assertEquals(DecadeHeareShow.class.getName(), toResult.getComponent().getClassName());

        // a man of 55 (4), normal weight (0), 150 mmHg (2), cholesterol 180 (0), smoking (2): 8 points
        DecadeHeareShow result = open(DecadeHeareShow.class, toResult);
        assertEquals("5.4", ((TextView) result.findViewById(R.id.sum)).getText().toString());
        // The result page shows its male view, matching the toggled sex control.
        assertEquals(View.VISIBLE, result.findViewById(R.id.sex_boy).getVisibility());
    }

    @Test
    public void heartRiskSelfTestAsksAgainForALoneDecimalPoint() throws Exception {
        DecadeHeare test = open(DecadeHeare.class, new Intent());
        type(test, R.id.age_item1, "55");
        type(test, R.id.mmHg_item1, "150");
        // A weight of only a decimal point is treated as missing: the weight prompt appears and no
        // result page starts.
        type(test, R.id.et_item1, ".");
        type(test, R.id.et_item2, "175");
        type(test, R.id.md_item1, "180");
        click(test, R.id.btn_sure);
        assertEquals("请输入体重", ShadowToast.getTextOfLatestToast());
        assertNull(next(test));
    }
}
