/*
 * Shows more team search results for a keyword within one city, one page at a time from a server
 * search call. onCreate reads the "key" and "cityId" extras, findView sets up the action bar,
 * pull-to-refresh and a list adapter wrapped in a LoadMoreWrapper, and then taskGetData requests
 * the current pageNo. Each response either replaces the rows (page 1) or appends to them, and sets
 * the load-more footer state. The footer's error retry and its load-more request both call
 * taskGetData again after adjusting pageNo. Tapping a row opens TeamHomeActivity for that team,
 * and a TeamVo event delivered on the main thread closes this screen.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索／找签约团队
 */
public class SearchTeamMoreActivity extends BaseFrameActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until then; findView depends on it.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    MyAdapter adapter;
    /**
     * This wrapper, not adapter, is the RecyclerView's adapter, so change notifications must go to
     * it for the footer row to stay in place.
     */
    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadMoreView loadView;
    /**
     * On page 1 this field is replaced by the response list itself, and later pages are appended
     * into that same list.
     */
    private ArrayList<TeamVo> dataList = new ArrayList<>();
    /**
     * Taken from the launching intent and sent unchanged in every request; a missing extra is sent
     * as null.
     */
    String key, cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Binding has to happen before findView, which uses recyclerview.
        ButterKnife.bind(this);
        key = getIntent().getStringExtra("key");
        cityId = getIntent().getStringExtra("cityId");
        findView();

        // Starts the first request with whatever pageNo the base class currently holds.
        taskGetData();
    }

    @Override
    public void findView() {
        //顶部
        findActionBar();
        actionBar.setTitle("更多团队");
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

        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        // The wrapper adds the LoadMoreView footer after the adapter's rows.
        mLoadMoreWrapper = new LoadMoreWrapper<>(adapter);
        recyclerview.setAdapter(mLoadMoreWrapper);
        loadView = new LoadMoreView(baseContext);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // showErrorView steps a failed later page back to the last page loaded, so ask again for
                // the page that failed; a failed page 2 steps back to page 1, which reloads the list.
                if (!isFirstPage()) {
                    pageNo++;
                }
                taskGetData();
            }
        });
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is advanced before the request is sent, so the request and the page
                // counter move together; nothing advances while loadView reports it cannot load.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
    }

    /**
     * Builds the routing headers with the user's access token and a positional body, then handles
     * loading, empty, error and paging states in the callbacks.
     */
    private void taskGetData() {
        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.searchService");
        head.put("X-Service-Method", "searchTypeInfo");
        head.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> data = new ArrayList<>();
        // The server reads the body by position: cityId, the fixed type "2", key, pageNo,
        // pageSize; reordering these changes the query.
        data.add(cityId);
        data.add("2");
        data.add(key);
        data.add(pageNo);
        data.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", head, data, TeamVo.class,
                new NetClient.Listener<ArrayList<TeamVo>>(){
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<TeamVo>> result) {
                        refreshComplete();
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                restoreView();
                                // A short page marks the end; with pageSize 10, 7 rows give state
                                // 3 and 10 rows give state 1, so one more page can still be
                                // requested.
                                loadView.setState(result.data.size() < pageSize ? 3 : 1);
                                if (pageNo == 1)
                                    dataList = result.data;
                                else
                                    dataList.addAll(result.data);
                                // The adapter is pointed at dataList again because page 1 replaces
                                // that reference.
                                adapter.setDatas(dataList);
                                mLoadMoreWrapper.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the empty view; an empty later page
                                // keeps the loaded rows and marks load-more as finished.
                                if (pageNo == 1) {
                                    showEmptyView();
                                } else {
                                    restoreView();
                                    loadView.setState(3);
                                }
                            }
                        } else {
                            // A server-side failure shows its message and then takes the same path
                            // as a network failure, passing a null error.
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        refreshComplete();
                        showErrorView();
                        // State 2 is the footer's error state, whose listener retries the request.
                        loadView.setState(2);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next successful response replace the rows instead of
        // appending.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty both before the adapter exists and when it holds no rows.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**  Adapter item点击监听  **/
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> datas, int position) {
            Intent intent = new Intent(baseContext, TeamHomeActivity.class);
            intent.putExtra("teamVo", datas.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamVo data, int position, int type) {
        }
    };

    /**
     * Starts with no data; rows arrive through setDatas in taskGetData.
     */
    static class MyAdapter extends CommonAdapter<TeamVo> {

        public MyAdapter() {
            super(R.layout.item_signdoc_search, null);
        }

        @Override
        protected void convert(final ViewHolder holder, TeamVo team, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            tvName.setText(StringUtil.notNull(team.teamName));
            tvInfo.setText(StringUtil.notNull(team.orgFullName));

            // The click effect is added on every bind of the row view.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Any TeamVo event closes this screen; the event's contents are not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo data) {
        finish();
    }
}
