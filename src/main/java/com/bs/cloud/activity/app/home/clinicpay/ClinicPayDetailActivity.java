/*
 * Shows the fee details of one unpaid fee item: a header with department, doctor, total price and
 * remark, and a list of line items. taskGetData posts the hospital id, patient id and the item's
 * fee type code and number to the fee-detail service. It runs at creation and again on every
 * pull-to-refresh. A successful, non-empty reply fills the header and, if there are details, the
 * list; an empty reply shows the empty view. A failed reply or network error ends the refresh and
 * shows the error view.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.clinicpay.PayDetailItemVo;
import com.bs.cloud.model.clinicpay.PayDetailVo;
import com.bs.cloud.model.clinicpay.UnpayedNewThreeVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;

public class ClinicPayDetailActivity extends BaseFrameActivity {

    /**
     * Unpaid item whose details are shown; it must be present in the intent, since taskGetData
     * reads its fee type code and number.
     */
    private UnpayedNewThreeVo feeItemVo;

    private String orgId;
    private String patientId;
    private MyAdapter myAdapter;
    RecyclerView recyclerview;
    TextView tvDeptName;
    TextView tvDocName;
    TextView tvPrice;
    TextView tvRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinicpay_detail_list);
        ButterKnife.bind(this);

        feeItemVo = (UnpayedNewThreeVo) getIntent().getSerializableExtra("feeItemVo");
        orgId = getIntent().getStringExtra("orgId");
        patientId = getIntent().getStringExtra("patientId");

        findView();

        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("待补缴明细");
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

        // Pull-to-refresh is set up here, and its callback onRefresh reloads the data.
        initPtrFrameLayout();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg,
                R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        myAdapter = new MyAdapter();
        recyclerview.setAdapter(myAdapter);
    }

    private void taskGetData() {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.diagnosisPayTradeService");
        head.put("X-Service-Method", "getFeeDetail");
        head.put("X-Access-Token", application.getAccessToken());

        // The service reads these arguments by position: hospital id, patient id, fee type code,
        // fee number.
        ArrayList<Object> inputData = new ArrayList<>();
        inputData.add(orgId);
        inputData.add(patientId);
        inputData.add(feeItemVo.feeTypeCode);
        inputData.add(feeItemVo.feeNo);

        NetClient.post(baseActivity, "*.jsonRequest", head, inputData, PayDetailVo.class, new NetClient.Listener<PayDetailVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<PayDetailVo> resultModel) {
                actionBar.endTitleRefresh();
                refreshComplete();

                // The header is filled whenever data exists, even with no detail lines, in which
                // case the empty view covers the list.
                if(resultModel.isSuccess()){
                    if(!resultModel.isEmpty()){
                        setHeaderData(resultModel.data.getDeptName(),resultModel.data.getDocName(),resultModel.data.getTotalPrice(),resultModel.data.getRemark());
                        if(resultModel.data.details!=null&&!resultModel.data.details.isEmpty()){
                            restoreView();
                            myAdapter.setDatas(resultModel.data.details);
                        }else{
                            showEmptyView();
                        }
                    }else{
                        showEmptyView();
                    }
                }else{
                    showToast(resultModel.getToast());
                    // A server-side failure shows its toast, then reuses the error path to stop
                    // the refresh and show the error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });

    }


    private void setHeaderData(String deptName, String docName, String totalPrice, String remark) {
        tvDeptName.setText(deptName);
        tvDocName.setText(docName);
        tvPrice.setText(totalPrice);

        // The remark row is hidden for a null or empty remark.
        if (TextUtils.isEmpty(remark)) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(remark);
        }
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Reports not-empty before the adapter exists.
        return myAdapter != null && myAdapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static adapter that starts with no data; each row shows a line item's name, total price and
     * info.
     */
    static class MyAdapter extends CommonAdapter<PayDetailItemVo> {

        public MyAdapter() {
            super(R.layout.item_clinicpay_detail, null);
        }

        @Override
        protected void convert(ViewHolder viewHolder, PayDetailItemVo item, int pos) {
            TextView tvName = (TextView) viewHolder.getView(R.id.tvName);
            TextView tvPrice = (TextView) viewHolder.getView(R.id.tvPrice);
            TextView tvInfo = (TextView) viewHolder.getView(R.id.tvInfo);

            tvName.setText(item.getName());
            tvPrice.setText(item.getTotalPrice());
            tvInfo.setText(item.getInfo());
        }

    }

}
