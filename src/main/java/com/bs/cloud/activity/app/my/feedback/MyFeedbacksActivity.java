/*
 * Shows the user's submitted feedback as a vertical list, with each item's attached pictures and,
 * once answered, the reply. onCreate binds the views, findView sets up the action bar, adapter,
 * divider and pull-to-refresh frame, and taskGetData then posts one request whose callbacks fill
 * the adapter or switch to the empty or error view. onRefresh repeats the same request, so each
 * refresh reloads the whole list. The adapter's convert splits each item's comma-separated avatar
 * field into up to three thumbnails; their taps go back through adapterListener, which opens a
 * full-screen viewer at the tapped picture.
 */
package com.bs.cloud.activity.app.my.feedback;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.my.feedback.MyFeedbacksVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 意见反馈
 */
public class MyFeedbacksActivity extends BaseFrameActivity {

    /**
     * Set by the view binding during ButterKnife.bind in onCreate; findView dereferences it, so
     * binding must run first.
     */
    RecyclerView recyclerview;
    private ConvenientBanner convenientBanner;
    private View viewDialog;
    private Dialog builder;
    private MyFeedbacksAdapter adapter;

    /**
     * Receives only the thumbnail taps forwarded by the adapter's per-image listeners; whole-row
     * clicks do nothing and long clicks are not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener<MyFeedbacksVo> adapterListener = new MultiItemTypeAdapter.OnItemClickListener<MyFeedbacksVo>() {
        @Override
        public void onItemViewClick(View view, com.dallavan.baselib.recyleviewadapter.base.ViewHolder holder, MyFeedbacksVo myFeedbacksVo, int position, int index) {

            // Rebuilds the full image list from the same avatar string the adapter displays, so
            // the viewer can page through every picture. For example "a.jpg,b.jpg" tapped on
            // iv_pic2 gives [HttpImgUrl+"a.jpg", HttpImgUrl+"b.jpg"] and index 1.
            String[] path = myFeedbacksVo.avatar.split(",");
            ArrayList<String> imgArray = new ArrayList<String>();
            for (int i = 0; i < path.length; i++) {
                imgArray.add(Constants.HttpImgUrl + path[i]);
            }
            Intent intent = new Intent(baseContext, ImgForFrescoActivity.class);
            intent.putExtra("imgList", imgArray);
            // The start index comes from the tapped view's id, not from the index argument, which
            // the adapter always passes as -1; any other id starts no activity.
            switch (view.getId()) {
                case R.id.iv_pic1:
                    intent.putExtra("index", 0);
                    startActivity(intent);
                    break;
                case R.id.iv_pic2:
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    break;
                case R.id.iv_pic3:
                    intent.putExtra("index", 2);
                    startActivity(intent);
                    break;
            }
        }

        @Override
        public void onItemClick(ViewGroup viewGroup, View view, ViewHolder viewHolder, List<MyFeedbacksVo> o, int i) {

        }


        @Override
        public boolean onItemLongClick(ViewGroup viewGroup, View view, ViewHolder viewHolder, List<MyFeedbacksVo> o, int i) {
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Must precede findView, which configures the recyclerview field that this call assigns.
        ButterKnife.bind(this);
        findView();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("我的反馈");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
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

        adapter = new MyFeedbacksAdapter();
        adapter.setOnItemClickListener(adapterListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(baseContext)
                        .color(ContextCompat.getColor(baseContext, R.color.divider2bg))
                        .sizeResId(R.dimen.dp0_6)
                        .marginResId(R.dimen.dp0, R.dimen.dp0)
                        .build());
        recyclerview.setAdapter(adapter);
        // Called last, after the recyclerview has its layout manager and adapter.
        initPtrFrameLayout();
    }

    @Override
    public void onRefresh() {
        // No paging state is kept, so a refresh simply fetches the entire list again.
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // A null data list, which the adapter starts with, counts the same as an empty one.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }


    private void taskGetData() {

        // The headers pick the remote service and method and carry the signed-in user's access
        // token; the body is a one-element list holding a fixed string argument.
        ArrayMap<String, String> header = new ArrayMap<>();

        header.put("X-Service-Id", "cas.feedbackService");
        header.put("X-Service-Method", "getFeedbackList");
        header.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> bodyList = new ArrayList<String>();
        bodyList.add("hcn.chaoyang.patient_android");

        // Passing MyFeedbacksVo.class gives NetClient the element type for the ArrayList it parses
        // the result into.
        NetClient.post(baseActivity, "*.jsonRequest", header, bodyList, MyFeedbacksVo.class, new NetClient.Listener<ArrayList<MyFeedbacksVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<MyFeedbacksVo>> result) {
                // Both the title spinner and the pull-to-refresh indicator are stopped before
                // branching, so every outcome clears them.
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // The normal content view is restored before the new data replaces the
                        // adapter's list.
                        restoreView();
                        adapter.setDatas(result.data);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A reply whose result is not a success is shown through the same error view
                    // as a transport failure, with a null throwable.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Loading more is a no-op, since the whole list arrives in one request.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Row adapter for item_my_feedbacks; the no-argument constructor starts with null data, which
     * setDatas replaces once the request succeeds.
     */
    static class MyFeedbacksAdapter extends CommonAdapter<MyFeedbacksVo> {
        public MyFeedbacksAdapter() {
            super(R.layout.item_my_feedbacks, null);
        }

