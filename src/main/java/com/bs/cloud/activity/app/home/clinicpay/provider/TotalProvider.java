/*
 * Item provider for UnpayedNewItemVo rows. It reports view type 0, returns 0 from layout and binds
 * nothing in convert, so no item data reaches a row.
 */
package com.bs.cloud.activity.app.home.clinicpay.provider;

import com.bs.cloud.model.clinicpay.UnpayedNewItemVo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

//合计
public class TotalProvider extends BaseItemProvider<UnpayedNewItemVo, BaseViewHolder> {

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return 0;
    }

    @Override
    public void convert(BaseViewHolder helper, UnpayedNewItemVo data, int position) {

    }
}
