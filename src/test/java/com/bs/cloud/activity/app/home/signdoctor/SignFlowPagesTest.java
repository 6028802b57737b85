/*
 * Walks the remaining family-doctor sign pages under Robolectric. Each page is opened from an
 * intent built here or taken from the page before, and the tests check the toasts, started pages,
 * extras and server requests that follow. Results go between pages by hand through receiveResult
 * and idle, and teams or signed records are posted on the EventBus as the pages that send them
 * would post them. The static helpers lay RecyclerViews out at a fixed size so that rows exist to
 * be read and tapped. They lay the lists out again after taps that bind rows anew.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.SigningActivity;
import com.bs.cloud.activity.app.home.signdoctor.record.SignDetailActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.model.signdoctor.record.PatientVo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family doctor signing, the remaining pages: choosing members and packages (list and detail) up to the protocol and
 * the application, the old sign flow page, the search's "more" lists and a doctor's home, the hospital search of the
 * three-in-one sign, flow 2's people types and agreements, and the protocol of a sign.
 */
@RunWith(RobolectricTestRunner.class)
public class SignFlowPagesTest extends FamilyDocTestBase {

    /**
     * The team posted on the EventBus as if it had been chosen on a team page. Id 301 is the team
     * the package requests are then made for.
     */
    private static final String TEAM_301 = "{\"teamId\":301,\"teamName\":\"建外家医一队\",\"orgId\":\"org01\",\"orgFullName\":\"朝阳区建外社区卫生服务中心\",\"teamLeaderName\":\"王建国\"}";

