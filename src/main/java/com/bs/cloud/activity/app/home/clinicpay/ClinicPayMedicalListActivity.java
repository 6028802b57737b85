/*
 * Shows the medicine list of one clinic bill, with the department, doctor, total price and an
 * optional remark in a header above it. The launching Intent must carry a RecordVo under
 * "recordVo" and an org id under "orgId". The record's type chooses between western and herbal
 * medicine. That choice decides which adapter findView installs and which request taskGetData
 * sends, so findView has to run before the first fetch. Both requests call the same service method
 * with the same parameters and differ only in the response class they parse. The results switch
 * the base frame between its loading, empty, error and content views, and onRefresh repeats the
 * same fetch.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.docmsg.DocListActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.clinicpay.HerbalMedicalItemVo;
import com.bs.cloud.model.clinicpay.HerbalMedicalVo;
import com.bs.cloud.model.clinicpay.RecordVo;
import com.bs.cloud.model.clinicpay.WestMedicalItemVo;
import com.bs.cloud.model.clinicpay.WestMedicalVo;
import com.bs.cloud.model.home.docmsg.DocMsgVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * app-账单详情
 */
public class ClinicPayMedicalListActivity extends BaseFrameActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tvDeptName)
    TextView tvDeptName;
    @BindView(R.id.tvDocName)
    TextView tvDocName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvRemark)
    TextView tvRemark;

    /**
     * Sent as the first request parameter of either fetch.
     */
    String orgId;
    RecordVo recordVo;

    /**
     * At most one of the two adapters is created, the one matching recordVo's type. The other
     * stays null, and isEmpty depends on that.
     */
    WestAdapter westAdapter;
    HerbalAdapter herbalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinicpay_medical_list);
        // Bind runs after setContentView so that the ids resolve inside the inflated layout.
        ButterKnife.bind(this);
        recordVo = (RecordVo) getIntent().getSerializableExtra("recordVo");
        orgId = getIntent().getStringExtra("orgId");

        // findView must come before taskGetData, because the success callbacks pass their rows to
        // the adapter that findView creates.
        findView();
        taskGetData();
    }

    /**
     * A record of neither type sends no request, and the screen stays as findView left it.
     */
    private void taskGetData() {
        if (recordVo.isWestMedicalType()) {
            taskGetWestData();
        } else if (recordVo.isHerbalMedicalType()) {
            taskGetHerbalData();
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("药品清单");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });

        initPtrFrameLayout();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview
                , R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        // The branch tests here mirror those in taskGetData, so the installed adapter always
        // matches the response type that will arrive.
        if (recordVo.isWestMedicalType()) {
            westAdapter = new WestAdapter();
            recyclerview.setAdapter(westAdapter);
        } else if (recordVo.isHerbalMedicalType()) {
            herbalAdapter = new HerbalAdapter();
            recyclerview.setAdapter(herbalAdapter);
        }
    }

    private void taskGetWestData() {
        // The headers choose the remote service and method, and they carry the current access
        // token from the application.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.diagnosisPayTradeService");
        headers.put("X-Service-Method", "getFeeDetail");
        headers.put("X-Access-Token", application.getAccessToken());

        // The list order is the argument order sent with the request: orgId, patientId,
        // feeTypeCode, feeNo. Keep it the same as in the herbal request.
        ArrayList<Object> jsParams = new ArrayList<>();
        jsParams.add(orgId);
        jsParams.add(recordVo.patientId);
        jsParams.add(recordVo.feeTypeCode);
        jsParams.add(recordVo.feeNo);

        // The WestMedicalVo class tells NetClient how to parse the result data.
        NetClient.post(baseActivity, "*.jsonRequest", headers, jsParams, WestMedicalVo.class, new NetClient.Listener<WestMedicalVo>() {
            @Override
            public void onPrepare() {
                // Before the call, the title spinner starts and the loading view is shown. Every
                // success or failure path stops both.
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<WestMedicalVo> result) {
                actionBar.endTitleRefresh();
                refreshComplete();

                if (result.isSuccess()) {
                    // An empty result shows the empty view and leaves the header untouched.
                    if (result.isEmpty()) {
                        showEmptyView();
                    } else {
                        // The header is filled even when the detail list turns out to be empty, so
                        // the totals still appear above the empty view.
                        setHeaderData(result.data.getDeptName()
                                , result.data.getDocName()
                                , result.data.getTotalPrice()
                                , result.data.getRemark());
                        // If details is null or has no rows, the empty view is shown. Otherwise
                        // the content view is restored and the rows go to the adapter.
                        if (result.data.details != null && !result.data.details.isEmpty()) {
                            restoreView();
                            westAdapter.setDatas(result.data.details);
                        } else
                            showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // For a failure reported by the server, the toast is shown and then the
                    // network-failure path is reused, so both kinds of failure end in the error
                    // view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable exception) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });

    }

    /**
     * Same request as taskGetWestData; only the parsed class (HerbalMedicalVo) and the adapter
     * that receives the rows differ.
     */
    private void taskGetHerbalData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.diagnosisPayTradeService");
        headers.put("X-Service-Method", "getFeeDetail");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> jsParams = new ArrayList<>();
        jsParams.add(orgId);
        jsParams.add(recordVo.patientId);
        jsParams.add(recordVo.feeTypeCode);
        jsParams.add(recordVo.feeNo);

        NetClient.post(baseActivity, "*.jsonRequest", headers, jsParams, HerbalMedicalVo.class, new NetClient.Listener<HerbalMedicalVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<HerbalMedicalVo> result) {
                actionBar.endTitleRefresh();
                refreshComplete();

                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        showEmptyView();
                    } else {
                        setHeaderData(result.data.getDeptName()
                                , result.data.getDocName()
                                , result.data.getTotalPrice()
                                , result.data.getRemark());
                        if (result.data.details != null && !result.data.details.isEmpty()) {
                            restoreView();
                            herbalAdapter.setDatas(result.data.details);
                        } else
                            showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable exception) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * The remark is hidden with GONE, so it takes no space, when TextUtils.isEmpty reports it as
     * null or "". Otherwise it is shown and set.
     */
    private void setHeaderData(String deptName, String docName, String totalPrice, String remark) {
        tvDeptName.setText(deptName);
        tvDocName.setText(docName);
        tvPrice.setText(totalPrice);
        if (TextUtils.isEmpty(remark)) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(remark);
        }
    }

    /**
     * A refresh goes through the same type check as the first load.
     */
    @Override
    public void onRefresh() {
        taskGetData();
    }

    /**
     * Reports whether the adapter for the record's type has no rows. It returns false before that
     * adapter exists and for a record of neither type.
     */
    @Override
    public boolean isEmpty() {
        if(recordVo.isWestMedicalType()){
            return westAdapter == null ? false : westAdapter.isEmpty();
        }else if(recordVo.isHerbalMedicalType()){
            return herbalAdapter == null ? false : herbalAdapter.isEmpty();
        }else{
            return false;
        }
    }

    /**
     * A tap opens DocListActivity with the tapped DocMsgVo as the "item" extra. Long presses
     * return false, so they are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<DocMsgVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DocMsgVo> list, int position) {
            Intent intent = new Intent(baseContext, DocListActivity.class);
            intent.putExtra("item", list.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DocMsgVo> list, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, DocMsgVo docMsgVo, int position, int viewID) {

        }
    };

    /**
     * The adapter starts with no data; the rows arrive later through setDatas in the western
     * success callback.
     */
    static class WestAdapter extends CommonAdapter<WestMedicalItemVo> {

        public WestAdapter() {
            super(R.layout.item_clinicpay_west_medical, null);
        }

        /**
         * Binds one row by copying the item's name, total price, info and usage into the four text
         * views of the western row layout.
         */
        @Override
        protected void convert(ViewHolder holder, WestMedicalItemVo obj, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvPrice = holder.getView(R.id.tvPrice);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            TextView tvUsage = holder.getView(R.id.tvUsage);

            tvName.setText(obj.getName());
            tvPrice.setText(obj.getTotalPrice());
            tvInfo.setText(obj.getInfo());
            tvUsage.setText(obj.getUsage());
        }
    }

    /**
     * Same row binding as WestAdapter, but for herbal items, using the herbal row layout.
     */
    static class HerbalAdapter extends CommonAdapter<HerbalMedicalItemVo> {

        public HerbalAdapter() {
            super(R.layout.item_clinicpay_herbal_medical, null);
        }

        @Override
        protected void convert(ViewHolder holder, HerbalMedicalItemVo obj, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvPrice = holder.getView(R.id.tvPrice);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            TextView tvUsage = holder.getView(R.id.tvUsage);

            tvName.setText(obj.getName());
            tvPrice.setText(obj.getTotalPrice());
            tvInfo.setText(obj.getInfo());
            tvUsage.setText(obj.getUsage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
