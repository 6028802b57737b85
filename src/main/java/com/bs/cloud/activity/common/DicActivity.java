/*
 * Shows the list from the "dataList" extra as a single-choice list, marks the entry equal to the
 * "result" extra, and returns whichever entry is tapped. onCreate reads the extras and sets every
 * item's isChoice flag before findView builds the adapter, so the check mark is already right on
 * the first draw. A tap puts the chosen item under "result", sets RESULT_OK and finishes.
 */
package com.bs.cloud.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.my.myinfo.DicAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.choice.ChoiceItem;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典单选页：列出 extra "dataList" 的项，"result" 为当前选中项（打勾），"title" 为标题；
 * 点一项后以 extra "result" 带回所选项（RESULT_OK）并关闭。
 */
public class DicActivity extends BaseActivity {

    private ArrayList<ChoiceItem> dataList;
    private ChoiceItem result;
    private String title;
    private DicAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dic);
        // A missing extra becomes an empty list, so the marking loop and the adapter run on zero
        // items instead of hitting null.
        dataList = (ArrayList<ChoiceItem>) getIntent().getSerializableExtra("dataList");
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        result = (ChoiceItem) getIntent().getSerializableExtra("result");
        title = getIntent().getStringExtra("title");
        for (ChoiceItem item : dataList) {
            // Matching goes by ChoiceItem.equals, not identity. Every other item is reset to
            // false, which clears any flag the caller left set. When result is null, nothing is
            // marked.
            item.isChoice = result != null && result.equals(item);
        }
        findView();
    }

    @Override
    public void findView() {
        // A missing title is shown as an empty string rather than null.
        findActionBarWithBack(title == null ? "" : title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DicAdapter(R.layout.item_dic, dataList);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ChoiceItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ChoiceItem> datas, int position) {
                // The item goes back under the same "result" key that is read on input, so a
                // caller can pass it in again next time to pre-mark it.
                ChoiceItem item = datas.get(position);
                Intent intent = new Intent();
                intent.putExtra("result", item);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ChoiceItem> datas, int position) {
                // Returning false leaves long clicks unhandled.
                return false;
            }

            @Override
            public void onItemViewClick(View view, ViewHolder holder, ChoiceItem data, int position, int viewType) {
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
