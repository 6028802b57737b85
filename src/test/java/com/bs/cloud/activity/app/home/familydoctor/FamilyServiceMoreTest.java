/*
 * Drives the signed resident's family-doctor pages under Robolectric against the test server. Each
 * test either signs the resident or builds an Intent itself, opens a page with it, and waits for
 * the page's server calls or shown text. It then clicks a row or button, takes the Intent the page
 * started and opens the next page from that Intent. signedFor does the signing every service page
 * relies on, while shownText, listOf and callCount read the page or the server's recorded calls
 * without failing before the content has loaded.
 */
package com.bs.cloud.activity.app.home.familydoctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.doctor.DoctorDetailActivity;
import com.bs.cloud.activity.app.home.familydoctor.doctor.DoctorDocListActivity;
import com.bs.cloud.activity.app.home.familydoctor.doctor.DoctorTeamHomeActivity;
import com.bs.cloud.activity.app.home.familydoctor.info.InfoRecordDetailActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDoctorSubmitActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderRecoedActivity;
import com.bs.cloud.activity.app.home.familydoctor.service.OpenServiceActivity;
import com.bs.cloud.activity.app.home.familydoctor.service.OpenServicePriceDetailAct;
import com.bs.cloud.activity.app.home.familydoctor.service.ServiceDetailsActivity;
import com.bs.cloud.activity.app.home.familydoctor.service.ServiceExeDetailsActivity;
import com.bs.cloud.activity.app.home.familydoctor.service.ServicePlanRecordActivity;
import com.bs.cloud.activity.app.home.familydoctor.service.WaitServiceActivity;
import com.bs.cloud.activity.app.home.signdoctor.FamilyDocTestBase;
import com.bs.cloud.activity.app.my.service.IssueEvaluateActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.signdoctor.TeamDocVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.util.MsgUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Call;
import backend.FamilyServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family doctor services of a signed resident, past the service list: a package's prices and their detail, a
 * service's plans (waiting and carried out), booking a chosen plan from a service, evaluating a carried-out service,
 * the signed team's and doctor's pages and a notice record of the team.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyServiceMoreTest extends FamilyDocTestBase {

    /** The resident signed with team 301 for these packages and the team accepted: the service page's Intent. */
    private Intent signedFor(int... spPackIds) throws Exception {
        // The sign is made for the resident's own mpiId and team 301, and confirm runs before any
        // page opens, so a page given this Intent loads a sign that is already confirmed.
        String signId = signing.apply(me.getString("accessToken"), 301, mpiId(), spPackIds);
        signing.confirm(mpiId());
        Intent intent = new Intent();
        // The Vo is parsed from JSON so that its signId is the one just returned and its teamId
        // matches the 301 passed to apply; a different team here would point the page at a team
        // the resident never signed with.
        intent.putExtra("querySignListVo", JSON.parseObject("{\"signId\":\"" + signId + "\",\"mpiId\":\"" + mpiId()
                + "\",\"personName\":\"张三\",\"teamId\":301,\"teamName\":\"建外家医一队\"}", QuerySignListVo.class));
        return intent;
    }

    /** The shown text of a view ("" while the page shows its loading view in place of the content). */
    private static String shownText(Activity page, int id) {
        TextView v = page.findViewById(id);
        // Returning "" instead of throwing lets waitUntil conditions just evaluate false and poll
        // again while the loading view still replaces the page's ids.
        return v == null ? "" : v.getText().toString();
    }

    /** Waits until the page shows this list (after its loading view) with at least this many rows, laid out. */
    private static RecyclerView listOf(Activity page, int id, int count) throws InterruptedException {
        // The adapter is only read after shown has returned the list, and the row count is polled,
        // because the rows arrive after the server replies.
        RecyclerView rv = shown(page, id);
        // At least, not exactly: extra rows still pass, but fewer would leave getChildAt returning
        // null in the callers.
        waitUntil(() -> rv.getAdapter().getItemCount() >= count);
        // Laying out creates the row views, so callers can use getChildAt and click rows.
        laidOut(rv);
        return rv;
    }

    /**
     * Counts every recorded call with this key, repeats included, so a reload can be told from the
     * first load; for example, 2 queryServiceExecedInfo calls means the record page asked a second
     * time.
     */
    private int callCount(String key) {
        int n = 0;
        for (Call c : server.received()) {
            n += key.equals(c.key()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void packagePricesAndTheirDetail() throws Exception {
        OpenServiceActivity page = open(OpenServiceActivity.class, signedFor(501, 502));
        // Both header name and price must be shown before the popup is used; the basic package's
        // price is ￥0.00.
        waitUntil(() -> "基本服务包".equals(shownText(page, android.R.id.text1)) && "￥0.00".equals(shownText(page, R.id.os_price)));

        // the header's list of the signed services: the elderly package's service
        click((View) page.findViewById(android.R.id.text2).getParent());
        // The header click opens a popup whose content view is the RecyclerView of signed
        // services.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView choices = (RecyclerView) popup.getContentView();
        // The popup's list needs a layout pass before getChildAt(2), the third row, exists.
        laidOut(choices);
        click(choices.getChildAt(2));
        // standard price 120 less 60 paid by social security
        waitUntil(() -> "￥60.00".equals(shownText(page, R.id.os_price)));
        assertEquals("65岁及以上老年人", shownText(page, android.R.id.text1));

        // The price detail page is reached only through the started Intent, which is checked for
        // its class before being opened.
        click(page.findViewById(R.id.os_more));
        Intent next = started(page);
        assertEquals(OpenServicePriceDetailAct.class.getName(), next.getComponent().getClassName());
        OpenServicePriceDetailAct detail = open(OpenServicePriceDetailAct.class, next);
        assertEquals("老年人健康服务包", shownText(detail, android.R.id.text2));
        // The detail repeats the header's arithmetic: base 120 less social 60 less nh 0 gives the
        // ￥60.00 shown on the service page.
        assertEquals("￥120.00", shownText(detail, R.id.osp_price_base));
        assertEquals("￥60.00", shownText(detail, R.id.osp_price_social));
        assertEquals("￥0.00", shownText(detail, R.id.osp_price_nh));
        assertEquals("老人", shownText(detail, R.id.osp_people));
    }

    @Test
    public void serviceListsItsPlansAndOpensTheWaitingAndTheDoneOnes() throws Exception {
        Intent sign = signedFor(501);
        // serve runs after signing so the carried-out service belongs to the signed resident; its
        // returned exeId is what the done plan must pass on.
        JSONObject done = FamilyServices.serve(server, mpiId(), "健康咨询", "1", "血压平稳，继续服药");
        OpenServiceActivity page = open(OpenServiceActivity.class, sign);
        RecyclerView items = listOf(page, R.id.recyclerview, 2);
        click(items.getChildAt(0));
        ServiceDetailsActivity service = open(ServiceDetailsActivity.class, started(page));
        RecyclerView plans = listOf(service, R.id.recyclerview, 4);
        // Four plans with one carried out leaves 3, the remaining count shown.
        assertEquals("共4次，剩余3次", shownText(service, R.id.tv_service_number));
        // The carried-out plan lists first (row 0) and the waiting one follows (row 1); the clicks
        // below rely on this order.
        assertEquals("已服务", ((TextView) plans.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("待服务", ((TextView) plans.getChildAt(1).findViewById(R.id.tv_state)).getText().toString());

        click(plans.getChildAt(0));
        Intent exe = started(service);
        // The -1 default makes a missing exeId extra fail the comparison.
        assertEquals(done.getIntValue("exeId"), exe.getIntExtra("exeId", -1));
        click(plans.getChildAt(1));
        Intent waiting = started(service);
        assertEquals(WaitServiceActivity.class.getName(), waiting.getComponent().getClassName());

        // Both detail pages are opened from the Intents captured above, not by clicking again.
        ServiceExeDetailsActivity record = open(ServiceExeDetailsActivity.class, exe);
        waitUntil(() -> "健康咨询".equals(shownText(record, R.id.tv_service_name)));
        assertEquals("王建国", shownText(record, R.id.tv_exeName));
        WaitServiceActivity plan = open(WaitServiceActivity.class, waiting);
        waitUntil(() -> "健康咨询".equals(shownText(plan, R.id.tv_service_name)));
        assertEquals("张三", shownText(plan, R.id.tv_object));
        assertEquals("基本服务包-家庭医生基础服务", shownText(plan, R.id.tv_package));
    }

    @Test
    public void bookingFromAServiceIsCheckedFirstThenShowsOnItsPlan() throws Exception {
        OpenServiceActivity page = open(OpenServiceActivity.class, signedFor(501));
        RecyclerView items = listOf(page, R.id.recyclerview, 2);
        // chronic disease follow-up: not bookable, refused on the page
        click(items.getChildAt(1));
        ServiceDetailsActivity followUp = open(ServiceDetailsActivity.class, started(page));
        // The refusal happens on the page itself, so no checkResService call may be recorded.
        clickText(followUp, "预约");
        assertEquals("该服务项目不可预约", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("cas.signOrderService.checkResService"));

        click(items.getChildAt(0));
        ServiceDetailsActivity consult = open(ServiceDetailsActivity.class, started(page));
        clickText(consult, "预约");
        // The submit page's Intent only exists after the check call, so the test waits for it
        // before reading started.
        waitForCall("cas.signOrderService.checkResService");
        Intent submit = started(consult);
        assertEquals(OrderDoctorSubmitActivity.class.getName(), submit.getComponent().getClassName());
        // The signServiceId handed to the submit page is the first string argument of the check
        // call.
        assertEquals(server.last("cas.signOrderService.checkResService").str(0), submit.getStringExtra("signServiceId"));

        OrderDoctorSubmitActivity booking = open(OrderDoctorSubmitActivity.class, submit);
        // The booking page loads its plans on opening; choosing one before this call finishes
        // would have nothing to pick.
        waitForCall("cas.signOrderService.queryServiceExecPlanBySignServiceId");
        // the second plan, chosen in the plan list (which shows the signed team)
        clickText(booking, "服务计划");
        Intent pick = started(booking);
        ServicePlanRecordActivity plans = open(ServicePlanRecordActivity.class, pick);
        RecyclerView planRows = listOf(plans, R.id.recyclerview, 4);
        assertEquals("建外家医一队", ((TextView) planRows.getChildAt(1).findViewById(R.id.tv_teamName)).getText().toString());
        click(planRows.getChildAt(1));
        // Robolectric does not pass results between activities by itself, so the plan list's
        // result Intent is handed to the booking page as the answer to its pick request.
        shadowOf(booking).receiveResult(pick, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        clickText(booking, "提交");
        waitForCall("cas.signOrderService.saveApptDoctorInfo");
        // The execPlanId sent with the booking is kept to compare against the plan that opens
        // later.
        int chosen = server.last("cas.signOrderService.saveApptDoctorInfo").obj(0).getIntValue("execPlanId");

        // the booked plan opens with its booking records
        ServiceDetailsActivity again = open(ServiceDetailsActivity.class, consult.getIntent());
        click(listOf(again, R.id.recyclerview, 4).getChildAt(1));
        Intent booked = started(again);
        assertEquals(chosen, booked.getIntExtra("execPlanId", -1));
        WaitServiceActivity plan = open(WaitServiceActivity.class, booked);
        // The booking-records entry appears only after the plan has loaded, so the test polls for
        // the text before clicking it.
        waitUntil(() -> findText(plan.getWindow().getDecorView(), "预约记录") != null);
        clickText(plan, "预约记录");
        Intent records = started(plan);
        assertEquals(OrderRecoedActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(mpiId(), records.getStringExtra("mpiId"));
    }

    @Test
    public void evaluatingACarriedOutServiceReachesTheServerAndReloadsTheRecord() throws Exception {
        // Only the sign is needed here, so that serve records a service for a signed resident; the
        // returned Intent is not used.
        signedFor(501);
        JSONObject done = FamilyServices.serve(server, mpiId(), "健康咨询", "1", "血压平稳，继续服药");
        Intent intent = new Intent();
        intent.putExtra("exeId", done.getIntValue("exeId"));
        ServiceExeDetailsActivity record = open(ServiceExeDetailsActivity.class, intent);
        waitUntil(() -> "健康咨询".equals(shownText(record, R.id.tv_service_name)));
        clickText(record, "评价");
        Intent next = started(record);
        // The first evaluation is started with type 0; the later append is started without a type
        // or with -1.
        assertEquals(0, next.getIntExtra("type", -1));

        IssueEvaluateActivity page = open(IssueEvaluateActivity.class, next);
        assertEquals("王建国", shownText(page, R.id.tv_service_doctor));
        LinearLayout items = page.findViewById(R.id.ll_evaluate);
        // Both rating rows come from the server's reply, so their arrival is polled.
        waitUntil(() -> items.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            RatingBar bar = items.getChildAt(i).findViewById(R.id.ratingBar);
            reachable(bar);
            bar.setRating(i == 0 ? 5 : 3);
        }
        type(page, R.id.et_content, "医生很耐心");
        click(page.findViewById(R.id.tv_submit));
        waitForCall("cas.evaluationService.addEvaluation");
        JSONObject sent = server.last("cas.evaluationService.addEvaluation").obj(0);
        // The evaluation is tied to the carried-out service through businessId, which equals the
        // record's exeId.
        assertEquals(done.getString("exeId"), sent.getString("businessId"));
        assertEquals("医生很耐心", sent.getString("content"));
        assertEquals(4, sent.getIntValue("priorLevel"));
        // the record page asks for the record again and shows the evaluation, with a button to append one
        waitUntil(() -> callCount("cas.signOrderService.queryServiceExecedInfo") == 2);
        View shown = record.getWindow().getDecorView();
        // The evaluation text is found anywhere in the window because it is not read from a fixed
        // id.
        waitUntil(() -> findText(shown, "医生很耐心") != null);
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv_evaluate).getVisibility());
        clickText(record, "评价");
        Intent more = started(record);
        assertEquals(-1, more.getIntExtra("type", -1));

        // The appended evaluation sets no ratings, only its text.
        IssueEvaluateActivity append = open(IssueEvaluateActivity.class, more);
        type(append, R.id.et_content, "复查也很及时");
        click(append.findViewById(R.id.tv_submit));
        // both evaluations show and no further append is offered
        waitUntil(() -> findText(shown, "复查也很及时") != null);
        assertNotNull(findText(shown, "医生很耐心"));
        // After one append the evaluate button is gone, so an evaluation can be appended only
        // once.
        assertEquals(View.GONE, record.findViewById(R.id.tv_evaluate).getVisibility());
    }

    @Test
    public void signedTeamsHomeOpensItsDoctorsWithoutSigning() throws Exception {
        Intent intent = new Intent();
        // The team page gets only a teamId, with no sign Intent, and loads everything else itself.
        intent.putExtra("teamVo", JSON.parseObject("{\"teamId\":301}", TeamVo.class));
        DoctorTeamHomeActivity team = open(DoctorTeamHomeActivity.class, intent);
        RecyclerView members = listOf(team, R.id.rvMember, 2);
        assertEquals(View.GONE, team.findViewById(R.id.tvOk).getVisibility());
        click(members.getChildAt(0));
        Intent doctor = started(team);
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        // The member-list Intent comes from the team page's text entry, separately from the row
        // click above.
        clickText(team, "团队成员");
        Intent list = started(team);
        assertEquals(DoctorDocListActivity.class.getName(), list.getComponent().getClassName());

        DoctorDetailActivity detail = open(DoctorDetailActivity.class, doctor);
        // The doctor page loads its team information first; the name is then polled, since several
        // rows use tvName.
        waitForCall("cas.teamService.cyGetTeamInformationWithDynamic");
        // the doctor (the rows of their teams come first in the page and show tvName too)
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "王建国") != null);
        assertEquals("所属团队", shownText(detail, R.id.tv_team_belongs));
        assertEquals(View.GONE, detail.findViewById(R.id.tvOk).getVisibility());

        DoctorDocListActivity docs = open(DoctorDocListActivity.class, list);
        RecyclerView rv = listOf(docs, R.id.recyclerview, 2);
        click(rv.getChildAt(1));
        Intent nurse = started(docs);
        assertEquals(DoctorDetailActivity.class.getName(), nurse.getComponent().getClassName());
        // The second row of the full list passes its member as a Serializable TeamDocVo.
        assertEquals("陈静", ((TeamDocVo) nurse.getSerializableExtra("teamDocVo")).memberName);
    }

    @Test
    public void teamNoticeOpensItsRecordWithTextSenderAndImages() throws Exception {
        // The Intent is built by MsgUtil from a message type and JSON payload, and its
        // notificationRecordId 8001 is what the page must request.
        Intent intent = MsgUtil.getIntent(app, "0501", "{\"content\":\"随访提醒\",\"notificationRecordId\":\"8001\"}");
        InfoRecordDetailActivity page = open(InfoRecordDetailActivity.class, intent);
        waitForCall("cas.residentNoticeService.getNotificationRecord");
        assertEquals("8001", server.last("cas.residentNoticeService.getNotificationRecord").str(0));
        waitUntil(() -> shownText(page, R.id.content).startsWith("张先生您好"));
        // The expected texts are built from the page's own string resources, so the check does not
        // depend on how those strings are worded.
        assertEquals(page.getString(R.string.infodetail_sendtime, "2026-12-01"), shownText(page, R.id.sendTime));
        assertEquals(page.getString(R.string.infodetail_sendname, "王建国"), shownText(page, R.id.senderName));
        assertEquals(View.GONE, page.findViewById(R.id.img_2).getVisibility());

        click(page.findViewById(R.id.img_1));
        Intent images = started(page);
        assertEquals(ImgForFrescoActivity.class.getName(), images.getComponent().getClassName());
        // Clicking the first image passes index 1 together with the whole list of two images.
        assertEquals(1, images.getIntExtra("index", -1));
        assertEquals(2, ((ArrayList<?>) images.getSerializableExtra("imgList")).size());
    }

    /** A refused record: the error view is drawn in its place, and its retry asks the stand-in again. */
    @Test
    public void unknownNoticeShowsTheServersMessageAndRetries() throws Exception {
        Intent intent = new Intent();
        intent.putExtra(InfoRecordDetailActivity.INTENT_NOTI_RECORD_ID, "9999");
        InfoRecordDetailActivity page = open(InfoRecordDetailActivity.class, intent);
        waitForCall("cas.residentNoticeService.getNotificationRecord");
        assertEquals("通知记录不存在", ShadowToast.getTextOfLatestToast());
        // The record's content view does not exist while the error view stands in its place.
        assertNull(page.findViewById(R.id.content)); // the error view in place of the record
        assertTrue(drawn(page, page.findViewById(R.id.tvLoadViewError)));

        // The first call is kept so that the retry can be recognised by identity, since both calls
        // share the same key and argument.
        Call first = server.last("cas.residentNoticeService.getNotificationRecord");
        clickText(page, "重试");
        waitUntil(() -> server.last("cas.residentNoticeService.getNotificationRecord") != first);
        waitForCall("cas.residentNoticeService.getNotificationRecord");
        assertEquals("9999", server.last("cas.residentNoticeService.getNotificationRecord").str(0));
        // The retry fails the same way and the error view is shown again.
        assertTrue(drawn(page, shown(page, R.id.tvLoadViewError)));
    }
}