    /** The page's list once it holds at least n rows, laid out. */
    private static RecyclerView rows(Activity page, int id, int n) throws InterruptedException {
        RecyclerView rv = shown(page, id);
        // The adapter may still be null while the page loads, which is why it is checked before
        // its rows are counted.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its child views.
        // Rows that fall outside that size would have no view.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** A group's row as the list shows it now (a tap in a group binds the group's row anew). */
    private static View group(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The row is looked up by adapter position, because once rows are bound again the child at
        // an index need not be the same group.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The elderly package's row in the second group, as the list shows it now. */
    private static View elderly(RecyclerView groups) {
        // The elderly package is expected as the second entry in the second group's package
        // layout. The row is looked up again on every call because taps bind the group anew.
        return ((ViewGroup) group(groups, 1).findViewById(R.id.person_package_layout)).getChildAt(1);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    private static String startedPage(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The extra the flow 2 pages pass on, holding only the mpiId and the tenant.
     */
    private SignSubmitExtraVo extra() {
        SignSubmitExtraVo extra = new SignSubmitExtraVo();
        extra.mpiId = mpiId();
        extra.tenantId = "hcn.chaoyang";
        return extra;
    }

    @Test
    public void chosenMembersAndPackagesGoThroughTheProtocolIntoTheApplication() throws Exception {
        // what the home's sign button opens for a household that has signed
        FamilyMemberActivity members = open(FamilyMemberActivity.class, new Intent().putExtra("isChange", false));
        // The grid fills from the signed resident list. Two cells are needed: the resident's and
        // the add cell after it.
        waitForCall("cas.signService.signedResidentList");
        RecyclerView grid = rows(members, R.id.rvUnsigned, 2);
        assertEquals("添加", name(grid.getChildAt(1)));
        // The confirm text carries the count chosen. With none it gives the choose-members toast,
        // and one tap on the resident turns it into one.
        clickText(members, "确定(0)");
        assertEquals("请先选择成员", ShadowToast.getTextOfLatestToast());
        click(grid.getChildAt(0));
        clickText(members, "确定(1)");
        SignActivity sign = open(SignActivity.class, started(members));

        // Posting a TeamVo gives the sign page its team, which starts the automatic package
        // request.
        EventBus.getDefault().post(JSON.parseObject(TEAM_301, TeamVo.class));
        waitForCall("cas.spPakcService.residentHostoriyAutoSelectedSpPack");
        ViewGroup chosen = shown(sign, R.id.lineSingle);
        waitUntil(() -> chosen.getChildCount() > 0);

        click(sign.findViewById(R.id.layPackage));
        // The package page is started for a result, and the intent is kept so that the result can
        // be delivered against it later.
        Intent ask = started(sign);
        PackageListActivity packages = open(PackageListActivity.class, ask);
        waitForCall("cas.spPakcService.queryPersonGroupPack");
        // groups "本人" (the basic package, already chosen) and "老人"
        RecyclerView groups = rows(packages, R.id.recyclerview, 2);
        // Tapping the first group's box clears its chosen basic package, so confirming with none
        // is refused. The second tap chooses it again.
        click(group(groups, 0).findViewById(R.id.person_sel));
        clickText(packages, "确定(0)");
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        click(group(groups, 0).findViewById(R.id.person_sel));
        assertEquals("老年人健康服务包", name(elderly(groups)));
        // The select icon adds the elderly package; tapping the package itself opens its detail
        // page.
        click(elderly(groups).findViewById(R.id.ivSelected));
        click(elderly(groups).findViewById(R.id.pack_layout));
        PackageDetailActivity detail = open(PackageDetailActivity.class, started(packages));
        waitForCall("cas.spPakcService.getSpPackInfo");
        assertEquals("老人", ((TextView) detail.findViewById(R.id.tvSuit)).getText().toString());
        // self-pay: 120 less the social insurance's 60
        assertTrue(texts(detail.findViewById(R.id.layApp)).contains("￥60.00"));

        // Confirm now counts two, the basic and the elderly package. Its result is handed to the
        // sign page by hand, and idle lets the page take it in before submit.
        clickText(packages, "确定(2)");
        shadowOf(sign).receiveResult(ask, Activity.RESULT_OK, shadowOf(packages).getResultIntent());
        idle();
        click(sign.findViewById(R.id.tvSubmit));
        SignProtocolPreActivity protocol = open(SignProtocolPreActivity.class, started(sign));
        waitForCall("cas.signedProtocolService.getSignContentText");
        // Next on the protocol page starts the signature page with the extra, but that page is not
        // opened here.
        click(protocol.findViewById(R.id.sf_next));
        // the signature page (SignMoreTest) hands the signed verification record back
        SignSubmitExtraVo signed = (SignSubmitExtraVo) started(protocol).getSerializableExtra(SignSubmitExtraVo.class.getSimpleName());
        // An autograph marks the record as signed. Posting it makes the sign page save the
        // application.
        signed.autograph = "1";
        EventBus.getDefault().post(signed);
        waitForCall("cas.signService.signApplySaved");
        JSONArray sent = server.last("cas.signService.signApplySaved").obj(0).getJSONArray("packages");
        // Both packages are sent, the elderly package with id 502 in second place.
        assertEquals(2, sent.size());
        assertEquals(502, sent.getJSONObject(1).getIntValue("spPackId"));
        waitUntil(() -> shadowOf(sign).peekNextStartedActivity() != null);
        assertEquals(SignSubmitSuccessActivity.class.getName(), startedPage(started(sign)));
    }

    @Test
    public void signFlowPageTakesTheResidentToTheSignPage() throws Exception {
        // Ok loads the signed resident list and then starts the sign page with the resident as the
        // selected member.
        SignFlowActivity flow = open(SignFlowActivity.class, new Intent());
        click(flow.findViewById(R.id.tvOk));
        waitForCall("cas.signService.signedResidentList");
        waitUntil(() -> shadowOf(flow).peekNextStartedActivity() != null);
        Intent next = started(flow);
        assertEquals(SignActivity.class.getName(), startedPage(next));
        ArrayList<FamilyMemberVo> selected = (ArrayList<FamilyMemberVo>) next.getSerializableExtra("selectedList");
        assertEquals(mpiId(), selected.get(0).mpiId);
    }

    @Test
    public void moreDoctorsOpenADoctorsHomeWhereATeamIsChosen() throws Exception {
        // what the search's "查看更多" under the doctors opens
        SearchDocMoreActivity more = open(SearchDocMoreActivity.class, new Intent().putExtra("key", "王").putExtra("cityId", "110100"));
        waitForCall("cas.searchService.searchTypeInfo");
        // Argument 1 of searchTypeInfo is the result type. It is 1 for doctors here, and 2 for
        // teams and 3 for organisations in the next test.
        assertEquals("1", server.last("cas.searchService.searchTypeInfo").str(1));
        RecyclerView rv = rows(more, R.id.recyclerview, 1);
        assertEquals("王建国", name(rv.getChildAt(0)));
        click(rv.getChildAt(0));

        DocHomeActivity home = open(DocHomeActivity.class, started(more));
        waitForCall("cas.teamService.cyGetTeamInformationWithDynamic");
        assertEquals("全科医生", ((TextView) home.findViewById(R.id.tvInfo)).getText().toString());
        // Without a chosen team the sign button only shows a toast. The team rows come from the
        // doctor's team information.
        clickText(home, "立即签约");
        assertEquals("请先选择团队", ShadowToast.getTextOfLatestToast());
        RecyclerView teams = rows(home, R.id.recyclerview, 1);
        assertEquals("建外家医一队", name(teams.getChildAt(0)));
        click(teams.getChildAt(0));
        clickText(home, "立即签约");
        // the chosen team goes to the sign page (SignDoctorTest) and closes the doctor's home
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreTeamsAndOrganisationsOpenTheirPages() throws Exception {
        SearchTeamMoreActivity teams = open(SearchTeamMoreActivity.class, new Intent().putExtra("key", "建外").putExtra("cityId", "110100"));
        waitForCall("cas.searchService.searchTypeInfo");
        assertEquals("2", server.last("cas.searchService.searchTypeInfo").str(1));
        RecyclerView rv = rows(teams, R.id.recyclerview, 2);
        assertEquals("建外家医二队", name(rv.getChildAt(1)));
        click(rv.getChildAt(1));
        Intent team = started(teams);
        assertEquals(TeamHomeActivity.class.getName(), startedPage(team));
        // The second team row passes its whole TeamVo, id 302, to the team home.
        assertEquals(302, ((TeamVo) team.getSerializableExtra("teamVo")).teamId);

        SearchOrgMoreActivity orgs = open(SearchOrgMoreActivity.class, new Intent().putExtra("key", "社区").putExtra("cityId", "110100"));
        // The organisation page makes the same call as the team page before it, so the wait looks
        // for type 3 in the latest call instead of waiting for the call's name.
        waitUntil(() -> "3".equals(server.last("cas.searchService.searchTypeInfo").str(1)));
        rv = rows(orgs, R.id.recyclerview, 2);
        assertEquals("朝阳区朝外社区卫生服务中心", name(rv.getChildAt(1)));
        click(rv.getChildAt(1));
        Intent org = started(orgs);
        assertEquals(TeamListActivity.class.getName(), startedPage(org));
        assertEquals("org02", ((OrgBaseVo) org.getSerializableExtra("orgVo")).orgId);
        // The search's city id is passed on to the team list as well.
        assertEquals("110100", org.getStringExtra("cityId"));
    }

    @Test
    public void hospitalSearchPicksFromTheLoadedHospitals() throws Exception {
        // the district hospital list of the three-in-one sign (SignMoreTest), searched
        Org3OneActivity list = open(Org3OneActivity.class, new Intent().putExtra("orgId", "org02").putExtra("regionLevel", "2"));
        waitForCall("cas.orgService.queryOrgInfoByAreaLevel");
        // The search works on hospitals already loaded, so the list has to hold one before the
        // search is opened.
        rows(list, R.id.recyclerview, 1);
        // The first view in the action bar opens the search, which is started for a result.
        click(((ViewGroup) list.findViewById(R.id.actionLay)).getChildAt(0));
        Intent ask = started(list);
        Org3OneSearchActivity search = open(Org3OneSearchActivity.class, ask);
        EditText key = search.findViewById(R.id.et_search);
        key.setText("工体");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A key that matches none of the loaded hospitals gives the no-result toast; a matching
        // key then fills the list.
        assertEquals("未搜索到结果", ShadowToast.getTextOfLatestToast());
        key.setText("朝阳路");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = rows(search, R.id.recyclerview, 1);
        click(rv.getChildAt(0));
        // Tapping a result closes the search with that hospital as its result.
        assertTrue(search.isFinishing());

        // Once it gets the search's result, the list closes too and passes the same hospital on
        // under the key data.
        shadowOf(list).receiveResult(ask, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        idle();
        assertTrue(list.isFinishing());
        assertEquals("org11", ((OrgBaseVo) shadowOf(list).getResultIntent().getSerializableExtra("data")).orgId);
    }

    @Test
    public void flow2PeopleTypesAreSavedBeforeTheSignPage() throws Exception {
        // what flow 2's identity page hands on once the ID card is verified
        Intent intent = new Intent().putExtra("allList", meAsMember()).putExtra("selectedList", meAsMember())
                .putExtra(SignSubmitExtraVo.class.getSimpleName(), extra());
        SignFlow2ChoosePeopleTypeAct types = open(SignFlow2ChoosePeopleTypeAct.class, intent);
        waitForCall("cas.personService.getResidentPersonGroup");
        // Four people types are expected. With none chosen, next refuses with a toast.
        RecyclerView rv = rows(types, R.id.recyclerview, 4);
        click(types.findViewById(R.id.sf_next));
        assertEquals("您还未选择", ShadowToast.getTextOfLatestToast());

        // "老年人" then "儿童": the two exclude each other
        click(rv.getChildAt(1));
        click(rv.getChildAt(2));
        click(types.findViewById(R.id.sf_next));
        // The two types exclude each other, so only one group is saved, and its code is 03.
        waitForCall("cas.personService.addResidentPersonGroup");
        JSONObject saved = server.last("cas.personService.addResidentPersonGroup").args().getJSONArray(0).getJSONObject(0);
        assertEquals("03", saved.getString("groupCode"));
        assertEquals(1, server.last("cas.personService.addResidentPersonGroup").args().getJSONArray(0).size());
        // The sign page starts once the save has answered, and it carries the extra's mpiId.
        waitUntil(() -> shadowOf(types).peekNextStartedActivity() != null);
        Intent next = started(types);
        assertEquals(SignActivity.class.getName(), startedPage(next));
        assertEquals(mpiId(), ((SignSubmitExtraVo) next.getSerializableExtra(SignSubmitExtraVo.class.getSimpleName())).mpiId);
    }

    @Test
    public void flow2VideoPageGoesOnOnlyWithAllThreeAgreements() {
        SignFlow2VideoAct video = open(SignFlow2VideoAct.class, new Intent().putExtra(SignSubmitExtraVo.class.getSimpleName(), extra()));
        View next = video.findViewById(R.id.sf_next);
        // One tap clears this agreement and turns next off; a second tap turns it back on. This
        // shows that the other two agreements start out checked.
        click(video.findViewById(R.id.sf_thiry));
        assertFalse(next.isEnabled());
        click(video.findViewById(R.id.sf_thiry));
        assertTrue(next.isEnabled());
        click(next);
        // Next passes the same extra on to the photo upload page.
        Intent photos = started(video);
        assertEquals(SignFlow2UploadHeadCardAct.class.getName(), startedPage(photos));
        assertEquals(mpiId(), ((SignSubmitExtraVo) photos.getSerializableExtra(SignSubmitExtraVo.class.getSimpleName())).mpiId);
    }

    @Test
    public void protocolOfASignShowsTheResidentAndTeam() throws Exception {
        // signedWithTeam gives the id of a sign held for the resident with a team, and the detail
        // page loads it from that id.
        int signId = signedWithTeam();
        PatientVo item = new PatientVo();
        item.signId = signId;
        SignDetailActivity detail = open(SignDetailActivity.class, new Intent().putExtra("item", item));
        // The detail's views may not exist until its content is shown, so the view is checked
        // before its text.
        waitUntil(() -> detail.findViewById(R.id.tvName) != null
                && "张三".equals(((TextView) detail.findViewById(R.id.tvName)).getText().toString()));
        // the service period as dates, and no cancelling of a signed record
        String period = ((TextView) detail.findViewById(R.id.tvPeriod)).getText().toString();
        assertTrue(period, period.matches("\\d{4}-\\d{2}-\\d{2} 至 \\d{4}-\\d{2}-\\d{2}"));
        assertEquals(null, findText(detail.getWindow().getDecorView(), "取消申请"));
        click(detail.findViewById(R.id.layProtocol));
        Intent ask = started(detail);
        // The protocol id passed on is the sign id as a string.
        assertEquals(String.valueOf(signId), ask.getStringExtra("protocolId"));
        // Both protocol pages are checked the same way. Each loads a URL into its WebView, and
        // that URL must contain the resident's name and the team name.
        for (Activity page : new Activity[]{open(SignProtocolActivity.class, ask),
                // the family doctor services' "协议" page
                open(SigningActivity.class, new Intent().putExtra("protocolId", String.valueOf(signId)))}) {
            WebView web = page.findViewById(R.id.webview);
            // The URL is loaded only after a request, so the test waits until one has been loaded.
            waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.contains("张三") && url.contains("建外家医一队"));
        }
    }
}
