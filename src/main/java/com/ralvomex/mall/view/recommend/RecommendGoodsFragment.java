/*
 * Lists recommended goods in a pull-to-refresh recycler. Depending on the "Key1" argument, it
 * shows either a seller's hot goods or goods following a category id. Pull-down sends the list
 * request, while pull-up loads nothing and only ends the refresh with a bottom message. Tapping a
 * row's cart icon fetches the full goods detail and opens RecommendGoodsDetailAct for result with
 * request code 900. Tapping elsewhere in the row opens the mall detail screen through its action
 * URI.
 */
package com.ralvomex.mall.view.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.AppConfig;
import com.ralvomex.xlibs.core.MallBaseRecyclerFragment;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

import okhttp3.Call;

public class RecommendGoodsFragment extends MallBaseRecyclerFragment<ShopModel> {

    /**
     * From argument "Key1", default false; chooses which request pull-down sends.
     */
    private boolean isHotGoods;
    /**
     * Category id from "Key2"; used only by the follow-goods request.
     */
    private long gcId;
    /**
     * Seller uid from "Key3"; sent in both list requests and passed to both detail screens.
     */
    private long openUid;
    private String openName;
    /**
     * Message handed to the list request for an empty result.
     */
    private String noData = "暂无推荐商品";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults: false, 0 and null.
        if (getArguments()!=null){
            isHotGoods = getArguments().getBoolean("Key1",false);
            gcId = getArguments().getLong("Key2");
            openUid = getArguments().getLong("Key3");
            openName = getArguments().getString("Key4");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onListItemPartClick(View v, final Object model, final int position) {
        final ShopModel shopModel = (ShopModel) model;
        // The cart icon and the rest of the row share this handler, told apart by view id.
        if (v.getId()==R.id.mall_item_add){
            showProgressDialog("");
            new HttpMall(mContext, new OnRequestCallback() {
                @Override
                public void onFailure(Call request, int ResultID, String reason) {
                    dismissProgressDialog();
                    showToast("加载商品失败~");
                }

                @Override
                public void onSucsess(Call request, int ResultID,
                                      int ResultCode, String msg, NetResult result) {
                    dismissProgressDialog();
                    // The result data is cast to ShopModel; a null result opens nothing, and the
                    // dialog is already dismissed.
                    ShopModel model = (ShopModel) result.getResultData();
                    if (model!=null){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Key1",model);
                        bundle.putLong("Key2",openUid);
                        // Request code 900; the detail screen returns RESULT_OK after a successful
                        // cart add.
                        IntentHelper.openClassResult(mContext, RecommendGoodsDetailAct.class, 900,bundle);
                        if (getActivity()!=null){
                            // Fades the host activity's transition into the detail screen.
                            getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                        }
                    }
                }
            })
                    .HttpMallDetial(shopModel.getGoodsCommonid(),
                            AppConfig.getInstance().isServicePlat()?0:1);
        }else{
            IntentHelper.openClass(mContext, new MallIntent() {
                @Override
                public String createUri(Context context) {
                    return context.getResources().getString(R.string.action_mall_detail);
                }

                @Override
                public Intent createIntent() {
                    // Passes common id, seller uid and seller name, with activity_from fixed at 4.
                    return new Intent()
                            .putExtra("Key1", shopModel.getGoodsCommonid())
                            .putExtra("Key2", openUid)
                            .putExtra("Key3", openName).putExtra("activity_from", 4);
                }
            });
        }
    }

    @Override
    protected void initUI() {
        setDividerShow();
    }

    @Override
    protected BaseAdapter<ShopModel> initAdapter() {
        return new BaseAdapter<ShopModel>(mContext) {

            @Override
            public int getLayoutId() {
                return R.layout.mall_layout_goods_recommed;
            }

            @Override
            public void bindView(View convertView, int position, ShopModel item) {
                NetImageView imageView = (NetImageView) ViewHolder.get(convertView, R.id.mall_item_img);
                // mall_pic is the placeholder image.
                imageView.load(item.getGoodsImage(),R.drawable.mall_pic);

                ((TextView)ViewHolder.get(convertView,R.id.mall_item_name)).setText(item.getGoodsName());
                ((TextView)ViewHolder.get(convertView,R.id.mall_item_price)).setText(item.getGoodsPrice());
                // Both the whole row and its cart icon route clicks to onListItemPartClick with
                // this item and position.
                setOnClick(convertView,item,position);
                View cartView = ViewHolder.get(convertView, R.id.mall_item_add);
                setOnClick(addClickEffect(cartView),item,position);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_activity_recyclerview_without_title;
    }

    @Override
    public View showEmptyView(String s, int errorImage) {
        // Always uses mall_error, ignoring the image passed in.
        return super.showEmptyView(s, R.drawable.mall_error);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (isHotGoods){
            // Numeric ids are sent as strings; the follow request's first argument is fixed at
            // "1".
            request(HttpMall.class,noData).HttpGetHotGoods(openUid + "");
        }else {
            request(HttpMall.class,noData).HttpGetGoodsFollow("1", gcId + "", openUid + "");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No paging. Posting runs the completion after the current event, which stops the refresh
        // and shows the end-of-list text.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                getRecyclerView().onRefreshComplete();
                getRecyclerView().getFooterLayout().showBottomText("别拉了我们是有底线的");
            }
        });
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }
}
