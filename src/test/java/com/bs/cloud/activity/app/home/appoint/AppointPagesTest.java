/*
 * Robolectric tests of the search pages, the department's own schedule with a change of patient
 * and card, and the two-tab history page. Helpers fill the search field and fire the keyboard's
 * search action, tap the first action bar entry, and lay out a list before reading it. They also
 * hand a page's result back to the page that asked for it. The tests prepare data with direct
 * calls (body) and then drive the pages. They check both what each page shows and starts, and the
 * arguments of the last matching server call.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListActivity;
import com.bs.cloud.activity.app.home.appoint.history.AppointDetailActivity;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivity;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivityV2;
import com.bs.cloud.model.DeptSubBaseVo;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.util.DateUtil;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search pages on the way to a doctor, the department's own schedule with the change of patient and card
 * before booking, and the history page with its two tabs (route "/app/my/appoint/his").
 */
@RunWith(RobolectricTestRunner.class)
public class AppointPagesTest extends AppointTestBase {

    /**
     * The search runs on the keyboard's search action, not on typing, so the action is fired after
     * the text is set; idle then lets the result show.
     */
    private static void search(Activity page, String key) {
        type(page, R.id.et_search, key);
        ((EditText) page.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The page's first action bar entry (the search or rule icon). */
    private static void clickAction(Activity page) {
        // The entry is found by position, the first child of actionLay, so a new first entry would
        // change what is tapped.
        click(((LinearLayout) page.findViewById(R.id.actionLay)).getChildAt(0));
    }

    private static RecyclerView list(Activity page, int id) {
        RecyclerView rv = page.findViewById(id);
        // Laid out so that the rows exist before a row click or a row count.
        layout(rv);
        return rv;
    }

    /** The page started for a result fed back to its caller, as the caller gets it. */
    private static <T extends Activity> void returnTo(Activity caller, ShadowActivity.IntentForResult asked, T page) {
        // The page must have finished, and its result code and intent are then delivered to the
        // caller as the answer to the original request.
        assertTrue(page.isFinishing());
        shadowOf(caller).receiveResult(asked.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
    }

    @Test
    public void findDoctorBySearching() throws Exception {
        // The parsed list is copied into an ArrayList so it can go into the intent as a
        // Serializable extra.
        ArrayList<OrgBaseVo> orgs = new ArrayList<>(JSON.parseArray(JSON.toJSONString(
                body("cas.registrationService", "findAreaOrgCY")), OrgBaseVo.class));
        // as the hospital list's search icon opens it
        AppointOrgSearchActivity orgSearch = open(AppointOrgSearchActivity.class, new Intent()
                .putExtra("hint", "搜索医院").putExtra("data_list", orgs).putExtra("userInfo", user()));
        search(orgSearch, "银河路");
        // A search with no match shows the empty-result text in the page rather than a toast.
        assertTrue(texts(orgSearch.getWindow().getDecorView()).contains("很抱歉，没有您想要的结果"));
        search(orgSearch, "建国路");
        clickRow(list(orgSearch, R.id.recyclerview), 0);
        Intent toDept = next(orgSearch);
        assertEquals(AppointDeptActivity.class.getName(), toDept.getComponent().getClassName());

        AppointDeptActivity dept = open(AppointDeptActivity.class, toDept);
        waitForCall("cas.registrationService.queryRegDeptList");
        clickAction(dept);
        AppointDeptSearchActivity deptSearch = open(AppointDeptSearchActivity.class, next(dept));
        search(deptSearch, "眼科");
        // The department search, unlike the hospital search, reports no match with a toast.
        assertEquals("未搜索到结果", ShadowToast.getTextOfLatestToast());
        search(deptSearch, "心");
        clickRow(list(deptSearch, R.id.recyclerview), 0);
        Intent toDocs = next(deptSearch);
        // The one-character search matches department R0102, which is passed on as the "item"
        // extra.
        assertEquals("R0102", ((DeptSubBaseVo) toDocs.getSerializableExtra("item")).regDeptId);

        AppointDocListActivity docs = open(AppointDocListActivity.class, toDocs);
        waitForCall("cas.registrationService.queryDoctorPlanListByDateCY");
        clickAction(docs);
        AppointDocSearchActivity docSearch = open(AppointDocSearchActivity.class, next(docs));
        search(docSearch, "赵");
        // The doctor search does not filter locally. It asks the server again, with the search key
        // as the fourth argument.
        waitUntil(() -> "赵".equals(server.last("cas.registrationService.queryDoctorPlanListByDateCY").str(3)));
        settle();
        // The department id stays as the second argument of the repeated call.
        assertEquals("R0102", server.last("cas.registrationService.queryDoctorPlanListByDateCY").str(1));
        clickRow(list(docSearch, R.id.recyclerview), 0);
        Intent toDoc = next(docSearch);
        assertEquals(AppointDocDetailActivity.class.getName(), toDoc.getComponent().getClassName());
        assertEquals("DOC003", ((AppointDocVo) toDoc.getSerializableExtra("item")).doctorId);
    }

    @Test
    public void bookDepartmentNumberForFamilyMemberWithCard() throws Exception {
        JSONObject cert = new JSONObject();
        cert.put("certificateType", "01");
        cert.put("certificateTypeText", "身份证");
        cert.put("certificateNo", "110101199001011234");
        JSONObject member = new JSONObject();
        member.put("personName", "李四");
        member.put("sex", "2");
        member.put("certificate", cert);
        String mpiId = ((JSONObject) body("cas.familyService", "saveFamilyMember", member, "3")).getString("mpiId");
        // Cards are added at two hospitals, so the card list can be shown to keep only the booking
        // hospital's card.
        for (String org : new String[]{ORG, "110105002"}) {
            JSONObject card = new JSONObject();
            card.put("cardType", "02");
            card.put("cardTypeText", "就诊卡");
            card.put("cardNo", "JZ" + org);
            card.put("source", org);
            body("cas.cardService", "addCard", mpiId, card);
        }

        AppointDeptDetailActivity dept = openGeneralDepartment();
        // the second day (the first is refused after 15:00)
        click(list(dept, R.id.plan_list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.plan_morning_state));
        waitForCall("cas.registrationService.queryRegSourceDetail");
        RecyclerView numbers = list(dept, R.id.plan_list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.plan_morning_list);
        shadowOf(app).clearNextStartedActivities();
        clickRow(numbers, 0);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        AppointConfirmActivity confirm = open(AppointConfirmActivity.class, shadowOf(app).getNextStartedActivity());

        // Before a patient is chosen, the card tap only shows a toast, because the signed-in user
        // has no certificate.
        clickText(confirm, "就诊卡"); // the signed-in user has no certificate
        assertEquals("该用户没有证件卡", ShadowToast.getTextOfLatestToast());
        clickText(confirm, "就诊人");
        // The patient page is started for a result; returnTo later delivers its answer to this
        // request.
        ShadowActivity.IntentForResult askPatient = shadowOf(confirm).getNextStartedActivityForResult();
        AppointChangePatientActivity patients = open(AppointChangePatientActivity.class, askPatient.intent);
        waitForCall("cas.familyService.getFamilyMemberList");
        clickText(list(patients, R.id.recyclerview), "李四");
        returnTo(confirm, askPatient, patients);
        assertEquals("李四", ((TextView) confirm.findViewById(R.id.tvPersonName)).getText().toString());

        clickText(confirm, "就诊卡");
        ShadowActivity.IntentForResult askCard = shadowOf(confirm).getNextStartedActivityForResult();
        AppointChangeCardActivity cards = open(AppointChangeCardActivity.class, askCard.intent);
        waitForCall("cas.cardService.getCards");
        // the certificate and this hospital's card; the other hospital's card is left out
        assertEquals(2, rows(list(cards, R.id.recyclerview)));
        clickText(list(cards, R.id.recyclerview), "JZ" + ORG);
        returnTo(confirm, askCard, cards);
        assertEquals("就诊卡-JZ" + ORG, ((TextView) confirm.findViewById(R.id.tvPersonCard)).getText().toString());

        click(confirm, R.id.tvSubmit);
        waitForCall("cas.registrationService.doRegistrationSync");
        assertEquals(AppointSubmitSuccessActivity.class.getName(), next(confirm).getComponent().getClassName());
        // The first argument of the registration call is the booking body.
        JSONObject sent = server.last("cas.registrationService.doRegistrationSync").obj(0);
        assertEquals(mpiId, sent.getString("mpiId"));
        assertEquals("JZ" + ORG, sent.getString("cardNo"));
        assertEquals(ORG, sent.getString("domain"));
        assertEquals("R0101", sent.getString("regDeptId"));
        // A department number is booked without a doctor, so no doctorId is sent.
        assertNull(sent.getString("doctorId"));
    }

    /** Opens the general department (R0101) from its doctor list, as a user taps it, and waits for its plan. */
    private AppointDeptDetailActivity openGeneralDepartment() throws Exception {
        // The department is built by hand, and the doctor list is opened with it as a user would
        // reach it.
        DeptSubBaseVo sub = new DeptSubBaseVo();
        sub.orgId = ORG;
        sub.regDeptId = "R0101";
        sub.regDeptName = "全科门诊";
        sub.codeStatus = 1;
        AppointDocListActivity docs = open(AppointDocListActivity.class, new Intent().putExtra("item", sub).putExtra("userInfo", user()));
        waitForCall("cas.registrationService.queryDoctorPlanListByDateCY");
        clickText(list(docs, R.id.recyclerview), "全科门诊"); // the department's own (general) numbers

        AppointDeptDetailActivity dept = open(AppointDeptDetailActivity.class, next(docs));
        waitForCall("cas.registrationService.queryRegPlanDetail");
        return dept;
    }

    @Test
    public void numberedWeekCellTappedBeforeAnyListRowDoesNotCrash() throws Exception {
        AppointDeptDetailActivity dept = openGeneralDepartment();
        // the morning row's first cell with numbers (the cells after the "上午" label are the week's days)
        LinearLayout am = dept.findViewById(R.id.layAM);
        View cell = null;
        // The loop starts at 1 to skip the label and stops at the first cell with a click
        // listener, meaning the first day that has numbers.
        for (int i = 1; i < am.getChildCount() && cell == null; i++) {
            if (am.getChildAt(i).hasOnClickListeners()) {
                cell = am.getChildAt(i);
            }
        }
        assertNotNull("no morning cell with numbers", cell);
        // an error thrown in an answer's callback goes to RxJava's error handler, which on a device crashes the app
        List<Throwable> crashes = new ArrayList<>();
        // Errors are collected here instead, so a callback failure shows up as a test failure.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            click(cell);
            waitForCall("cas.registrationService.queryRegSourceDetail");
            waitUntil(() -> !dept.isLoadingDialogShowing()); // the answer has reached the page
        } finally {
            // The handler is reset even when the wait fails, so later tests get RxJava's default
            // handling.
            RxJavaPlugins.setErrorHandler(null);
        }
        // The list is compared with an empty one, so a failure message prints any errors that were
        // collected.
        assertEquals(new ArrayList<Throwable>(), crashes);
        assertFalse(dept.isFinishing());
    }

    @Test
    public void historyOpensOnAppointmentsAndSwitchesToOrders() throws Exception {
        // Index 1 is the second day of the department's plan, which is not refused by the
        // afternoon cut-off.
        JSONObject plan = ((JSONArray) body("cas.registrationService", "queryRegPlanDetail", ORG, "R0101")).getJSONObject(1);
        JSONObject slot = ((JSONArray) body("cas.registrationService", "queryRegSourceDetail", ORG, "R0101", "",
                plan.getString("seqId"))).getJSONObject(0);
        JSONObject b = new JSONObject();
        b.put("mpiId", user().mpiId);
        b.put("orgId", ORG);
        b.put("regDeptId", "R0101");
        b.put("seqId", plan.getString("seqId"));
        b.put("timeId", slot.getString("timeId"));
        // planTime is fixed at "1" here instead of being read from the plan.
        b.put("planTime", "1");
        b.put("workDate", DateUtil.getDateTime("yyyy-MM-dd", plan.getLongValue("workDate")));
        b.put("startTime", slot.getString("startTime"));
        b.put("endTime", slot.getString("endTime"));
        body("cas.registrationService", "doRegistrationSync", b);

        // as the home page's "more" of an appointment card opens it
        AppointHistroyActivityV2 his = open(AppointHistroyActivityV2.class, new Intent().putExtra("pageIndex", 1));
        waitForCall("cas.registrationService.getHistoryRegprepare");
        // The first argument of the history call is the list type; the page must ask for every
        // booking.
        assertEquals(AppointHistroyActivity.TYPE_ALL, server.last("cas.registrationService.getHistoryRegprepare").integer(0, -1));
        // The selected tab is the disabled one, so a disabled second indicator shows the
        // appointments tab is active.
        assertFalse(his.findViewById(R.id.tv_indicator2).isEnabled());
        shadowOf(app).clearNextStartedActivities();
        // The row is found by its hospital name and opens the booking's detail, with the history
        // item as its "item" extra.
        clickText(his.getWindow().getDecorView(), "朝阳区第一社区卫生服务中心");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toDetail = shadowOf(app).getNextStartedActivity();
        assertEquals(AppointDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(plan.getString("seqId"), ((AppointHisVo) toDetail.getSerializableExtra("item")).seqId);

        click(his, R.id.tv_indicator1);
        // Switching to the first tab loads the order list from a different service, and the two
        // indicators swap their enabled state.
        waitForCall("cas.signOrderService.queryApptRecordList");
        assertFalse(his.findViewById(R.id.tv_indicator1).isEnabled());
        assertTrue(his.findViewById(R.id.tv_indicator2).isEnabled());
    }
}
