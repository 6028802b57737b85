package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.bs.cloud.model.signdoctor.TeamVo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing a family doctor: the judge page, the sign page's checks and its submit with the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignDoctorTest extends FamilyDocTestBase {

    private SignActivity openSign() {
        Intent intent = new Intent();
        intent.putExtra("selectedList", meAsMember());
        intent.putExtra("allList", meAsMember());
        SignSubmitExtraVo extra = new SignSubmitExtraVo();
        extra.mpiId = mpiId();
        extra.tenantId = "hcn.chaoyang";
        intent.putExtra(SignSubmitExtraVo.class.getSimpleName(), extra);
        return open(SignActivity.class, intent);
    }

    @Test
    public void judgeSendsAnUnsignedResidentToTheSignFlow() {
        // route SIGNDOCTOR_SIGNJUDGE_ACTIVITY
        SignJudgeActivity judge = open(SignJudgeActivity.class, new Intent());
        assertEquals(SignFlow2Activity.class.getName(), shadowOf(judge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signWithATeamSubmitsTheApplication() throws Exception {
        SignActivity sign = openSign();
        TeamVo team = JSON.parseObject("{\"teamId\":301,\"teamName\":\"建外家医一队\",\"orgId\":\"org01\",\"orgFullName\":\"朝阳区建外社区卫生服务中心\",\"teamLeaderName\":\"王建国\"}", TeamVo.class);
        // what choosing a team on the organisation list sends
        EventBus.getDefault().post(team);
        waitForCall("cas.spPakcService.residentHostoriyAutoSelectedSpPack");
        android.view.ViewGroup chosen = sign.findViewById(R.id.lineSingle);
        waitUntil(() -> chosen.getChildCount() > 0);

        click(sign.findViewById(R.id.tvSubmit));
        // only the basic package is chosen: the page offers the special ones once; "不考虑了" goes on
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertEquals(SignProtocolPreActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());

        // agreeing and signing by hand hands the verification record back
        SignSubmitExtraVo signed = new SignSubmitExtraVo();
        signed.mpiId = mpiId();
        signed.tenantId = "hcn.chaoyang";
        signed.autograph = "1";
        EventBus.getDefault().post(signed);
        waitUntil(() -> shadowOf(sign).peekNextStartedActivity() != null);

        JSONObject sent = server.last("cas.signService.signApplySaved").obj(0);
        assertEquals(301, sent.getIntValue("teamId"));
        assertEquals(mpiId(), sent.getJSONArray("residents").getJSONObject(0).getString("mpiId"));
        assertEquals(501, sent.getJSONArray("packages").getJSONObject(0).getIntValue("spPackId"));
        assertEquals(SignSubmitSuccessActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        // the application waits for the team (confirming would fail otherwise)
        assertNotNull(signing.confirm(mpiId()));
    }

    @Test
    public void submitWithoutATeamIsRefused() {
        SignActivity sign = openSign();
        click(sign.findViewById(R.id.tvSubmit));
        assertEquals("请先选择家庭团队", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sign).getNextStartedActivity());
    }

    @Test
    public void teamListOpensTheTeamHome() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("orgVo", JSON.parseObject("{\"orgId\":\"org01\",\"orgFullName\":\"朝阳区建外社区卫生服务中心\"}", com.bs.cloud.model.OrgBaseVo.class));
        TeamListActivity list = open(TeamListActivity.class, intent);
        waitForCall("cas.teamService.queryTeamInfoByOrgId");
        android.support.v7.widget.RecyclerView rv = list.findViewById(R.id.recyclerview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        TextView first = rv.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("建外家医一队", first.getText().toString());
        click(rv.getChildAt(0).findViewById(R.id.layTeamDetail));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TeamHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void teamHomeShowsTheTeamAndAScannedCodeOpensItsDoctor() throws Exception {
        Intent team = new Intent();
        team.putExtra("teamVo", JSON.parseObject("{\"teamId\":301}", TeamVo.class));
        TeamHomeActivity home = open(TeamHomeActivity.class, team);
        waitForCall("cas.teamService.getTeamInfoDeatils");
        TextView teamName = home.findViewById(R.id.tvName);
        waitUntil(() -> "建外家医一队".equals(teamName.getText().toString()));

        // what scanning a doctor's code opens
        Intent scan = new Intent();
        scan.putExtra("docId", "doc01");
        com.bs.cloud.activity.app.home.signdoctor.scan.DocHomeScanActivity doc = open(com.bs.cloud.activity.app.home.signdoctor.scan.DocHomeScanActivity.class, scan);
        waitForCall("cas.teamService.cyGetTeamInformationWithDynamic");
        assertTrue(server.last("cas.teamService.cyGetTeamInformationWithDynamic").args().toString().contains("doc01"));
    }

    @Test
    public void searchFindsDoctorsTeamsAndOrganisations() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("cityId", "110100");
        SignSearchActivity search = open(SignSearchActivity.class, intent);
        android.widget.EditText key = search.findViewById(R.id.et_search);
        key.setText("建外");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitForCall("cas.searchService.searchInfo");
        assertEquals("建外", server.last("cas.searchService.searchInfo").str(1));
        android.support.v7.widget.RecyclerView rv = search.findViewById(R.id.recyclerview);
        // titles and rows of the teams and organisations found ("建外家医一队", "建外家医二队", "建外社区")
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 5);
    }
}
