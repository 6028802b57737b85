/*
 * Filters a list of organisations handed in by the caller against a search key and lets the user
 * pick one to continue booking. onCreate reads the full list and the user from the intent extras,
 * and findView styles the search screen and attaches the adapter. Each doSearch call rebuilds the
 * visible rows locally from that list, without any request. Tapping a result either warns that no
 * doctor can be booked or opens AppointDeptActivity with the item and the same user. An
 * AppointSubmitSuccessEvent closes the screen.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.xlibs.utils.ApiUtils;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//预约搜索
public class AppointOrgSearchActivity extends BaseSearchActivity {

    /**
     * Full, unfiltered source list from the "data_list" extra; doSearch only reads it, so every
     * search starts again from all items.
     */
    ArrayList<OrgBaseVo> dataList;
    MyAdapter adapter;
    /**
     * Not used for display; it is forwarded unchanged to AppointDeptActivity when a row is tapped.
     */
    UserInfoVo userInfoVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = (ArrayList<OrgBaseVo>) getIntent().getSerializableExtra("data_list");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        findView();
    }

    @Override
    public void findView() {
        super.findView();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

        // Created with no data; rows appear only after the first doSearch hands it a result list.
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
        // Gives the search bar the transition name "home_search", so a shared-element transition
        // using that same name can animate it into this screen.
        ViewCompat.setTransitionName(findViewById(R.id.ll_search), "home_search");
        CommonUtil.setBackgroudShape(findViewById(R.id.et_search), R.color.bg, 5f);
        findViewById(R.id.search_actionbar).setBackgroundColor(Color.WHITE);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.back_p);
        setStateBarLight(true);
        // Window.setStatusBarColor exists only from API 21, hence the version guard; the white bar
        // goes with the light status bar setting just above.
        if (ApiUtils.isLolinpop())
            getWindow().setStatusBarColor(Color.WHITE);
    }

    /**
     * Search history is not kept on this screen: clearing does nothing and createHis answers false
     * to the base class.
     */
    @Override
    protected void clearHis() {

    }

    @Override
    protected boolean createHis(LinearLineWrapLayout wrapLayout) {
        return false;
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            // Organisations without bookable sources only get a toast saying no doctor can be
            // registered within 7 days, and the screen stays open.
            if (!datas.get(position).isHasCodeSrouce()) {
                showToast("该社区7日内没有可以挂号的医生");
            } else {
                Intent intent = new Intent(baseContext, AppointDeptActivity.class);
                intent.putExtra("item", datas.get(position));
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            }
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo item, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            return false;
        }
    };

    /**
     * Works only on the list received at start; if that list is null or empty the call returns
     * without hiding the keyboard or touching the rows or the empty view. A match is a
     * case-sensitive substring of the full name or of the address. So key "East" keeps "East
     * Clinic", and also an item whose address is "12 East Road". An empty key matches every item,
     * because String.contains("") is true.
     */
    @Override
    protected void doSearch(String key) {
        if (dataList != null && !dataList.isEmpty()) {
            hideKeyboard();
            ArrayList<OrgBaseVo> realDatas = new ArrayList<>();
            for (OrgBaseVo item : dataList) {
                if ((item.orgFullName != null && item.orgFullName.contains(key)) || (item.orgAddress != null && item.orgAddress.contains(key))) {
                    realDatas.add(item);
                }
            }
            // The key is stored before the data, so any rows drawn for the new results already see
            // it and get highlighted.
            adapter.setKey(key);
            adapter.setDatas(realDatas);
            if (realDatas.isEmpty())
                showEmptyView("很抱歉，没有您想要的结果");
            else
                restoreView();
        }
    }

    /**
     * Delivered on the main thread when a booking is submitted; closing here means back navigation
     * after the booking does not return to this search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent eventClass) {
        finish();
    }


    /**
     * Row binder for organisations; it keeps the latest search key to choose between plain and
     * highlighted text.
     */
    static class MyAdapter extends CommonAdapter<OrgBaseVo> {

        private String key;

        public MyAdapter() {
            super(R.layout.item_appoint_org, null);
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        protected void convert(ViewHolder holder, OrgBaseVo item, int position) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvLevel = (TextView) holder.getView(R.id.tvLevel);
            TextView tvAddress = (TextView) holder.getView(R.id.tvAddress);

            // The level label is hidden when empty rather than left as a blank gap.
            tvLevel.setText(StringUtil.notNull(item.orgLevelText));
            tvLevel.setVisibility(TextUtils.isEmpty(item.orgLevelText) ? View.GONE : View.VISIBLE);
            // With no key, the name and address are shown plainly and a missing address reads "无".
            // With a key, both go through SpanUtil.getSS with the orange colour.
            if (TextUtils.isEmpty(key)) {
                tvName.setText(StringUtil.notNull(item.orgFullName));
                tvAddress.setText(StringUtil.notNull(item.orgAddress, "无"));
            } else {
                int keyColor = ContextCompat.getColor(holder.getContext(), R.color.orange);
                tvName.setText(SpanUtil.getSS(item.orgFullName, key, keyColor));
                tvAddress.setText(SpanUtil.getSS(item.orgAddress, key, keyColor));
            }

            // Organisations without bookable sources are dimmed to 70% opacity and get a grey name
            // instead of the primary colour, matching the toast shown when they are tapped.
            holder.getConvertView().setAlpha(item.isHasCodeSrouce() ? 1 : 0.7f);
            int colorId = item.isHasCodeSrouce() ? R.color.colorPrimary : R.color.gray_text;
            tvName.setTextColor(ContextCompat.getColor(holder.getContext(), colorId));
        }
    }
}
