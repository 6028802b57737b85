/*
 * Lists the cards of one patient. onCreate takes the "userInfo" extra or falls back to the
 * signed-in user, findView adds the "添加" action and the list, and getData posts getCards with that
 * patient's mpiId. The add action opens MyCardAddActivity for the same patient. onCardAdded
 * reloads when a CardVo event arrives on the main thread, and pull-to-refresh reloads through
 * onRefresh.
 */
package com.bs.cloud.activity.app.my.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 卡管理：就诊人（userInfo，本人或家庭成员）的卡列表，可添加卡
 */
public class MyCardsActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    MyAdapter adapter;
    UserInfoVo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        userInfo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        if (userInfo == null) {
            // Without the extra the screen shows the signed-in user's cards; if that is also null,
            // getData shows the empty view and sends nothing.
            userInfo = application.getUserInfo();
        }
        findView();
        getData();
    }

    @Override
    public void findView() {
        findActionBarWithBack("卡管理");
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                // A text-only action: no drawable resource is supplied.
                return 0;
            }

            @Override
            public String getText() {
                return "添加";
            }

            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, MyCardAddActivity.class);
                // The add screen receives the same patient object this list was loaded for.
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
            }
        });
        initPtrFrameLayout();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(baseContext));
        adapter = new MyAdapter();
        // The adapter is set up here, before getData, because the success callback writes into it.
        recyclerview.setAdapter(adapter);
    }

    private void getData() {
        if (userInfo == null) {
            showEmptyView();
            return;
        }
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.cardService");
        header.put("X-Service-Method", "getCards");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // The request has a single positional parameter, the patient's mpiId.
        params.add(userInfo.mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, CardVo.class, new NetClient.Listener<ArrayList<CardVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<CardVo>> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        adapter.setDatas(result.data);
                        // Here setDatas is followed by an explicit notifyDataSetChanged.
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result shows a hint that points at the add action in the
                        // top-right corner.
                        showEmptyView("暂无卡，请点击右上角添加");
                    }
                } else {
                    showToast(result.getToast());
                    // This reuses the failure path, so a server-side error ends the refresh and
                    // shows the error view just as a network failure does; the server's toast is
                    // shown first.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public boolean isEmpty() {
        // Relies on findView having created the adapter, and is true when no data was ever set or
        // the list is empty.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    /**
     * 添加卡成功后（MyCardAddActivity 发出该卡）刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardAdded(CardVo cardVo) {
        getData();
    }

    static class MyAdapter extends CommonAdapter<CardVo> {
        MyAdapter() {
            // The adapter starts without data until getData succeeds.
            super(R.layout.item_my_card, null);
        }

        @Override
        protected void convert(ViewHolder holder, CardVo item, int position) {
            TextView tvCardType = holder.getView(R.id.tvCardType);
            TextView tvCardNo = holder.getView(R.id.tvCardNo);
            TextView tvSource = holder.getView(R.id.tvSource);
            tvCardType.setText(item.cardTypeText);
            tvCardNo.setText(item.cardNo);
            tvSource.setText(item.sourceText);
        }
    }
}
