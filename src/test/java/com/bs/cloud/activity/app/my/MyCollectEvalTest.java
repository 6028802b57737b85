/*
 * Checks that what is collected or evaluated shows up on the "mine" pages. collect and evaluate
 * send the same backend calls the hospital, doctor and evaluation pages send, so a test can set up
 * its data directly. It then opens CollectionManageActivity or EvaluateHistoryActivity2 and reads
 * a tab's laid-out rows through list. Tabs are switched with navigate, and each tab's data call is
 * awaited before its rows are read. Cancelling a collection happens on the doctor's and hospital's
 * own pages and is confirmed against the backend's list calls.
 */
package com.bs.cloud.activity.app.my;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.activity.app.home.finddoctor.DoctorEvaluateActivity;
import com.bs.cloud.activity.app.home.finddoctor.HospitalActivity;
import com.bs.cloud.activity.app.my.collect.CollectionManageActivity;
import com.bs.cloud.activity.app.my.evaluate.EvaluateHistoryActivity2;
import com.bs.cloud.activity.app.my.evaluate.HospitalEvaluateActivity;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.bs.cloud.model.evaluate.EvaluateDoctorVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.model.user.UserInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My collections and my evaluations: what was collected or evaluated on the hospital, doctor and service pages
 * is listed back on the "mine" pages, and a collection is cancelled from the hospital's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectEvalTest extends MyTestBase {

    /**
     * The hospital id and name are shared by collecting, evaluating and the assertions on the
     * listed rows.
     */
    private static final String ORG = "110105001";
    private static final String ORG_NAME = "朝阳区第一社区卫生服务中心";

    /** The rows of a tab's list, laid out. */
    private static RecyclerView list(IndicatorFragmentActivity page, int tab) {
        // The tab's fragment must already have created its view, or getView returns null; layout
        // then makes the rows exist as children.
        Fragment f = page.getTabs().get(tab).fragment;
        RecyclerView rv = f.getView().findViewById(R.id.recyclerview);
        layout(rv);
        return rv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What the hospital and doctor pages send to collect. */
    private void collect(String objectType, String objectId) throws Exception {
        JSONObject o = new JSONObject();
        o.put("productCode", APP_ID);
        o.put("objectType", objectType);
        o.put("objectId", objectId);
        // The current access token is passed, so the collection belongs to whoever is signed in at
        // that moment.
        call("cas.collectioninfoService", "addCollectioninfo", app.getAccessToken(), o);
    }

    /** What the evaluation pages send: the record and the item scores. */
    private void evaluate(String businessType, String objectType, String objectId, String businessId) throws Exception {
        JSONObject record = new JSONObject();
        record.put("businessType", businessType);
        record.put("objectType", objectType);
        record.put("objectId", objectId);
        record.put("businessId", businessId);
        record.put("appendFlag", "0");
        record.put("content", "满意");
        // One item score is sent alongside the evaluation record.
        JSONArray items = JSON.parseArray("[{\"itemId\":20,\"level\":5,\"content\":\"服务态度\"}]");
        call("cas.evaluationService", "addEvaluation", app.getAccessToken(), record, items);
    }

    @Test
    public void collectedDoctorAndHospitalAreListedAndUncollectedOnTheirPages() throws Exception {
        signedIn("13812340001", "Abcd1234", "孙一");
        // "031" goes with a doctor id and "021" with the hospital id, matching the doctor and
        // hospital tabs checked below.
        collect("031", "DOC001");
        collect("021", ORG);

        CollectionManageActivity page = open(CollectionManageActivity.class, new Intent());
        waitForCall("cas.collectioninfoService.listDoctors");
        View doctor = list(page, 0).getChildAt(0);
        assertEquals("王明", text(doctor, R.id.tvName));
        click(doctor);
        Intent docPage = shadowOf(page).getNextStartedActivity();
        // the doctor's page knows the collection and cancels it
        AppointDocDetailActivity doc = open(AppointDocDetailActivity.class, docPage);
        waitForCall("cas.registrationService.queryDocPlanDetail");
        // The first child of the action bar's action layout is the collect toggle; on the doctor's
        // page one tap sends delCollectioninfo without a dialog, unlike the hospital page below.
        click(((ViewGroup) doc.findViewById(R.id.actionbar).findViewById(R.id.actionLay)).getChildAt(0));
        waitForCall("cas.collectioninfoService.delCollectioninfo");
        // The backend is asked directly for page 1 of 10 doctors, so an empty body proves the
        // collection was removed there and not only on screen.
        assertEquals(0, call("cas.collectioninfoService", "listDoctors", app.getAccessToken(), APP_ID, 1, 10)
                .getJSONArray("body").size());

        // navigate(1) switches to the hospital tab, which only then loads listOrgs.
        page.navigate(1);
        waitForCall("cas.collectioninfoService.listOrgs");
        RecyclerView orgs = list(page, 1);
        assertEquals(ORG_NAME, text(orgs.getChildAt(0), R.id.tv_hospital_name));
        click(orgs.getChildAt(0));
        Intent orgPage = shadowOf(page).getNextStartedActivity();
        assertEquals(ORG, ((HotHospitalVo) orgPage.getSerializableExtra("vo")).orgId);

        // the hospital's page shows it collected; cancelling (confirmed) takes it off the list
        HospitalActivity hospital = open(HospitalActivity.class, orgPage);
        waitForCall("cas.orgService.getOrgHome");
        click(((ViewGroup) hospital.findViewById(R.id.actionbar).findViewById(R.id.actionLay)).getChildAt(0));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        // once the server agreed, the page tells the list (what stays is the list's footer, without a hospital)
        waitUntil(() -> list(page, 1).getChildCount() == 0 || list(page, 1).getChildAt(0).findViewById(R.id.tv_hospital_name) == null);
        assertEquals(0, call("cas.collectioninfoService", "listOrgs", app.getAccessToken(), APP_ID, 1, 10)
                .getJSONArray("body").size());
    }

    @Test
    public void evaluationHistoryListsTheServiceAndTheVisitEvaluations() throws Exception {
        // a signed resident whose family doctor carried out a planned service
        Signing signing = Signing.of(server);
        JSONObject me = signing.resident("13812340002", "孙二", "1", "1950-01-01", "110105195001011234");
        app.setAccessToken(me.getString("accessToken"));
        app.setLoginUser(new LoginUser());
        IndexVo index = new IndexVo();
        index.person = JSON.parseObject(me.toJSONString(), UserInfoVo.class);
        app.setIndexInfo(index);
        // Applying and then confirming the sign is what gives the resident the service plan the
        // next query returns.
        signing.apply(app.getAccessToken(), 301, me.getString("mpiId"), 501);
        signing.confirm(me.getString("mpiId"));
        // The first plan's execPlanId is read from the body; execute then records that plan as
        // carried out and returns exeId.
        int planId = call("cas.serviceExecPlanService", "queryResidentServiceExecPlan", app.getAccessToken(), "",
                me.getString("mpiId"), 1, 20).getJSONArray("body").getJSONObject(0).getIntValue("execPlanId");
        String exeId = signing.execute(planId, "1", "血压正常").getString("exeId");
        // the service and a visit of doctor DOC001 were evaluated on their pages
        evaluate("005", "30", exeId, exeId);
        evaluate("001", "031", "DOC001", "REG7");

        // the page opens on the family doctor's tab: the service, evaluated once, may be evaluated again
        EvaluateHistoryActivity2 page = open(EvaluateHistoryActivity2.class, new Intent());
        waitForCall("cas.serviceExecService.queryResidentEvalList");
        View service = list(page, 2).getChildAt(0);
        assertEquals("已评价", text(service, R.id.tv_service_state));
        // Because the service was already evaluated, the row offers an appended evaluation
        // instead.
        assertEquals("追评", text(service, R.id.tvAddEvaluate));

        page.navigate(0);
        waitForCall("cas.evaluationService.treatmentEvaluations");
        View visit = list(page, 0).getChildAt(0);
        assertEquals("王明", text(visit, R.id.tv_name));
        assertEquals(View.VISIBLE, visit.findViewById(R.id.tvEvaluate).getVisibility());
        click(visit);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(DoctorEvaluateActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("REG7", ((EvaluateDoctorVo) detail.getSerializableExtra("item")).businessId);
    }

    @Test
    public void evaluatedHospitalShowsInTheHistoryWithItsRatings() throws Exception {
        signedIn("13812340003", "Abcd1234", "孙三");
        HotHospitalVo vo = new HotHospitalVo();
        vo.orgId = ORG;
        vo.orgFullName = ORG_NAME;
        // This HospitalEvaluateActivity submits a rating; the imported one of the same name,
        // opened at the end, shows the history.
        com.bs.cloud.activity.app.home.finddoctor.HospitalEvaluateActivity rate =
                open(com.bs.cloud.activity.app.home.finddoctor.HospitalEvaluateActivity.class, new Intent().putExtra("vo", vo));
        waitForCall("cas.evaluationService.getItemList");
        ViewGroup toRate = rate.findViewById(R.id.ll_evaluate);
        for (int i = 0; i < toRate.getChildCount(); i++) {
            RatingBar bar = toRate.getChildAt(i).findViewById(R.id.ratingBar);
            reachable(bar);
            // Bar i gets i + 3, so three items are rated 3, 4 and 5; the history check below
            // expects three ratings with the third at 5.
            bar.setRating(i + 3);
        }
        click(rate, R.id.btn_submit);
        waitForCall("cas.evaluationService.addEvaluation");
        waitUntil(rate::isFinishing);

        EvaluateHistoryActivity2 page = open(EvaluateHistoryActivity2.class, new Intent());
        page.navigate(1);
        waitForCall("cas.evaluationService.orgEvaluations");
        View row = list(page, 1).getChildAt(0);
        assertEquals(ORG_NAME, text(row, R.id.tv_name));
        click(row);
        Intent detail = shadowOf(page).getNextStartedActivity();

        HospitalEvaluateActivity history = open(HospitalEvaluateActivity.class, detail);
        waitForCall("cas.evaluationService.orgEvaluationResult");
        // orgEvaluationResult carries the hospital id as argument 1.
        assertEquals(ORG, server.last("cas.evaluationService.orgEvaluationResult").str(1));
        ViewGroup items = history.findViewById(R.id.ll_evaluate);
        waitUntil(() -> items.getChildCount() == 1);
        ViewGroup ratings = items.getChildAt(0).findViewById(R.id.ll_history);
        // One evaluation row holds one rating per item, so three items give three ratings, and the
        // third reads 5 as set above.
        assertEquals(3, ratings.getChildCount());
        assertEquals(5f, ((RatingBar) ratings.getChildAt(2).findViewById(R.id.ratingBar)).getRating(), 0.01);
        assertTrue(((TextView) items.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().startsWith("评价时间:"));
    }
}
