/*
 * Shows a paged list of organizations matching the Intent extras "key" and "cityId", fetched from
 * searchTypeInfo on cas.searchService with the literal "3" in the body. onCreate binds views, then
 * findView puts MyAdapter inside a LoadMoreWrapper with a LoadMoreView footer, then the first page
 * is requested. A refresh resets pageNo to 1, and the footer's load-more callback raises pageNo
 * before fetching. The reply handler replaces dataList on page 1 and appends to it otherwise. A
 * row tap opens TeamListActivity for that organization, and a TeamVo event finishes the screen.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.OrgBaseVo;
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

public class SearchOrgMoreActivity extends BaseFrameActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through SearchOrgMoreActivity_ViewBinding, so it is
     * null before that.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private LoadMoreWrapper mLoadMoreWrapper;
    private LoadMoreView loadView;
    /**
     * Accumulates every page loaded: page 1 swaps in the response's own list, and later pages are
     * added to that list.
     */
    private ArrayList<OrgBaseVo> dataList = new ArrayList<>();
    MyAdapter adapter;

    /**
     * Taken from the Intent once. cityId also goes to TeamListActivity on a row tap.
     */
    String key;
    String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Must precede findView, which needs recyclerview.
        ButterKnife.bind(this);

        key = getIntent().getStringExtra("key");
        cityId = getIntent().getStringExtra("cityId");

        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("更多机构");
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
        // adapterListener comes from a field initializer, so it is not null at this point.
        adapter.setOnItemClickListener(adapterListener);
        /**
         *set layoutManager
         */
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        // The list background is set to the white color resource after the layout manager is
        // installed.
        recyclerview.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        /**
         * setAdapter
         */
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        // The wrapper, not MyAdapter, is the RecyclerView's adapter, so data changes must be
        // announced on mLoadMoreWrapper for the footer to stay in place.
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
                // pageNo only advances when canLoad permits a request, so a refused request keeps
                // the current page number.
                if (loadView.canLoad()) {

                    pageNo++;
                    taskGetData();
                }
            }
        });

    }


    private void taskGetData() {
        // The headers name the cas.searchService service, its searchTypeInfo method and the
        // caller's access token.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.searchService");
        header.put("X-Service-Method", "searchTypeInfo");
        header.put("X-Access-Token", application.getAccessToken());
        // Positional body: city id, the literal "3", the search key, pageNo and pageSize, in that
        // order.
        ArrayList<Object> array = new ArrayList<>();
        array.add(cityId);
        array.add("3");
        array.add(key);
        array.add(pageNo);
        array.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", header, array, OrgBaseVo.class, new NetClient.Listener<ArrayList<OrgBaseVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<OrgBaseVo>> result) {
                // Called on every reply before the result is checked.
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // With a pageSize of 10, a page of 4 rows sets state 3 and a full page of
                        // 10 sets state 1.
                        loadView.setState(result.data.size() < pageSize ? 3 : 1);
                        // Page 1 discards earlier rows. Any other page keeps them and appends the
                        // new ones.
                        if (pageNo == 1) dataList = result.data;
                        else dataList.addAll(result.data);
                        adapter.setDatas(dataList);// 设置数据要在mLoadMoreWrapper.notifyDataSetChanged()之前
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else if (pageNo == 1) {
                        showEmptyView();
                    } else {
                        restoreView();
                        loadView.setState(3);
                    }
                } else {
                    // A non-success reply shows its toast, then reuses onFaile with a null error.
                    // The screen gets the same error view and footer state 2 as a failed request.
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


    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<OrgBaseVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            // The whole OrgBaseVo row goes to TeamListActivity under "orgVo", together with this
            // screen's cityId.
            OrgBaseVo vo = datas.get(position);
            Intent intent = new Intent(baseContext, TeamListActivity.class);
            intent.putExtra("orgVo", vo);
            intent.putExtra("cityId", cityId);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<OrgBaseVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, OrgBaseVo orgBaseVo, int viewId, int position) {

        }
    };


    @Override
    public void onRefresh() {
        // Back on page 1, the next reply replaces dataList instead of extending it.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // True before findView has created the adapter and whenever the adapter has no rows.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any TeamVo event delivered on the main thread closes this screen without reading the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo teamVo) {
        finish();
    }

    //----------------------------------------- adapter ------------------------------------------------------
    static class MyAdapter extends CommonAdapter<OrgBaseVo> {

        /**
         * Created without data; rows arrive later through setDatas in taskGetData.
         */
        public MyAdapter() {
            super(R.layout.item_signdoc_search, null);
        }

        @Override
        protected void convert(final ViewHolder holder, OrgBaseVo bean, int position) {

            TextView tvName = holder.getView(R.id.tvName);
            TextView tvInfo = holder.getView(R.id.tvInfo);

            // Shows the organization's full name and address, each passed through
            // StringUtil.notNull.
            tvName.setText(StringUtil.notNull(bean.orgFullName));
            tvInfo.setText(StringUtil.notNull(bean.orgAddress));

            // Reapplied on every bind, so recycled row views also get the click effect.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

}
