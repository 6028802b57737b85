/*
 * Covers a signed resident's family doctor services. Each test starts from signedWithTeam, and its
 * signId reaches the pages through a QuerySignListVo built by signVo. Tests follow started intents
 * from page to page and wait for each backend call. They check recorded arguments and the signing
 * state that signing keeps. Booking creates an appointment that is later cancelled by id.
 * Terminating needs a reason before it applies and leaves the signing shown as pending. Consulting
 * needs content, and the own service plan lists the package's services.
 */
package com.bs.cloud.activity.app.home.familydoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.consult.ConsultInitiateActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDetailsActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDoctorActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDoctorSubmitActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderRecoedActivity;
import com.bs.cloud.activity.app.home.familydoctor.service.OpenServiceActivity;
import com.bs.cloud.activity.app.home.familydoctor.service.ServicePlanOneselfActivity;
import com.bs.cloud.activity.app.home.familydoctor.termination.InitiateTerminationActivity;
import com.bs.cloud.activity.app.home.signdoctor.FamilyDocTestBase;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.home.familydoctor.consult.ConsultCountVo;
import com.bs.cloud.model.home.familydoctor.order.OrderRecoedVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family doctor services of a signed resident: the service list, booking a doctor, the booking records and
 * their cancelling, terminating the signing.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorServiceTest extends FamilyDocTestBase {

    private QuerySignListVo signVo(int signId) {
        // Built from JSON so the signId given as a string is converted into the value object;
        // teamId 301 is the team the resident signed with.
        return JSON.parseObject("{\"signId\":\"" + signId + "\",\"mpiId\":\"" + mpiId() + "\",\"personName\":\"张三\",\"teamId\":301,\"teamName\":\"建外家医一队\"}", QuerySignListVo.class);
    }

    /** The services page's list once it holds the household's one sign, laid out. */
    private static RecyclerView oneSign(Activity page) throws InterruptedException {
        RecyclerView rv = shown(page, R.id.recyclerview);
        // Exactly one item: the household has a single signing, and checks on child 0 rely on
        // that.
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        laidOut(rv);
        return rv;
    }

    private static void confirmDialog() {
        // Unlike the base helper this does not assert a dialog exists; with none shown it fails
        // with NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_confirm));
    }

    @Test
    public void serviceListShowsTheSigningAndOpensItsServices() throws Exception {
        signedWithTeam();
        MedicalServiceActivity page = open(MedicalServiceActivity.class, new Intent());
        waitForCall("cas.signService.queryOwnSignlist");
        RecyclerView rv = oneSign(page);
        ViewGroup apps = rv.getChildAt(0).findViewById(R.id.layApp);
        // The third entry of the row's app strip.
        click(apps.getChildAt(2)); // 服务
        Intent next = shadowOf(page).getNextStartedActivity();
        // Skips any other pages started before the services page. If none matches, next ends null
        // and the assertion below throws.
        while (next != null && !OpenServiceActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(OpenServiceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bookingADoctorShowsInTheRecordsAndCanBeCancelled() throws Exception {
        int signId = signedWithTeam();
        Intent intent = new Intent();
        intent.putExtra("querySignListVo", signVo(signId));
        OrderDoctorActivity order = open(OrderDoctorActivity.class, intent);
        waitForCall("cas.signedPackService.getSignPackInfo");
        RecyclerView rv = shown(order, R.id.recyclerview);
        // The list fills only after getSignPackInfo answers, so the test waits for an adapter with
        // rows.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        laidOut(rv);
        ViewGroup services = rv.getChildAt(0).findViewById(R.id.layApp);
        click(services.getChildAt(0)); // 健康咨询
        // peek leaves the intent in place for the get on the next line.
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent submitIntent = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderDoctorSubmitActivity.class.getName(), submitIntent.getComponent().getClassName());

        OrderDoctorSubmitActivity submit = open(OrderDoctorSubmitActivity.class, submitIntent);
        waitForCall("cas.signOrderService.queryServiceExecPlanBySignServiceId");
        // Submits with the page's defaults; only the mpiId of the saved appointment is checked.
        clickText(submit, "提交");
        waitForCall("cas.signOrderService.saveApptDoctorInfo");
        assertEquals(mpiId(), server.last("cas.signOrderService.saveApptDoctorInfo").obj(0).getString("mpiId"));

        Intent records = new Intent();
        records.putExtra("mpiId", mpiId());
        open(OrderRecoedActivity.class, records);
        waitForCall("cas.signOrderService.queryApptRecordList");
        assertEquals(mpiId(), server.last("cas.signOrderService.queryApptRecordList").str(0));

        OrderRecoedVo booked = new OrderRecoedVo();
        // The appointment id comes from the booking just stored by signing, not from a click on
        // the records list.
        booked.apptId = signing.latestAppointment();
        Intent detail = new Intent();
        detail.putExtra("OrderRecoedVo", booked);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, detail);
        waitForCall("cas.signOrderService.queryHistoryDocSerInfo");
        clickText(details, "取消预约");
        confirmDialog();
        waitForCall("cas.signOrderService.cancelApptFamilyDoctor");
        // Cancelling sends the appointment id as its first argument.
        assertEquals(booked.apptId, server.last("cas.signOrderService.cancelApptFamilyDoctor").str(0));
    }

    @Test
    public void terminatingFromTheServicesTileNeedsAReasonThenApplies() throws Exception {
        int signId = signedWithTeam();
        // 我的家医 on the home tab: the household has signed, so the services page opens
        MedicalServiceActivity services = open(MedicalServiceActivity.class, fromHomeSignEntry(MedicalServiceActivity.class));
        waitForCall("cas.signService.queryOwnSignlist");
        RecyclerView rv = oneSign(services);
        clickText(rv.getChildAt(0), "解约");
        Intent ask = started(services);
        InitiateTerminationActivity page = open(InitiateTerminationActivity.class, ask);
        clickText(page, "提交");
        // Without a reason the page only shows a toast and sends no application.
        assertEquals("请选择解约原因", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("cas.terminateSignService.terminateSignApply"));

        clickText(page.getWindow().getDecorView(), "地址换了无法继续享受签约服务");
        clickText(page, "提交");
        waitForCall("cas.terminateSignService.terminateSignApply");
        assertEquals(signId, server.last("cas.terminateSignService.terminateSignApply").obj(0).getIntValue("signId"));
        // the stored signing waits for the termination's review (31 解约待审核; signBigState "2" would also hold for a signed 13)
        assertEquals("31", signing.signOf(mpiId()).getString("signState"));
        // back on the services page, the signing shows its termination waiting
        waitUntil(page::isFinishing);
        // Hands the closed page's result back to the services page for the same request, as
        // returning from it would, so the row can show the pending termination.
        shadowOf(services).receiveResult(ask, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        laidOut(rv);
        assertNotNull(findText(rv, "解约申请中"));
        // 我的家医 again: the signing is in force until the termination is approved, so the services page opens again
        MedicalServiceActivity again = open(MedicalServiceActivity.class, fromHomeSignEntry(MedicalServiceActivity.class));
        RecyclerView list = oneSign(again);
        assertNotNull(findText(list, "解约申请中"));
    }

    @Test
    public void consultNeedsContentThenOpensTheConversation() throws Exception {
        int signId = signedWithTeam();
        QuerySignListVo vo = signVo(signId);
        vo.teamLeaderId = "doc01";
        Intent intent = new Intent();
        intent.putExtra("signVo", vo);
        // Ten consultations available and none used, so the page allows a new one.
        intent.putExtra("countVo", JSON.parseObject("{\"availableTime\":10,\"usedTime\":0}", ConsultCountVo.class));
        ConsultInitiateActivity page = open(ConsultInitiateActivity.class, intent);
        clickText(page, "提交");
        assertEquals("咨询内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.etContent)).setText("最近血压偏高，需要调整用药吗？");
        clickText(page, "提交");
        waitForCall("cas.imService.saveImRecord");
        // The saved record id joins the team leader's id and the resident's mpiId with "+".
        assertEquals("doc01+" + mpiId(), server.last("cas.imService.saveImRecord").obj(0).getString("recordId"));
    }

    @Test
    public void ownServicePlansListEveryPlannedService() throws Exception {
        int signId = signedWithTeam();
        Intent intent = new Intent();
        intent.putExtra("querySignListVo", signVo(signId));
        ServicePlanOneselfActivity page = open(ServicePlanOneselfActivity.class, intent);
        waitForCall("cas.serviceExecPlanService.queryResidentServiceExecPlan");
        RecyclerView rv = shown(page, R.id.recyclerview);
        // the basic package: health consultation 4 times and chronic disease follow-up 4 times a year
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 8);
        // queryResidentServiceExecPlan carries the resident's mpiId as its second argument.
        assertEquals(mpiId(), server.last("cas.serviceExecPlanService.queryResidentServiceExecPlan").str(1));
    }
}
