/*
 * Decides which conversations the ended list shows, mirroring the in-progress list. A conversation
 * is kept only when its target id is in endIds, or its target id plus "+" plus the user's mpiId is
 * in singleEndIds. Everything else is filtered out.
 */
package com.bs.cloud.activity.app.im.conversation;

import android.app.Activity;
import android.text.TextUtils;

import com.bs.cloud.activity.app.im.IMChatListAct;
import com.dallavan.baselib.log.AppLogger;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * 已经结束的会话列表
 */
public class IMChatEndFragment extends ConversationListFragment {
    @Override
    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        Activity activity = getActivity();
        if (activity instanceof IMChatListAct) {
            for (String id : ((IMChatListAct) activity).endIds) {
                if (TextUtils.equals(targetId, id)) {
                    AppLogger.w(targetId + "这条咨询已经结束");
                    // Returning false keeps the conversation visible here, the opposite of what
                    // the in-progress list does for the same match.
                    return false;
                }
            }
            ArrayList<String> singleEndIds = ((IMChatListAct) activity).singleEndIds;
            String _targetId = targetId + "+" + ((IMChatListAct) activity).application.getUserInfo().mpiId;
            for (String id : singleEndIds) {
                if (TextUtils.equals(_targetId, id)) {
                    AppLogger.w(_targetId + "这条咨询已经结束");
                    return false;
                }
            }
        }
        // Reached when nothing matched, or when the host is not IMChatListAct; in both cases the
        // conversation is hidden.
        return true;
    }
}
