/*
 * Renders ShopModel items as grid cells through data binding, loading each goods image into a
 * NetImageView whose height is fixed to a value computed once from the screen width in the
 * constructor. A tap anywhere on a cell reports the shop and its position.
 */
package com.ralvomex.mall.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvomex.AIJKMallMainAct;
import com.ralvomex.mall.R;
import com.bs.cloud.databinding.MallFragmentShopItemsBinding;
import com.ralvomex.mall.model.ShopModel;
import com.ralvomex.xlibs.core.recycler.BaseModelAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.NetImageView;

public class MallAdapter extends BaseModelAdapter<ShopModel, MallFragmentShopItemsBinding> {
    private int imgWidth;

    public MallAdapter(Context context) {
        super(context);
        // Inside AIJKMallMainAct three 10 dp gaps are subtracted before halving, elsewhere one 5
        // dp gap: on a 1080 px screen at 3x density this gives (1080 - 90) / 2 = 495 px, or (1080
        // - 15) / 2 = 532 px after integer division.
        if (context instanceof AIJKMallMainAct) {
            imgWidth = (ViewUtil.getScreenWidth(context)
                    - ViewUtil.dip2px(context, 10) * 3) / 2;
        } else {
            imgWidth = (ViewUtil.getScreenWidth(context)
                    - ViewUtil.dip2px(context, 5)) / 2;
        }
    }

    @Override
    public MallFragmentShopItemsBinding createBindView(LayoutInflater inflater, ViewGroup viewGroup, int i) {
        return MallFragmentShopItemsBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void bindView(MallFragmentShopItemsBinding binding, int i, ShopModel shop) {
        final NetImageView imgCover = (NetImageView) ViewHolder.get(binding.getRoot(), R.id.mall_item_img);
        imgCover.load(shop.getGoodsImage(), R.drawable.mall_pic);
        imgCover.getLayoutParams().height = imgWidth;
        imgCover.resize(540,540);
        binding.setShop(shop);
        binding.executePendingBindings();
        setOnClick(binding.getRoot(), shop, i);
    }

}
