/*
 * Item provider for a multi-type list of UnpayedNewItemVo rows. It registers under view type 1 and
 * inflates item_text_fragment. Its convert binds nothing from the item, so the row shows the
 * layout as inflated.
 */
package com.bs.cloud.activity.app.home.clinicpay.provider;

import com.bs.cloud.R;
import com.bs.cloud.model.clinicpay.UnpayedNewItemVo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

//日期
public class DateProvider extends BaseItemProvider<UnpayedNewItemVo, BaseViewHolder> {

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_text_fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, UnpayedNewItemVo data, int position) {
    }
}
