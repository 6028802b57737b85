/*
 * Shows a paged list of search results for the Intent extras "key" and "cityId", fetched from
 * searchTypeInfo on cas.searchService with the literal "1" in the request body. onCreate binds
 * views, then findView wraps MyAdapter in a LoadMoreWrapper with a LoadMoreView footer, then the
 * first taskGetData runs. Pull-to-refresh resets pageNo to 1, and the footer's load-more callback
 * raises pageNo and fetches again. taskGetData's callback replaces or extends dataList by pageNo
 * and sets the footer state. Tapping a row opens DocHomeActivity, and a TeamDocVo event closes the
 * screen.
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
import com.bs.cloud.model.signdoctor.TeamDocVo;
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

public class SearchDocMoreActivity extends BaseFrameActivity {

    /**
     * ButterKnife.bind in onCreate fills this through SearchDocMoreActivity_ViewBinding, so it is
     * null before that call.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadMoreView loadView;
    /**
     * Holds every row loaded so far: page 1 replaces it with the response's own list, and later
     * pages are appended to that list.
     */
    private ArrayList<TeamDocVo> dataList = new ArrayList<>();
    MyAdapter adapter;

    /**
     * Read once from the Intent and sent unchanged in every request body.
     */
    String key;
    String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Must run before findView, which uses recyclerview.
        ButterKnife.bind(this);

        key = getIntent().getStringExtra("key");
        cityId = getIntent().getStringExtra("cityId");

        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("更多家医");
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
        /**
         * init adapter
         */
        adapter = new MyAdapter();
        // adapterListener is set by a field initializer, so it is already assigned when findView
        // runs.
        adapter.setOnItemClickListener(adapterListener);
        /**
         *set layoutManager
         */
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        /**
         * setAdapter
         */
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        // The RecyclerView gets the wrapper rather than MyAdapter so the footer can be added,
        // which is why data changes are announced on mLoadMoreWrapper.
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
                // pageNo rises only when canLoad allows the request, so a refused request leaves
                // the page number as it was.
                if (loadView.canLoad()) {

                    pageNo++;
                    taskGetData();
                }
            }
        });

    }


    private void taskGetData() {
        // The headers route the call to searchTypeInfo on cas.searchService and carry the current
        // access token.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.searchService");
        header.put("X-Service-Method", "searchTypeInfo");
        header.put("X-Access-Token", application.getAccessToken());
        // The body is a positional list: city id, the literal "1", the search key, pageNo and
        // pageSize, in that order.
        ArrayList<Object> array = new ArrayList<>();
        array.add(cityId);
        array.add("1");
        array.add(key);
        array.add(pageNo);
        array.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", header, array, TeamDocVo.class, new NetClient.Listener<ArrayList<TeamDocVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<TeamDocVo>> result) {
                // refreshComplete runs first on every reply, whatever the result.
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // A short page ends paging: with a pageSize of 10, a page of 7 rows sets
                        // state 3 and a page of 10 rows sets state 1.
                        loadView.setState(result.data.size() < pageSize ? 3 : 1);
                        // Page 1, the first load or a refresh, drops the old rows. Any later page
                        // keeps them and adds the new ones.
                        if (pageNo == 1) dataList = result.data;
                        else dataList.addAll(result.data);
                        adapter.setDatas(dataList);// 设置数据要在mLoadMoreWrapper.notifyDataSetChanged()之前
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else if (pageNo > 1) {
                        restoreView();
                        loadView.setState(3);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A reply that is not a success shows its toast, then goes through onFaile
                    // with a null error. It ends in the same error view and footer state 2 as a
                    // network failure.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
                loadView.setState(2);
            }
        });
    }


    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamDocVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocVo> datas, int position) {
            // A new TeamVo gets only teamId and orgId from the row. DocHomeActivity receives it
            // under "teamVo" and the full row under "teamDocVo".
            TeamDocVo vo = datas.get(position);
            Intent intent = new Intent(baseContext, DocHomeActivity.class);
            TeamVo teamVo = new TeamVo();
            teamVo.teamId = vo.teamId;
            teamVo.orgId = vo.orgId;
            intent.putExtra("teamVo", teamVo);
            intent.putExtra("teamDocVo", vo);
            startActivity(intent);

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamDocVo teamDocVo, int viewId, int position) {

        }
    };


    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSuccess replace dataList rather than append to it.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty both before findView has built the adapter and when the adapter holds no
        // rows.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any TeamDocVo event delivered on the main thread closes this screen, and the event's content
     * is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamDocVo teamDocVo) {
        finish();
    }

    //----------------------------------------- adapter ------------------------------------------------------
    static class MyAdapter extends CommonAdapter<TeamDocVo> {

        /**
         * Starts without data; taskGetData later supplies rows through setDatas.
         */
        public MyAdapter() {
            super(R.layout.item_signdoc_search, null);
        }

        @Override
        protected void convert(final ViewHolder holder, TeamDocVo bean, int position) {

            TextView tvName = holder.getView(R.id.tvName);
            TextView tvInfo = holder.getView(R.id.tvInfo);

            // The name and introduction are passed through StringUtil.notNull before they are
            // shown.
            tvName.setText(StringUtil.notNull(bean.memberName));
            tvInfo.setText(StringUtil.notNull(bean.introduce));

            // The click effect is applied on every bind, so recycled row views get it again.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

}
