/*
 * Shows the friend list as plain text rows and opens LSeaModifyFActivity with the tapped friend's
 * fields. logicData sets up an empty adapter, registers for the LISTREFRESH broadcast and makes
 * the first load. Every load, whether the first or one from the broadcast, cancels the previous
 * task and fetches the whole list again. friends and the adapter are filled in the same order, so
 * one list position indexes both. onDestroy unregisters the receiver and cancels the last task.
 */
package com.selsalor.excalibur.view.ui.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.net.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.net.LSeaNetListener;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.utils.LSeaAsyncTaskUtils;
import com.selsalor.excalibur.view.ui.activity.LSeaActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲友列表：点一位亲友进入亲友信息（LSeaModifyFActivity）；收到列表刷新广播时重新加载
 */
public class LSeaRecordFActivity extends LSeaActionBarActivity {

    private ListView lv_friends;
    private TextView tv_empty;
    /**
     * Raw JSON rows behind the adapter's labels, index for index; the click handler reads the
     * detail fields from here, not from the adapter.
     */
    private final List<JSONObject> friends = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private LSeaLocalDataTask task;

    /**
     * Any LISTREFRESH broadcast reloads the whole list rather than patching a row.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("亲友授权");
        setContentView(R.layout.activity_lsea_record_f);
    }

    @Override
    protected void findViews() {
        lv_friends = (ListView) findViewById(R.id.lv_friends);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected void logicData() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_friends.setAdapter(adapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED, available from API 33, limits the refresh to broadcasts sent
            // from inside this app; older versions register without the flag.
            registerReceiver(receiver, new IntentFilter(LSeaConstants.LISTREFRESH), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(LSeaConstants.LISTREFRESH));
        }
        loadData();
    }

    @Override
    protected void addListener() {
        lv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes friends directly because no header view is added here and both
                // collections are filled together.
                JSONObject friend = friends.get(position);
                Bundle bundle = new Bundle();
                // Values are passed as the server sent them; fgIdtstatus becomes 0 when missing,
                // since getIntValue returns a primitive.
                bundle.putString("idPern", friend.getString("idPern"));
                bundle.putString("idPernrl", friend.getString("idPernrl"));
                bundle.putString("sdPernlkrole", friend.getString("sdPernlkrole"));
                bundle.putString("nmPernlkrole", friend.getString("nmPernlkrole"));
                bundle.putInt("fgIdtstatus", friend.getIntValue("fgIdtstatus"));
                openActivity(LSeaModifyFActivity.class, bundle);
            }
        });
    }

    private void loadData() {
        // Cancelling the running task first keeps an older response from arriving after a newer
        // one when refreshes overlap.
        LSeaAsyncTaskUtils.cancelTask(task);
        task = new LSeaLocalDataTask(LSeaConstants.GET, new LSeaNetListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                dimessLoading();
                // The response's data array holds one object per friend; a missing array leaves
                // the list empty.
                JSONArray list = JSON.parseObject(json).getJSONArray("data");
                // Both are cleared together so their indexes stay aligned.
                friends.clear();
                adapter.clear();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject friend = list.getJSONObject(i);
                        friends.add(friend);
                        // Each label is the name followed by the role in full-width parentheses,
                        // e.g. nmPern A and nmPernlkrole B give A（B）.
                        adapter.add(friend.getString("nmPern") + "（" + friend.getString("nmPernlkrole") + "）");
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty-text view shows only when a load succeeded with no friends.
                tv_empty.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                dimessLoading();
                // On failure the rows from the previous load stay as they were.
                showToast(strMsg);
            }
        });
        task.execute(LSeaNetUrl.getInstance().getFriendList(), null);
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling here keeps any later refresh or response from reaching the
        // destroyed page.
        unregisterReceiver(receiver);
        LSeaAsyncTaskUtils.cancelTask(task);
        super.onDestroy();
    }
}
