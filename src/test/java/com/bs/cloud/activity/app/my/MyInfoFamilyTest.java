/*
 * Checks three "mine" pages of a signed-in user under Robolectric against the test server. My info
 * must refuse to save without an ID number, then send the name and number once both are set. The
 * family list must show a member added through the service, and tapping it must make that member
 * current. The QR page must show the invitation code that the server reports.
 */
package com.bs.cloud.activity.app.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.family.MyFamilyActivity;
import com.bs.cloud.activity.app.my.family.MyFamilyDetailActivity;
import com.bs.cloud.activity.app.my.info.MyInfoActivity;
import com.bs.cloud.activity.app.my.info.MyInfoSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Mine" jobs on a signed-in user: my info (refused with no ID number, then filled in and saved), family members
 * (list and switching the current member) and my QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoFamilyTest extends MyTestBase {

    @Before
    public void signIn() throws Exception {
        signedIn("13612345678", "Abcd1234", "赵六");
    }

    @Test
    public void myInfoNeedsAnIdNumberAndIsSaved() throws Exception {
        MyInfoActivity info = open(MyInfoActivity.class, new Intent());
        // Keeps the save recorded at sign-up, so assertSame can prove that the refused tap sent no
        // new one.
        Call signUp = server.last("cas.personService.saveSelfInfo");
        clickText(info, "保存");
        assertEquals("请填写对应证件号", ShadowToast.getTextOfLatestToast());
        assertSame(signUp, server.last("cas.personService.saveSelfInfo"));

        clickText(info, "证件号码");
        MyInfoSettingActivity number = open(MyInfoSettingActivity.class, started(info));
        // The number goes in through the setting page, whose save hands it back to my info.
        type(number, R.id.et_value, "11010519491231002X");
        clickText(number, "保存");
        type(info, R.id.et_personname, "赵小六");
        clickText(info, "保存");
        waitForCall("cas.personService.saveSelfInfo");
        JSONObject sent = server.last("cas.personService.saveSelfInfo").obj(0);
        assertEquals("赵小六", sent.getString("personName"));
        assertEquals("11010519491231002X", sent.getJSONObject("certificate").getString("certificateNo"));
    }

    @Test
    public void familyMembersAreListedAndOneBecomesCurrent() throws Exception {
        // a relative added as the add page does (cas.familyService.saveFamilyMember, relation 2 = child)
        JSONObject child = new JSONObject();
        child.put("personName", "赵小小");
        child.put("sex", "1");
        child.put("dob", "2015-06-01");
        // The reply body carries the new member's mpiId, which is checked later against the
        // current selection.
        JSONObject saved = call("cas.familyService", "saveFamilyMember", app.getAccessToken(), child, "2").getJSONObject("body");

        MyFamilyActivity family = open(MyFamilyActivity.class, new Intent());
        waitForCall("cas.familyService.getFamilyMemberList");
        RecyclerView rv = family.findViewById(R.id.recyclerview);
        // Only the added child is listed, so the count is exactly one.
        assertEquals(1, rv.getAdapter().getItemCount());

        // Measure and layout create the row views, so the first row can be clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        click(rv.getChildAt(0));
        Intent open = shadowOf(family).getNextStartedActivity();
        assertEquals(MyFamilyDetailActivity.class.getName(), open.getComponent().getClassName());
        MyFamilyDetailActivity detail = open(MyFamilyDetailActivity.class, open);
        // After the tap and the detail page opening, the shared AppApplication.selectFamilyVo must
        // be the added member.
        assertEquals(saved.getString("mpiId"), AppApplication.selectFamilyVo.mpiId);
        assertEquals("赵小小", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void qrCodeShowsMyInvitationCode() throws Exception {
        MyQrCodeActivity qr = open(MyQrCodeActivity.class, new Intent());
        waitForCall("cas.personService.getInvitationDetail");
        // The expected code is asked of the server directly, so the test holds for whatever code
        // the account was given.
        String code = call("cas.personService", "getInvitationDetail", app.getAccessToken()).getJSONObject("body").getString("invitationCode");
        assertEquals(code, ((TextView) qr.findViewById(R.id.tvInviteCode)).getText().toString());
    }
}
