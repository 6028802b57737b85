/*
 * Lets the user pick which card to book with and returns the choice to the caller through
 * setResult. The caller passes user info, the current card, an optional card list and the current
 * organization id as extras. Without a list, the cards are fetched for the user's mpiId, filtered
 * by handleData and shown; pull-to-refresh fetches again. MyAdapter marks the row equal to
 * curCard. Tapping a row sends back the chosen card and the whole displayed list, so a later
 * launch can pass that list in and skip the request.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class AppointChangeCardActivity extends BaseFrameActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    MyAdapter adapter;
    UserInfoVo userInfoVo;
    /**
     * The card shown as selected. handleData also puts it at the head of every fetched list.
     */
    CardVo curCard;
    ArrayList<CardVo> dataList;
    String curCityCode,curOrgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        ButterKnife.bind(this);
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        curCard = (CardVo) getIntent().getSerializableExtra("curCard");
        dataList = (ArrayList<CardVo>) getIntent().getSerializableExtra("dataList");
        curCityCode=getIntent().getStringExtra("curCityCode");
        curOrgId=getIntent().getStringExtra("curOrgId");
        findView();
        setListener();
        // A non-empty list passed in is shown as given, without handleData filtering. Only a
        // missing or empty list triggers the request.
        if (dataList==null||dataList.isEmpty()) {
            taskGetData();
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("切换预约卡");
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

        // The adapter starts with the passed list, which may be null. It keeps curCard only to
        // mark the selected row.
        adapter = new MyAdapter(curCard, dataList);
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg,
                R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setBackgroundColor(Color.WHITE);
        recyclerview.setAdapter(adapter);
        recyclerview.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
    }

    private void taskGetData() {
        ArrayMap<String, String> headMap = new ArrayMap<>();
        // The service id and method headers pick the remote card lookup. The request body is a
        // one-element list holding the user's mpiId.
        headMap.put("X-Service-Id", "cas.cardService");
        headMap.put("X-Service-Method", "getCards");
        headMap.put("X-Access-Token", application.getAccessToken());

        List<String> list = new ArrayList<>();
        list.add(userInfoVo.mpiId);

        NetClient.post(baseActivity, "*.jsonRequest", headMap, list, CardVo.class, new NetClient.Listener<List<CardVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<CardVo>> result) {
                refreshComplete();
                // A failed result reuses onFaile to show the error view and then toasts the server
                // message. A successful but empty result shows the empty view instead.
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(handleData(result.data));
                    } else {
                        showEmptyView();
                    }
                } else {
                    onFaile(null);
                    showToast(result.message);
                }
            }

            @Override
            public void onFaile(Throwable ex) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * 只显示当前机构的就诊卡和非就诊卡
     */
    private List<CardVo> handleData(List<CardVo> data){
        // Returns null for null or empty data. Otherwise it rebuilds the dataList field with
        // curCard first, then every non-medical card, then medical cards whose source equals
        // curOrgId. For example, with curOrgId "A" and data [medical from A, medical from B,
        // non-medical], the list becomes [curCard, medical from A, non-medical].
        if(data==null||data.isEmpty())
            return null;

        dataList=new ArrayList<>();
        dataList.add(curCard);
        for(CardVo cardVo : data){
            if(cardVo.isMedicalCard()) {
                if (TextUtils.equals(cardVo.source,curOrgId))
                    dataList.add(cardVo);
            } else {
                dataList.add(cardVo);
            }
        }
        return dataList;
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty both before findView creates the adapter and when the adapter holds no
        // rows.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<CardVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<CardVo> datas, int position) {
            // Reusing the launching intent sends back every original extra along with the replaced
            // curCard and dataList. The list is copied into an ArrayList so it can be put in as a
            // Serializable extra.
            Intent intent = getIntent();
            intent.putExtra("curCard", datas.get(position));
            intent.putExtra("dataList", new ArrayList<>(datas));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<CardVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, CardVo cardVo, int position, int extraType) {

        }
    };

    private void setListener() {
    }

    static class MyAdapter extends CommonAdapter<CardVo> {
        CardVo curCard;

        public MyAdapter(CardVo curCard, ArrayList<CardVo> dataList) {
            super(R.layout.item_appoint_change_card, dataList);
            this.curCard = curCard;
        }

        @Override
        protected void convert(ViewHolder holder, CardVo cardVo, int position) {
            // When sourceText is empty, the source line is set to GONE, which also drops its
            // space. The selected row is decided by CardVo.equals against curCard: the match gets
            // btn_checked_n and every other row gets btn_checked_p.
            TextView tvCardNo = holder.getView(R.id.tvCardNo);
            TextView tvCardType = holder.getView(R.id.tvCardType);
            TextView tvCardSource = holder.getView(R.id.tvCardSource);
            ImageView ivSelected = holder.getView(R.id.ivSelected);
            tvCardNo.setText(StringUtil.notNull(cardVo.cardNo));
            if(TextUtils.isEmpty(cardVo.sourceText)){
                tvCardSource.setVisibility(View.GONE);
            }else {
                tvCardSource.setVisibility(View.VISIBLE);
                tvCardSource.setText(StringUtil.notNull(cardVo.sourceText));
            }
            tvCardType.setText(StringUtil.notNull(cardVo.cardTypeText));
            if (cardVo.equals(curCard)) {
                ivSelected.setImageResource(R.drawable.btn_checked_n);
            } else {
                ivSelected.setImageResource(R.drawable.btn_checked_p);
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
