/*
 * Drives the family-doctor sign pages under Robolectric against the test's server. One long test
 * walks from the home tab's sign entry through the ID card photos, the people type, the team
 * choice, the special-package prompt, the protocol and a hand-drawn signature, then checks what
 * the server received and stored. The shorter tests check that the sign page refuses to submit
 * without a team, that the team list leads to a team home, the scanned doctor's request, and the
 * search request. Each page is opened from the intent the page before it started, so every step
 * relies on the previous page having queued its next one.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.bs.cloud.model.signdoctor.TeamVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing a family doctor: from the home tab through the sign flow to the application, the sign page's check.
 */
@RunWith(RobolectricTestRunner.class)
public class SignDoctorTest extends FamilyDocTestBase {

    /**
     * Builds the sign page's intent directly, skipping the flow pages. The signed-in resident is
     * both the selected list and the whole list, and the extra is put under SignSubmitExtraVo's
     * simple class name with the resident's mpiId and a tenant id.
     */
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

    /** Takes an ID card photo with the button: the camera writes its picture to the page's file, the page uploads it. */
    private static void photo(SignFlow2Activity page, int button, BooleanSupplier uploaded) throws Exception {
        click(page.findViewById(button));
        // The button must have started the image capture action; that intent is later handed back
        // with the result.
        Intent camera = started(page);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The page chose this path before starting the camera, so the picture is written where the
        // page will read it. mkdirs covers a fresh storage directory whose folder does not exist
        // yet.
        File file = new File(page.mTargetFileName);
        file.getParentFile().mkdirs();
        // A small 64 by 48 bitmap compressed to JPEG at quality 90 gives the upload real image
        // bytes.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data intent acts like a camera that wrote to the given file. The page
        // then reads and uploads the file in the background, so the caller's condition tells when
        // the upload has finished.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(uploaded);
    }

