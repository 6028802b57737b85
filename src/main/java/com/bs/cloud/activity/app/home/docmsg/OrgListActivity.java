/*
 * Lists the hospitals that have doctor notices and opens DocListActivity for the tapped one.
 * onCreate binds the recycler view, findView sets up the action bar and adapter, and taskGetData
 * posts a listGroup request. A successful, non-empty reply is sorted when a build flag asks for it
 * and then handed to the adapter; onRefresh repeats the same request.
 */
package com.bs.cloud.activity.app.home.docmsg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.docmsg.DocMsgAdapter;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.home.docmsg.DocMsgVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择医院界面
 */

public class OrgListActivity extends BaseFrameActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    DocMsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        ButterKnife.bind(this);

        // findView creates the adapter before taskGetData can fill it.
        findView();
        taskGetData();
    }

    MultiItemTypeAdapter.OnItemClickListener<DocMsgVo> adapterListener = new MultiItemTypeAdapter.OnItemClickListener<DocMsgVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DocMsgVo> datas, int position) {
            // Passes the tapped DocMsgVo as the "item" extra, from which DocListActivity takes its
            // title and orgId.
            Intent intent = new Intent(baseContext, DocListActivity.class);
            intent.putExtra("item",datas.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DocMsgVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, DocMsgVo data, int position, int viewId) {

        }
    };

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("医讯详情");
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

        adapter = new DocMsgAdapter();
        adapter.setOnItemClickListener(adapterListener);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    private void taskGetData() {
        ArrayMap<String, String> serviceMap = new ArrayMap<>();
        serviceMap.put("X-Service-Id", "cas.doctorMessageService");
        serviceMap.put("X-Service-Method", "listGroup");
        serviceMap.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        // Two fixed integer values are sent as the request's parameters.
        params.add(1);
        params.add(1000);
        NetClient.post(baseActivity, "*.jsonRequest", serviceMap, params, DocMsgVo.class, new NetClient.Listener<ArrayList<DocMsgVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DocMsgVo>> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // Sorting uses DocMsgVo's natural order and runs only when
                        // BuildConfigUtil.isDocMsgSort is set; otherwise the server's order is
                        // kept.
                        if (BuildConfigUtil.isDocMsgSort) {
                            Collections.sort(result.data);
                        }
                        // Replaces the list with the new reply. An empty reply instead keeps the
                        // old data and shows the empty view.
                        adapter.setDatas(result.data);

                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(result.getToast());
                    // A failed business result shows its message and then reuses onFaile to show
                    // the error view.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Returns false while the adapter is null, so the screen never counts as empty before
        // findView has run.
        return adapter!=null&&adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
