/*
 * One tab of the order list: it reads its order type from the "Key1" argument, loads pages of
 * orders through HttpMall and binds each order with a nested list of goods rows. A tap on the left
 * or right button passes the button's text to MallOrderWork, which reports cancel, delete and
 * confirm-receipt results back through OnPostResult. Any other tap opens the order detail screen
 * for a result. After such a change, or an OK result from detail, the hosting MallOrderAct reloads
 * every tab, since -2 matches none of its tab tags.
 */
package com.ralvomex.mall.view.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallFragmentOrderItemsBinding;
import com.bs.cloud.databinding.MallItemOrderGoodsListBinding;
import com.ralvomex.mall.model.OrderModel;
import com.ralvomex.mall.model.OrderShopModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseRecyclerFragment;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

public class FragmentOrder extends MallBaseRecyclerFragment<OrderModel> implements IWorkResult{

    private int mOrderType;
    private IWork mIWork;
    /**
     * Empty-list message passed with each list request and to the empty view after the last row is
     * deleted.
     */
    private String noData = "\u60a8\u8fd8\u6ca1\u6709\u76f8\u5173\u7684\u8ba2\u5355\n\u53bb\u770b\u770b\u6709\u4ec0\u4e48\u60f3\u4e70\u7684\u5427~";

    @Override
    protected void initUI() {
        GONE($(R.id.title_bar_layout));
        setAutoLoadMore();
        mIWork = new MallOrderWork(this);
        // The tag set by MallOrderAct: -1, 10, 20, 30 or 40; it is sent as the order type on every
        // list request.
        mOrderType = getArguments().getInt("Key1");
    }