    @Test
    public void unsignedResidentSignsFromTheHomeTabThroughToTheApplication() throws Exception {
        // The permissions are granted first so that the photo buttons go straight to the camera.
        // The external storage root is set to the parent of the app's store dir so that the page's
        // photo files lie under it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(new File(app.getStoreDir()).getParentFile().toPath());
        // 我的家医 on the home tab: no signing yet, so the sign flow opens
        SignFlow2Activity flow = open(SignFlow2Activity.class, fromHomeSignEntry(SignFlow2Activity.class));
        // The flow loads the signed resident list first, and the resident's name only shows once
        // that answer has arrived.
        waitForCall("cas.signService.signedResidentList");
        View shown = flow.getWindow().getDecorView();
        assertTrue(texts(shown).contains("张三"));
        // The front photo counts as done once its file id is in the page's extra. The back photo
        // counts as done once next is enabled, and the page then shows the verification success
        // text.
        photo(flow, R.id.sf_upload_front, () -> flow.mSignSubmitExtraVo.idCardPicFront != null);
        photo(flow, R.id.sf_upload_back, () -> flow.findViewById(R.id.sf_next).isEnabled());
        assertNotNull(findText(shown, "身份验证成功"));
        clickText(flow, "下一步");

        // Every later page is opened from the intent the previous page started, so the members and
        // the extra travel forward with it.
        SignFlow2ChoosePeopleTypeAct types = open(SignFlow2ChoosePeopleTypeAct.class, started(flow));
        waitForCall("cas.personService.getResidentPersonGroup");
        // The group rows fill only after the group request answers. At least two rows are needed
        // because the second one is tapped.
        waitUntil(() -> ((RecyclerView) types.findViewById(R.id.recyclerview)).getAdapter().getItemCount() >= 2);
        RecyclerView groups = types.findViewById(R.id.recyclerview);
        // The RecyclerView is not laid out by itself here. Measure and layout at 1080 by 1920
        // create the child views that getChildAt returns.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1920);
        click(groups.getChildAt(1)); // 老年人
        clickText(types, "下一步");
        // The sign page is started after the tap's work has finished, so the test waits for a
        // queued intent before taking it.
        waitUntil(() -> shadowOf(types).peekNextStartedActivity() != null);

        SignActivity sign = open(SignActivity.class, started(types));
        assertEquals("张三", ((TextView) sign.findViewById(R.id.tvName)).getText().toString());
        // born 1950-01-01
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1950) + "岁", ((TextView) sign.findViewById(R.id.tvAge)).getText().toString());
        // the team, chosen from the organisations of the resident's street
        click(sign.findViewById(R.id.layTeam));
        OrgListActivity orgs = open(OrgListActivity.class, started(sign));
        // the page swaps its list for the loading view until the answer arrives: look the list up after
        waitUntil(() -> ((RecyclerView) orgs.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        RecyclerView rv = orgs.findViewById(R.id.recyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // the first organisation opens by itself and loads its teams (a tap on its header would fold it)
        waitForCall("cas.teamService.queryTeamInfoByOrgId");
        // The list is laid out again because the team rows inside the first organisation were
        // bound only after that answer.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        ViewGroup teams = rv.getChildAt(0).findViewById(R.id.layChild);
        waitUntil(() -> teams.getChildCount() > 0);
        // Choosing a team closes the organisation list and gives the sign page its team. That also
        // starts the automatic package selection that is waited for next.
        clickText(teams.getChildAt(0), "开始签约");
        assertTrue(orgs.isFinishing());
        assertEquals("建外家医一队", ((TextView) sign.findViewById(R.id.tvTeam)).getText().toString());
        waitForCall("cas.spPakcService.residentHostoriyAutoSelectedSpPack");
        // The chosen packages' container fills only after the package request answers.
        ViewGroup chosen = shown(sign, R.id.lineSingle);
        waitUntil(() -> chosen.getChildCount() > 0);

        clickText(sign, "提交签约");
        // only the basic package is chosen: the page offers the special ones once; "不考虑了" goes on
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        // With the dialog dismissed, submit goes on to the protocol page.
        SignProtocolPreActivity protocol = open(SignProtocolPreActivity.class, started(sign));
        waitForCall("cas.signedProtocolService.getSignContentText");
        clickText(protocol, "同意并签名");

        SignFlow2SinatureAct signature = open(SignFlow2SinatureAct.class, started(protocol));
        View pad = signature.findViewById(R.id.sf_cavans);
        // A down, a move and an up event at three points draw one stroke, so the pad has something
        // to save.
        for (int[] p : new int[][]{{MotionEvent.ACTION_DOWN, 20, 30}, {MotionEvent.ACTION_MOVE, 80, 60}, {MotionEvent.ACTION_UP, 140, 40}}) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, p[0], p[1], p[2], 0));
        }
        // Done uploads the signature and updates the verification record, and only after that does
        // the sign page start the success page.
        click(signature.findViewById(R.id.sf_done));
        waitForCall("cas.signVerificationInfoService.updateVerificationInfo");
        waitUntil(() -> shadowOf(sign).peekNextStartedActivity() != null);
        assertEquals(SignSubmitSuccessActivity.class.getName(), started(sign).getComponent().getClassName());

        // Argument 0 of the save is the application. Its team is the one picked from the list, its
        // only resident is the signed-in one, and its package id 501 is the basic package that was
        // picked automatically.
        JSONObject sent = server.last("cas.signService.signApplySaved").obj(0);
        assertEquals(301, sent.getIntValue("teamId"));
        assertEquals(mpiId(), sent.getJSONArray("residents").getJSONObject(0).getString("mpiId"));
        assertEquals(501, sent.getJSONArray("packages").getJSONObject(0).getIntValue("spPackId"));
        // the application waits for the team, with the ID card photos and the signature beside it
        JSONObject stored = signing.signOf(mpiId());
        assertEquals("301", stored.getString("teamId"));
        JSONObject verification = server.last("cas.signVerificationInfoService.updateVerificationInfo").obj(0);
        // The verification update points at the stored sign through its signId, which ties the
        // photos and the signature to the application.
        assertEquals(stored.getIntValue("signId"), verification.getIntValue("signId"));
        // The signature goes up as a PNG file, unlike the JPEG photos.
        assertTrue(server.last("file/upload").files.get(0).fileName.endsWith(".png"));
        assertNotNull(verification.getString("autograph"));
        // The front ID photo's file id, as held in the flow page's extra, reaches the verification
        // record unchanged.
        assertEquals(flow.mSignSubmitExtraVo.idCardPicFront, verification.getString("idCardPicFront"));
        assertNotNull(signing.confirm(mpiId()));
    }

    @Test
    public void submitWithoutATeamIsRefused() {
        SignActivity sign = openSign();
        // With no team chosen, submit ends at a toast and starts no page.
        click(sign.findViewById(R.id.tvSubmit));
        assertEquals("请先选择家庭团队", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sign).getNextStartedActivity());
    }

    @Test
    public void teamListOpensTheTeamHome() throws Exception {
        Intent intent = new Intent();
        // The team list needs only an org id and a name; fastjson builds the OrgBaseVo from the
        // JSON.
        intent.putExtra("orgVo", JSON.parseObject("{\"orgId\":\"org01\",\"orgFullName\":\"朝阳区建外社区卫生服务中心\"}", com.bs.cloud.model.OrgBaseVo.class));
        TeamListActivity list = open(TeamListActivity.class, intent);
        waitForCall("cas.teamService.queryTeamInfoByOrgId");
        // The list must hold exactly two teams for this organisation before the first row is read.
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        TextView first = rv.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("建外家医一队", first.getText().toString());
        // The detail part of a row opens the team home, not the row as a whole.
        click(rv.getChildAt(0).findViewById(R.id.layTeamDetail));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TeamHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void teamHomeShowsTheTeamAndAScannedCodeOpensItsDoctor() throws Exception {
        Intent team = new Intent();
        // Only teamId is set, and the page fetches the rest; the name appears once that request
        // answers.
        team.putExtra("teamVo", JSON.parseObject("{\"teamId\":301}", TeamVo.class));
        TeamHomeActivity home = open(TeamHomeActivity.class, team);
        waitForCall("cas.teamService.getTeamInfoDeatils");
        TextView teamName = shown(home, R.id.tvName);
        waitUntil(() -> "建外家医一队".equals(teamName.getText().toString()));

        // what scanning a doctor's code opens
        Intent scan = new Intent();
        scan.putExtra("docId", "doc01");
        com.bs.cloud.activity.app.home.signdoctor.scan.DocHomeScanActivity doc = open(com.bs.cloud.activity.app.home.signdoctor.scan.DocHomeScanActivity.class, scan);
        waitForCall("cas.teamService.cyGetTeamInformationWithDynamic");
        // The only check on the request is that it carries the doctor id from the intent.
        assertTrue(server.last("cas.teamService.cyGetTeamInformationWithDynamic").args().toString().contains("doc01"));
    }

    @Test
    public void searchFindsDoctorsTeamsAndOrganisations() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("cityId", "110100");
        SignSearchActivity search = open(SignSearchActivity.class, intent);
        android.widget.EditText key = search.findViewById(R.id.et_search);
        key.setText("建外");
        // onEditorAction with IME_ACTION_SEARCH runs the search the way the keyboard's search key
        // does.
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitForCall("cas.searchService.searchInfo");
        // Argument 1 of the search call is the typed key.
        assertEquals("建外", server.last("cas.searchService.searchInfo").str(1));
        // titles and rows of the teams and organisations found ("建外家医一队", "建外家医二队", "建外社区")
        waitUntil(() -> ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter().getItemCount() >= 5);
    }
}