        public MyFeedbacksAdapter(int layoutId, ArrayList<MyFeedbacksVo> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, final MyFeedbacksVo item, final int position) {
            LinearLayout ll_pics = holder.getView(R.id.ll_pics);
            final TextView tv_suggest_time = holder.getView(R.id.tv_suggest_time);
            final TextView tv_suggest_content = holder.getView(R.id.tv_suggest_content);
            final TextView tv_answer_time = holder.getView(R.id.tv_answer_time);
            final TextView tv_answer_content = holder.getView(R.id.tv_answer_content);
            final SimpleDraweeView iv_pic1 = holder.getView(R.id.iv_pic1);
            final SimpleDraweeView iv_pic2 = holder.getView(R.id.iv_pic2);
            final SimpleDraweeView iv_pic3 = holder.getView(R.id.iv_pic3);
            RelativeLayout rl_responce_statue = holder.getView(R.id.rl_responce_statue);
            View v_divider = holder.getView(R.id.v_divider);
            View v_bg = holder.getView(R.id.v_bg);

            // avatar holds comma-separated image paths; a null or empty value hides the whole
            // picture row.
            String avatar = item.avatar;
            if (avatar != null && !"".equals(avatar)) {
                ll_pics.setVisibility(View.VISIBLE);
                List<String> datas = Arrays.asList(avatar.split(","));
                if (datas.size() == 1) {
                    // Each URL joins Constants.HttpImgUrl with the path, then is sized to the
                    // thumbnail's layout width before loading, with pic_default as the
                    // placeholder.
                    ImageUtil.showNetWorkImage(iv_pic1, ImageSizeUtil.getFeedbackUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, datas.get(0)), iv_pic1.getLayoutParams().width), R.drawable.pic_default);
                    // Unused slots are hidden explicitly because rows are recycled and may still
                    // show another item's pictures.
                    iv_pic1.setVisibility(View.VISIBLE);
                    iv_pic2.setVisibility(View.GONE);
                    iv_pic3.setVisibility(View.GONE);
                } else if (datas.size() == 2) {
                    ImageUtil.showNetWorkImage(iv_pic1, ImageSizeUtil.getFeedbackUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, datas.get(0)), iv_pic1.getLayoutParams().width), R.drawable.pic_default);
                    ImageUtil.showNetWorkImage(iv_pic2, ImageSizeUtil.getFeedbackUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, datas.get(1)), iv_pic2.getLayoutParams().width), R.drawable.pic_default);
                    iv_pic1.setVisibility(View.VISIBLE);
                    iv_pic2.setVisibility(View.VISIBLE);
                    iv_pic3.setVisibility(View.GONE);
                } else if (datas.size() == 3) {
                    ImageUtil.showNetWorkImage(iv_pic1, ImageSizeUtil.getFeedbackUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, datas.get(0)), iv_pic1.getLayoutParams().width), R.drawable.pic_default);
                    ImageUtil.showNetWorkImage(iv_pic2, ImageSizeUtil.getFeedbackUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, datas.get(1)), iv_pic2.getLayoutParams().width), R.drawable.pic_default);
                    ImageUtil.showNetWorkImage(iv_pic3, ImageSizeUtil.getFeedbackUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, datas.get(2)), iv_pic3.getLayoutParams().width), R.drawable.pic_default);
                    iv_pic1.setVisibility(View.VISIBLE);
                    iv_pic2.setVisibility(View.VISIBLE);
                    iv_pic3.setVisibility(View.VISIBLE);
                }
                // Click listeners are replaced on every bind, so each captures the current item
                // and position; -1 is passed as the index because the receiver reads the view id
                // instead.
                EffectUtil.addClickEffect(iv_pic1);
                EffectUtil.addClickEffect(iv_pic2);
                EffectUtil.addClickEffect(iv_pic3);
                iv_pic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                        }
                    }
                });
                iv_pic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                        }
                    }
                });
                iv_pic3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                        }
                    }
                });
            } else {
                ll_pics.setVisibility(View.GONE);
            }
            tv_suggest_time.setText(item.createDt);
            tv_suggest_content.setText(item.content);
            // Status "1" shows the reply block and divider and hides the plain background; any
            // other or missing status does the reverse and leaves the reply texts unset.
            if (item.statusType != null && "1".equals(item.statusType)) {
                rl_responce_statue.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                v_bg.setVisibility(View.GONE);
                tv_answer_content.setText(item.replyContent);
                tv_answer_time.setText(item.replyDt);
            } else {
                rl_responce_statue.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
                v_bg.setVisibility(View.VISIBLE);
            }
        }
    }

}
