/*
 * Covers the rarer sign jobs under Robolectric: the three-in-one sign with its district and city
 * hospital picks, editing a pending record both plainly and as three-in-one, changing the team on
 * the scanned doctor's sign page, and choosing another family member as holder. It also covers the
 * flow 2 photo and signature uploads, checked byte for byte against what the server serves back.
 * Pages are opened in order from the intents the pages before them started. Results are delivered
 * by hand with receiveResult and then idle, and teams or signed records are posted on the EventBus
 * as the pages that send them would post them. Applications are created or read back through
 * signing and checked against the server's latest calls.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppTestBase;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.signdoctor.record.RecordEditActivity;
import com.bs.cloud.activity.app.home.signdoctor.record.Sign3OneForEditActivity;
import com.bs.cloud.activity.app.home.signdoctor.record.SignDetailActivity;
import com.bs.cloud.activity.app.home.signdoctor.scan.ChangeTeamActivity;
import com.bs.cloud.activity.app.home.signdoctor.scan.SignScanActivity;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.model.signdoctor.record.PatientVo;
import com.dallavan.baselib.base.TPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family doctor signing, more jobs: the three-in-one (1+1+1) sign and its edit, changing the team of a scanned
 * doctor, setting the family leader, editing a sign record, and the flow-2 photo and signature uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class SignMoreTest extends FamilyDocTestBase {

    /**
     * Two teams of the same centre. The change-team test starts on the first team and picks the
     * second.
     */
    private static final String TEAM_301 = "{\"teamId\":301,\"teamName\":\"建外家医一队\",\"orgId\":\"org01\",\"orgFullName\":\"朝阳区建外社区卫生服务中心\",\"teamLeaderName\":\"王建国\"}";
    private static final String TEAM_302 = "{\"teamId\":302,\"teamName\":\"建外家医二队\",\"orgId\":\"org01\",\"orgFullName\":\"朝阳区建外社区卫生服务中心\",\"teamLeaderName\":\"李芳\"}";
    /** The team of the community centre that runs the 1+1+1 model (openOne). */
    private static final String TEAM_303 = "{\"teamId\":303,\"teamName\":\"朝外家医团队\",\"orgId\":\"org02\",\"orgFullName\":\"朝阳区朝外社区卫生服务中心\",\"teamLeaderName\":\"赵强\"}";

    /**
     * The same list goes in as both the selected and the whole member list, and the page class is
     * a parameter so that SignScanActivity can be opened the same way.
     */
    private SignActivity openSign(Class<? extends SignActivity> page, ArrayList<FamilyMemberVo> members, Intent intent) {
        intent.putExtra("selectedList", members);
        intent.putExtra("allList", members);
        return open(page, intent);
    }

    /** The signed-in resident and his wife 李梅, who can be chosen as the holder. */
    private ArrayList<FamilyMemberVo> meAndWife() {
        ArrayList<FamilyMemberVo> members = meAsMember();
        // The second member is added after the signed-in resident, so the lists show that member
        // second.
        members.add(JSON.parseObject("{\"mpiId\":\"mpi9\",\"personName\":\"李梅\",\"sex\":\"2\",\"dob\":\"1952-03-04\","
                + "\"idCard\":\"110105195203041220\",\"idCardTypeText\":\"身份证\",\"tel\":\"13900000002\",\"relation\":\"2\"}", FamilyMemberVo.class));
        return members;
    }

    private static RecyclerView laidOut(Activity page) throws InterruptedException {
        RecyclerView rv = shown(page, R.id.recyclerview);
        // Waits for an adapter with at least one row, then lays the list out so that its first
        // rows exist as child views.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Opens the hospital list that the row asks for and picks its first hospital, which must be this one. */
    private void pickHospital(Activity page, String row, String level, String name) throws Exception {
        clickText(page, row);
        // The row opens Org3OneActivity for a result. Its regionLevel extra gives the hospital
        // level, which the calls below expect as 2 for district and 3 for city.
        Intent ask = shadowOf(page).getNextStartedActivity();
        assertEquals(level, ask.getStringExtra("regionLevel"));
        Org3OneActivity list = open(Org3OneActivity.class, ask);
        RecyclerView rv = laidOut(list);
        assertEquals(name, ((TextView) rv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        click(rv.getChildAt(0));
        // The chosen hospital comes back as the list's result, and idle lets the page apply it
        // before the next pick.
        shadowOf(page).receiveResult(ask, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle();
    }

    @Test
    public void threeInOneSignChoosesTheDistrictAndCityHospitals() throws Exception {
        SignActivity sign = openSign(SignActivity.class, meAsMember(), new Intent());
        // Team 303 belongs to the centre that runs the 1+1+1 model. With that team, a signed
        // record makes the sign page go on to the three-in-one page instead of saving.
        EventBus.getDefault().post(JSON.parseObject(TEAM_303, TeamVo.class));
        waitForCall("cas.spPakcService.residentHostoriyAutoSelectedSpPack");
        ViewGroup chosen = shown(sign, R.id.lineSingle);
        waitUntil(() -> chosen.getChildCount() > 0);
        // agreed and signed by hand: the protocol pages hand the verification record back
        SignSubmitExtraVo signed = new SignSubmitExtraVo();
        signed.mpiId = mpiId();
        // A record carrying the resident's mpiId is posted in place of the protocol and signature
        // pages.
        EventBus.getDefault().post(signed);
        waitUntil(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Sign3OneActivity three = open(Sign3OneActivity.class, shadowOf(sign).getNextStartedActivity());

        clickText(three, "提交");
        // Submit refuses until a district hospital has been chosen.
        assertEquals("请先选择区级医院", ShadowToast.getTextOfLatestToast());
        clickText(three, "了解1+1+1模式");
        Sign3OneInfoActivity info = open(Sign3OneInfoActivity.class, shadowOf(three).getNextStartedActivity());
        TextView text = info.findViewById(R.id.tvContent);
        // The explanation text arrives later, and its start is checked once it is shown.
        waitUntil(() -> text.getText().toString().startsWith("“1+1+1”签约"));

        pickHospital(three, "区级医院", "2", "朝阳区第一医院");
        pickHospital(three, "市级医院", "3", "北京市朝阳医院");
        // Submit saves the application with the team and both hospital ids. It then starts the
        // success page and closes the sign page behind it.
        clickText(three, "提交");
        waitForCall("cas.signService.signApplySaved");
        JSONObject sent = server.last("cas.signService.signApplySaved").obj(0);
        assertEquals(303, sent.getIntValue("teamId"));
        assertEquals("org11", sent.getString("districtOrgId"));
        assertEquals("org21", sent.getString("cityOrgId"));
        waitUntil(() -> shadowOf(three).peekNextStartedActivity() != null);
        assertEquals(SignSubmitSuccessActivity.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());
        // The stored sign also keeps the city hospital's name.
        assertEquals("北京市朝阳医院", signing.signOf(mpiId()).getString("cityOrgName"));
        assertTrue(sign.isFinishing());
    }

    /** The detail of a pending application, loaded from the stand-in, and its "modify" button's editor (the bar shows only while pending). */
    private RecordEditActivity openEdit(int signId) throws Exception {
        // Only signId is set on the item, and the detail page loads everything else from it.
        PatientVo item = new PatientVo();
        item.signId = signId;
        SignDetailActivity detail = open(SignDetailActivity.class, new Intent().putExtra("item", item));
        // the page shows its content once the detail has come
        waitUntil(() -> detail.findViewById(R.id.tvName) != null
                && "张三".equals(((TextView) detail.findViewById(R.id.tvName)).getText().toString()));
        // Modify shows only while the application is pending, which holds right after apply.
        clickText(detail, "修改");
        return open(RecordEditActivity.class, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void recordEditSubmitsTheChangedContact() throws Exception {
        // signing.apply creates a pending application for team 301 and package 501 and returns its
        // id as a string.
        int signId = Integer.parseInt(signing.apply(me.getString("accessToken"), 301, mpiId(), 501));
        RecordEditActivity edit = openEdit(signId);
        // The editor's address comes from the stored application.
        assertEquals("北京市北京市朝阳区建外街道建国路1号", ((TextView) edit.findViewById(R.id.tvAddress)).getText().toString());
        clickText(edit, "提交");
        // Submit with nothing changed is refused with this toast.
        assertEquals("还没有修改签约信息，不能提交", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.etPersonName)).setText("李梅");
        ((EditText) edit.findViewById(R.id.etPersonPhone)).setText("13900000002");
        // With a new contact the save is sent again under the same signId, and its package is
        // unchanged.
        clickText(edit, "提交");
        waitForCall("cas.signService.signApplySaved");
        JSONObject sent = server.last("cas.signService.signApplySaved").obj(0);
        assertEquals(signId, sent.getIntValue("signId"));
        assertEquals("13900000002", sent.getString("contactPhone"));
        assertEquals(501, sent.getJSONArray("packages").getJSONObject(0).getIntValue("spPackId"));
        // The editor closes once the save has answered, and the success toast is shown at that
        // point.
        waitUntil(edit::isFinishing);
        assertEquals("修改签约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李梅", signing.signOf(mpiId()).getString("contactName"));
    }

    @Test
    public void editOfAThreeInOneSignGoesThroughTheHospitalPage() throws Exception {
        // Team 303 makes the stored sign a three-in-one sign, so saving the edit passes through
        // the hospital page first.
        int signId = Integer.parseInt(signing.apply(me.getString("accessToken"), 303, mpiId(), 501));
        RecordEditActivity edit = openEdit(signId);
        ((EditText) edit.findViewById(R.id.etPersonName)).setText("李梅");
        clickText(edit, "提交");
        waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Sign3OneForEditActivity three = open(Sign3OneForEditActivity.class, shadowOf(edit).getNextStartedActivity());

        // The skip text is clicked in the page's decor view. It saves without hospitals, keeping
        // openOneFlag at 1 and sending no district hospital.
        AppTestBase.clickText(three.getWindow().getDecorView(), "跳过");
        waitForCall("cas.signService.signApplySaved");
        JSONObject sent = server.last("cas.signService.signApplySaved").obj(0);
        assertEquals(signId, sent.getIntValue("signId"));
        assertEquals(1, sent.getIntValue("openOneFlag"));
        assertNull(sent.get("districtOrgId"));
        waitUntil(three::isFinishing);
        assertEquals("修改签约成功", ShadowToast.getTextOfLatestToast());
        // the edited record's event closes the editor too
        assertTrue(edit.isFinishing());
        // The edited contact name is what the stored sign now holds.
        assertEquals("李梅", signing.signOf(mpiId()).getString("contactName"));
    }

    @Test
    public void changeTeamOfAScannedDoctorLoadsTheNewTeamsPackages() throws Exception {
        ArrayList<TeamVo> teams = new ArrayList<>();
        teams.add(JSON.parseObject(TEAM_301, TeamVo.class));
        teams.add(JSON.parseObject(TEAM_302, TeamVo.class));
        // The first team starts out selected, so picking the second one is a change.
        teams.get(0).isSelected = true;
        SignActivity sign = openSign(SignScanActivity.class, meAsMember(), new Intent().putExtra("teamList", teams));

        // On the scan sign page the doctor's part opens the team changer with the team list.
        click(sign.findViewById(R.id.layDoc));
        ChangeTeamActivity change = open(ChangeTeamActivity.class, shadowOf(sign).getNextStartedActivity());
        RecyclerView rv = laidOut(change);
        assertEquals("建外家医二队", ((TextView) rv.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        click(rv.getChildAt(1));
        // Picking a row closes the changer at once, and the sign page then asks for the new team's
        // packages.
        assertTrue(change.isFinishing());

        waitForCall("cas.spPakcService.residentHostoriyAutoSelectedSpPack");
        // Argument 0 of the package request is the team id, with -1 as the default, and it must
        // now be 302.
        assertEquals(302, server.last("cas.spPakcService.residentHostoriyAutoSelectedSpPack").integer(0, -1));
        assertEquals("建外家医二队", ((TextView) sign.findViewById(R.id.tvTeam)).getText().toString());
        ViewGroup chosen = shown(sign, R.id.lineSingle);
        waitUntil(() -> chosen.getChildCount() > 0);
    }

    @Test
    public void setLeaderMakesTheChosenMemberTheHolder() throws Exception {
        SignActivity sign = openSign(SignActivity.class, meAndWife(), new Intent());
        TextView holder = sign.findViewById(R.id.tvName);
        // The holder starts as the first member, the signed-in resident.
        assertEquals("张三", holder.getText().toString());

        click(sign.findViewById(R.id.tvAllMember));
        Intent ask = shadowOf(sign).getNextStartedActivity();
        SetLeaderActivity leader = open(SetLeaderActivity.class, ask);
        RecyclerView rv = laidOut(leader);
        View row = rv.getChildAt(1);
        assertEquals("李梅", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // the holder's row offers no "set" button
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.tvSet).getVisibility());
        click(row.findViewById(R.id.tvSet));
        // Set closes the leader page with the chosen member as its result.
        assertTrue(leader.isFinishing());

        shadowOf(sign).receiveResult(ask, Activity.RESULT_OK, shadowOf(leader).getResultIntent());
        idle();
        // After the result, the holder's name and phone both switch to the second member's.
        assertEquals("李梅", holder.getText().toString());
        assertEquals("13900000002", ((TextView) sign.findViewById(R.id.tvPhone)).getText().toString());
    }

    /** With the second member set as holder, the protocol page that submit opens gets the holder's name, ID card and phone. */
    @Test
    public void protocolCarriesTheChosenHolder() throws Exception {
        SignActivity sign = openSign(SignActivity.class, meAndWife(), new Intent());
        click(sign.findViewById(R.id.tvAllMember));
        Intent ask = shadowOf(sign).getNextStartedActivity();
        SetLeaderActivity leader = open(SetLeaderActivity.class, ask);
        // Same steps as the test above: the second member is set as holder, and the result is
        // delivered and applied.
        click(laidOut(leader).getChildAt(1).findViewById(R.id.tvSet));
        shadowOf(sign).receiveResult(ask, Activity.RESULT_OK, shadowOf(leader).getResultIntent());
        idle();

        // The team makes the page load its automatic packages. Only basic ones get chosen, so
        // submit first offers the special packages in a dialog.
        EventBus.getDefault().post(JSON.parseObject(TEAM_301, TeamVo.class));
        waitForCall("cas.spPakcService.residentHostoriyAutoSelectedSpPack");
        clickText(sign, "提交签约");
        // only the basic packages are chosen: the page offers the special ones once; "不考虑了" goes on
        AppTestBase.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不考虑了");
        Intent protocol = started(sign);
        assertEquals(SignProtocolPreActivity.class.getName(), protocol.getComponent().getClassName());
        // The protocol page's param extra is a list whose first entry is a map of the holder's
        // name, ID card number and phone.
        Map<?, ?> person = (Map<?, ?>) ((ArrayList<?>) protocol.getSerializableExtra("param")).get(0);
        assertEquals("李梅", person.get("signPeopleName"));
        assertEquals("110105195203041220", person.get("peopleCardNum"));
        assertEquals("13900000002", person.get("peoplePhone"));
    }

    /** Takes a photo with the row's button: the camera writes its picture to the page's file, the page uploads it. */
    private byte[] photo(SignFlow2UploadHeadCardAct page, int button, int color, BooleanSupplier uploaded) throws Exception {
        click(page.findViewById(button));
        // The button must start the image capture action. That intent is handed back later with
        // the result.
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The page chose this path before starting the camera, so the picture is written where the
        // page will read it, and mkdirs creates its folder when it is missing.
        File file = new File(page.mTargetFileName);
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Each photo gets its own colour so the two files differ and a mixed-up upload fails the
        // byte comparison.
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data acts like a camera that wrote the file. The page then uploads it,
        // and the caller's condition tells when the upload is done.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(uploaded);
        // Returns the bytes as written, so they can be compared with the copy the server serves.
        return Files.readAllBytes(file.toPath());
    }

    /** The file that the stand-in serves under this id. */
    private byte[] served(String id) throws Exception {
        // Fetches an upload back by its file id from the server's upload path.
        try (InputStream in = new URL(server.url() + "upload/" + id).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop stops at -1, the end of the stream. With a non-empty buffer, read waits for
            // data or the end, so a 0 never cuts the copy short.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void flow2UploadsTheIdCardPhotosAndTheSignatureWithTheirFileIds() throws Exception {
        // the app's encryption switch on (upload answers carry the plain file id)
        new TPreferences(app).setStringData("Service_Encrypt_Boolean", "true");
        // as on a device, the app's external files lie under the external storage that the FileProvider shares
        ShadowEnvironment.setExternalStorageDirectory(new File(app.getStoreDir()).getParentFile().toPath());
        SignSubmitExtraVo extra = new SignSubmitExtraVo();
        extra.mpiId = mpiId();
        extra.tenantId = "hcn.chaoyang";
        // The photo page is opened with just the mpiId and tenant extra, as the video page passes
        // it on.
        SignFlow2UploadHeadCardAct photos = open(SignFlow2UploadHeadCardAct.class, new Intent().putExtra(SignSubmitExtraVo.class.getSimpleName(), extra));
        View next = photos.findViewById(R.id.sf_next);
        // Next stays off until both photos have uploaded, and it is checked after each one.
        assertFalse(next.isEnabled());
        byte[] front = photo(photos, R.id.sf_upload_first, 0xffcc3333, () -> photos.mSignSubmitExtraVo.handheldPicFront != null);
        assertFalse(next.isEnabled());
        byte[] back = photo(photos, R.id.sf_upload_second, 0xff3333cc, () -> photos.mSignSubmitExtraVo.handheldPicCon != null);
        assertTrue(next.isEnabled());
        click(next);
        Intent toSign = shadowOf(photos).getNextStartedActivity();
        SignSubmitExtraVo carried = (SignSubmitExtraVo) toSign.getSerializableExtra(SignSubmitExtraVo.class.getSimpleName());
        // The file ids the page passes on serve back exactly the bytes that were written, so each
        // upload sent the camera file unchanged.
        assertArrayEquals(front, served(carried.handheldPicFront));
        assertArrayEquals(back, served(carried.handheldPicCon));

        SignFlow2SinatureAct signature = open(SignFlow2SinatureAct.class, toSign);
        click(signature.findViewById(R.id.sf_done));
        // Done with nothing drawn asks for a signature and goes no further.
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        View pad = signature.findViewById(R.id.sf_cavans);
        // A down, a move and an up event draw one stroke on the pad.
        for (int[] p : new int[][]{{MotionEvent.ACTION_DOWN, 20, 30}, {MotionEvent.ACTION_MOVE, 80, 60}, {MotionEvent.ACTION_UP, 140, 40}}) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, p[0], p[1], p[2], 0));
        }
        click(signature.findViewById(R.id.sf_done));
        // Flow 2 adds a new verification record here, while the sign test's path updates an
        // existing one.
        waitForCall("cas.signVerificationInfoService.addVerificationInfo");
        Call upload = server.last("file/upload");
        assertTrue(upload.files.get(0).fileName.endsWith(".png"));
        JSONObject sent = server.last("cas.signVerificationInfoService.addVerificationInfo").obj(0);
        assertEquals(mpiId(), sent.getString("mpiId"));
        // The record carries the same photo ids the photo page passed on.
        assertEquals(carried.handheldPicFront, sent.getString("handheldPicFront"));
        assertEquals(carried.handheldPicCon, sent.getString("handheldPicCon"));
        // The autograph id serves back the very PNG bytes that the signature upload sent.
        assertArrayEquals(upload.files.get(0).bytes, served(sent.getString("autograph")));
    }
}
