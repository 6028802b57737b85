/*
 * Shows a paged list of the user's collected doctors, fetched through the collection service's
 * listDoctors method, and opens a doctor detail screen when a row is tapped. onActivityCreated
 * builds the views in findView and then calls startHint for the first fetch. Pull-to-refresh
 * resets pageNo to 1, and the load-more footer raises it by one. taskGetData posts the page
 * request, and its callback either replaces or appends the adapter rows and sets the footer state.
 * A CollectDocEvent delivered on the main thread adds or removes one doctor locally without
 * refetching.
 */
package com.bs.cloud.activity.app.my.collect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.event.CollectDocEvent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CMDoctorFragment extends BaseCMFragment {
    /**
     * Row data lives here, but it is shown through mLoadMoreWrapper, so change notifications go to
     * the wrapper.
     */
    private MyAdapter adapter;
    LoadMoreView loadView;
    LoadMoreWrapper mLoadMoreWrapper;
    public RecyclerView recyclerview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        mainView = inflater.inflate(R.layout.base_ultra_recyclerview, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        setListener();
        startHint();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // The list counts as empty both before findView has created the adapter and when it has no
        // rows.
        if (adapter == null || adapter.isEmpty())
            return true;
        return false;
    }

    @Override
    public void startHint() {
        // This parses as (isLoaded && !isEmpty()) || !isReceiver, so a fragment that loaded once
        // but still has no rows fetches again on each call, and nothing is fetched while
        // isReceiver is false.
        if (isLoaded && !isEmpty() || !isReceiver)
            return;
        taskGetData();
        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    /**
     * Uses mainView, so it must run after onCreateView; the adapter must exist before it is
     * wrapped at the end.
     */
    void findView() {
        mainView.findViewById(R.id.actionbar).setVisibility(View.GONE);
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        initPtrFrameLayout(mainView);
        adapter = new MyAdapter();
        // 监听点击
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dip_15, R.dimen.dp0);
        loadView = new LoadMoreView(getActivity());
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // The retry keeps the current pageNo, so it asks again for the page that failed.
                taskGetData();
            }
        });
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is only advanced when the footer allows loading; otherwise the request is
                // ignored.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    /**
     * Headers name the service, method and access token; the body list is positional: app
     * identifier, then pageNo, then pageSize.
     */
    private void taskGetData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("X-Service-Id", "cas.collectioninfoService");
        map.put("X-Service-Method", "listDoctors");
        map.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.patient_android");
        params.add(pageNo);
        params.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", map, params, AppointDocVo.class, new NetClient.Listener<ArrayList<AppointDocVo>>() {
            @Override
            public void onPrepare() {
                ((BaseActivity) getActivity()).actionBar.startTitleRefresh();
                // The title spinner and loading view are started before the request and ended in
                // both onSuccess and onFaile.
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<AppointDocVo>> resultModel) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                // The pull-to-refresh indicator is ended whatever the outcome.
                refreshComplete();
                if (resultModel.isSuccess()) {
                    if (!resultModel.isEmpty()) {
                        restoreView();
                        // A short page, for example 7 rows with pageSize 10, sets state 3, the
                        // no-more-pages state also used below; a full page of 10 rows sets state
                        // 1.
                        loadView.setState(resultModel.data.size() < pageSize ? 3 : 1);
                        // onRefresh sets pageNo back to 1, so refreshed data replaces the old list
                        // instead of being appended to it.
                        if (isFirstPage()) {
                            adapter.setDatas(resultModel.data);
                        } else {
                            adapter.addDatas(resultModel.data);
                        }
                        // The wrapper is notified rather than the adapter so the footer row is
                        // redrawn as well.
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else if (isFirstPage()) {
                        // An empty first page shows the empty view, and the footer state is left
                        // as it was.
                        showEmptyView();
                    } else {
                        // An empty later page keeps the loaded list and marks the footer as
                        // having no more pages.
                        restoreView();
                        loadView.setState(3);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                } else {
                    // A failure reported by the server shows its message and then takes the same
                    // error path as a network failure.
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                ((BaseActivity) getActivity()).actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
                // pageNo is not rolled back, so after a failed load-more the footer's retry
                // requests the same page again.
                loadView.setState(2);
            }
        });
    }

    /**
     * Only a plain row tap does anything; view clicks are ignored and long clicks return false, so
     * they are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointDocVo>() {
        @Override
        public void onItemViewClick(View v, ViewHolder holder, AppointDocVo appointDocVo, int position, int id) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointDocVo> o, int position) {
            // position indexes the list passed in by the adapter, which holds only data rows and
            // not the footer.
            AppointDocVo item = o.get(position);
            Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);
            intent.putExtra("item", item);
            // Sends the selected doctor and the current person from indexInfo to the detail
            // screen.
            intent.putExtra("userInfo", indexInfo.person);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointDocVo> o, int position) {
            return false;
        }
    };

    private void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes adapter data. It needs findView to have created
     * adapter and mLoadMoreWrapper first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(CollectDocEvent event) {
        AppointDocVo vo = event.getDocBaseVo();
        if (event == null || vo == null)
            return;

        // Acts as a toggle: a doctor already listed is removed, and any other is inserted at the
        // top. pageNo is left unchanged.
        if (adapter.constains(vo)) {
            adapter.remove(vo);
        } else
            adapter.insertTop(vo);
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * Binds item_collect_doc rows and starts with null data until setDatas is called.
     */
    static class MyAdapter extends CommonAdapter<AppointDocVo> {

        public MyAdapter() {
            super(R.layout.item_collect_doc, null);
        }

        @Override
        protected void convert(ViewHolder holder, AppointDocVo item, int position) {
            SimpleDraweeView sdvMore = (SimpleDraweeView) holder.getView(R.id.dvHeader);
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvLevel = (TextView) holder.getView(R.id.tvLevel);

            // The avatar URL is built from the image host and avatarFileId, then sized to the
            // header view's layout width; getDefaultHeader supplies the fallback image.
            String url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId);

            ImageUtil.showNetWorkImage(sdvMore, ImageSizeUtil.getHeaderUrl(url, sdvMore.getLayoutParams().width),
                    item.getDefaultHeader());
            tvName.setText(StringUtil.notNull(item.doctorName));
            tvLevel.setText(StringUtil.notNull(item.doctorLevelText));
            // The click effect is applied on every bind to the row's root view.
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
