/*
 * Loads the patient's paid clinic records for one hospital, covering one year back to today, and
 * lists them with amount, status and time. onCreate reads the extras, findView builds the action
 * bar, the list and its adapter, and then taskGetData posts the query. On success the results go
 * into the adapter; an empty result or an error result shows a placeholder offering hospital
 * selection instead. Tapping a row opens PayHistoryDetailed for that record, and the action-bar
 * help icon opens a reusable dialog that explains transaction states.
 */
package com.bs.cloud.activity.app.home.clinicpay.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayOrgChooseActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.clinicpay.RecordVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.HtmlCompat;
import com.dallavan.baselib.util.NumUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PayHistoryActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    MyAdapter adapter;
    public String orgId;
    public UserInfoVo userInfoVo;
    private Dialog alertDialog;
    public String orgFullName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_history);
        // The extras must be read before taskGetData runs, because the request takes
        // userInfoVo.mpiId and orgId from these fields; a missing "userInfo" extra leaves
        // userInfoVo null.
        orgId = (String) getIntent().getSerializableExtra("orgId");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        orgFullName = (String) getIntent().getSerializableExtra("orgFullName");
        // findView has to come first because it creates the adapter that the success callback
        // fills.
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        recyclerview = findViewById(R.id.recyclerview);
        findActionBar();
        actionBar.setTitle("缴费记录");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.trade_problem;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                showHintDialog();
            }
        });
        // The adapter is created with no data and is filled only when taskGetData succeeds.
        initPtrFrameLayout();
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview,
                R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    // Today's date shifted back by (beofer - 1) years, as yyyy-MM-dd
    private String getCustomTime(int beofer) {
        Calendar calendar = Calendar.getInstance();
        // With beofer 2 the year drops by one, so 15 March of year Y gives 15 March of Y-1; with
        // beofer 1 the date is unchanged.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - beofer + 1);
        return DateUtil.getDateTime("yyyy-MM-dd", calendar.getTimeInMillis());
    }

    private void taskGetData() {
        // The service and method go in headers, and the positional parameter list goes in the
        // body; the order of the list is what the service reads.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.diagnosisPayTradeService");
        headers.put("X-Service-Method", "findPayedRecords");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(userInfoVo.mpiId);//a.	患者ID
        params.add(orgId);//b.	医院ID
        // getCustomTime(2) and getCustomTime(1) give the same day one year ago and today, so the
        // query covers the last twelve months.
        params.add(getCustomTime(2));//c.	开始时间【yyyy-MM-dd】
        params.add(getCustomTime(1));//d.	结束时间 yyyy-MM-dd
        // The response is parsed as a list of RecordVo and passed to the listener below on success
        // or failure.
        NetClient.post(baseActivity, "*.jsonRequest", headers, params,
                RecordVo.class, new NetClient.Listener<ArrayList<RecordVo>>() {
                    @Override
                    public void onPrepare() {
                        actionBar.startTitleRefresh();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<RecordVo>> result) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                adapter.setDatas(result.data);
                            } else {
                                showEmptyView(createView());
                            }
                        } else {
                            showToast(result.getToast());
                            // An error result shows the placeholder; any other unsuccessful result
                            // only gets the toast and the failure path, so the current view is
                            // left unchanged.
                            if (result.isError()) {
                                showEmptyView(createView());
                            } else {
                                onFaile(null);
                            }
                        }
                    }

                    @Override
                    public void onFaile(Throwable t) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                    }
                });
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Builds the empty-state view, making its hospital link visible and clickable so the user can
     * open the hospital chooser.
     */
    private View createView() {
        View inflate = View.inflate(baseContext, R.layout.inflate_unpay_null, null);
        inflate.findViewById(R.id.tv_hospital).setVisibility(View.VISIBLE);
        inflate.findViewById(R.id.tv_hospital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSelectOrg();
            }
        });
        return inflate;
    }

    private void goSelectOrg() {
        // The three extras are the labels the chooser shows for its sections; the result comes
        // back under request code 1.
        Intent intent = new Intent(baseContext, ClinicPayOrgChooseActivity.class);
        intent.putExtra("LOCATION", "当前定位医院");
        intent.putExtra("HIS_HINT", "最近访问医院");
        intent.putExtra("HINT", "已开通诊间支付医院");
        startActivityForResult(intent, 1);
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<RecordVo>() {
        // Row taps are not handled here; MyAdapter reports them through onItemViewClick instead.
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder viewHolder, List<RecordVo> datas, int position) {

        }

        @Override
        public void onItemViewClick(View parentView, ViewHolder viewHolder, RecordVo data, int position, int viewId) {
            // Hands the tapped RecordVo and the hospital name to the detail screen, which reads
            // them under "item" and "orgFullName".
            Intent intent = new Intent(baseContext,
                    PayHistoryDetailed.class);
            intent.putExtra("item", data);
            intent.putExtra("orgFullName", orgFullName);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder viewHolder, List<RecordVo> datas, int position) {
            return false;
        }
    };

    static class MyAdapter extends CommonAdapter<RecordVo> {

        /**
         * Starts with no data list; setDatas fills it after the query returns.
         */
        public MyAdapter() {
            super(R.layout.item_pay_history, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final RecordVo item, final int position) {
            TextView tvMoney = holder.getView(R.id.money);
            TextView tvState = holder.getView(R.id.state);
            TextView tvType = holder.getView(R.id.type);
            TextView tvTime = holder.getView(R.id.tv_time);
            LinearLayout lay_item = holder.getView(R.id.lay_item);
            tvMoney.setText("￥" + NumUtil.numberFormat(item.totalFee));
            // Status mapping: executeFlag "1" or "2" shows success in green, "3" shows a refund in
            // red, and any other value, null included, shows an unknown status in red.
            if ("1".equals(item.executeFlag) || "2".equals(item.executeFlag)) {
                tvState.setText("交易成功");
                tvState.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.green21));
            } else if ("3".equals(item.executeFlag)) {
                tvState.setText("退款成功");
                tvState.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.red_text));
            } else {
                tvState.setText("状态不明");
                tvState.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.red_text));
            }
            tvTime.setText(DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", item.feeDate));
            // The listener is attached to lay_item and calls the adapter's item listener with
            // viewId -1, which is how rows reach onItemViewClick.
            View.OnClickListener itemViewClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(view, holder, item, position, -1);
                    }
                }
            };
            EffectUtil.addClickEffect(lay_item);
            lay_item.setOnClickListener(itemViewClickListener);
        }
    }

    private void showHintDialog() {
        // The dialog is built only on the first call and then reused, so later taps just show it
        // again.
        if (alertDialog == null) {

            alertDialog = new Dialog(baseContext, R.style.alertDialogTheme);
            View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_trade_hint, null);
            // The dialog is 85% of the screen width: for 1080 pixels, 1080 * 85 / 100 gives 918.
            // Multiplying before dividing keeps the integer result exact.
            LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85
                    / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setContentView(view, dialogParams);

            TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
            EffectUtil.addClickEffect(tv_confirm);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // This lookup goes through the dialog, so it only works after setContentView above.
            TextView tv_content = alertDialog.findViewById(R.id.tv_content);
            // The text is HTML: the non-breaking spaces indent the first line, and each font tag
            // colours a status name. HtmlCompat.fromHtml renders it.
            String string = "&nbsp;&nbsp;&nbsp;&nbsp;" +
                    "在诊间支付的过程中，由于网络不通畅、系统处理失败等原因，导致出现交易失败的现象，系统将为您自动退款。" +
                    "<br/><br/><font color=\"#35b46f\">交易处理中：</font>您的交易正在处理，请耐心等待。" +
                    "<br/><font color=\"#35b46f\">自动退款中：</font>因为交易失败，系统将自动原路退回您缴纳的费用。请耐心等待。" +
                    "<br/><font color=\"#35b46f\">退款成功：</font>系统已经为您自动退款成功。";
            tv_content.setText(HtmlCompat.fromHtml(string));
        }
        alertDialog.show();
    }
}
