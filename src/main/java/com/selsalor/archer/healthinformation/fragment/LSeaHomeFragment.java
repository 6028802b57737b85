/*
 * Shows one channel's articles in a RecyclerView wrapped by FateLoadMoreWrapper. getAndInitView
 * reads the channel from the "vo" argument and builds the views. resetData then fetches that
 * channel's list through LSeaNetClient only while the adapter holds no articles, so calls after a
 * non-empty load do nothing. The request switches between three panels, one visible at a time: a
 * spinning load view, an empty view and the data view. Tapping an article opens
 * LSeaArticleDetailsActivity with it and marks it as read, so its title turns grey.
 */
package com.selsalor.archer.healthinformation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirora.gilgamesh.master.adapter.recyclerview.FateViewHolder;
import com.prirora.gilgamesh.master.adapter.recyclerview.wrapper.FateLoadMoreView;
import com.prirora.gilgamesh.master.adapter.recyclerview.wrapper.FateLoadMoreWrapper;
import com.prirora.gilgamesh.master.fragment.FateFragment;
import com.prirora.gilgamesh.master.http.FateResultModel;
import com.prirora.gilgamesh.master.utils.FateDensityUtils;
import com.prirora.gilgamesh.master.utils.FateNullUtils;
import com.prirora.gilgamesh.master.utils.FateRecyclerViewUtils;
import com.prirora.gilgamesh.master.utils.FateWindowsUtils;
import com.prirora.gilgamesh.master.utils.img.FateImageUtils;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.activity.LSeaArticleDetailsActivity;
import com.selsalor.archer.healthinformation.adapter.LSeaInformationListAdapter;
import com.selsalor.archer.healthinformation.http.LSeaNetClient;
import com.selsalor.archer.healthinformation.http.LSeaNetUrl;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationAllVo;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationListVo;
import com.selsalor.archer.healthinformation.model.result.title.LSeaChannelItemVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel's news list. It shows at most six articles, and the load-more footer is fixed in
 * its end state with an end text pointing to the main news page rather than paging.
 */
public class LSeaHomeFragment extends FateFragment {

    /**
     * Set to true after the first non-empty load and never reset in this class.
     */
    public boolean isHaveData = false;

    private RecyclerView rv_data;
    private MyAdapter adapter;
    private FateLoadMoreWrapper mLoadMoreWrapper;
    private FateLoadMoreView loadMoreView;
    private RelativeLayout rlNull;
    private RelativeLayout rlLoad;
    private LinearLayout llShow;
    private ImageView ivLoad;
    private TextView tv_errorStr;
    private LSeaChannelItemVo vo;

    /**
     * True once the adapter holds at least one article; false before getAndInitView has built the
     * adapter.
     */
    public boolean getIsRefresh() {

        return adapter != null && !adapter.getDatas().isEmpty();
    }


    private View view;

    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a "vo" argument, vo stays null and taskItemData throws NullPointerException on
        // vo.colNo, so this argument must be present before resetData runs.
        if (getArguments() != null) {
            vo = (LSeaChannelItemVo) getArguments().getSerializable("vo");
        }
        view = inflater.inflate(R.layout.fragment_home_a_lsea, null);

        view.setLayerType(View.LAYER_TYPE_NONE, null);

