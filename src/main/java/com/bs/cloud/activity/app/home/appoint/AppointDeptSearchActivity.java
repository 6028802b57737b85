/*
 * Filters, on the device, a department list passed in with the intent, and lets the user open a
 * department's doctor list. onCreate reads the "data_list" and "userInfo" extras, then findView
 * builds the list and turns the search bar and status bar white. doSearch keeps each department
 * whose regDeptName contains the key and hands both key and matches to MyAdapter, which highlights
 * the key in each name. Tapping a row opens AppointDocListActivity unless that department has no
 * code source. No search history is kept.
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
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListActivity;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.DeptSubBaseVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.CommonUtil;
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

public class AppointDeptSearchActivity extends BaseSearchActivity {

    MyAdapter adapter;

    /**
     * Full, unfiltered list from the intent; if the extra is absent it stays null and every search
     * does nothing.
     */
    ArrayList<DeptSubBaseVo> dataList;
    UserInfoVo userInfoVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = (ArrayList<DeptSubBaseVo>) getIntent().getSerializableExtra("data_list");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        findView();
    }

    @Override
    public void findView() {
        super.findView();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
        // Gives the search bar the shared-element transition name "home_search", so a transition
        // started under that name can animate it into this screen.
        ViewCompat.setTransitionName(findViewById(R.id.ll_search), "home_search");
        CommonUtil.setBackgroudShape(findViewById(R.id.et_search), R.color.bg, 5f);
        findViewById(R.id.search_actionbar).setBackgroundColor(Color.WHITE);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.back_p);
        setStateBarLight(true);
        // Window.setStatusBarColor exists only from API 21, so it is called only when
        // ApiUtils.isLolinpop() returns true.
        if (ApiUtils.isLolinpop()) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    protected boolean createHis(LinearLineWrapLayout layout) {
        // Returning false builds no history layout, so clearHis has nothing to clear.
        return false;
    }

    @Override
    protected void clearHis() {
    }

    @Override
    protected void doSearch(String key) {
        // With nothing to filter, the adapter keeps its previous rows and no toast is shown.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        ArrayList<DeptSubBaseVo> mDatas = new ArrayList<>();
        // Case-sensitive substring match that keeps the original order; names "Internal" and
        // "Surgery" with key "ern" keep only "Internal". Departments with a null name never match.
        for (DeptSubBaseVo vo : dataList) {
            if (vo.regDeptName != null && vo.regDeptName.contains(key)) {
                mDatas.add(vo);
            }
        }
        // The key is set before the rows, so rows bound for the new data highlight this key.
        adapter.setKey(key);
        adapter.setDatas(mDatas);
        // An empty result still replaces the rows, clearing old matches, before the toast is
        // shown.
        if (mDatas.isEmpty()) {
            showToast("未搜索到结果");
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<DeptSubBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DeptSubBaseVo> mDatas, int position) {
            DeptSubBaseVo item = mDatas.get(position);
            // Dimmed rows (see convert) still receive clicks, but they show a toast instead of
            // navigating.
            if (!item.isHasCodeSrouce()) {
                showToast("该社区7日内没有可以挂号的医生");
                return;
            }
            Intent intent = new Intent(baseContext, AppointDocListActivity.class);
            intent.putExtra("item", item);
            intent.putExtra("userInfo", userInfoVo);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, DeptSubBaseVo item, int position, int viewType) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DeptSubBaseVo> mDatas, int position) {
            return false;
        }
    };


    static class MyAdapter extends CommonAdapter<DeptSubBaseVo> {

        /**
         * Key from the last doSearch; when it is null or empty, names are drawn without
         * highlighting.
         */
        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        public MyAdapter() {
            super(R.layout.item_appoint_dept_sub, null);
        }

        @Override
        protected void convert(ViewHolder viewHolder, DeptSubBaseVo item, int position) {
            TextView tvName = (TextView) viewHolder.getView(R.id.tvName);
            if (TextUtils.isEmpty(key)) {
                tvName.setText(StringUtil.notNull(item.regDeptName));
            } else {
                int color = ContextCompat.getColor(viewHolder.getContext(), R.color.orange);
                tvName.setText(SpanUtil.getSS(item.regDeptName, key, color));
            }
            EffectUtil.addClickEffect(viewHolder.getConvertView());

            // Rows without a code source are drawn at 70% opacity; alpha is set on every bind,
            // both ways, because row views are recycled.
            viewHolder.getConvertView().setAlpha(item.isHasCodeSrouce() ? 1f : 0.7f);
        }
    }


    /**
     * When an AppointSubmitSuccessEvent is posted to EventBus while this activity is registered,
     * it arrives on the main thread and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        finish();
    }

}
