/*
 * Exercises the health-record pages for the resident that RecordsTestBase signs in before each
 * test. The flows are the records home, a year of clinic records leading to one visit, an edit and
 * save of the personal document, and the document check for a resident with no certificate number.
 * Each step waits for the named server call, then compares its recorded arguments with the
 * signed-in resident (mpiId or certificate number) and checks the rendered rows.
 * checkIsOpenDocument reports through a callback given a Message. The tests store msg.what in a
 * one-element array, poll until it leaves -1, and compare it with DOC_UNVERIFIED or DOC_NONE.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.AppTestBase;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.DiseaseChooseItemAct;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * My health records: the records home with the personal document, a year's clinic records and a visit's
 * details, and the document change that then waits for verification.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest extends RecordsTestBase {

    @Test
    public void recordsHomeChecksTheDocumentAndShowsIt() throws Exception {
        // route HEALTHRECORD_MY_RECORDS_ACTIVITY
        MyRecordsActivity page = open(MyRecordsActivity.class, new Intent());
        waitForCall("cas.phrResidentsService.getPhrResidents");
        // The residents query must be sent with the signed-in resident's mpiId as its first
        // argument.
        assertEquals(mpiId(), server.last("cas.phrResidentsService.getPhrResidents").str(0));
        assertEquals(4, page.getTabs().size());
        waitForCall("cas.healthRecordsService.personalHealthRecords");
        // The records request carries the certificate number that RecordsTestBase gave the
        // resident at sign-in.
        assertEquals("110105196005011234", server.last("cas.healthRecordsService.personalHealthRecords").str(0));
        ShowView name = (ShowView) page.findViewById(R.id.showView_name);
        // The expected name is passed through CommonUtil.getUserName, so the page's name
        // formatting applies to both sides.
        assertEquals(CommonUtil.getUserName("李四"), name.getText().toString());
    }

    @Test
    public void yearOfClinicRecordsOpensAVisit() throws Exception {
        // Type 0 makes this list page show clinic records; RecordPagesTest opens the same page
        // with type 2 for exams.
        HealthRecordListsActivity list = open(HealthRecordListsActivity.class, new Intent()
                .putExtra("title", "2025").putExtra("mpiid", mpiId()).putExtra("type", 0));
        waitForCall("cas.healthRecordsService.queryClinicRecordsByYearAndPage");
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        ViewGroup first = (ViewGroup) row(rv, 0);
        assertEquals("高血压", ((TextView) first.findViewById(R.id.tv_disease)).getText().toString());
        click(first);
        Intent visit = next(list);
        assertEquals(VisitDetailsActivity.class.getName(), visit.getComponent().getClassName());

        VisitDetailsActivity details = open(VisitDetailsActivity.class, visit);
        waitForCall("cas.healthRecordsService.clinicRecordDetail");
        // The visit detail request's third argument is the clicked record's id.
        assertEquals("J201", server.last("cas.healthRecordsService.clinicRecordDetail").str(2));
        ViewGroup drugs = (ViewGroup) details.findViewById(R.id.ll_visit_drugs);
        assertEquals(1, drugs.getChildCount());
        assertEquals("苯磺酸氨氯地平片", ((TextView) drugs.getChildAt(0).findViewById(R.id.drugs_name)).getText().toString());
    }

    @Test
    public void savedDocumentChangeWaitsForVerification() throws Exception {
        HealthDocModifyAct edit = open(HealthDocModifyAct.class, new Intent().putExtra("empiId", "E" + mpiId()));
        waitForCall("cas.healthRecordsService.personalHealthRecords");
        ViewGroup actions = (ViewGroup) edit.findViewById(R.id.actionLay);
        // The save action is the last child of the action layout.
        View save = actions.getChildAt(actions.getChildCount() - 1);
        // the RH blood type on record shows in its row (basic information, 9th row); the user
        // picks it again from the dictionary list
        ViewGroup basic = (ViewGroup) row((RecyclerView) edit.findViewById(R.id.diabetes_list), 0);
        RecyclerView rows = (RecyclerView) basic.findViewById(R.id.disease_childs);
        // The nested list is measured at an exact 1080 by 8000 so all of its rows get laid out,
        // including index 8.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        assertEquals("RH阳性", ((TextView) rows.getChildAt(8).findViewById(R.id.edit_select)).getText().toString());
        click(rows.getChildAt(8).findViewById(R.id.edit_select));
        Intent chooseIntent = next(edit);
        assertEquals(DiseaseChooseItemAct.class.getName(), chooseIntent.getComponent().getClassName());
        DiseaseChooseItemAct choose = open(DiseaseChooseItemAct.class, chooseIntent);
        // row is called for its layout side effect, so the chooser list has children before
        // clickText searches it.
        row(choose.getRecyclerView().getRefreshableView(), 0);
        AppTestBase.clickText(choose.getRecyclerView(), "RH阳性");
        // Lets the choice reach the edit page before saving.
        idle();

        click(save);
        // Saving first asks for confirmation; only the dialog's confirm button sends
        // savePhrResidents.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitForCall("cas.phrResidentsService.savePhrResidents");
        assertEquals("E" + mpiId(), server.last("cas.phrResidentsService.savePhrResidents").obj(0).getString("empiId"));

        // A one-element array lets the lambda write the result that the test then polls.
        final int[] what = {-1};
        MyRecordsActivity.checkIsOpenDocument(edit, msg -> {
            what[0] = msg.what;
            return false;
        });
        waitUntil(() -> what[0] != -1);
        assertEquals(MyRecordsActivity.DOC_UNVERIFIED, what[0]);
    }

    @Test
    public void residentWithoutCertificateHasNoDocument() throws Exception {
        // Replaces the resident signed in by @Before with a new one without a certificate number.
        signIn(null);
        MyRecordsActivity page = open(MyRecordsActivity.class, new Intent());
        final int[] what = {-1};
        MyRecordsActivity.checkIsOpenDocument(page, msg -> {
            what[0] = msg.what;
            return false;
        });
        waitUntil(() -> what[0] != -1);
        assertEquals(MyRecordsActivity.DOC_NONE, what[0]);
        // Even without a certificate the check still queries the residents service before
        // reporting DOC_NONE.
        assertNotNull(server.last("cas.phrResidentsService.getPhrResidents"));
    }
}
