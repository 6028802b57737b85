/*
 * Drives the "mine" screens of a signed-in user under Robolectric and checks both what each screen
 * shows and what it sends to the test server. Each test opens an activity, taps or types into it,
 * and follows the intent it starts (read with started) into the next page. Where a page returns a
 * result, that result is fed back with receiveResult instead of running the real picker. Waits
 * poll until the server has recorded a named call or a view reaches a state, and then the
 * arguments of the last recorded call are asserted. The helpers below cover the shared setting
 * page, gallery picks for the appeal, the auth broadcast, and laying out the family list so its
 * rows exist.
 */
package com.bs.cloud.activity.app.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.about.AboutActivity;
import com.bs.cloud.activity.app.my.about.FuncActivity;
import com.bs.cloud.activity.app.my.about.UpdateDesActivity;
import com.bs.cloud.activity.app.my.about.VersionDetailActivity;
import com.bs.cloud.activity.app.my.appeal.AppealAccountCertificateActivity;
import com.bs.cloud.activity.app.my.appeal.AppealRuleActivity;
import com.bs.cloud.activity.app.my.appeal.AppealSubmitSuccessActivity;
import com.bs.cloud.activity.app.my.appeal.MyInfoSexActivity;
import com.bs.cloud.activity.app.my.card.MyCardAddActivity;
import com.bs.cloud.activity.app.my.card.MyCardCityActivity;
import com.bs.cloud.activity.app.my.family.MyFamilyActivity;
import com.bs.cloud.activity.app.my.family.MyFamilyAddActivity;
import com.bs.cloud.activity.app.my.family.MyFamilyAddHealthChooseAct;
import com.bs.cloud.activity.app.my.family.MyFamilyEditActivity;
import com.bs.cloud.activity.app.my.info.MyInfoActivity;
import com.bs.cloud.activity.app.my.info.MyInfoHabitActivity;
import com.bs.cloud.activity.app.my.info.MyInfoSettingActivity;
import com.bs.cloud.activity.app.my.info.authentication.AuthenticationActivity;
import com.bs.cloud.activity.app.my.info.authentication.TemplateExampleActivity;
import com.bs.cloud.activity.app.my.info.authentication.TemplateFailActivity;
import com.bs.cloud.activity.app.my.info.authentication.TemplateSuccessActivity;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import backend.Call;
import backend.MineFamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Mine" jobs on a signed-in user: adding a family member (with health groups) and editing one, my habits, an
 * account appeal (its sex, rules and three steps), a card of a city, the pages of real-name authentication as its review comes back, and "about".
 */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyAboutTest extends MyTestBase {

    /** A child's resident identity card number (born 2015-06-01, a boy), with its check digit. */
    private static final String CHILD_ID = "110105201506011238";

    /**
     * Runs before every test, so each test starts from the signed-in state that later supplies
     * app.getAccessToken() and app.getUserInfo().
     */
    @Before
    public void signIn() throws Exception {
        signedIn("13312345678", "Abcd1234", "钱二");
    }

    @Test
    public void memberIsAddedWithHealthGroupsAndListed() throws Exception {
        MyFamilyActivity family = open(MyFamilyActivity.class, new Intent());
        // The list's own load request is awaited first, so it has finished before the add flow
        // starts.
        waitForCall("cas.familyService.getFamilyMemberList");
        // Drops the intents recorded so far, so the peek below sees only the one started by
        // tapping the add text.
        shadowOf(app).clearNextStartedActivities();
        clickText(family, "添加");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MyFamilyAddActivity add = open(MyFamilyAddActivity.class, shadowOf(app).getNextStartedActivity());

        // Tapping next before any number is set must be refused with a toast and must not change
        // the step.
        click(add, R.id.tv_next);
        assertEquals("请填写对应证件号", ShadowToast.getTextOfLatestToast());
        // The number goes in through the shared setting page; see filled for the round trip.
        setting(add, R.id.rl_idcard_no, CHILD_ID);
        click(add, R.id.tv_next);
        // step 2 (after the step animation): a new person, with sex and birthday read from the number
        waitUntil(() -> {
            // The step change is animated, so each poll advances the main looper by 100 ms until
            // the first step's layout is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return add.findViewById(R.id.layout1).getVisibility() == View.GONE;
        });
        assertEquals("男", text(add, R.id.tv_sex));
        assertEquals("2015-06-01", text(add, R.id.tv_birthday));
        setting(add, R.id.rl_personname, "钱小二");
        setting(add, R.id.rl_phone_no, "13300000001");
        click(add, R.id.rl_relation_choose);
        // The relation picker is not run: its answer is handed back directly as a ChoiceItem,
        // whose code "2" must reappear as the second argument of saveFamilyMember.
        shadowOf(add).receiveResult(started(add), Activity.RESULT_OK, new Intent().putExtra("result", new ChoiceItem("2", "子")));
        click(add, R.id.tv_submit);
        // Submitting saves the member and then starts the health survey, so waiting for a started
        // activity also waits for the save call.
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        // obj(0) is the member object that was sent, and its certificate must carry the number
        // typed in step 1.
        JSONObject sent = server.last("cas.familyService.saveFamilyMember").obj(0);
        assertEquals(CHILD_ID, sent.getJSONObject("certificate").getString("certificateNo"));
        assertEquals("2", server.last("cas.familyService.saveFamilyMember").str(1));

        // the health survey: choosing nothing is refused, a chosen group is saved for the new member
        Intent survey = started(add);
        assertEquals(MyFamilyAddHealthChooseAct.class.getName(), survey.getComponent().getClassName());
        MyFamilyAddHealthChooseAct health = open(MyFamilyAddHealthChooseAct.class, survey);
        waitForCall("cas.personService.getResidentPersonGroup");
        RecyclerView groups = health.findViewById(R.id.h_type);
        // A RecyclerView creates its row views only after measure and layout, so it is laid out on
        // a 1080x1920 area before getChildAt(0) is used.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1920);
        // Clicks the h_type view inside the first row, which chooses the first group.
        click(groups.getChildAt(0).findViewById(R.id.h_type));
        clickText(health, "下一步");
        // The survey page finishes once the choice is accepted. Its result intent is then handed
        // to the add page, which must finish in turn.
        waitUntil(health::isFinishing);
        shadowOf(add).receiveResult(survey, Activity.RESULT_OK, shadowOf(health).getResultIntent());
        assertTrue(add.isFinishing());

        // Waits until the family list, laid out through listed, shows the new member's name.
        waitUntil(() -> listed(family).contains("钱小二"));
        JSONArray chosen = server.last("cas.personService.addResidentPersonGroup").args();
        // The first argument is an array of chosen groups; its first entry must carry the code of
        // the group that was tapped.
        assertEquals("02", chosen.getJSONArray(0).getJSONObject(0).getString("groupCode"));
        // The second argument ties the groups to the member and must equal the mpiId of the first
        // item in the list's adapter.
        assertEquals(member(family).mpiId, chosen.getString(1));
    }

    @Test
    public void editedMemberIsSavedAndListedAgain() throws Exception {
        // The member is created directly through the service in the same shape the add page sends,
        // so this test can start at editing.
        JSONObject cert = new JSONObject();
        cert.put("certificateNo", CHILD_ID);
        cert.put("certificateType", "01");
        cert.put("source", "01");
        JSONObject child = new JSONObject();
        child.put("personName", "钱小二");
        child.put("sex", "1");
        child.put("dob", "2015-06-01");
        child.put("phoneNo", "13300000001");
        child.put("certificate", cert);
        // The trailing "2" is the relation code, which the edit save must send again unchanged.
        call("cas.familyService", "saveFamilyMember", app.getAccessToken(), child, "2");

        MyFamilyActivity family = open(MyFamilyActivity.class, new Intent());
        waitForCall("cas.familyService.getFamilyMemberList");
        FamilyVo vo = member(family);
        // as the member's detail page opens it
        MyFamilyEditActivity edit = open(MyFamilyEditActivity.class, new Intent().putExtra("vo", vo));
        // The edit page loads the member's record before any field is changed.
        waitForCall("cas.familyService.getFamilyMember");
        setting(edit, "姓名", "钱小三");
        clickText(edit, "保存");
        // Polls until the last save carries the new name, because a save of the same call already
        // exists from the setup above.
        waitUntil(() -> "钱小三".equals(server.last("cas.familyService.saveFamilyMember").obj(0).getString("personName")));
        // The save must carry the listed member's mpiId, so it targets that existing member.
        assertEquals(vo.mpiId, server.last("cas.familyService.saveFamilyMember").obj(0).getString("mpiId"));
        assertEquals("2", server.last("cas.familyService.saveFamilyMember").str(1));
        waitUntil(() -> listed(family).contains("钱小三"));
        // The edit page closes after a successful save.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void habitsAreChosenAndSavedWithMyInfo() throws Exception {
        MyInfoActivity info = open(MyInfoActivity.class, new Intent());
        click(info, R.id.rl_habit);
        // Tapping the habit row starts the habit page, and that intent is opened here directly.
        MyInfoHabitActivity habit = open(MyInfoHabitActivity.class, started(info));
        // Four options are tapped: one for smoking, one for drinking and two for diet, so the diet
        // field has to hold more than one value.
        clickText(habit, "从不吸烟");
        clickText(habit, "偶尔饮酒");
        clickText(habit, "荤素均衡");
        clickText(habit, "素食为主");
        clickText(habit, "确定");
        // After confirming, my info shows a filled-in marker rather than the chosen values.
        assertEquals("已填选", text(info, R.id.tv_habit));

        // An ID number is set first, because my info refuses to save without one.
        setting(info, "证件号码", "11010519491231002X");
        clickText(info, "保存");
        waitForCall("cas.personService.saveSelfInfo");
        JSONObject sent = server.last("cas.personService.saveSelfInfo").obj(0);
        assertEquals("03", sent.getString("smokingHabits"));
        assertEquals("02", sent.getString("drinkingHabits"));
        // The two diet choices are sent as one string, with a comma after each code: the two codes
        // chosen give "01,03,".
        assertEquals("01,03,", sent.getString("dietHabits"));
    }

    @Test
    public void accountAppealIsFilledInWithItsSexAndSubmitted() throws Exception {
        // A second account is registered so that the appeal can move to an account that exists.
        registered("13312340000", "Abcd1234");
        // External storage is reported as mounted before the page opens, ahead of the picture
        // step.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppealAccountCertificateActivity page = open(AppealAccountCertificateActivity.class, new Intent().putExtra("type", "account"));
        // Agrees to the terms and gives only a name, so the check that fails next is the missing
        // sex.
        clickText(page, "我已阅读并同意");
        type(page, R.id.et_name, "钱二");
        clickText(page, "下一步");
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        clickText(page, "《申诉规则》");
        AppealRuleActivity rules = open(AppealRuleActivity.class, started(page));
        // The rules page opened from the link must show the account appeal text.
        assertTrue(text(rules, R.id.tv_rule).startsWith("账号申诉"));
        clickText(page, "性别");
        MyInfoSexActivity sex = open(MyInfoSexActivity.class, started(page));
        // Choosing woman finishes the sex page; idle() then lets its answer reach the appeal page.
        click(sex, R.id.layWoman);
        assertTrue(sex.isFinishing());
        idle();
        assertEquals("女", text(page, R.id.tv_sex));

        // step 1: who, and from which account to which (both registered)
        type(page, R.id.et_card_num, "110105199003010022");
        type(page, R.id.et_phone_num, "13312345678");
        type(page, R.id.et_new_account, "13312340000");
        clickText(page, "下一步");
        // Waits until the step-2 layout shows, which happens only after step 1's input is
        // accepted.
        waitUntil(() -> page.findViewById(R.id.ll_step2).getVisibility() == View.VISIBLE);
        // step 2: the three pictures, from the gallery
        photo(page, R.id.iv_face, "face");
        photo(page, R.id.iv_country, "country");
        photo(page, R.id.iv_hold_card, "hold");
        clickText(page, "下一步");
        // step 3: the SMS code sent to the new account
        assertEquals("13312340000", text(page, R.id.tv_phone_step3));
        clickText(page, "获取验证码");
        waitForCall("cas.smsService.getUserAppealValidate");
        // The code is read back from the test server for the new account, standing in for the user
        // reading the SMS.
        type(page, R.id.et_identifycode, server.smsCode("13312340000"));
        clickText(page, "提交申诉");
        // Submitting ends by starting the success page, so a started intent marks the submission
        // as done.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        Call sent = server.last("appeal/save");
        // The woman choice made earlier must be sent as sex "2".
        assertEquals("2", sent.form.get("sex"));
        assertEquals("13312345678", sent.form.get("oldAccountNo"));
        // All three pictures picked in step 2 must be uploaded as files in the same request.
        assertEquals(3, sent.files.size());
        AppealSubmitSuccessActivity done = open(AppealSubmitSuccessActivity.class, started(page));
        assertEquals("账号申诉申请已发送，正在等待审核", text(done, R.id.tv_appeal_type));
    }

    @Test
    public void cityCardIsAddedWithTheCityChosen() throws Exception {
        // The page reads the current user from the "userInfo" extra.
        MyCardAddActivity add = open(MyCardAddActivity.class, new Intent().putExtra("userInfo", app.getUserInfo()));
        type(add, R.id.card, "B0001");
        clickText(add, "提交");
        // A card number without a city is refused with a toast.
        assertEquals("归属地为空，请选择", ShadowToast.getTextOfLatestToast());

        clickText(add, "归属地");
        Intent pick = started(add);
        assertEquals(MyCardCityActivity.class.getName(), pick.getComponent().getClassName());
        MyCardCityActivity cities = open(MyCardCityActivity.class, pick);
        // Waits until the city list exists and its adapter holds two entries.
        waitUntil(() -> cities.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) cities.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        RecyclerView rv = cities.findViewById(R.id.recyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Taps the second city. The page must finish with that choice as its result, which is then
        // fed back to the add page.
        click(rv.getChildAt(1));
        assertTrue(cities.isFinishing());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("石家庄市", text(add, R.id.tvSource));

        clickText(add, "提交");
        waitForCall("cas.cardService.addCard");
        // obj(1) is the card object; the chosen city's code is sent as its source.
        JSONObject sent = server.last("cas.cardService.addCard").obj(1);
        assertEquals("01", sent.getString("cardType"));
        assertEquals("130100000000", sent.getString("source"));
        assertEquals("B0001", sent.getString("cardNo"));
    }

    @Test
    public void refusedAuthenticationShowsTheReasonAndAPassedOneSucceeds() throws Exception {
        UserInfoVo me = app.getUserInfo();
        // Puts an ID card certificate on the cached user info before the authentication pages
        // open.
        me.certificate = new CertificateVo();
        me.certificate.certificateType = "01";
        me.certificate.certificateNo = "110105199003010022";
        // My info is opened first so that it exists to receive the auth broadcast and to show the
        // state.
        MyInfoActivity info = open(MyInfoActivity.class, new Intent());
        AuthenticationActivity auth = open(AuthenticationActivity.class, new Intent());
        click(auth, R.id.tv_example);
        TemplateExampleActivity example = open(TemplateExampleActivity.class, started(auth));
        // The example page must show an ID picture.
        assertNotNull(((ImageView) example.findViewById(R.id.iv_id)).getDrawable());
        click(auth, R.id.tv_next);
        // the submission's broadcast makes my info ask for the state
        waitUntil(() -> "审核中".equals(text(info, R.id.tv_auth_status)));

        // The test server refuses the review with reason code "1". My info must then report
        // failure, and the fail page must show that reason's text.
        MineFamily.review(server, me.mpiId, false, "1");
        reviewed(info, "认证失败");
        click(info, R.id.rl_authentication);
        TemplateFailActivity fail = open(TemplateFailActivity.class, started(info));
        assertEquals("资料信息不符", text(fail, R.id.tv_fail_reason));
        // Retrying from the fail page opens authentication again, and submitting it puts the state
        // back to under review.
        click(fail, R.id.tv_next);
        AuthenticationActivity again = open(AuthenticationActivity.class, started(fail));
        click(again, R.id.tv_next);
        waitUntil(() -> "审核中".equals(text(info, R.id.tv_auth_status)));

        // The review is then approved with no reason. The state must become verified, and the
        // success page must show the user's name.
        MineFamily.review(server, me.mpiId, true, null);
        reviewed(info, "已认证");
        click(info, R.id.rl_authentication);
        TemplateSuccessActivity success = open(TemplateSuccessActivity.class, started(info));
        assertEquals("钱二", text(success, R.id.et_name));
    }

    @Test
    public void aboutShowsTheVersionFunctionsAndAVersionsDetail() throws Exception {
        AboutActivity about = open(AboutActivity.class, new Intent());
        assertEquals("v1.0", text(about, R.id.tv_app_version));
        click(about, R.id.ll_function);
        FuncActivity func = open(FuncActivity.class, started(about));
        // The expected text is fetched with the same service call the functions page makes, so the
        // check does not depend on its content.
        String description = call("cas.productService", "getProductDesByProduct", app.getAccessToken(), APP_ID).getString("body");
        waitUntil(() -> description.equals(text(func, R.id.tvContent)));

        click(about, R.id.ll_explain);
        UpdateDesActivity updates = open(UpdateDesActivity.class, started(about));
        // Waits until the version list exists and has at least one row.
        waitUntil(() -> updates.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) updates.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        RecyclerView rv = updates.findViewById(R.id.recyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Tapping the first version opens its detail page with that version's description.
        click(rv.getChildAt(0));
        VersionDetailActivity detail = open(VersionDetailActivity.class, started(updates));
        assertEquals("预约挂号、家庭医生签约、健康档案、健康监测", text(detail, R.id.tvContent));
    }

    /** Fills one item on the setting page that the row opens; saving it hands the value back by broadcast. */
    private void setting(Activity page, int row, String value) {
        click(page, row);
        // The click starts the setting page, which filled then completes.
        filled(page, value);
    }

    /** The same, for a row tapped by its label. */
    private void setting(Activity page, String row, String value) {
        clickText(page, row);
        filled(page, value);
    }

    /**
     * Opens the setting page from the intent the row started and saves the value. It then idles
     * the looper so the broadcast reaches the calling page before the caller checks it.
     */
    private void filled(Activity page, String value) {
        MyInfoSettingActivity s = open(MyInfoSettingActivity.class, started(page));
        type(s, R.id.et_value, value);
        clickText(s, "保存");
        // Saving must finish the setting page.
        assertTrue(s.isFinishing());
        idle();
    }

    /** Picks a picture from the gallery for one slot of the appeal's step 2 (its dialog, then the album's answer). */
    private void photo(AppealAccountCertificateActivity page, int slot, String name) throws Exception {
        // Writes an 8x8 PNG into the cache directory to serve as the picked picture, because the
        // page reads the picture from the returned file URI.
        File f = new File(app.getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(page, slot);
        // Tapping the slot shows a dialog. Choosing the album option starts the gallery intent,
        // and its answer is faked with the file's URI.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        shadowOf(page).receiveResult(started(page), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** The office's decision reaches my info when the app's verification broadcast asks it to look again. */
    private void reviewed(MyInfoActivity info, String state) throws InterruptedException {
        // Sends the app's verification action, which makes my info ask for the auth state again.
        app.sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.my.auth"));
        waitUntil(() -> state.equals(text(info, R.id.tv_auth_status)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts that the family list shows. */
    private static List<String> listed(MyFamilyActivity family) {
        RecyclerView rv = family.findViewById(R.id.recyclerview);
        // Before the page has built its list the view may be absent; returning an empty list keeps
        // waitUntil polling instead of throwing.
        if (rv == null) {
            return java.util.Collections.emptyList();
        }
        // Lays the list out so that its row views exist for texts to read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return texts(rv);
    }

    @SuppressWarnings("unchecked")
    private static FamilyVo member(MyFamilyActivity family) {
        RecyclerView rv = family.findViewById(R.id.recyclerview);
        // Reads the first member from the adapter's data rather than from a row view, so no layout
        // is needed; the list must hold at least one member.
        return ((CommonAdapter<FamilyVo>) rv.getAdapter()).getDatas().get(0);
    }
}
