/*
 * Shows a list of app versions fetched from the server and opens a detail screen for the one
 * tapped. onCreate sets the layout, binds recyclerview through ButterKnife, builds the list in
 * findView and then starts taskGetData; onRefresh repeats the same request. The request callback
 * switches the screen between loading, content, empty and error states and hands the returned
 * VersionVo list to MyAdapter. An item click passes the chosen VersionVo under the "versionVo"
 * extra, the same key VersionDetailActivity reads.
 */
package com.bs.cloud.activity.app.my.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.my.about.VersionVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UpdateDesActivity extends BaseFrameActivity {
    RecyclerView recyclerview;
    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the binding can find
        // R.id.recyclerview. findView needs that view, and it also creates the adapter that the
        // taskGetData callback later fills, so it must run before the request starts.
        setContentView(R.layout.base_ultra_recyclerview);
        ButterKnife.bind(this);
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("更新说明");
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
        setEnable(false);
        // The adapter starts with a null list, which is why isEmpty checks for null before asking
        // the adapter.
        adapter = new MyAdapter(R.layout.item_simple, null);
        adapter.setOnItemClickListener(adapterListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(ContextCompat.getColor(baseContext, R.color.divider2bg))
                        .sizeResId(R.dimen.dp0_6)
                        .marginResId(R.dimen.dp15, R.dimen.dp0)
                        .build());
        recyclerview.setAdapter(adapter);
    }

    /**
     * 查询版本列表
     */
    private void taskGetData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        // The service id and method headers select the remote call, and the access token comes
        // from the application object. The only positional parameter is a fixed string.
        headers.put("X-Service-Id", "cas.versionService");
        headers.put("X-Service-Method", "findVersions");
        headers.put("X-Access-Token", application.getAccessToken());
        List<String> params = new ArrayList<>();
        params.add("hcn.chaoyang.patient_android");
        // The response data is parsed into VersionVo objects and delivered as an ArrayList.
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, VersionVo.class, new NetClient.Listener<ArrayList<VersionVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<VersionVo>> result) {
                // Both refresh indicators are stopped on every outcome, before the result is
                // inspected.
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                if (result.isSuccess()) {
                    // Non-empty data restores the normal view and goes to the adapter. An empty
                    // list shows the empty view instead.
                    if (!result.isEmpty()) {
                        viewHelper.restore();
                        adapter.setDatas(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A server-side failure shows the server's message and then calls onFaile with
                    // no exception. It therefore ends with the same error view as a network
                    // failure.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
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
        // True when the adapter was never given a list (it is built with null) or when it holds no
        // items.
        return adapter.getDatas() == null || adapter.isEmpty();
    }


    /**
     * Item点击监听
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<VersionVo>() {
        // Clicks on views inside an item are ignored; only a whole-item click opens the details.
        @Override
        public void onItemViewClick(View view, ViewHolder holder, VersionVo bean, int position, int action) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<VersionVo> list, int position) {
            // list.get(position) is the tapped VersionVo. The "versionVo" key must match the one
            // VersionDetailActivity reads with getSerializableExtra.
            Intent intent = new Intent(baseContext, VersionDetailActivity.class);
            intent.putExtra("versionVo", list.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<VersionVo> list, int position) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }
    };

    /**
     * The class is static, so the adapter holds no reference to the activity.
     */
    static class MyAdapter extends CommonAdapter<VersionVo> {
        public MyAdapter(int layoutId, List<VersionVo> datas) {
            super(layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, VersionVo o, int position) {
            ((TextView) holder.getView(R.id.tvName)).setText("V" + StringUtil.notNull(o.version) + "主要更新说明");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