        rlNull = (RelativeLayout) view.findViewById(R.id.rlNull);
        rlLoad = (RelativeLayout) view.findViewById(R.id.rlLoad);
        llShow = (LinearLayout) view.findViewById(R.id.llShow);
        tv_errorStr = (TextView) view.findViewById(R.id.tv_errorStr);
        rv_data = (RecyclerView) view.findViewById(R.id.rv_data);
        ivLoad = (ImageView) view.findViewById(R.id.ivLoad);
        //初始化RecyclerView样式
        FateRecyclerViewUtils.initLinearHaveLineV(getActivity(), rv_data);
        //设置RecyclerView并添加加载更多
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        // The RecyclerView gets the wrapper, which adds the footer after MyAdapter's rows.
        mLoadMoreWrapper = new FateLoadMoreWrapper<>(adapter);
        loadMoreView = new FateLoadMoreView(getContext());
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreView.getTvEnd().setText("上拉进入资讯首页");
        // The footer is set to its end state at creation and nothing here changes it, so it always
        // shows the end text.
        loadMoreView.setState(FateLoadMoreView.STATE_END);
        rv_data.setAdapter(mLoadMoreWrapper);
        return view;
    }


    /**
     * Binds the three row layouts of LSeaInformationListAdapter: text only, one picture and three
     * pictures. Each sets the title colour to fate_888888 for articles already opened and
     * fate_333333 otherwise. Each also hides the comment count and shows the date text and source.
     */
    static class MyAdapter extends LSeaInformationListAdapter {


        @Override
        protected void convertOneData(final OneViewHold holder, List<LSeaInformationListVo> data, int position) {
            LSeaInformationListVo vo = data.get(position);

            holder.tv_title.setText(vo.getHinfoTitle());

            if (vo.isInto) {
                holder.tv_title.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.fate_888888));
            } else {
                holder.tv_title.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.fate_333333));
            }

            // The count text is set, but the view is hidden right after, so it never shows.
            holder.tvCommentNum.setText(vo.giveCommPeo());
            holder.tvCommentNum.setVisibility(View.GONE);
            holder.tvReadNum.setText(vo.giveDtmHinfo2());

            // In this layout only, the source passes through FateNullUtils.notNull before display.
            holder.tvHealth.setText(FateNullUtils.notNull(vo.infoSour));


            // The close icon reports to onItemViewClick; the fragment's listener leaves that
            // method empty, so tapping it has no effect here.
            holder.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnItemClickListener != null) {
                        // Read at tap time rather than taken from the bind-time position, so the
                        // index still matches after rows above it move.
                        int position = holder.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(view, holder, getDatas(), position);
                    }

                }
            });
        }

        @Override
        protected void convertTwoData(final TwoViewHold holder, List<LSeaInformationListVo> data, int position) {
            LSeaInformationListVo vo = data.get(position);

            holder.tv_title.setText(vo.getHinfoTitle());

            if (vo.isInto) {
                holder.tv_title.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.fate_888888));
            } else {
                holder.tv_title.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.fate_333333));
            }

            holder.tvCommentNum.setText(vo.giveCommPeo());
            holder.tvCommentNum.setVisibility(View.GONE);
            holder.tvReadNum.setText(vo.giveDtmHinfo2());

            holder.tvHealth.setText(vo.infoSour);

            // Needs at least one attachment address; the picture is requested at 113 by 80 dp.
            FateImageUtils.img(holder.getContext(), vo.giveAttAddress().get(0), holder.ivPic, FateDensityUtils.dip2px(holder.getContext(), 113), FateDensityUtils.dip2px(holder.getContext(), 80));

            holder.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnItemClickListener != null) {
                        int position = holder.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(view, holder, getDatas(), position);
                    }

                }
            });
        }

        @Override
        protected void convertThreeData(final ThreeViewHold holder, List<LSeaInformationListVo> data, int position) {
            LSeaInformationListVo vo = data.get(position);
            holder.tv_title.setText(vo.getHinfoTitle());

            if (vo.isInto) {
                holder.tv_title.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.fate_888888));
            } else {
                holder.tv_title.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.fate_333333));
            }

            holder.tvCommentNum.setText(vo.giveCommPeo());
            holder.tvCommentNum.setVisibility(View.GONE);
            holder.tvReadNum.setText(vo.giveDtmHinfo2());

            holder.tvHealth.setText(vo.infoSour);

            // Needs at least three attachment addresses and a holder context that is an Activity.
            // Each picture is requested at a third of the window width by 80 dp; a 1080 px wide
            // window gives 360 px.
            FateImageUtils.img(holder.getContext(), vo.giveAttAddress().get(0), holder.iv_1, FateWindowsUtils.getWindowsWidth((Activity) holder.getContext()) / 3, FateDensityUtils.dip2px(holder.getContext(), 80));
            FateImageUtils.img(holder.getContext(), vo.giveAttAddress().get(1), holder.iv_2, FateWindowsUtils.getWindowsWidth((Activity) holder.getContext()) / 3, FateDensityUtils.dip2px(holder.getContext(), 80));
            FateImageUtils.img(holder.getContext(), vo.giveAttAddress().get(2), holder.iv_3, FateWindowsUtils.getWindowsWidth((Activity) holder.getContext()) / 3, FateDensityUtils.dip2px(holder.getContext(), 80));


            holder.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnItemClickListener != null) {
                        int position = holder.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(view, holder, getDatas(), position);
                    }

                }
            });
        }


    }

    /**
     * One full turn around the view's centre every 1500 ms at constant speed, repeating without
     * end.
     */
    private static Animation getRotateAnimation() {
        RotateAnimation animation = new RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    /**
     * Each show method sets exactly one of rlLoad, llShow and rlNull to visible and the other two
     * to gone.
     */
    private void showLoadView() {
        rlLoad.setVisibility(View.VISIBLE);
        llShow.setVisibility(View.GONE);
        rlNull.setVisibility(View.GONE);
        // A new animation is built on each call, so every load starts the spinner from zero
        // degrees.
        ivLoad.startAnimation(getRotateAnimation());
    }

    private void showNullView() {
        rlLoad.setVisibility(View.GONE);
        llShow.setVisibility(View.GONE);
        rlNull.setVisibility(View.VISIBLE);
    }

    private void showNullView(String str) {
        tv_errorStr.setText(str);
        showNullView();
    }

    private void showDataView() {
        rlLoad.setVisibility(View.GONE);
        llShow.setVisibility(View.VISIBLE);
        rlNull.setVisibility(View.GONE);
    }

    /**
     * Row taps open the article; onItemViewClick, fired by the close icon, is left empty.
     */
    private LSeaInformationListAdapter.OnItemClickListener itemClickListener = new LSeaInformationListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, FateViewHolder holder, List<LSeaInformationListVo> datas, int position) {
            Intent intent = new Intent(getContext(), LSeaArticleDetailsActivity.class);
            // The tapped article is passed to the detail screen under the key "item".
            intent.putExtra("item", datas.get(position));

            // Setting isInto makes the convert methods draw this title grey; the notify re-binds
            // rows so the colour is reapplied.
            datas.get(position).isInto = true;
            startActivity(intent);

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemViewClick(View view, FateViewHolder holder, List<LSeaInformationListVo> datas, int position) {

        }
    };

    /**
     * Empty, as is loadData; loading starts only from resetData.
     */
    @Override
    protected void lazyLoad() {

    }


    @Override
    public void loadData() {

    }

    @Override
    public void resetData() {
        // Fetches only while no article is loaded, so an empty or failed reply lets the next call
        // try again.
        if (adapter == null || adapter.getDatas().isEmpty()) {
            taskItemData();
        }

    }


    private void taskItemData() {

        // getActivity() is cast to RxAppCompatActivity, so the host must be one; the URL is built
        // from this channel's colNo.
        LSeaNetClient.get((RxAppCompatActivity) getActivity(), LSeaNetUrl.getInformationList(vo.colNo), LSeaInformationAllVo.class, new LSeaNetClient.Listener<LSeaInformationAllVo>() {
            @Override
            public void onStart() {
                showLoadView();
            }

            @Override
            public void onSuccess(FateResultModel<LSeaInformationAllVo> result) {
                // showNullView runs first and is replaced by showDataView only when the list has
                // items, so a refused reply, one without data or one with an empty list leaves the
                // empty view showing.
                showNullView();
                if (result.isSuccess() && !result.isEmpty()) {
                    if (result.data.list != null && !result.data.list.isEmpty()) {
                        showDataView();
                        isHaveData = true;
                        // show at most the first six items
                        List<LSeaInformationListVo> list = new ArrayList<>();
                        // With ten articles the loop stops right after adding the sixth; with four
                        // it copies all four.
                        for (LSeaInformationListVo vo : result.data.list) {
                            list.add(vo);
                            if (list.size() >= 6) {
                                break;
                            }
                        }
                        adapter.setDatas(list);
                        // The wrapper is notified because it, not MyAdapter, is the RecyclerView's
                        // adapter.
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                }

            }


            @Override
            public void onFaile(Throwable error) {
                // Any request error shows the empty view and leaves tv_errorStr unchanged.
                showNullView();
            }

            @Override
            public void onNotNetwork() {
            }

        });

    }

}
