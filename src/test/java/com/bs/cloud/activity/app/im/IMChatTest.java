/*
 * Runs consultation chats end to end against the in-process IMServer and the recording service
 * server. Before each test, the IM server's state and the list page's static end ids are cleared,
 * the chat list is opened and connected, and the test waits for CONNECTED. consult saves a
 * consultation record straight through the service endpoint and returns its record id, which then
 * serves as the group id. openGroupChat starts that group through RongIM, routes the started
 * intent through the manifest to the chat page, and waits for the member query. find walks the
 * view tree and lastText reads the newest text message IMServer holds for a group.
 */
package com.bs.cloud.activity.app.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.finddoctor.FindDocTestBase;
import com.bs.cloud.activity.app.im.message.BSCustomMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM: connecting, a consultation's group chat with the doctor, the custom "is it solved" message, the chat
 * list's ongoing and ended tabs (the chat's video call: TencentVideoTest).
 */
@RunWith(RobolectricTestRunner.class)
public class IMChatTest extends FindDocTestBase {

    /**
     * The chat list page, opened fresh in connect; openGroupChat uses it as the context that
     * starts chats.
     */
    private IMChatListAct list;

    @Before
    public void connect() throws Exception {
        // Both resets clear state left in static fields by earlier tests, so counts and ended ids
        // start empty.
        IMServer.reset();
        IMChatListAct.endId.clear();
        list = open(IMChatListAct.class, new Intent());
        // what the main screen does for a signed-in user
        IMKit.loginIM(list);
        waitUntil(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /** A consultation as the consult page saves it before opening its group chat: the group id. */
    private String consult() throws Exception {
        // For an mpiId of "M1" the record and group id would be "doc01+M1".
        String recordId = "doc01+" + mpiId();
        // The request goes to the service endpoint named by the headers, with the arguments as a
        // JSON array holding one record object whose status is "0".
        Request request = new Request.Builder().url(server.url() + "*.jsonRequest")
                .header("X-Service-Id", "cas.imService").header("X-Service-Method", "saveImRecord")
                .header("X-Access-Token", token())
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "[{\"recordId\":\"" + recordId + "\",\"status\":\"0\"}]"))
                .build();
        // try-with-resources closes the response so its connection is released.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
        return recordId;
    }

    private IMChatAct openGroupChat(String groupId) throws Exception {
        RongIM.getInstance().startGroupChat(list, groupId, "群聊");
        // Under Robolectric the started activity is only recorded, so its intent is taken from the
        // shadow and launched by hand below.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // the conversation's rong:// address reaches the chat page through its intent filter
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(IMChatAct.class.getName(), target.activityInfo.name);
        // Making the intent explicit lets buildActivity launch it with the conversation data still
        // attached.
        intent.setClassName(app, target.activityInfo.name);
        IMChatAct chat = Robolectric.buildActivity(IMChatAct.class, intent).setup().get();
        // mCreateGroupChat is filled once the page has set up the group, and later steps click its
        // parent.
        waitUntil(() -> chat.mCreateGroupChat != null);
        waitForCall("cas.imService.getMembers");
        return chat;
    }

