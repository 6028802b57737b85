/*
 * Decides which conversations the in-progress list shows. A conversation is hidden when its target
 * id is in the host activity's endIds, or when the target id joined by "+" to the current user's
 * mpiId is in singleEndIds. Every other conversation, and every conversation when the host is some
 * other activity, goes to the library's default rule.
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
 * 进行中会话列表
 */
public class IMChatAskingFragment extends ConversationListFragment {
    @Override
    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        Activity activity = getActivity();
        if (activity instanceof IMChatListAct) {
            for (String id : ((IMChatListAct) activity).endIds) {
                if (TextUtils.equals(targetId, id)) {
                    AppLogger.w(targetId + "这条咨询还没有结束");
                    return true;
                }
            }
            ArrayList<String> singleEndIds = ((IMChatListAct) activity).singleEndIds;
            // Example: target "abc" with mpiId "42" gives "abc+42", so singleEndIds must hold ids
            // in that joined form.
            String _targetId = targetId + "+" + ((IMChatListAct) activity).application.getUserInfo().mpiId;
            for (String id : singleEndIds) {
                if (TextUtils.equals(_targetId, id)) {
                    AppLogger.w(_targetId + "这条咨询还没有结束");
                    return true;
                }
            }
        }

        return super.shouldFilterConversation(type, targetId);
    }
}
