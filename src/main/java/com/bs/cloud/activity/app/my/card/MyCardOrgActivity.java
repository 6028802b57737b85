/*
 * Picker that loads the tenant's hospitals from the server and returns the tapped one to its
 * caller. onCreate binds the list, sets up the action bar and adapter, then calls taskGetData.
 * taskGetData posts a queryOrgInfoByTenantId request and shows the list, the empty view or the
 * error view depending on the result. Pull-to-refresh reruns the same request through onRefresh. A
 * tap calls selectedBack, which returns the OrgBaseVo under the "result" extra with RESULT_OK;
 * MyCardAddActivity reads it for REQUEST_HOSPITAL.
 */
package com.bs.cloud.activity.app.my.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.OrgBaseVo;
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

public class MyCardOrgActivity extends BaseFrameActivity {

    RecyclerView recyclerview;

    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Binding must happen before findView, which uses recyclerview.
        ButterKnife.bind(this);
        findView();
        setListener();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择医院");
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
        initPtrFrameLayout();

        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg,
                R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

        recyclerview.setAdapter(adapter);
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            // The position indexes the adapter's data list, so the returned hospital is the row
            // tapped.
            OrgBaseVo item = datas.get(position);
            selectedBack(item);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo bean, int position, int paddingLeft) {

        }
    };

    private void selectedBack(OrgBaseVo vo) {
        // The launching intent is reused as result data; "result" is the key MyCardAddActivity
        // reads.
        Intent data = getIntent();
        data.putExtra("result", vo);
        setResult(RESULT_OK, data);
        finish();
    }

    private void taskGetData() {
        // The headers name "cas.orgService" and "queryOrgInfoByTenantId" plus the access token;
        // the parameter list is empty.
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.orgService");
        headMap.put("X-Service-Method", "queryOrgInfoByTenantId");
        headMap.put("X-Access-Token", application.getAccessToken());

        ArrayList<Object> param = new ArrayList<>();

        NetClient.post(baseActivity, "*.jsonRequest", headMap, param, OrgBaseVo.class,
                new NetClient.Listener<ArrayList<OrgBaseVo>>() {

                    @Override
                    public void onPrepare() {
                        // The title spinner and the loading view start together; every later path
                        // ends the spinner and calls refreshComplete.
                        actionBar.startTitleRefresh();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> result) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        if (result.isSuccess()) {
                            // A successful but empty response shows the empty view and leaves the
                            // adapter's previous data as it was.
                            if (!result.isEmpty()) {
                                restoreView();
                                adapter.setDatas(result.data);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showToast(result.getToast());
                            // A server-side failure shows the server message, then reuses onFaile
                            // with a null throwable to end the refresh and show the error view;
                            // onFaile never reads ex.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable ex) {
                        actionBar.endTitleRefresh();
                        refreshComplete();
                        showErrorView();
                    }

                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the full request rather than appending data.
        taskGetData();
    }

    static class MyAdapter extends CommonAdapter<OrgBaseVo> {

        public MyAdapter() {
            super(R.layout.item_org_select, null);
        }

        @Override
        protected void convert(ViewHolder holder, OrgBaseVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvTip = holder.getView(R.id.tvTip);

            // Rows show only the full organisation name, with null turned into a displayable
            // value; the tip line stays hidden.
            tvName.setText(StringUtil.notNull(item.orgFullName));
            tvTip.setVisibility(View.GONE);

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty before any data arrives and when the list holds no entries.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setListener() {
    }
}
