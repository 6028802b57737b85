/*
 * Shows the user's collected articles as a paged list with a load-more footer. logicData builds
 * the adapter, wraps it in FateLoadMoreWrapper and makes the first request. onRefresh, the
 * footer's error retry and LSeaCollectEvent all reset pageNo to FIRST_PAGE and fetch again, while
 * scrolling to the end raises pageNo first. taskData clears the adapter for the first page,
 * appends each page it receives and sets the footer state from the page size; empty or failed
 * responses switch to an empty-state view. Tapping an item opens LSeaArticleDetailsActivity with
 * the item attached.
 */
package com.selsalor.archer.healthinformation.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prirora.gilgamesh.master.activity.FateActivity;
import com.prirora.gilgamesh.master.activity.FateFrameActivity;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateViewHolder;
import com.prirora.gilgamesh.master.adapter.recyclerview.wrapper.FateLoadMoreView;
import com.prirora.gilgamesh.master.adapter.recyclerview.wrapper.FateLoadMoreWrapper;
import com.prirora.gilgamesh.master.http.FateResultModel;
import com.prirora.gilgamesh.master.utils.FateDensityUtils;
import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.prirora.gilgamesh.master.utils.FateNullUtils;
import com.prirora.gilgamesh.master.utils.FateRecyclerViewUtils;
import com.prirora.gilgamesh.master.utils.img.FateImageUtils;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.adapter.LSeaInformationListAdapter;
import com.selsalor.archer.healthinformation.http.LSeaNetClient;
import com.selsalor.archer.healthinformation.http.LSeaNetUrl;
import com.selsalor.archer.healthinformation.model.event.LSeaCollectEvent;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationListVo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LSeaCollectListActivity extends FateFrameActivity {

    private LSeaInformationAdapter adapter;
    private FateLoadMoreView loadMoreView;
    private FateLoadMoreWrapper mLoadMoreWrapper;
    /**
     * Message and icon pairs: errorString/errorInt are shown when there is no network,
     * errorString2/errorInt2 when there are no collected articles or the request fails.
     */
    private static String errorString = "网络已断开，请检查网络连接后重试";
    private static String errorString2 = "暂无收藏文章";
    private static int errorInt = R.mipmap.icon_net_error_a_lsea;
    private static int errorInt2 = R.mipmap.icon_null_data_a_lsea;
    private RecyclerView recyclerview;
    /**
     * Only the most recent page is kept here; the full list lives in the adapter.
     */
    private List<LSeaInformationListVo> informationListVos;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_collect_list_a_lsea);
        getMainTitle().setText("我的收藏");
    }

    @Override
    protected void findViews() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // recyclerview must be set here before logicData uses it to attach the adapter.
        initPtrFrameLayout();
    }

    @Override
    protected void addListener() {
        // adapter is created in logicData, so logicData must run before this method or this line
        // throws a NullPointerException.
        adapter.setOnItemClickListener(new LSeaInformationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, FateViewHolder holder, List<LSeaInformationListVo> datas, int position) {
                FateEventUtils.motionEvent(view);
                Bundle bundle = new Bundle();
                // The detail screen reads the tapped article from the "item" key.
                bundle.putSerializable("item", datas.get(position));
                openActivity(LSeaArticleDetailsActivity.class, bundle);
            }

            // Close-icon clicks are ignored on this screen; the adapter below also hides that
            // icon.
            @Override
            public void onItemViewClick(View view, FateViewHolder holder, List<LSeaInformationListVo> datas, int position) {

            }
        });
    }

    @Override
    protected void logicData() {
        adapter = new LSeaInformationAdapter();
        FateRecyclerViewUtils.initLinearHaveLineV(baseContext, recyclerview);
        loadMoreView = new FateLoadMoreView(baseContext);
        loadMoreView.setErrorListener(new FateLoadMoreView.OnErrorListener() {
            // A retry after an error always starts again from the first page.
            @Override
            public void onErrorListener() {
                pageNo = FIRST_PAGE;
                taskData();
            }
        });
        mLoadMoreWrapper = new FateLoadMoreWrapper<>(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
        mLoadMoreWrapper.setOnLoadMoreListener(new FateLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo advances only when the footer allows loading; otherwise no request is
                // made and pageNo stays the same.
                if (loadMoreView.canLoad()) {
                    pageNo++;
                    taskData();
                }
            }
        });
        // The wrapper, not the raw adapter, is attached so that the load-more footer appears after
        // the items.
        recyclerview.setAdapter(mLoadMoreWrapper);
        showLoadingView();
        taskData();
    }

    @Override
    public void onRefresh() {
        pageNo = FIRST_PAGE;
        taskData();
    }

    @Override
    public boolean isEmpty() {
        // A null check is needed because isEmpty can be called before logicData creates the
        // adapter.
        return adapter == null || adapter.getDatas().isEmpty();
    }

    private void taskData() {
        // baseContext is cast to FateActivity, so the hosting context must be one.
        LSeaNetClient.get((FateActivity) baseContext, LSeaNetUrl.getCollectList(pageNo, pageSize), LSeaInformationListVo.class, new LSeaNetClient.Listener<List<LSeaInformationListVo>>() {
            @Override
            public void onStart() {
                showLoadingView();
                // Clearing only for the first page makes a refresh replace the list, while later
                // pages are appended.
                if (pageNo == FIRST_PAGE) {
                    adapter.clearAdapter();
                }
            }

            @Override
            public void onSuccess(FateResultModel<List<LSeaInformationListVo>> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (result.data != null && !result.data.isEmpty()) {
                        restoreView();
                        informationListVos = result.data;
                        adapter.addDatas(informationListVos);
                        // A full page means more may follow: with a pageSize of 10, 10 items set
                        // STATE_MORE and 7 items set STATE_END.
                        loadMoreView.setState(result.data.size() >= pageSize ? FateLoadMoreView.STATE_MORE : FateLoadMoreView.STATE_END);
                    } else {
                        // An empty page shows the empty view only if nothing was loaded before;
                        // otherwise the existing list stays visible.
                        if (isEmpty()) {
                            showEmptyView(errorString2, errorInt2);
                        } else {
                            restoreView();
                        }
                        loadMoreView.setState(FateLoadMoreView.STATE_END);
                    }
                    // The wrapper is notified, not the inner adapter, so that the footer position
                    // updates with the items.
                    mLoadMoreWrapper.notifyDataSetChanged();
                } else {
                    showToast(result.getToast());
                    // An unsuccessful server result shows its toast and then takes the same path
                    // as a failed request.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                refreshComplete();
                // Any failure shows the no-collections message and icon, not the network message.
                showEmptyView(errorString2, errorInt2);
            }

            @Override
            public void onNotNetwork() {
                refreshComplete();
                // A missing network gets its own message and icon, unlike other failures.
                showEmptyView(errorString, errorInt);
            }
        });
    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LSeaCollectEvent event) {
        onRefresh();
    }

    /**
     * Binds the three item layouts (no image, one image, three images) the same way: grey title
     * for opened items, hidden comment count and hidden close icon.
     */
    static class LSeaInformationAdapter extends LSeaInformationListAdapter {

        @Override
        protected void convertOneData(final OneViewHold hold, final List<LSeaInformationListVo> datas, final int position) {
            LSeaInformationListVo vo = datas.get(position);
            // Opened articles (isInto) get the lighter 888888 title color, unopened ones 333333.
            if (vo.isInto) {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
            } else {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
            }
            hold.tv_title.setText(vo.getHinfoTitle());
            hold.tvCommentNum.setText(vo.giveCommPeo());
            hold.tvReadNum.setText(vo.giveDtmHinfo2());
            hold.tvCommentNum.setVisibility(View.GONE);
            // Only this layout passes infoSour through FateNullUtils.notNull; the other two set it
            // directly.
            hold.tvHealth.setText(FateNullUtils.notNull(vo.infoSour));
            hold.iv_closeItem.setVisibility(View.GONE);
            FateEventUtils.motionEvent(hold.iv_closeItem);
            hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at click time rather than taken from the bind-time
                        // position, because items may have moved since binding.
                        int adapterPosition = hold.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(v, hold, datas, adapterPosition);
                    }
                }
            });
        }

        @Override
        protected void convertTwoData(final TwoViewHold hold, final List<LSeaInformationListVo> datas, final int position) {
            LSeaInformationListVo vo = datas.get(position);
            if (vo.isInto) {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
            } else {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
            }
            hold.tv_title.setText(vo.getHinfoTitle());
            hold.tvCommentNum.setText(vo.giveCommPeo());
            hold.tvReadNum.setText(vo.giveDtmHinfo2());
            hold.tvCommentNum.setVisibility(View.GONE);
            hold.tvHealth.setText(vo.infoSour);
            hold.iv_closeItem.setVisibility(View.GONE);
            // This layout needs at least one attachment address; the image is requested at 113 by
            // 80 dp, converted to pixels for the device.
            FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(0), hold.ivPic, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
            FateEventUtils.motionEvent(hold.iv_closeItem);
            hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int adapterPosition = hold.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(v, hold, datas, adapterPosition);
                    }
                }
            });
        }

        @Override
        protected void convertThreeData(final ThreeViewHold hold, final List<LSeaInformationListVo> datas, final int position) {
            LSeaInformationListVo vo = datas.get(position);
            if (vo.isInto) {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
            } else {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
            }
            hold.tv_title.setText(vo.getHinfoTitle());
            hold.tvCommentNum.setText(vo.giveCommPeo());
            hold.tvCommentNum.setVisibility(View.GONE);
            hold.tvReadNum.setText(vo.giveDtmHinfo2());
            hold.tvHealth.setText(vo.infoSour);
            hold.iv_closeItem.setVisibility(View.GONE);
            // These three calls need at least three attachment addresses; with fewer, get(1) or
            // get(2) throws IndexOutOfBoundsException.
            FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(0), hold.iv_1, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
            FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(1), hold.iv_2, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
            FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(2), hold.iv_3, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
            FateEventUtils.motionEvent(hold.iv_closeItem);
            hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int adapterPosition = hold.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(v, hold, datas, adapterPosition);
                    }
                }
            });
        }

    }
}
