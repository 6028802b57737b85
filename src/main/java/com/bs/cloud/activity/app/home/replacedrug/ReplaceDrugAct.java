/*
 * Lists the fixed drug names in DRUGS, so nothing is loaded from the network. A tap hands the
 * chosen name to ReplaceDrugActivity as the extra "key1" and then closes this chooser.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 选择药品：列出 ReplaceDrugActivity 能试算的药品名称，选中后带着 "key1" 重新打开试算页。
 */
public class ReplaceDrugAct extends BaseActivity {
    /**
     * The names must match ReplaceDrugActivity.initData's labels character for character: the first
     * four have a replacement pair, the rest only a single row.
     */
    static final List<String> DRUGS = Arrays.asList(
            "阿托伐他汀钙片（薄膜衣）", "苯磺酸氨氯地平片", "硫酸氢氯吡格雷片（薄膜衣）", "氯沙坦钾片",
            "厄贝沙坦片", "厄贝沙坦片(薄膜衣)", "厄贝沙坦氢氯噻嗪片", "厄贝沙坦氢氯噻嗪片(薄膜衣)",
            "厄贝沙坦氢氯噻嗪胶囊", "厄贝沙坦氢氯噻嗪分散片", "瑞舒伐他汀钙胶囊", "瑞舒伐他汀钙片",
            "瑞舒伐他汀钙片(薄膜衣)", "苯磺酸氨氯地平分散片", "苯磺酸氨氯地平胶囊", "赖诺普利片",
            "福辛普利钠片", "马来酸依那普利片");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_drug_choose);
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("选择药品");
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        // Rows show the name only, and DRUGS is passed straight in as the adapter's data.
        CommonAdapter<String> adapter = new CommonAdapter<String>(R.layout.item_text_grid, DRUGS) {
            @Override
            protected void convert(ViewHolder holder, String name, int position) {
                holder.setText(R.id.tvName, name);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
                // The trial screen reads the drug only in onCreate, so the one below is replaced.
                Intent intent = new Intent(baseContext, ReplaceDrugActivity.class);
                // The name is sent exactly as listed, so any edit to a DRUGS entry must also be
                // made wherever ReplaceDrugActivity matches it.
                intent.putExtra("key1", datas.get(position));
                // CLEAR_TOP finishes the activities above an existing ReplaceDrugActivity in this
                // task, instead of stacking a second trial screen on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing here also covers the case where no trial screen was below, so the
                // chooser never stays in the back stack.
                finish();
            }

            @Override
            public void onItemViewClick(View view, ViewHolder holder, String name, int position, int viewType) {
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
    }
}
