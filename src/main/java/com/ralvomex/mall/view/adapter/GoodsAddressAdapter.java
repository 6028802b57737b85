/*
 * Shows the goods addresses through data binding, with an optional IDataLoaded hook that can
 * rewrite each incoming batch before it reaches the base adapter. On bind, each row gets its
 * model, its divider state and a layout listener that measures the one-line address and swaps it
 * for two split views when it would reach past the screen width minus 100 pixels. View holders are
 * created as ItemRemoveViewHolder wrapping the binding root, so rows use that holder type from the
 * recycler library.
 */
package com.ralvomex.mall.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bs.cloud.databinding.MallItemGoodsAddressBinding;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.xlibs.core.recycler.BaseHolder;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.core.recycler.removeitem.ItemRemoveViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;

import java.util.List;

public class GoodsAddressAdapter extends BaseModelAdapter<GoodsAddressModel,MallItemGoodsAddressBinding>{

    /**
     * Both values are shared by all rows and rewritten on every bind and layout pass, so they hold
     * only the figures of the row measured last.
     */
    int addressRight = 0;
    int defaultLeft = 0;
    private IDataLoaded dataLoaded;


    public GoodsAddressAdapter(Context context,IDataLoaded dataLoaded) {
        super(context);
        this.dataLoaded = dataLoaded;
    }

    @Override
    public MallItemGoodsAddressBinding createBindView(LayoutInflater inflater, ViewGroup viewGroup, int i) {
        return MallItemGoodsAddressBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void bindView(final MallItemGoodsAddressBinding binding, final int position, GoodsAddressModel goodsAddressModel) {
        // A null isChoosed is set to false before binding, so the layout receives false rather
        // than null.
        if (goodsAddressModel.isChoosed.get() == null) {
            goodsAddressModel.isChoosed.set(false);
        }
        binding.setBean(goodsAddressModel);
        binding.executePendingBindings();
        // once the address would reach past this x position, the split address views are shown instead
        defaultLeft = ViewUtil.getScreenWidth(mContext) - 100;
        addressRight = 0;
        final View address = binding.goodsAddressAddress;
        final View goodsAddressAddress1 = binding.goodsAddressAddress1;
        final View goodsAddressAddress2 = binding.goodsAddressAddress2;
        address.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Right edge of the address view: x 40 and width 700 give 740, and on a 720 pixel
                // screen defaultLeft is 620, so the split views are shown.
                addressRight = (int) (address.getX() + address.getWidth());
                if (defaultLeft < addressRight) {
                    goodsAddressAddress1.setVisibility(View.VISIBLE);
                    goodsAddressAddress2.setVisibility(View.VISIBLE);
                    address.setVisibility(View.GONE);
                } else {
                    goodsAddressAddress1.setVisibility(View.GONE);
                    goodsAddressAddress2.setVisibility(View.GONE);
                    address.setVisibility(View.VISIBLE);
                }
            }

        });

        // The last row, including a lone row, hides its divider; every other row sets it visible
        // explicitly, because a recycled view keeps its previous visibility.
        if (getItemCount() == 1 || position == getItemCount() - 1){
            binding.divider.setVisibility(View.GONE);
        }else {
            binding.divider.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void addItems(List list) {
        // With no IDataLoaded, the list is added unchanged.
        super.addItems(dataLoaded != null ? dataLoaded.dataLoad(list) : list);
    }

    public interface IDataLoaded {

        List<GoodsAddressModel> dataLoad(List<GoodsAddressModel> list);
    }
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {//实现此方法,在创建ViewHolder的时候会调用此方法
        MallItemGoodsAddressBinding binding = createBindView(LayoutInflater.from(mContext), parent, viewType);
        return new ItemRemoveViewHolder(binding.getRoot()).setViewDataBinding(binding);
    }
}
