/*
 * Searches a list of organisations passed in the launch intent and returns the one the user taps.
 * The base search activity calls doSearch with the query; it filters the list in memory and hands
 * the matches and the query to the adapter, which highlights the query in each name. An item click
 * puts the chosen organisation into the activity's own intent as "data", sets RESULT_OK and
 * closes. Search history is turned off here: createHis returns false and clearHis does nothing.
 */
package com.bs.cloud.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

public class OrgChooseSearchActivity extends BaseSearchActivity {
    ArrayList<OrgBaseVo> dataList;
    MyAdapter adapter;

    @Override
    protected boolean createHis(LinearLineWrapLayout layContent) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list under "data_list" is the only data source; if it is missing, doSearch does
        // nothing.
        dataList = (ArrayList<OrgBaseVo>) getIntent().getSerializableExtra("data_list");
        findView();
    }

    @Override
    public void findView() {
        super.findView();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void clearHis() {

    }

    @Override
    protected void doSearch(String value) {
        // A null or empty source list leaves the adapter's rows untouched and shows no "no
        // results" toast.
        if (dataList != null && !dataList.isEmpty()) {
            ArrayList<OrgBaseVo> tempList = new ArrayList<>();
            for (OrgBaseVo vo : dataList) {
                // `&&` binds tighter than `||`, so an organisation matches if either its full name
                // or its address contains the query. The match is a case-sensitive substring test,
                // e.g. query "East" keeps an entry with address "12 East St" even if its name is
                // null.
                if (vo.orgFullName != null && vo.orgFullName.contains(value)
                        || vo.orgAddress != null && vo.orgAddress.contains(value)) {
                    tempList.add(vo);
                }
            }
            // The key is set before the data, so any rows bound after setDatas use the new query
            // for highlighting.
            adapter.setKey(value);
            adapter.setDatas(tempList);
            if (tempList.isEmpty()) {
                showToast("未搜索到结果");
            }
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup viewGroup, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            // The result is written into the intent that started this activity, so the caller
            // reads the chosen OrgBaseVo under "data".
            Intent intent = getIntent();
            intent.putExtra("data", datas.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup viewGroup, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo orgBaseVo, int position, int parentPosition) {

        }
    };

    static class MyAdapter extends CommonAdapter<OrgBaseVo> {
        private String key;

        public MyAdapter() {
            // The adapter starts with no data; rows appear only after the first doSearch.
            super(R.layout.item_org_select, null);
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        protected void convert(ViewHolder holder, OrgBaseVo vo, int position) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvTip = (TextView) holder.getView(R.id.tvTip);
            // The tip line is always hidden in this list.
            tvTip.setVisibility(View.GONE);
            // With no key the name is shown as plain text, with null becoming an empty string;
            // otherwise it is built by SpanUtil.getSS with the key and the orange colour.
            if (TextUtils.isEmpty(key)) {
                tvName.setText(StringUtil.notNull(vo.orgFullName));
            } else {
                int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
                tvName.setText(SpanUtil.getSS(vo.orgFullName, key, color));
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
