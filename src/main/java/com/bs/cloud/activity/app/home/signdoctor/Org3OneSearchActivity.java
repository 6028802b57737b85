/*
 * Filters the hospital list that Org3OneActivity passes in the "data_list" extra, locally with no
 * network call, and returns the picked entry in the "data" extra. onCreate reads the list and sets
 * up the RecyclerView and adapter. doSearch receives a search key, keeps the entries whose name or
 * address contains it, and redraws the rows with the key marked. A row tap sets RESULT_OK and
 * finishes, and the calling screen forwards that result as its own.
 */
package com.bs.cloud.activity.app.home.signdoctor;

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

/**
 * description 一级三级机构搜索
 */
public class Org3OneSearchActivity extends BaseSearchActivity {
    MyAdapter adapter;
    ArrayList<OrgBaseVo> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast; if the extra is missing this is null, which doSearch treats as nothing
        // to search.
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

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup viewGroup, View view, ViewHolder viewHolder, List<OrgBaseVo> list, int position) {
            Intent intent = getIntent();
            intent.putExtra("data", list.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, OrgBaseVo orgBaseVo, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup viewGroup, View view, ViewHolder viewHolder, List<OrgBaseVo> list, int position) {
            return false;
        }
    };

    @Override
    protected boolean createHis(LinearLineWrapLayout lineSearchHis) {
        return false;
    }

    @Override
    protected void doSearch(String key) {
        // With no source list the shown results stay as they are and no toast appears.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        ArrayList<OrgBaseVo> list = new ArrayList<>();
        // Plain, case-sensitive substring match where a null field never matches; for example, key
        // "人民" keeps an entry whose name lacks it but whose address contains it.
        for (OrgBaseVo vo : dataList) {
            if (vo.orgFullName != null && vo.orgFullName.contains(key) ||
                    vo.orgAddress != null && vo.orgAddress.contains(key)) {
                list.add(vo);
            }
        }
        // The key is set before the data so rows bound for the new list use the new key.
        adapter.setKey(key);
        adapter.setDatas(list);
        if (list.isEmpty()) {
            showToast("未搜索到结果");
        }
    }

    @Override
    protected void clearHis() {
    }

    static class MyAdapter extends CommonAdapter<OrgBaseVo> {
        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        public MyAdapter() {
            super(R.layout.item_appoint_org, null);
        }

        @Override
        protected void convert(ViewHolder holder, OrgBaseVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLevel = holder.getView(R.id.tvLevel);
            TextView tvAddress = holder.getView(R.id.tvAddress);
            tvLevel.setText(StringUtil.notNull(item.orgLevelText));
            tvLevel.setVisibility(TextUtils.isEmpty(item.orgLevelText) ? View.GONE : View.VISIBLE);
            // With an empty key the rows look like the list screen's. Otherwise name and address
            // are built by SpanUtil.getSS from the text, the key and the orange color, and the
            // address gets no "无" fallback.
            if (TextUtils.isEmpty(key)) {
                tvName.setText(StringUtil.notNull(item.orgFullName));
                tvAddress.setText(StringUtil.notNull(item.orgAddress, "无"));
            } else {
                int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
                tvName.setText(SpanUtil.getSS(item.orgFullName, key, color));
                tvAddress.setText(SpanUtil.getSS(item.orgAddress, key, color));
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
