/*
 * Binds GoodsAddressModel rows into a list where each row shows only the district text, using the
 * mall_item_choose_district layout; tapping that text reports the model and its position through
 * the base adapter's click hook.
 */
package com.ralvomex.mall.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;

public class ChooseDistrictAdapter extends BaseAdapter<GoodsAddressModel> {

    private int type;

    public ChooseDistrictAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_item_choose_district;
    }

    @Override
    public void bindView(View view, int i, GoodsAddressModel goodsAddressModel) {
        TextView textView = ViewHolder.get(view, R.id.text);
        textView.setText(goodsAddressModel.district.get());
        // The click is registered on the TextView rather than the whole row, so only taps on the
        // text reach the listener.
        setOnClick(textView, goodsAddressModel, i);
    }
}
