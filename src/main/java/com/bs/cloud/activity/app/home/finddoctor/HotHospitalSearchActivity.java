/*
 * Searches hospitals locally within a list passed in by the caller, using no network request.
 * onCreate reads the hospital list and user info from the Intent and builds the result list. The
 * search UI comes from BaseSearchActivity, which calls doSearch with the typed key. doSearch
 * filters by name or address and hands the key and matches to MyAdapter, which highlights the key.
 * Tapping a result opens HospitalActivity, and an appointment-submitted event closes this page.
 */
package com.bs.cloud.activity.app.home.finddoctor;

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
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.user.UserInfoVo;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 医院搜索页面
 * </pre>
 */
public class HotHospitalSearchActivity extends BaseSearchActivity {

    MyAdapter adapter;
    ArrayList<HotHospitalVo> dataList;

    UserInfoVo userInfoVo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list to search, passed by the caller as "data_list"; may be null, which doSearch
        // handles.
        dataList = (ArrayList<HotHospitalVo>) getIntent().getSerializableExtra("data_list");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        findView();
    }

    @Override
    public void findView() {
        // The base findView supplies recyclerview, which must exist before the divider setup and
        // adapter below.
        super.findView();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }


    @Override
    protected void doSearch(String key) {
        // With no source list the search does nothing: no results are cleared and no toast is
        // shown.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        ArrayList<HotHospitalVo> sList = new ArrayList<>();
        for (HotHospitalVo item : dataList) {
            // Substring match on name or address, case-sensitive. With names "City Hospital" and
            // "Town Clinic", the key "Hospital" keeps only the first, unless the address also
            // contains it. Null fields never match.
            if ((item.orgFullName != null && item.orgFullName.contains(key))
                    || (item.orgAddress != null && item.orgAddress.contains(key))) {
                sList.add(item);
            }
        }

        // The key is set before the data so the rows bound by setDatas already highlight the new
        // key.
        adapter.setKey(key);
        adapter.setDatas(sList);
        // An empty result still replaces the list, so earlier matches disappear before the toast
        // shows.
        if (sList.isEmpty()) {
            showToast("未搜索到结果");
        }
    }

    @Override
    protected void clearHis() {

    }

    @Override
    protected boolean createHis(LinearLineWrapLayout layHis) {
        return false;
    }

    /**
     * class: 搜索适配器
     * */
    static class MyAdapter extends CommonAdapter<HotHospitalVo> {
        /**
         * The current search term; empty or null means rows show plain text.
         */
        private String key;

        public MyAdapter() {
            super(R.layout.item_appoint_org, null);
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        protected void convert(ViewHolder holder, HotHospitalVo data, int position) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvLevel = (TextView) holder.getView(R.id.tvLevel);
            TextView tvAddress = (TextView) holder.getView(R.id.tvAddress);
            tvLevel.setText(StringUtil.notNull(data.orgLevelText));
            // The level tag is hidden rather than shown blank when the hospital has no level text.
            tvLevel.setVisibility(TextUtils.isEmpty(data.orgLevelText) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(key)) {
                tvName.setText(StringUtil.notNull(data.orgFullName));
                // With no key, a missing address shows as "无".
                tvAddress.setText(StringUtil.notNull(data.orgAddress, "无"));
            } else {
                int textColor = ContextCompat.getColor(holder.getContext(), R.color.orange);
                // With a key, occurrences are coloured orange through SpanUtil.getSS in both name
                // and address.
                tvName.setText(SpanUtil.getSS(data.orgFullName, key, textColor));
                tvAddress.setText(SpanUtil.getSS(data.orgAddress, key, textColor));
            }

            EffectUtil.addClickEffect(holder.getConvertView());
        }


    }

    /**
     * 点击Item事件
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder viewHolder, List<OrgBaseVo> dataList, int position) {
            //进入医院界面
            Intent intent = new Intent(baseContext, HospitalActivity.class);
            // The tapped hospital is passed to HospitalActivity under the extra name "vo".
            intent.putExtra("vo", dataList.get(position));
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo subscribe, int index, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> dataList, int position) {
            return false;
        }

    };


    /**
     * Delivered on the main thread, so finish can be called directly; the search page closes once
     * an appointment has been submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        finish();
    }

}
