/*
 * Shows a fixed menu of three paid-record categories (today's payments, records not yet executed,
 * and history) in a non-refreshing list. In onActivityCreated it copies the hospital and user from
 * the host ClinicPayActivity and then builds the list. Tapping an entry opens
 * ClinicPayRecordActivity with that entry, the current hospital and the user. A
 * ClinicPayChangeOrgEvent replaces the stored hospital, so later taps send the newly chosen one.
 */
package com.bs.cloud.activity.app.home.clinicpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayActivity;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayRecordActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.clinicpay.PayedOptVo;
import com.bs.cloud.model.event.ClinicPayChangeOrgEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayedFragment extends BaseFrameFragment {

    View layBottom;
    CheckBox cbAll;
    TextView tvTotalPrice, tvPay;

    private MyAdapter adapter;
    public RecyclerView recyclerview;
    OrgBaseVo orgVo;
    UserInfoVo userInfoVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be ClinicPayActivity, or these casts throw ClassCastException; both values
        // are copies of the host's fields at this moment.
        orgVo = ((ClinicPayActivity) getActivity()).orgVo;
        userInfoVo = ((ClinicPayActivity) getActivity()).userInfoVo;
        // findView runs only here, after the host values are copied, because onItemClick later
        // sends them as extras.
        findView();
        setListener();
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
    }

    @Override
    public void endHint() {
    }

    @Override
    public void onRefresh() {
    }

    void findView() {
        // The shared layout has its own action bar, which is hidden because the host activity
        // supplies one.
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        setEnable(false);
        // The list is built locally and never loaded from the network, so onRefresh and the hint
        // hooks have nothing to do.
        adapter = new MyAdapter(getDatas());
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview,
                R.color.divider2bg, R.dimen.dp0_6);
        recyclerview.setAdapter(adapter);
    }

    private List<PayedOptVo> getDatas() {
        List<PayedOptVo> list = new ArrayList<>();
        PayedOptVo vo;
        // Today's date is formatted once, when the list is built, so the label keeps that date
        // until the fragment's view is created again.
        vo = new PayedOptVo(0, 1, "今日支付(" + DateUtil.getDateTime("yyyy-MM-dd", System.currentTimeMillis()) + ")");
        list.add(vo);
        // The middle constructor argument (1, 2, 3) is what tells the entries apart; the whole
        // object is passed on as "recordType".
        vo = new PayedOptVo(0, 2, "未执行记录");
        list.add(vo);
        vo = new PayedOptVo(0, 3, "历史记录");
        list.add(vo);
        return list;
    }

    private void setListener() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeOrg(ClinicPayChangeOrgEvent event) {
        orgVo = event.getOrgVo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    static class MyAdapter extends CommonAdapter<PayedOptVo> {


        public MyAdapter(List<PayedOptVo> datas) {
            super(R.layout.item_clinicpay_payed, datas);
        }

        /**
         * Binds the entry's name and icon; no listener is attached here, so taps reach
         * adapterListener.onItemClick.
         */
        @Override
        protected void convert(final ViewHolder holder, final PayedOptVo item, final int position) {
            TextView tvName = holder.getView(R.id.tvName);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            tvName.setText(item.name);
            ivIcon.setImageResource(item.icon);
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<PayedOptVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder viewHolder, List<PayedOptVo> datas, int position) {
            // The position indexes the adapter's three-entry list, so the chosen PayedOptVo is the
            // row that was tapped.
            PayedOptVo vo = datas.get(position);
            Intent intent = new Intent(baseContext, ClinicPayRecordActivity.class);
            intent.putExtra("recordType", vo);
            // Sends the orgVo held at tap time, which is the host's original value unless
            // onChangeOrg has replaced it.
            intent.putExtra("orgVo", orgVo);
            intent.putExtra("userInfoVo", userInfoVo);
            startActivity(intent);
        }

        @Override
        public void onItemViewClick(View parentView, ViewHolder viewHolder, PayedOptVo data, int position, int viewId) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder viewHolder, List<PayedOptVo> datas, int
                position) {
            return false;
        }
    };
}
