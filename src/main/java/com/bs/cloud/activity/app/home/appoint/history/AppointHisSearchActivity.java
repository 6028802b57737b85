/*
 * Implements a search screen over appointment history records: onCreate reads a UserInfoVo from
 * the intent, then findView sets up the inherited list with a MyAdapter and a tap listener that
 * opens the detail screen. MyAdapter binds one AppointHisVo per row, showing submit date, a
 * colored state label, doctor, department, time, person, organization and an evaluation icon. When
 * the adapter holds a non-empty key, the doctor name, department, person info and organization
 * name are built by SpanUtil with the key colored orange instead of being set as plain text.
 */
package com.bs.cloud.activity.app.home.appoint.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

import java.util.List;

public class AppointHisSearchActivity extends BaseSearchActivity {
    /**
     * A tap starts AppointDetailActivity with the tapped record as the "item" extra; position
     * indexes the adapter's current data list passed in as mDatas.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointHisVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointHisVo> mDatas, int position) {
            Intent intent = new Intent(baseContext, AppointDetailActivity.class);
            intent.putExtra("item", mDatas.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointHisVo> mDatas, int position) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointHisVo item, int position, int viewPosition) {

        }
    };
    MyAdapter adapter;
    /**
     * Filled from the "userInfo" extra; it is null when the extra is absent, and the cast fails if
     * the extra holds another type.
     */
    UserInfoVo userInfoVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        // Runs after the extra is read, so userInfoVo is already set while the views are
        // configured.
        findView();
    }

    @Override
    public void findView() {
        // The inherited recyclerview is used right after this call, so super.findView() must stay
        // first.
        super.findView();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        // The adapter starts without a key, so rows render as plain text until setKey gives it
        // one.
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected boolean createHis(LinearLineWrapLayout flHis) {
        return false;
    }

    @Override
    protected void doSearch(String key) {

    }

    @Override
    protected void clearHis() {

    }

    static class MyAdapter extends CommonAdapter<AppointHisVo> {
        /**
         * Search text used for highlighting; null and "" both select the plain rendering branch.
         */
        private String key;

        public MyAdapter() {
            super(R.layout.item_appoint_history, null);
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        protected void convert(ViewHolder holder, AppointHisVo item, int position) {
            TextView tvSubmitDate = (TextView) holder.getView(R.id.tvSubmitDate);
            TextView tvState = (TextView) holder.getView(R.id.tvState);
            TextView tvDocName = (TextView) holder.getView(R.id.tvDocName);
            TextView tvLevel = (TextView) holder.getView(R.id.tvLevel);
            TextView tvDept = (TextView) holder.getView(R.id.tvDept);
            TextView tvAppointTime = (TextView) holder.getView(R.id.tvAppointTime);
            TextView tvPersonName = (TextView) holder.getView(R.id.tvPersonName);
            TextView tvAddress = (TextView) holder.getView(R.id.tvAddress);
            ImageView ivEvaluate = (ImageView) holder.getView(R.id.ivEvaluate);
            tvSubmitDate.setText(item.getSubmitDateStr());
            // first holds a color resource id and second the label, so the color is resolved
            // through ContextCompat before use.
            Pair<Integer, String> pair = item.getStatePair();
            tvState.setText(pair.second);
            tvState.setTextColor(ContextCompat.getColor(holder.getContext(), pair.first));
            // TextUtils.isEmpty covers both null and empty, so either value shows the
            // unhighlighted fields.
            if (TextUtils.isEmpty(key)) {
                tvDocName.setText(StringUtil.notNull(item.doctorName));
                // Doctor level goes through StringUtil.notNull in both branches and is never
                // highlighted, nor is the appointment time.
                tvLevel.setText(StringUtil.notNull(item.doctorLevelText));
                tvDept.setText(StringUtil.notNull(item.regDeptName));
                tvAppointTime.setText(item.getAppointTimeStr());
                tvPersonName.setText(item.getPersonInfo());
                tvAddress.setText(StringUtil.notNull(item.orgFullName));
            } else {
                int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
                // Raw field values are passed to SpanUtil here, unlike the plain branch, which
                // wraps them with StringUtil.notNull.
                tvDocName.setText(SpanUtil.getSS(item.doctorName, key, color));
                tvLevel.setText(StringUtil.notNull(item.doctorLevelText));
                tvDept.setText(SpanUtil.getSS(item.regDeptName, key, color));
                tvAppointTime.setText(item.getAppointTimeStr());
                tvPersonName.setText(SpanUtil.getSS(item.getPersonInfo(), key, color));
                tvAddress.setText(SpanUtil.getSS(item.orgFullName, key, color));
            }
            // GONE, not INVISIBLE, so unevaluated rows reserve no space for the icon.
            ivEvaluate.setVisibility(item.isEvaluated() ? View.VISIBLE : View.GONE);

            // Applied on every bind, including to recycled row views.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
