/*
 * Lists one organisation's unpaid fee groups for a patient, lets the user tick fee items and see
 * their total, and sends a pre-calculation request before opening the payment confirmation screen.
 * The server's visits are flattened into the adapter's group list plus a parallel visits list, so
 * index i of both always belongs together. Totals and checkout walk these two lists and read each
 * item's selection flag. The organisation and patient come from the hosting ClinicPayActivity, and
 * EventBus events for an organisation change or a finished payment reload the list. Only fees of a
 * single visit can be paid at once.
 */
package com.bs.cloud.activity.app.home.clinicpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayActivity;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayConfirmActivity;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayDetailActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.clinicpay.PreCalculateResultVo;
import com.bs.cloud.model.clinicpay.UnpayedNewThreeVo;
import com.bs.cloud.model.clinicpay.UnpayedNewTwoVo;
import com.bs.cloud.model.clinicpay.UnpayedNewVo;
import com.bs.cloud.model.event.ClinicPayChangeOrgEvent;
import com.bs.cloud.model.event.ClinicPayEvent;
import com.bs.cloud.model.event.UnPayedEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.NumUtil;
import com.dallavan.baselib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊间支付-待补缴记录：按就诊、按收费组列出未缴费用，勾选后预结算，再去确认支付
 */
public class UnpayedNewFragment extends BaseFrameFragment {
    RecyclerView recyclerview;
    View layBottom;
    CheckBox cbAll;
    TextView tvTotalPrice, tvPay;

