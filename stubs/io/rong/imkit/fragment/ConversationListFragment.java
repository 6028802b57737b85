// Stand-in for RongCloud's conversation list page (io.rong.imkit.fragment.ConversationListFragment),
// part of the RongCloud IM SDK that no registry serves: the current user's conversations, latest
// first, of the types that the list URI names (rong://<package>/conversationlist?private=false&..;
// all types without a URI), less those that shouldFilterConversation hides; each row shows the
// conversation's name (from the user or group info), its latest message and its unread count, and
// opens the conversation when tapped. The list follows every change.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ListView listView;
    private TextView empty;
    private final List<Conversation> shown = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();
    private final RongIMClient.OnChangeListener onChange = new RongIMClient.OnChangeListener() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
        refresh();
    }

    /** Whether to hide a conversation from the list; none is hidden here. */
    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = shown.get(position);
                RongIM.getInstance().startConversation(parent.getContext(), conversation.getConversationType(),
                        conversation.getTargetId(), conversation.getConversationTitle());
            }
        });
        empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addOnChangeListener(onChange);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeOnChangeListener(onChange);
        super.onPause();
    }

    private boolean typeShown(Conversation.ConversationType type) {
        if (uri == null) {
            return true;
        }
        return uri.getQueryParameter(type.getName()) != null;
    }

    private void refresh() {
        if (listView == null) {
            return;
        }
        shown.clear();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            if (typeShown(conversation.getConversationType())
                    && !shouldFilterConversation(conversation.getConversationType(), conversation.getTargetId())) {
                conversation.setConversationTitle(titleOf(conversation));
                shown.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static String titleOf(Conversation conversation) {
        String title = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(conversation.getTargetId());
            title = group == null ? null : group.getName();
        } else {
            UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
            title = user == null ? null : user.getName();
        }
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim()) ? conversation.getTargetId() : title;
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built anew and convertView is ignored, unlike the RongCloud kit's list
            // adapter, which recycles row views.
            Context context = parent.getContext();
            Conversation conversation = shown.get(position);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText(conversation.getConversationTitle());
            title.setTextColor(Color.BLACK);
            TextView latest = new TextView(context);
            latest.setSingleLine(true);
            latest.setText(ConversationFragment.summaryOf(conversation.getLatestMessage()));
            texts.addView(title);
            texts.addView(latest);
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (conversation.getUnreadMessageCount() > 0) {
                TextView unread = new TextView(context);
                unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
                unread.setTextColor(Color.RED);
                row.addView(unread);
            }
            return row;
        }
    }
}
