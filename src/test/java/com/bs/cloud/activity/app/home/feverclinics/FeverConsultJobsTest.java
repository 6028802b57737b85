/*
 * Tests the fever clinic's consultation page. consultFirstDoctor signs in a resident, resets the
 * IM server, opens a clinic's fever doctors, logs into IM and waits until connected, then opens
 * the first doctor's consultation. Each test submits the page and checks both the record saved on
 * the server and the text messages, in order, in the private conversation with FD1.
 */
package com.bs.cloud.activity.app.home.feverclinics;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bs.cloud.AppTestBase;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.im.IMKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fever clinic's consultation: from a clinic's doctor to the saved record and the messages to the doctor. */
@RunWith(RobolectricTestRunner.class)
public class FeverConsultJobsTest extends AppTestBase {

    /** Signs in, lists the clinic's fever doctors with IM connected, and opens the first doctor's consultation. */
    private FeverConsultActivity consultFirstDoctor(String phone, String name) throws Exception {
        signedIn(phone, name);
        // The reset clears messages from earlier tests, so messagesTo counts only this test's
        // messages.
        IMServer.reset();
        FeverDoctorActivity doctors = open(FeverDoctorActivity.class, new Intent().putExtra("orgId", "110105001"));
        IMKit.loginIM(doctors);
        // IM must be connected before the consultation opens, otherwise the page could not send
        // its messages.
        waitUntil(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        waitForCall("cas.orgService.findFeverDoct");
        RecyclerView list = doctors.findViewById(R.id.recyclerview);
        layout(list);
        click(list.getChildAt(0));
        Intent next = started(doctors);
        assertEquals(FeverConsultActivity.class.getName(), next.getComponent().getClassName());

        return open(FeverConsultActivity.class, next);
    }

    @Test
    public void consultAFeverDoctorSavesTheRecordThenWritesToTheDoctor() throws Exception {
        FeverConsultActivity page = consultFirstDoctor("13900007001", "王五");
        // Submitting with neither a tag nor text must not save a record.
        click(page, R.id.tvOk);
        assertTrue(server.received().stream().noneMatch(c -> "cas.imService.saveFeverRecord".equals(c.key())));
        clickText(page, "发热");
        type(page, R.id.etContent, "发热两天，最高38.5度");
        click(page, R.id.tvOk);
        waitForCall("cas.imService.saveFeverRecord");
        String mpiId = app.getUserInfo().mpiId;
        // The recordId joins the doctor's id FD1 and the resident's mpiId with "+".
        assertEquals("FD1+" + mpiId, server.last("cas.imService.saveFeverRecord").obj(0).getString("recordId"));
        assertEquals("5", server.last("cas.imService.saveFeverRecord").obj(0).getString("status"));

        // Messages are read only once the page is finishing, after it has sent them.
        waitUntil(page::isFinishing);
        List<String> sent = new ArrayList<>();
        for (Message m : IMServer.messagesTo(Conversation.ConversationType.PRIVATE, "FD1")) {
            sent.add(((TextMessage) m.getContent()).getContent());
        }
        // The chosen tag goes first as its own message, and the typed text follows.
        assertEquals("[症状：[发热], 发热两天，最高38.5度]", sent.toString());
    }

    /** Typed text without a symptom tag: the record is saved, the text still reaches the doctor and the page closes. */
    @Test
    public void consultWithoutASymptomTagStillWritesTheTextToTheDoctor() throws Exception {
        FeverConsultActivity page = consultFirstDoctor("13900007002", "赵六");
        type(page, R.id.etContent, "咳嗽三天");
        click(page, R.id.tvOk);
        waitForCall("cas.imService.saveFeverRecord");
        waitUntil(page::isFinishing);
        List<Message> sent = IMServer.messagesTo(Conversation.ConversationType.PRIVATE, "FD1");
        // Without a tag, only the typed text is sent.
        assertEquals(1, sent.size());
        assertEquals("咳嗽三天", ((TextMessage) sent.get(0).getContent()).getContent());
    }
}
