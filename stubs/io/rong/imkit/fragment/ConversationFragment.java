// Stand-in for RongCloud's conversation page (io.rong.imkit.fragment.ConversationFragment), part of
// the RongCloud IM SDK that no registry serves: the messages of the conversation that the
// activity's intent names (rong://<package>/conversation/<type>?targetId=..), oldest first, each with
// its sender; bodies with a registered template are drawn by it, the others as text; below them the
// input bar (RongExtension, id rc_extension). While the page is showing, the conversation counts no
// unread messages, and the list follows every new message.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private RongExtension extension;
    private ListView listView;
    private final List<Message> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private final RongIMClient.OnChangeListener onChange = new RongIMClient.OnChangeListener() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        int id = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
        extension.setId(id != 0 ? id : View.generateViewId());
        root.addView(extension, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        if (data != null && data.getLastPathSegment() != null) {
            try {
                conversationType = Conversation.ConversationType.valueOf(
                        data.getLastPathSegment().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                conversationType = null;
            }
            targetId = data.getQueryParameter("targetId");
        }
        if (conversationType != null && targetId != null) {
            extension.bind(this, conversationType, targetId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addOnChangeListener(onChange);
        if (conversationType != null) {
            RongIMClient.getInstance().setOpenConversation(conversationType, targetId);
        }
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeOnChangeListener(onChange);
        RongIMClient.getInstance().setOpenConversation(null, null);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            for (IPluginModule plugin : extension.getPlugins()) {
                plugin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void refresh() {
        messages.clear();
        if (conversationType != null) {
            messages.addAll(RongIMClient.getInstance().getMessages(conversationType, targetId));
        }
        adapter.notifyDataSetChanged();
        if (listView != null && !messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    /** The one-line text of a body: its text, or a mark for a picture, or its template's summary. */
    static CharSequence summaryOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof ImageMessage) {
            return "[图片]";
        }
        if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        IContainerItemProvider.MessageProvider template = content == null ? null
                : RongIM.getMessageTemplate(content.getClass());
        if (template != null) {
            @SuppressWarnings("unchecked")
            CharSequence summary = template.getContentSummary(content);
            return summary;
        }
        return "";
    }

    private static String nameOf(String userId) {
        UserInfo info = RongIM.getInstance().getUserInfo(userId);
        return info != null && !TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(info.getName().trim())
                ? info.getName() : userId;
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final Message message = messages.get(position);
            final MessageContent content = message.getContent();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);

            if (content instanceof InformationNotificationMessage) {
                TextView notice = new TextView(context);
                notice.setText(((InformationNotificationMessage) content).getMessage());
                notice.setTextColor(Color.GRAY);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                row.addView(notice);
                return row;
            }

            final IContainerItemProvider.MessageProvider template = RongIM.getMessageTemplate(content.getClass());
            final View body;
            if (template != null) {
                // A new row and a new template view are built on every redraw, because convertView
                // is never reused; the RongCloud kit reuses rows and calls the template's newView
                // only when it has no row to recycle, so newView here runs far more often.
                body = template.newView(context, row);
                template.bindView(body, position, content, new UIMessage(message));
            } else {
                TextView text = new TextView(context);
                text.setText(summaryOf(content));
                body = text;
            }
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                    if ((listener == null || !listener.onMessageClick(context, v, message)) && template != null) {
                        template.onItemClick(v, position, content, new UIMessage(message));
                    }
                }
            });
            body.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                    // When the click listener does not take the long press, nothing else happens
                    // here and the press counts as unhandled; the RongCloud kit falls back to the
                    // template's onItemLongClick at that point, which this page never calls.
                    return listener != null && listener.onMessageLongClick(context, v, message);
                }
            });

            // The sender is shown as a plain text name; the RongCloud kit shows the sender's
            // portrait image in this place.
            TextView portrait = new TextView(context);
            portrait.setText(nameOf(message.getSenderUserId()));
            portrait.setPadding(pad, 0, pad, 0);
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                    if (listener != null) {
                        UserInfo info = RongIM.getInstance().getUserInfo(message.getSenderUserId());
                        if (info == null) {
                            info = new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
                        }
                        listener.onUserPortraitClick(context, conversationType, info, targetId);
                    }
                }
            });

            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                row.setGravity(Gravity.END);
                row.addView(body);
                row.addView(portrait);
            } else {
                row.setGravity(Gravity.START);
                row.addView(portrait);
                row.addView(body);
            }
            return row;
        }
    }
}
