/*
 * Drives the signed-in user's card, info, authentication and evaluation pages under Robolectric
 * and checks both what they show and which request reaches the server. Each test opens an
 * activity, acts through the view helpers, waits for a named service call and then reads the
 * server's last record of that call by argument position. Robolectric records child pages but does
 * not run them, so the test starts each one itself from the recorded intent and hands the child's
 * result intent back with receiveResult.
 */
package com.bs.cloud.activity.app.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.card.MyCardAddActivity;
import com.bs.cloud.activity.app.my.card.MyCardOrgActivity;
import com.bs.cloud.activity.app.my.card.MyCardsActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.activity.app.my.info.MyInfoSettingActivity;
import com.bs.cloud.activity.app.my.info.authentication.AuthenticationActivity;
import com.bs.cloud.activity.app.my.info.authentication.TemplatIngActivity;
import com.bs.cloud.activity.app.my.service.IssueEvaluateActivity;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.my.service.ServiceDetailsVo;
import com.bs.cloud.model.my.service.ServiceRecordVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Mine" pages written here: cards, editing one item of my info, real-name authentication and a service
 * evaluation.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest extends MyTestBase {

    @Before
    public void signIn() throws Exception {
        // Every test starts from the same signed-in account, so the app already holds a token and
        // a user record whose mpiId the calls below use.
        signedIn("13712345678", "Abcd1234", "王五");
    }

    @Test
    public void cardsAreListedAndRefreshedAfterAnAdd() throws Exception {
        MyCardsActivity cards = open(MyCardsActivity.class, new Intent());
        // Waiting for the list request keeps the empty-view check from running before the page has
        // had its answer.
        waitForCall("cas.cardService.getCards");
        // no card yet: the empty view is shown instead of the list
        assertEquals(null, cards.findViewById(R.id.recyclerview));

        // what the add page (MyCardAddActivity) sends, then posts when the server accepts it
        HashMap<String, String> card = new HashMap<>();
        card.put("cardNo", "A0001");
        card.put("cardType", "02");
        card.put("cardTypeText", "就诊卡");
        card.put("source", "org01");
        card.put("sourceText", "朝阳区第一社区卫生服务中心");
        // The card is stored through the service directly, so the open list page can learn of it
        // only through the event posted next.
        call("cas.cardService", "addCard", app.getAccessToken(), app.getUserInfo().mpiId, card);
        // The request count is taken before the post so that the wait below needs a request made
        // after it, not the earlier list or add call.
        int before = server.received().size();
        EventBus.getDefault().post(new CardVo());
        // Both conditions are needed: the new request can be recorded before the list view has
        // replaced the empty view.
        waitUntil(() -> server.received().size() > before && cards.findViewById(R.id.recyclerview) != null);
        RecyclerView rv = cards.findViewById(R.id.recyclerview);
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void cardIsAddedWithItsHospital() throws Exception {
        MyCardAddActivity add = open(MyCardAddActivity.class, new Intent().putExtra("userInfo", app.getUserInfo()));
        clickText(add, "卡类型");
        Intent pickType = shadowOf(add).getNextStartedActivity();
        // No picker runs, so the test answers the recorded picker intent itself with card type 02.
        shadowOf(add).receiveResult(pickType, Activity.RESULT_OK, new Intent().putExtra("result", new ChoiceItem("02", "就诊卡")));
        idle();

        clickText(add, "归属地");
        Intent pickOrg = shadowOf(add).getNextStartedActivity();
        assertEquals(MyCardOrgActivity.class.getName(), pickOrg.getComponent().getClassName());
        // The org page is opened with the very intent the add page built, so it sees the same
        // extras.
        MyCardOrgActivity orgs = open(MyCardOrgActivity.class, pickOrg);
        waitForCall("cas.orgService.queryOrgInfoByTenantId");
        RecyclerView rv = orgs.findViewById(R.id.recyclerview);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        click(rv.getChildAt(0));
        // Tapping a hospital sets the result and finishes the org page; that result intent is then
        // fed back to the add page.
        assertTrue(orgs.isFinishing());
        shadowOf(add).receiveResult(pickOrg, Activity.RESULT_OK, shadowOf(orgs).getResultIntent());
        idle();

        // A three-character number falls below the four-to-fifty range named in the toast; A0002
        // has five characters and passes.
        type(add, R.id.card, "123");
        clickText(add, "提交");
        assertEquals("卡号数范围必须在4到50位之间", ShadowToast.getTextOfLatestToast());
        type(add, R.id.card, "A0002");
        clickText(add, "提交");
        waitForCall("cas.cardService.addCard");
        // obj(1) reads the second argument of the recorded call, the card map, which matches the
        // mpiId-then-card order used in the direct call above.
        JSONObject sent = server.last("cas.cardService.addCard").obj(1);
        assertEquals("02", sent.getString("cardType"));
        assertEquals("A0002", sent.getString("cardNo"));
        // The card's source must be the orgId of the hospital chosen on the org page.
        assertEquals(((OrgBaseVo) shadowOf(orgs).getResultIntent().getSerializableExtra("result")).orgId, sent.getString("source"));
    }

    @Test
    public void editingAnInfoItemChecksAndHandsTheValueBack() {
        Intent intent = new Intent().putExtra("index", MyInfoSettingActivity.INDEX_CERTIFICATE)
                .putExtra("nationality", "01").putExtra("cardtype", "01");
        MyInfoSettingActivity page = open(MyInfoSettingActivity.class, intent);
        // validId() ends in 4, so this keeps its first 17 digits and appends 0, a wrong check
        // digit; the page must answer with some toast and stay open.
        type(page, R.id.et_value, validId().substring(0, 17) + (validId().endsWith("0") ? "1" : "0"));
        clickText(page, "保存");
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertTrue(!page.isFinishing());

        type(page, R.id.et_value, validId());
        clickText(page, "保存");
        // A valid value is handed back as the last broadcast the app sent, carrying the item index
        // and the value, and the page then closes.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.bs.cloud.pub.chaoyang.info.setting.action", sent.getAction());
        assertEquals(2, sent.getIntExtra("index", 0));
        assertEquals(validId(), sent.getStringExtra("value"));
        assertTrue(page.isFinishing());
    }

    /** An 18-digit ID number with a correct check digit. */
    private static String validId() {
        String body = "11010519500101123";
        // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 picks the
        // check character from codes.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] codes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * w[i];
        }
        // For this body the products sum to 118, 118 % 11 is 8 and codes[8] is '4', so the result
        // is 110105195001011234.
        return body + codes[sum % 11];
    }

    @Test
    public void authenticationIsSubmittedAndShownInProgress() throws Exception {
        UserInfoVo me = app.getUserInfo();
        // The certificate is set on the app's user record before the page opens, and nothing is
        // typed; the str(2) check below shows that the next button submitted this number.
        me.certificate = new CertificateVo();
        me.certificate.certificateType = "01";
        me.certificate.certificateNo = validId();
        AuthenticationActivity auth = open(AuthenticationActivity.class, new Intent());
        click(auth, R.id.tv_next);
        waitForCall("hcn.realNameVerifyService.saveVerifyInfo");
        // str(2) is the third argument of the recorded call and must be the certificate number set
        // above.
        assertEquals(validId(), server.last("hcn.realNameVerifyService.saveVerifyInfo").str(2));
        assertEquals(TemplatIngActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        // The state is read straight from the server, not through the app, which shows the
        // submission was stored.
        JSONObject state = call("hcn.realNameVerifyService", "verifyInfoQuery", app.getAccessToken(), me.mpiId);
        assertEquals("0", state.getJSONObject("body").getString("verifyState"));
    }

    @Test
    public void serviceEvaluationRatesEachItem() throws Exception {
        // Only the exec record's id and name are filled; exeId is what comes back as businessId in
        // the evaluation sent.
        ServiceDetailsVo vo = new ServiceDetailsVo();
        vo.serviceExec = new ServiceRecordVo();
        vo.serviceExec.exeId = "E100";
        vo.serviceExec.serviceName = "高血压随访";
        IssueEvaluateActivity page = open(IssueEvaluateActivity.class,
                new Intent().putExtra("ServiceDetailsVo", vo).putExtra("type", 0));
        waitForCall("cas.evaluationService.getItemList");
        LinearLayout items = page.findViewById(R.id.ll_evaluate);
        // The item list yields two rows here, and the rating list submitted below must have the
        // same count.
        assertEquals(2, items.getChildCount());

        // Submitting before any star is set is refused with a toast.
        click(page, R.id.tv_submit);
        assertEquals("您有未评分的项目", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < items.getChildCount(); i++) {
            RatingBar bar = items.getChildAt(i).findViewById(R.id.ratingBar);
            reachable(bar);
            bar.setRating(5);
        }
        type(page, R.id.et_content, "很满意");
        click(page, R.id.tv_submit);
        waitForCall("cas.evaluationService.addEvaluation");
        JSONObject record = server.last("cas.evaluationService.addEvaluation").obj(0);
        assertEquals("E100", record.getString("businessId"));
        assertEquals(5, record.getIntValue("priorLevel"));
        // args().getJSONArray(1) is the call's second argument, one entry per rated item, hence 2.
        assertEquals(2, server.last("cas.evaluationService.addEvaluation").args().getJSONArray(1).size());
        assertTrue(page.isFinishing());
    }
}
