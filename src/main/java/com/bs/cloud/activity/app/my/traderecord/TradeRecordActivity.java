/*
 * Shows the signed-in user's payment trade history as a paged list with pull-to-refresh and
 * load-more. onCreate binds views, and findView builds the action bar, the adapter chain and the
 * listeners. taskGetData then fetches the page held in the inherited pageNo, and results flow from
 * NetClient into MyAdapter, which is wrapped by LoadMoreWrapper. The wrapper's footer,
 * LoadMoreView, decides whether reaching the end requests another page. onRefresh restarts at page
 * one, and tapping any row opens one shared hint dialog about trade states, which onDestroy
 * dismisses.
 */
package com.bs.cloud.activity.app.my.traderecord;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.traderecord.TradeRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.HtmlCompat;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */

public class TradeRecordActivity extends BaseFrameActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    MyAdapter adapter;
    LoadMoreView loadView;
    LoadMoreWrapper mLoadMoreWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // setContentView must come first so the recyclerview id exists to bind, and binding must
        // precede findView, which uses recyclerview.
        ButterKnife.bind(this);
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("交易记录");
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
        // The adapter starts empty; because LoadMoreWrapper wraps it, later data changes are
        // announced through the wrapper.
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        loadView = new LoadMoreView(this);
        // Tapping the footer after a failed load re-requests the current pageNo without advancing
        // it.
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                taskGetData();
            }
        });

        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced only when the footer's state allows loading. pageNo is
                // incremented before the request, so page 1 is followed by page 2.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    /**
     * Posts a paged query for trade history: headers pick the service and method, and the body is
     * the positional list [pageNo, pageSize], so the order of the two adds matters.
     */
    private void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.payService");
        header.put("X-Service-Method", "getPayTradeHistory");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(pageNo);
        params.add(pageSize);

        NetClient.post(baseActivity, "*.jsonRequest", header, params, TradeRecordVo.class, new NetClient.Listener<ArrayList<TradeRecordVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<TradeRecordVo>> model) {
                actionBar.endTitleRefresh();
                refreshComplete();

                // A reply that is not successful is reported by toast, then onFaile(null) reuses
                // the failure path to stop the refresh indicators and show the error view.
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        restoreView();
                        // 1: more pages may follow, 3: nothing more to load
                        loadView.setState(model.data.size() >= pageSize ? 1 : 3);

                        // Page one replaces existing rows so a refresh does not duplicate entries;
                        // later pages append.
                        if (isFirstPage()) {
                            adapter.setDatas(model.data);
                        } else {
                            adapter.addDatas(model.data);
                        }
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        // An empty reply shows the empty view only on page one, and marks the
                        // list as finished.
                        if (isFirstPage()) {
                            showEmptyView();
                        }
                        loadView.setState(3);
                    }
                } else {
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Binds one TradeRecordVo to each item_trade_record row; its list starts null and is filled
     * through setDatas and addDatas.
     */
    static class MyAdapter extends CommonAdapter<TradeRecordVo> {

        public MyAdapter() {
            super(R.layout.item_trade_record, null);
        }

        @Override
        protected void convert(ViewHolder holder, TradeRecordVo item, int position) {
            TextView tvPrice = (TextView) holder.getView(R.id.tvPrice);
            ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            ImageView ivProblem = (ImageView) holder.getView(R.id.ivProblem);
            TextView tvState = (TextView) holder.getView(R.id.tvState);
            TextView tvInfo = (TextView) holder.getView(R.id.tvInfo);
            TextView tvDate = (TextView) holder.getView(R.id.tvDate);

            tvPrice.setText(item.getPriceStr());
            // Rows are recycled, so each branch sets visibility explicitly. An icon id of 0 means
            // no icon, and INVISIBLE keeps the icon's space in the layout.
            if (item.getIcon() != 0) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(item.getIcon());
            } else {
                ivIcon.setVisibility(View.INVISIBLE);
            }
            // The pair carries a colour resource id and a label text; a null pair removes the
            // label with GONE.
            Pair<Integer, String> pair = item.getState();
            if (pair != null) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setTextColor(ContextCompat.getColor(holder.getContext(), pair.first));
                tvState.setText(pair.second);
            } else {
                tvState.setVisibility(View.GONE);
            }
            tvInfo.setText(StringUtil.notNull(item.tradeTypeText));
            tvDate.setText(item.getDateStr());

            // The problem marker shows on any trade whose isTradeSuccess is false.
            ivProblem.setVisibility(item.isTradeSuccess() ? View.GONE : View.VISIBLE);
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    @Override
    public void onRefresh() {
        // Setting page 1 makes isFirstPage true, so the reply replaces rows instead of appending.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Also reports empty before findView has created the adapter.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Every row tap opens the same hint dialog whatever its position; long clicks return false and
     * are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TradeRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TradeRecordVo> datas, int position) {
            showHintDialog();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TradeRecordVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TradeRecordVo item, int position, int viewId) {
        }
    };

    /**
     * Built on the first tap and reused on later taps.
     */
    private Dialog alertDialog;

    private void showHintDialog() {
        if (alertDialog == null) {
            alertDialog = new Dialog(baseContext, R.style.alertDialogTheme);
            View view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_trade_hint, null);
            // The dialog is 85% of screen width; for example, 1080 px gives 1080*85/100 = 918 px.
            // Multiplying before dividing avoids integer truncation.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setContentView(view, layoutParams);
            TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
            EffectUtil.addClickEffect(tv_confirm);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            TextView tv_content = (TextView) alertDialog.findViewById(R.id.tv_content);
            // The HTML uses non-breaking spaces to indent the first paragraph, br tags for line
            // breaks and font tags to colour the three state labels.
            String hintStr = "&nbsp;&nbsp;&nbsp;&nbsp;在诊间支付的过程中，由于网络不通畅、系统处理失败等原因，导致出现交易失败的现象，系统将为您自动退款。<br/><br/>" +
                    "<font color=\"#35b46f\">交易处理中：</font>您的交易正在处理，请耐心等待。<br/>" +
                    "<font color=\"#35b46f\">自动退款中：</font>因为交易失败，系统将自动原路退回您缴纳的费用。请耐心等待。<br/>" +
                    "<font color=\"#35b46f\">退款成功：</font>系统已经为您自动退款成功。";
            tv_content.setText(HtmlCompat.fromHtml(hintStr));
        }
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps a still-visible dialog window from outliving the
        // activity.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }
}
