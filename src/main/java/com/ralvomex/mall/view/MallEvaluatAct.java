/*
 * Shows a paged list of evaluations for one item, whose id arrives as the long extra "Key1",
 * inside the base recycler activity. Each pull, whether down or up, sends the same HttpMall
 * evaluation request with that id and the base class's mPageCount and mPage. The adapter binds
 * each EvaluatModel to one inflated row.
 */
package com.ralvomex.mall.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallActEvaluatListBinding;
import com.ralvomex.mall.model.EvaluatModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseRecyclerActivity;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

public class MallEvaluatAct extends MallBaseRecyclerActivity<EvaluatModel>{


    @Override
    protected void initUI() {
        addActionBar("全部评价");
        // Auto load-more is switched on here, so scrolling to the end triggers onPullUpToRefresh
        // for the next page.
        setAutoLoadMore();
    }

    @Override
    protected BaseAdapter initAdapter() {
        // Each row binding is inflated without attaching to the parent; bindView sets the model as
        // the binding's eva variable and loads the buyer avatar as a circle, with mall_list_yonghu
        // as the placeholder.
        return new BaseModelAdapter<EvaluatModel, MallActEvaluatListBinding>(mContext) {
            @Override
            public MallActEvaluatListBinding createBindView(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
                return MallActEvaluatListBinding.inflate(inflater,viewGroup,false);
            }

            @Override
            public void bindView(MallActEvaluatListBinding binding, int position, EvaluatModel model) {
                binding.setEva(model);
                binding.evaAvatar.loadWithCircle(model.getBuyerAvatar(), R.drawable.mall_list_yonghu);
            }
        };
    }

    @Override
    public void onListItemPartClick(View partView, Object item, int position) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        Intent intent = getIntent();
        // A missing extra gives id 0, which is still sent to the server.
        long id = intent.getLongExtra("Key1", 0);
        HttpMall http = request(HttpMall.class, "暂无评论");
        http.HttpMallEvaluat(id, mPageCount, mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Intent intent = getIntent();
        long id = intent.getLongExtra("Key1", 0);
        // The only difference from the pull-down request is the extra true argument to request;
        // the evaluation call and its arguments are the same.
        HttpMall http = request(HttpMall.class, "暂无评论", true);
        http.HttpMallEvaluat(id, mPageCount, mPage);
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

}
