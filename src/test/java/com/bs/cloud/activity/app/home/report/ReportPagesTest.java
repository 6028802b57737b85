/*
 * Runs report pages on the records test server, checking the arguments the pages send and what
 * they draw from the replies. The keyword search sends its keyword with the resident's mpiId and
 * gets three rows. It opens an imaging report from row 1 and a culture report from row 2, each
 * fetched by its odsId. A clinic bill opens the report list by barcode. The hospital choice is
 * started for a result, which the test hands back itself, and the chosen hospital is then listed
 * as recent.
 */
package com.bs.cloud.activity.app.home.report;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.healthrecord.RecordsTestBase;
import com.bs.cloud.activity.app.home.report.fragment.FragmentSpecificReport;
import com.bs.cloud.activity.common.OrgChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Report pages: the keyword search with its imaging and culture reports, the report list of a clinic bill
 * with its ECG report, and the hospital choice of the real-time query.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportPagesTest extends RecordsTestBase {

    /**
     * Name of the first hospital in the replies, chosen from the report hospital list and then
     * expected as the remembered one.
     */
    private static final String ORG1 = "朝阳区第一社区卫生服务中心";

    /**
     * Reads a TextView's text under root; a missing id or a view of another type fails the test
     * with an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordSearchOpensImagingAndCultureReports() throws Exception {
        ReportActivity list = open(ReportActivity.class, new Intent());
        waitForCall("cas.reportService.queryList");
        // The search entry is found by its text, 搜索, rather than by id.
        clickText(list, "搜索");
        Intent toSearch = next(list);
        assertEquals(ReportSearchActivity.class.getName(), toSearch.getComponent().getClassName());

        ReportSearchActivity search = open(ReportSearchActivity.class, toSearch);
        EditText key = (EditText) search.findViewById(R.id.et_search);
        key.setText("朝阳区");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list page has already sent its own queryList without a keyword, so this waits for
        // the later call whose first object carries 朝阳区, after which server.last refers to the
        // search.
        waitUntil(() -> "朝阳区".equals(server.last("cas.reportService.queryList").obj(0).getString("keyWords")));
        // Lets the search reply reach the adapter before its rows are counted.
        settle();
        assertEquals(mpiId(), server.last("cas.reportService.queryList").obj(0).getString("mpiId"));
        // Row 0 of the three results is left unused; row 1 is an imaging report and row 2 a
        // culture report.
        assertEquals(3, search.recyclerview.getAdapter().getItemCount());

        click(row(search.recyclerview, 1));
        Intent ris = next(search);
        assertEquals(RisReptorActivity.class.getName(), ris.getComponent().getClassName());
        RisReptorActivity imaging = open(RisReptorActivity.class, ris);
        waitForCall("cas.reportService.getExamReport");
        // The report is fetched by the odsId of the row clicked, R1002 for row 1.
        assertEquals("R1002", server.last("cas.reportService.getExamReport").obj(0).getString("odsId"));
        assertEquals("心肺未见明显异常", text(imaging.getWindow().getDecorView(), R.id.tv_diagnose));

        // The search page is still live, so a second row can be clicked after the imaging page was
        // opened.
        click(row(search.recyclerview, 2));
        Intent micro = next(search);
        assertEquals(LisMicroReportActivity.class.getName(), micro.getComponent().getClassName());
        LisMicroReportActivity culture = open(LisMicroReportActivity.class, micro);
        waitForCall("cas.reportService.getLabReport");
        assertEquals("R1003", server.last("cas.reportService.getLabReport").obj(0).getString("odsId"));
        assertEquals("微生物室", text(culture.getWindow().getDecorView(), R.id.tv_labName));
        // The culture result is read from the lv_plant list, not from a single text view.
        assertTrue(texts(culture.findViewById(R.id.lv_plant)).contains("无细菌生长"));
    }

    @Test
    public void clinicBillReportListOpensTheEcgReport() throws Exception {
        // as ClinicPayRecordActivity opens it for a paid exam item
        ReportSpActivity page = open(ReportSpActivity.class, new Intent().putExtra("personName", "李四")
                .putExtra("orgId", "110105001").putExtra("orgName", ORG1).putExtra("reportType", "1")
                .putExtra("barcode", "B1004"));
        // The page queries on opening with the extras above; the barcode is the fourth argument,
        // index 3.
        waitForCall("cas.reportService.directQueryReportList");
        assertEquals("B1004", server.last("cas.reportService.directQueryReportList").str(3));
        assertEquals("B1004", text(page.getWindow().getDecorView(), R.id.tv_num));
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.recyclerview);
        // The barcode B1004 gives one report, and clicking it opens the ECG page.
        assertEquals(1, rv.getAdapter().getItemCount());

        click(row(rv, 0));
        Intent toHeart = next(page);
        assertEquals(HeartReptorActivity.class.getName(), toHeart.getComponent().getClassName());
        HeartReptorActivity heart = open(HeartReptorActivity.class, toHeart);
        waitForCall("cas.reportService.getExamReport");
        assertEquals("R1004", server.last("cas.reportService.getExamReport").obj(0).getString("odsId"));
        assertEquals("十二导联心电图", text(heart.getWindow().getDecorView(), R.id.tv_labName));
        // The ECG report has no picture, so the no-picture text is shown.
        assertEquals(View.VISIBLE, heart.findViewById(R.id.tv_nopic).getVisibility());
    }

    @Test
    public void chosenReportHospitalReturnsToTheQueryAndIsRemembered() throws Exception {
        // Set before the page opens, since the hospital list it leads to may locate.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ReportAdvanceActivity page = open(ReportAdvanceActivity.class, new Intent());
        FragmentSpecificReport query = (FragmentSpecificReport) page.getCurrentFragment();
        clickText(query.getView(), "医院");
        // The hospital page is started for a result, so the test takes it with
        // getNextStartedActivityForResult and later returns the result itself by receiveResult.
        ShadowActivity.IntentForResult toOrg = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ReportOrgActivity.class.getName(), toOrg.intent.getComponent().getClassName());

        // The started intent is copied before opening, so the original stays as the request
        // matched in receiveResult below.
        ReportOrgActivity org = open(ReportOrgActivity.class, new Intent(toOrg.intent));
        waitForCall("cas.reportService.findOpenReportOrg");
        clickText(org.findViewById(R.id.recyclerview), ORG1);
        // Choosing a row finishes the hospital page with the choice as its result intent.
        assertTrue(org.isFinishing());
        // Hands the chosen hospital back to the query page, which passes it on to the fragment and
        // asks for its report guide.
        shadowOf(page).receiveResult(toOrg.intent, Activity.RESULT_OK, shadowOf(org).getResultIntent());
        waitForCall("cas.reportService.queryOrgReportGuide");
        // The guide is asked for by the chosen hospital's org id as the first argument.
        assertEquals("110105001", server.last("cas.reportService.queryOrgReportGuide").str(0));
        assertTrue(texts(query.getView()).contains(ORG1));

        // A new hospital page shows the hospital chosen above among its recent ones.
        ReportOrgActivity again = open(ReportOrgActivity.class, new Intent(toOrg.intent));
        assertTrue(texts(again.findViewById(R.id.layContent)).contains(ORG1));
    }
}
