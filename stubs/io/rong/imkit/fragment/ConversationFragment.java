// Stand-in for the RongCloud IM SDK (not served here): a local, in-memory IM that lets the app run without the RongCloud service.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One conversation: its messages kept on this device and an input bar (id rc_extension) that sends text.
 * The conversation comes from the host's rong://.../conversation/{type}?targetId= address.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity() == null || getActivity().getIntent() == null ? null : getActivity().getIntent().getData();
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            String last = data.getLastPathSegment();
            if (last != null) {
                try {
                    type = Conversation.ConversationType.valueOf(last.toUpperCase(Locale.US));
                } catch (IllegalArgumentException e) {
                    // keep PRIVATE
                }
            }
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        final RongExtension extension = new RongExtension(inflater.getContext());
        int id = getResources().getIdentifier("rc_extension", "id", inflater.getContext().getPackageName());
        if (id != 0) {
            extension.setId(id);
        }
        extension.setConversation(type, targetId);
        final EditText input = new EditText(inflater.getContext());
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null, null, null);
                input.setText("");
                refresh();
            }
        });
        extension.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        extension.addView(send);
        root.addView(extension);
        refresh();
        return root;
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        List<Message> all = RongIM.getInstance().messages();
        synchronized (all) {
            for (Message m : all) {
                if (m.getConversationType() == type && targetId != null && targetId.equals(m.getTargetId())) {
                    lines.add(String.valueOf(m.getContent()));
                }
            }
        }
        adapter.clear();
        adapter.addAll(lines);
    }
}
