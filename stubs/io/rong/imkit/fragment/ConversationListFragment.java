// Stand-in for the RongCloud IM SDK (not served here): a local, in-memory IM that lets the app run without the RongCloud service.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversations that have messages on this device, newest last; a row opens the conversation.
 * Subclasses hide conversations with shouldFilterConversation.
 */
public class ConversationListFragment extends Fragment {

    private Uri uri;
    private final List<Conversation> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** True hides the conversation from the list. */
    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = shown.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), adapter.getItem(position));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        Map<String, Conversation> conversations = new LinkedHashMap<>();
        List<Message> all = RongIM.getInstance().messages();
        synchronized (all) {
            for (Message m : all) {
                String key = m.getConversationType() + "/" + m.getTargetId();
                conversations.remove(key);
                conversations.put(key, new Conversation(m.getConversationType(), m.getTargetId()));
            }
        }
        shown.clear();
        List<String> titles = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (shouldFilterConversation(c.getConversationType(), c.getTargetId())) {
                continue;
            }
            shown.add(c);
            titles.add(c.getTargetId());
        }
        adapter.clear();
        adapter.addAll(titles);
    }
}
