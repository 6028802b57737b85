/*
 * Starts where initiating left off by creating the initiated state directly through service calls,
 * then drives the pages that show it. The first test saves a consultation record and has the
 * doctor reply. It checks that the records page hands over to the chat list, searches the records,
 * opens the conversation and sends a text reply. The second applies for termination and opens it
 * from the signing history. It checks the details and cancels, after which the stored signState
 * must be "13".
 */
package com.bs.cloud.activity.app.home.familydoctor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.consult.ConsultRecordActivity;
import com.bs.cloud.activity.app.home.familydoctor.consult.SearchConsultActivity;
import com.bs.cloud.activity.app.home.familydoctor.consult.detail.ConsultDetailActivity;
import com.bs.cloud.activity.app.home.familydoctor.termination.TerminationDetailsActivity;
import com.bs.cloud.activity.app.home.signdoctor.FamilyDocTestBase;
import com.bs.cloud.activity.app.home.signdoctor.record.RecordListActivity;
import com.bs.cloud.activity.app.im.IMChatListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Past initiating (FamilyDoctorServiceTest): a consultation's records, its search and its conversation with a
 * text reply; the details of an initiated termination and cancelling it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultDoctorTest extends FamilyDocTestBase {

    /**
     * Returns an empty string for a missing view, so waitUntil can poll before the page has built
     * it.
     */
    private static String text(android.app.Activity page, int id) {
        TextView v = page.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void consultRecordsSearchAndAReplyInTheConversation() throws Exception {
        signedWithTeam();
        // the consultation as initiating it saves (team leader doc01 and the resident), answered by the doctor
        JSONObject record = new JSONObject();
        // The record id joins the team leader's id and the resident's mpiId with "+", the same
        // form the consult initiate test expects.
        record.put("recordId", "doc01+" + mpiId());
        record.put("status", "0");
        // The saved record's id comes back as the body. It names the conversation that the reply
        // is sent to later.
        String id = callService("cas.imService", "saveImRecord", me.getString("accessToken"), record).getString("body");
        Consult.reply(server, id, "先少盐饮食，一周后复测血压");

        // route CONSULT_CONSULT_RECORD_ACTIVITY: the records are kept in the chat list now
        Intent mine = new Intent();
        mine.putExtra(ConsultRecordActivity.INTENT_MPI, mpiId());
        ConsultRecordActivity records = open(ConsultRecordActivity.class, mine);
        // The records page only starts the chat list and finishes itself.
        assertEquals(IMChatListAct.class.getName(), started(records).getComponent().getClassName());
        assertTrue(records.isFinishing());

        // the records' search, for the same resident
        SearchConsultActivity search = open(SearchConsultActivity.class, mine);
        EditText key = search.findViewById(R.id.et_search);
        key.setText("王建国");
        // The search runs on the keyboard's search action, not on a button.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCall("cas.appConsultService.consultRecordListByMpiId");
        JSONObject asked = server.last("cas.appConsultService.consultRecordListByMpiId").obj(0);
        assertEquals("王建国", asked.getString("keyWord"));
        assertEquals(mpiId(), asked.getString("mpiId"));
        RecyclerView found = shown(search, R.id.recyclerview);
        waitUntil(() -> found.getAdapter().getItemCount() == 2); // the record and the load-more row
        laidOut(found);
        // The first child is the record, marked as replied because the doctor answered it.
        assertEquals("已回复", ((TextView) found.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        click(found.getChildAt(0));
        Intent next = started(search);
        assertEquals(ConsultDetailActivity.class.getName(), next.getComponent().getClassName());

        ConsultDetailActivity detail = open(ConsultDetailActivity.class, next);
        waitForCall("cas.appConsultService.msgList");
        RecyclerView messages = shown(detail, R.id.recyclerview);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1 && detail.findViewById(R.id.edit_input) != null);
        EditText input = detail.findViewById(R.id.edit_input);
        // an empty reply is not sent
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertNull(server.last("file/consultMsg"));

        input.setText("好的，谢谢王医生");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForCall("file/consultMsg");
        // The reply is posted as a form whose consultServiceRecordId is the saved record's id.
        assertEquals(id, server.last("file/consultMsg").form.get("consultServiceRecordId"));
        assertEquals("好的，谢谢王医生", server.last("file/consultMsg").form.get("content"));
        // the conversation is read again with the reply, and the box is cleared
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void terminationDetailsFromTheRecordsCancelTheApplication() throws Exception {
        int signId = signedWithTeam();
        // initiated as InitiateTerminationActivity sends it
        JSONObject apply = new JSONObject();
        // The reasons in operInfo are separated by "#", and operInfoExtra holds their codes in the
        // same order.
        apply.put("signId", signId);
        apply.put("teamId", 301);
        apply.put("operInfo", "地址换了无法继续享受签约服务#医生太忙了老预约不上#");
        apply.put("operInfoExtra", "01#05#");
        callService("cas.terminateSignService", "terminateSignApply", me.getString("accessToken"), apply);

        RecordListActivity list = open(RecordListActivity.class, new Intent());
        waitForCall("cas.signService.signHostory");
        RecyclerView rv = shown(list, R.id.recyclerview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2); // the signing and the load-more row
        laidOut(rv);
        click(rv.getChildAt(0));
        Intent next = started(list);
        assertEquals(TerminationDetailsActivity.class.getName(), next.getComponent().getClassName());

        TerminationDetailsActivity page = open(TerminationDetailsActivity.class, next);
        waitForCall("cas.terminateSignService.terminateSignDetail");
        // The resident's name appearing shows that the termination detail has been loaded and
        // displayed.
        waitUntil(() -> "张三".equals(text(page, R.id.tvName)));
        // The "#"-separated reasons are shown numbered, one per line: "a#b#" becomes "1.a\n2.b\n".
        assertEquals("1.地址换了无法继续享受签约服务\n2.医生太忙了老预约不上\n", text(page, R.id.tvReason));
        assertTrue(findText(page.getWindow().getDecorView(), "解约申请中") != null);

        clickText(page, "取消解约");
        // Cancelling asks for confirmation in the app's dialog first.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitForCall("cas.terminateSignService.terminateSignCancel");
        assertEquals(signId, server.last("cas.terminateSignService.terminateSignCancel").obj(0).getIntValue("signId"));
        assertTrue(findText(page.getWindow().getDecorView(), "解约已取消") != null);
        // After cancelling, the stored signing is back to state "13".
        assertEquals("13", signing.signOf(mpiId()).getString("signState"));
    }
}