    @Override
    protected BaseAdapter initAdapter() {
        return new BaseModelAdapter<OrderModel, MallFragmentOrderItemsBinding>(mContext) {
            @Override
            public MallFragmentOrderItemsBinding createBindView(LayoutInflater inflater, ViewGroup viewGroup, int i) {
                return MallFragmentOrderItemsBinding.inflate(inflater, viewGroup, false);
            }

            @Override
            public void bindView(MallFragmentOrderItemsBinding binding,
                                 final int position, final OrderModel orderModel) {
                binding.setBean(orderModel);
                binding.executePendingBindings();
                // Colours and the button background come from the order model per state, so they
                // are set on every bind and not left over from a recycled row.
                binding.orderState.setTextColor(ContextCompat.getColor(mContext ,orderModel.getOrderStateColor()));
                binding.orderRightBtn.setTextColor(ContextCompat.getColor(mContext ,orderModel.getRightBtnColor()));
                binding.orderRightBtn.setMaterialBackgroundDetector(ContextCompat.getColor(mContext ,orderModel.getRightBtnColor()));
                binding.orderRightBtn.setBackgroundResource(orderModel.getRightBtnBg());
                setOnClick(binding.getRoot(), orderModel, position);
                setOnClick(binding.orderRightBtn, orderModel, position);
                setOnClick(binding.orderLeftBtn,orderModel,position);
                // Rows are recycled, so the previous order's goods views are cleared before this
                // order's goods are inflated.
                binding.container.removeAllViews();
                if(!StringUtils.isEmpty(orderModel.goods)){
                    for (int i = 0 ;i< orderModel.goods.size();i++) {
                        OrderShopModel shop = orderModel.goods.get(i);
                        MallItemOrderGoodsListBinding goodsBinding = DataBindingUtil
                                .inflate(LayoutInflater.from(mContext),
                                        R.layout.mall_item_order_goods_list,
                                        binding.container, false);
                        RelativeLayout relativeLayout = (RelativeLayout) goodsBinding.getRoot();
                        goodsBinding.setShop(shop);
                        // Only the final goods row hides its divider, using INVISIBLE so the
                        // divider keeps its space and the row height stays the same.
                        if (i == orderModel.goods.size() - 1){
                            goodsBinding.divider.setVisibility(View.INVISIBLE);
                        }
                        binding.container.addView(relativeLayout);
                    }
                }
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, Object item, final int position) {
        int viewId = view.getId();
        final OrderModel orderModel = (OrderModel) item;
        if (viewId == R.id.order_left_btn || viewId == R.id.order_right_btn) {
            // The button's shown text picks the action: MallOrderWork receives it with
            // ORDER_ACTION_AUTO and the order, so the label strings and that class must agree.
            String order_state = ((TextView)view).getText().toString();
            mIWork.Execute(MallOrderWork.ORDER_ACTION_AUTO,this,orderModel,order_state);
        } else {
            // Opens order detail with the order id under "Key1"; the result comes back through
            // MallOrderAct, which forwards results to the page on screen.
            IntentHelper.openClass(mContext, new MallIntent() {
                @Override
                public String createUri(Context context) {
                    return context.getResources().getString(R.string.action_mall_order_detail);
                }

                @Override
                public Intent createIntent() {
                    return new Intent().putExtra("Key1", orderModel.orderId);
                }
            },MallOrderDetail.REQUEST_DETIAL);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // hasFirstLoad comes from the base fragment; until it is true, a refresh from pull-down or
        // from MallOrderAct sends no request.
        if (!hasFirstLoad) {
            return;
        }
        request(HttpMall.class, noData).HttpMallOrderList(mOrderType, mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When the base fragment reports no further page, the load-more state is finished without
        // a request.
        if (mHasNext) {
            request(HttpMall.class, noData, true).HttpMallOrderList(mOrderType, mPage);
        } else {
            loadMoreDone();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -2 matches none of the tab tags, so every tab, this one included, reloads.
        if (resultCode == Activity.RESULT_OK){
            ((MallOrderAct)getActivity()).refreshOtherFragment(-2);
        }
    }

    @Override
    public void OnPostResult(int requestCode, Object... objects) {
        // Only cancel, delete and confirm-receipt results touch the list; the first extra is the
        // order id as a Long, and other codes are ignored.
        switch (requestCode){
            case MallOrderWork.ORDER_ACTION_CANCEL:
            case MallOrderWork.ORDER_ACTION_DELETE:
            case MallOrderWork.ORDER_ACTION_CONFIRM_GET:
                changeData(requestCode,(Long)objects[0]);
                break;
        }
    }

    /**
     * Applies a finished action to the loaded row with this id. If the id is not found, orderModel
     * stays null and a cancel, delete or confirm-receipt result changes no row.
     */
    private void changeData (int requestCode ,long orderId) {
        OrderModel orderModel = null;
        int position = 0;
        // Linear search by id where the first match wins; with no match, position stays 0.
        for (int i = 0;i < getAdapter().getList().size();i++) {
            if (getAdapter().getList().get(i).orderId == orderId) {
                orderModel = getAdapter().getList().get(i);
                position = i;
                break;
            }
        }
        switch (requestCode){
            case MallOrderWork.ORDER_ACTION_CANCEL:
                // A cancel sets the state to 0 and a confirmed receipt sets it to 40; a delete
                // removes the row and shows the empty view once the list is empty.
                if (orderModel != null) orderModel.orderState = 0;
                getAdapter().notifyItemChanged(position);
                break;
            case MallOrderWork.ORDER_ACTION_DELETE:
                if (orderModel == null) break;
                getAdapter().getList().remove(position);
                getAdapter().notifyItemRemoved(position);
                if (getAdapter().getList().size() == 0)getRecyclerView().setEmptyView(showEmptyView(noData));
                break;
            case MallOrderWork.ORDER_ACTION_CONFIRM_GET:
                if (orderModel != null) orderModel.orderState = 40;
                getAdapter().notifyItemChanged(position);
                break;
        }
        ((MallOrderAct)getActivity()).refreshOtherFragment(-2);
    }

    @Override
    public View showEmptyView(String emptyTip,int drawable) {
        // The drawable argument is ignored; every empty view in this tab uses mall_error.
        return super.showEmptyView(emptyTip , R.drawable.mall_error);
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }
}