    /**
     * Depth-first, in tree order: returns the first view of the given type whose text equals text,
     * or any such view when text is null. A non-null text casts to TextView, so it may only be
     * given for TextView types such as EditText and Button.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String lastText(String groupId) {
        List<Message> sent = IMServer.messagesTo(Conversation.ConversationType.GROUP, groupId);
        // Fails with an exception if the group has no messages or its latest is not a TextMessage.
        return ((TextMessage) sent.get(sent.size() - 1).getContent()).getContent();
    }

    @Test
    public void chatWithTheDoctorThenEndTheConsultation() throws Exception {
        String groupId = consult();
        IMChatAct chat = openGroupChat(groupId);

        View bar = chat.findViewById(R.id.rc_extension);
        find(bar, EditText.class, null).setText("医生您好，最近血压偏高");
        // Clicking send must hand the typed text to IMServer, which lastText then reads back.
        click(find(bar, Button.class, "发送"));
        assertEquals("医生您好，最近血压偏高", lastText(groupId));

        // The end-consultation control is the parent view of mCreateGroupChat.
        click((View) chat.mCreateGroupChat.getParent());
        waitForCall("cas.imService.updateImRecordStatus");
        assertEquals(groupId, server.last("cas.imService.updateImRecordStatus").str(0));
        // The status moves from "0", as saved in consult, to "1" for an ended consultation.
        assertEquals("1", server.last("cas.imService.updateImRecordStatus").str(1));
        waitUntil(() -> chat.findViewById(R.id.close_name).getVisibility() == View.VISIBLE);
        // Ending also posts a notice text into the group.
        assertEquals("李四结束了咨询", lastText(groupId));
    }

    @Test
    public void theSolvedAnswerReachesTheChatOnlyFromThisApp() throws Exception {
        openGroupChat(consult());
        ShadowApplication.Wrapper answers = null;
        // Keeps the last receiver registered for the chat's broadcast action.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("com.bs.cloud.activity.app.im.MY_BROADCAST")) {
                answers = receiver;
            }
        }
        assertNotNull(answers);
        // The flags are a bit mask, so the mask test checks only that the receiver was registered
        // as not exported.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, answers.flags & Context.RECEIVER_NOT_EXPORTED);
    }

    @Test
    public void theDoctorsQuestionAnsweredWithCancelKeepsTheConsultation() throws Exception {
        String groupId = consult();
        IMChatAct chat = openGroupChat(groupId);
        BSCustomMessage ask = new BSCustomMessage();
        ask.setTargetId(groupId);
        // A BSCustomMessage sent from "doc01" into the group, then idle runs the main-looper work
        // that shows it.
        IMServer.deliver(mpiId(), Conversation.ConversationType.GROUP, groupId, "doc01", ask);
        idle();

        // Searching from the root view covers the whole window rather than only the conversation
        // view.
        View page = chat.findViewById(R.id.conversation).getRootView();
        assertNotNull(find(page, TextView.class, "您的问题是否已经解决"));
        click(find(page, TextView.class, "取消"));
        // Answering with cancel posts this reply text, and the end control stays visible, so the
        // consultation is kept.
        assertEquals("我还有问题", lastText(groupId));
        assertEquals(View.VISIBLE, ((View) chat.mCreateGroupChat.getParent()).getVisibility());

        // the list redraws its rows after the new message
        ListView messages = find(chat.findViewById(R.id.conversation), ListView.class, null);
        // Exact 1080x1600 specs give the list a real size, so layout creates the message rows,
        // including the new question row.
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 1600);
        // Confirming from the message row ends the consultation, which updates its record status.
        click(find(messages, TextView.class, "确定"));
        waitForCall("cas.imService.updateImRecordStatus");
        assertEquals(groupId, server.last("cas.imService.updateImRecordStatus").str(0));
    }

    @Test
    public void anEndedConsultationMovesToTheEndedTab() throws Exception {
        String groupId = consult();
        IMChatAct chat = openGroupChat(groupId);
        click((View) chat.mCreateGroupChat.getParent());
        waitUntil(() -> chat.findViewById(R.id.close_name).getVisibility() == View.VISIBLE);

        IMChatListAct records = open(IMChatListAct.class, new Intent());
        // The new list page learns the ended id asynchronously, and idle then lets both tabs
        // redraw.
        waitUntil(() -> records.endIds.contains(groupId));
        idle();
        // Each fragments entry is a pair whose first element is the tab's fragment; tab 0 holds
        // ongoing chats and tab 1 ended ones.
        ListView asking = find(records.fragments.get(0).first.getView(), ListView.class, null);
        ListView ended = find(records.fragments.get(1).first.getView(), ListView.class, null);
        assertEquals(0, asking.getAdapter().getCount());
        assertEquals(1, ended.getAdapter().getCount());
    }

    @Test
    public void groupPageListsTheMembersAndQuits() throws Exception {
        String groupId = consult();
        // Sending one message creates a local conversation, which the final assertion expects the
        // quit to remove.
        RongIM.getInstance().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP,
                TextMessage.obtain("您好")), null, null, null);
        idle();
        IMChatGroupAct group = open(IMChatGroupAct.class, new Intent().putExtra("Key1", groupId).putExtra("Key2", "群聊"));
        waitForCall("cas.imService.getMembers");
        // The member query returns one member for this group.
        assertEquals(1, group.mAdapter.getItemCount());

        click(group.findViewById(R.id.im_delete));
        // the confirmation dialog
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.confirm));
        waitForCall("cas.imService.quit");
        // quit's second argument is the group id.
        assertEquals(groupId, server.last("cas.imService.quit").str(1));
        // The group page closes itself after quitting.
        waitUntil(group::isFinishing);
        assertTrue(RongIMClient.getInstance().getConversationList().isEmpty());
    }
}