    MyAdapter adapter;
    /**
     * Organisation whose records are listed. It is taken from ClinicPayActivity, replaced by
     * ClinicPayChangeOrgEvent and needed by every request, so loading is skipped while it is null.
     */
    OrgBaseVo orgVo;
    UserInfoVo userInfoVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_clinicpay_unpayed, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity must be ClinicPayActivity; otherwise this cast fails.
        orgVo = ((ClinicPayActivity) getActivity()).orgVo;
        userInfoVo = ((ClinicPayActivity) getActivity()).userInfoVo;
        findView();
        startHint();
    }

    void findView() {
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        layBottom = mainView.findViewById(R.id.layBottom);
        cbAll = (CheckBox) mainView.findViewById(R.id.cbAll);
        tvTotalPrice = (TextView) mainView.findViewById(R.id.tvTotalPrice);
        tvPay = (TextView) mainView.findViewById(R.id.tvPay);
        initPtrFrameLayout(mainView);

        adapter = new MyAdapter();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp10);
        recyclerview.setAdapter(adapter);

        // The select-all box copies its checked state onto every group's flag, then the list and
        // the total are refreshed. The item flags, which the total reads, are not changed here.
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (UnpayedNewTwoVo vo : adapter.getDatas()) {
                    vo.setSelected(cbAll.isChecked());
                }
                adapter.notifyDataSetChanged();
                updateTotal();
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPay();
            }
        });
        // The adapter starts with an empty list, so the initial total is zero and the bottom bar
        // is hidden.
        updateTotal();
    }

    @Override
    public void startHint() {
        // Because && binds tighter than ||, this returns when data is already loaded and
        // non-empty, when the inherited isReceiver flag is false, or when the view does not exist
        // yet. An earlier load that came back empty is therefore fetched again.
        if (isLoaded && !isEmpty() || !isReceiver || mainView == null) {
            return;
        }
        if (orgVo == null) {
            return;
        }
        taskGetData();
        isLoaded = true;
    }

    @Override
    public void endHint() {
    }

    @Override
    public void onRefresh() {
        // Without an organisation, the refresh spinner is stopped at once and an UnPayedEvent is
        // posted instead of sending a request.
        if (orgVo == null) {
            refreshComplete();
            EventBus.getDefault().post(new UnPayedEvent());
            return;
        }
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    private String getPatientId() {
        return userInfoVo == null ? "" : userInfoVo.mpiId;
    }

    /**
     * Fetches the unpaid visits, with the organisation id and then the patient id as body
     * parameters.
     */
    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.diagnosisPayTradeService");
        header.put("X-Service-Method", "getUnpayedRecords");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> bodyParams = new ArrayList<>();
        bodyParams.add(orgVo.orgId);
        bodyParams.add(getPatientId());
        NetClient.post(baseActivity, "*.jsonRequest", header, bodyParams, UnpayedNewVo.class, new NetClient.Listener<ArrayList<UnpayedNewVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<UnpayedNewVo>> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    // Flattening keeps the two lists aligned. Visit A with groups a1 and a2 plus
                    // visit B with b1 give groups [a1, a2, b1] and visits [A, A, B], so one visit
                    // object repeats once per group. Visits with null feeRecords add nothing.
                    ArrayList<UnpayedNewTwoVo> groups = new ArrayList<>();
                    ArrayList<UnpayedNewVo> visits = new ArrayList<>();
                    if (result.data != null) {
                        for (UnpayedNewVo visit : result.data) {
                            if (visit.feeRecords == null) {
                                continue;
                            }
                            for (UnpayedNewTwoVo group : visit.feeRecords) {
                                // Group flags are cleared and select-all is unticked on every
                                // load, so no earlier selection survives a reload.
                                group.setSelected(false);
                                groups.add(group);
                                visits.add(visit);
                            }
                        }
                    }
                    adapter.setData(groups, visits);
                    cbAll.setChecked(false);
                    updateTotal();
                    if (groups.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();
                    }
                } else {
                    showToast(result.getToast());
                    showErrorView();
                }
            }

            @Override
            public void onFaile(Throwable t) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * 用户勾选了费用的就诊（必要收费项不算勾选）
     */
    private List<UnpayedNewVo> getChosenVisits() {
        List<UnpayedNewVo> chosen = new ArrayList<>();
        List<UnpayedNewTwoVo> groups = adapter.getDatas();
        // A visit is chosen when any item in any of its groups has the isSelected field set. The
        // contains check stops a visit from being added twice when several of its groups have
        // ticked items, and the result keeps first-seen order.
        for (int i = 0; i < groups.size(); i++) {
            UnpayedNewTwoVo group = groups.get(i);
            if (group.feeDetails == null) {
                continue;
            }
            for (UnpayedNewThreeVo item : group.feeDetails) {
                UnpayedNewVo visit = adapter.visits.get(i);
                if (item.isSelected && !chosen.contains(visit)) {
                    chosen.add(visit);
                }
            }
        }
        return chosen;
    }

    /**
     * 已选费用合计：勾选了费用的就诊里的已选项（含必要收费项）
     */
    private double getSelectedTotal() {
        double total = 0;
        List<UnpayedNewVo> chosen = getChosenVisits();
        List<UnpayedNewTwoVo> groups = adapter.getDatas();
        // Sums the totalFee of every item whose isSelected() is true, but only in groups whose
        // visit is chosen. For example, items of 30 and 20 ticked under visit A and 15 under visit
        // B give a total of 65, even though goPay refuses two visits.
        for (int i = 0; i < groups.size(); i++) {
            UnpayedNewTwoVo group = groups.get(i);
            if (group.feeDetails == null || !chosen.contains(adapter.visits.get(i))) {
                continue;
            }
            for (UnpayedNewThreeVo item : group.feeDetails) {
                if (item.isSelected()) {
                    total += item.totalFee;
                }
            }
        }
        return total;
    }

    private void updateTotal() {
        double total = getSelectedTotal();
        // The bottom bar with the total and the pay button is shown only while the list has
        // groups.
        tvTotalPrice.setText("￥" + NumUtil.numberFormat(total));
        layBottom.setVisibility(isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 收集已选的收费组（组内只保留已选的费用项，含必要收费项），同一次就诊的才能一起结算
     */
    private void goPay() {
        List<UnpayedNewVo> chosen = getChosenVisits();
        // No chosen visit, or more than one, stops here with a toast; the request below carries a
        // single diagnosisRecordId.
        if (chosen.isEmpty()) {
            showToast("请选择需要缴费的项目");
            return;
        }
        if (chosen.size() > 1) {
            showToast("请选择同一次就诊的费用");
            return;
        }
        UnpayedNewVo visit = chosen.get(0);
        ArrayList<UnpayedNewTwoVo> payDatas = new ArrayList<>();
        List<UnpayedNewTwoVo> groups = adapter.getDatas();
        for (int i = 0; i < groups.size(); i++) {
            UnpayedNewTwoVo group = groups.get(i);
            // Identity comparison works here because each entry in visits is the very object that
            // getChosenVisits returned.
            if (adapter.visits.get(i) != visit || group.feeDetails == null) {
                continue;
            }
            ArrayList<UnpayedNewThreeVo> items = new ArrayList<>();
            for (UnpayedNewThreeVo item : group.feeDetails) {
                if (item.isSelected()) {
                    items.add(item);
                }
            }
            // Groups with no selected item are left out, so only groups that contribute fees are
            // sent.
            if (items.isEmpty()) {
                continue;
            }
            // A new group object is sent instead of the displayed one. It carries only precalId,
            // deptName and the selected items, so the group on screen keeps all its items.
            UnpayedNewTwoVo pay = new UnpayedNewTwoVo();
            pay.precalId = group.precalId;
            pay.deptName = group.deptName;
            pay.isSelected = true;
            pay.feeDetails = items;
            payDatas.add(pay);
        }
        taskPreCalculate(visit, payDatas);
    }

    private void taskPreCalculate(final UnpayedNewVo visit, final ArrayList<UnpayedNewTwoVo> payDatas) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.diagnosisPayTradeService");
        header.put("X-Service-Method", "preCalculate");
        header.put("X-Access-Token", application.getAccessToken());
        // Body parameters are positional: organisation id, the visit's patient id, its
        // diagnosisRecordId, then the groups to pay.
        ArrayList<Object> bodyParams = new ArrayList<>();
        bodyParams.add(orgVo.orgId);
        bodyParams.add(visit.patientId);
        bodyParams.add(visit.diagnosisRecordId);
        bodyParams.add(payDatas);
        NetClient.post(baseActivity, "*.jsonRequest", header, bodyParams, PreCalculateResultVo.class, new NetClient.Listener<PreCalculateResultVo>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<PreCalculateResultVo> result) {
                baseActivity.dismissLoadingDialog();
                // A failed call or a missing result only shows the server's message and stays on
                // this screen.
                if (!result.isSuccess() || result.data == null) {
                    showToast(result.getToast());
                    return;
                }
                PreCalculateResultVo pre = result.data;
                // Every item sent is gathered and passed to dupPayItem. Any items it returns are
                // listed by description, one per line, in a dialog, and checkout stops.
                ArrayList<UnpayedNewThreeVo> all = new ArrayList<>();
                for (UnpayedNewTwoVo group : payDatas) {
                    all.addAll(group.feeDetails);
                }
                List<UnpayedNewThreeVo> dup = pre.dupPayItem(all);
                if (dup != null && !dup.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (UnpayedNewThreeVo item : dup) {
                        sb.append(StringUtil.notNull(item.feeDesc)).append("\n");
                    }
                    baseActivity.showDialog("提示", "以下项目已缴费，请勿重复缴费：\n" + sb.toString().trim(), null, false);
                    return;
                }
                // An empty resultCode or "0" lets checkout go on, so "0" reaches the confirm
                // screen. Any other code, such as "1", shows resultMessage or a fixed fallback
                // text and stops.
                if (!TextUtils.isEmpty(pre.resultCode) && !TextUtils.equals("0", pre.resultCode)) {
                    showToast(StringUtil.notNull(pre.resultMessage, "预结算失败"));
                    return;
                }
                // The confirm screen receives the pre-calculation result, the same payDatas that
                // were sent, and the visit's identifiers.
                Intent intent = new Intent(baseContext, ClinicPayConfirmActivity.class);
                intent.putExtra("preResult", pre);
                intent.putExtra("payDatas", payDatas);
                intent.putExtra("orgId", orgVo.orgId);
                intent.putExtra("deptName", visit.deptName);
                intent.putExtra("diagnosisRecordId", visit.diagnosisRecordId);
                intent.putExtra("patientId", visit.patientId);
                startActivity(intent);
            }

            @Override
            public void onFaile(Throwable t) {
                baseActivity.dismissLoadingDialog();
                showToast("网络异常，请稍后再试");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeOrg(ClinicPayChangeOrgEvent event) {
        // orgVo is replaced even with null, and later refreshes then skip the request.
        orgVo = event.getOrgVo();
        if (orgVo != null && mainView != null) {
            // The old organisation's rows and total are cleared before the request, so they are
            // not shown while the new list loads.
            adapter.setData(null, null);
            updateTotal();
            taskGetData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(ClinicPayEvent event) {
        // After a payment, the list is fetched again from the server.
        if (orgVo != null && mainView != null) {
            taskGetData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds one fee group per row and builds its fee item lines in code. convert relies on visits
     * being as long as the group list, which holds because setData always receives both lists
     * together.
     */
    class MyAdapter extends CommonAdapter<UnpayedNewTwoVo> {
        /** 每个收费组所属的就诊 */
        ArrayList<UnpayedNewVo> visits = new ArrayList<>();

        MyAdapter() {
            super(R.layout.item_clinicpay_unpayed, new ArrayList<UnpayedNewTwoVo>());
        }

        void setData(ArrayList<UnpayedNewTwoVo> groups, ArrayList<UnpayedNewVo> visits) {
            // Null lists become empty ones, which lets onChangeOrg clear both with setData(null,
            // null).
            this.visits = visits == null ? new ArrayList<UnpayedNewVo>() : visits;
            setDatas(groups == null ? new ArrayList<UnpayedNewTwoVo>() : groups);
        }

        @Override
        protected void convert(ViewHolder holder, final UnpayedNewTwoVo group, final int position) {
            // The visit is looked up by position in the parallel list; it supplies the row's date
            // and name and the patient id for the detail screen.
            final UnpayedNewVo visit = visits.get(position);
            ImageView ivSelect = holder.getView(R.id.ivSelect);
            TextView tvDept = holder.getView(R.id.tvDept);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            LinearLayout layDetails = holder.getView(R.id.layDetails);

            ivSelect.setImageResource(group.isSelected() ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            tvDept.setText(StringUtil.notNull(group.deptName, visit.deptName));
            tvInfo.setText(StringUtil.notNull(visit.diagnosisDate) + "  " + visit.getName());
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon only flips the group flag; the whole list is redrawn and
                    // the total is recomputed.
                    group.setSelected(!group.isSelected());
                    notifyDataSetChanged();
                    updateTotal();
                }
            });

            // Rows are recycled, so the previous group's item lines are removed before this
            // group's lines are added.
            layDetails.removeAllViews();
            if (group.feeDetails != null) {
                for (final UnpayedNewThreeVo item : group.feeDetails) {
                    TextView tv = new TextView(baseContext);
                    tv.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp5), 0, getResources().getDimensionPixelSize(R.dimen.dp5));
                    tv.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
                    // The item's own selection icon is drawn at the start of the text. Required
                    // items are tagged in the label, and every line ends with the formatted fee.
                    tv.setCompoundDrawablesWithIntrinsicBounds(item.getSelectRes(), 0, 0, 0);
                    tv.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp5));
                    tv.setText(StringUtil.notNull(item.feeDesc, item.feeType) + (item.isRequired() ? "（必缴）" : "")
                            + "  ￥" + NumUtil.numberFormat(item.totalFee));
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the isSelected field directly. notifyDataSetChanged rebuilds
                            // every item line so the icon follows, and the total is recomputed
                            // from the new flags.
                            item.setSelected(!item.isSelected);
                            notifyDataSetChanged();
                            updateTotal();
                        }
                    });
                    // A long press opens the item's detail screen with the item, the organisation
                    // id and the visit's patient id. Returning true consumes the event, so no
                    // click follows.
                    tv.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Intent intent = new Intent(baseContext, ClinicPayDetailActivity.class);
                            intent.putExtra("feeItemVo", item);
                            intent.putExtra("orgId", orgVo.orgId);
                            intent.putExtra("patientId", visit.patientId);
                            startActivity(intent);
                            return true;
                        }
                    });
                    layDetails.addView(tv);
                }
            }
        }
    }
}
