/*
 * Displays the unpaid items as a multi-type list. Each item's itemType picks a view type, and the
 * registered date, total and details providers draw the matching rows.
 */
package com.bs.cloud.activity.adapter.home.clinicpay;

import com.bs.cloud.activity.app.home.clinicpay.provider.DateProvider;
import com.bs.cloud.activity.app.home.clinicpay.provider.DetailsProvider;
import com.bs.cloud.activity.app.home.clinicpay.provider.TotalProvider;
import com.bs.cloud.model.clinicpay.UnpayedNewItemVo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class UnpayedNewAdapter extends MultipleItemRvAdapter<UnpayedNewItemVo, BaseViewHolder> {
    private String type;

    public UnpayedNewAdapter(List<UnpayedNewItemVo> data, String type) {
        super(data);
        this.type = type;
        // The library expects finishInitialize() once construction is done, and that call triggers
        // registerItemProvider. It runs last, after `type` is assigned.
        finishInitialize();
    }

    @Override
    protected int getViewType(UnpayedNewItemVo UnpayedNewItemVo) {
        // itemType values 1, 2 and 3 map to constants with the same values. Any other itemType
        // returns 0.
        if (UnpayedNewItemVo.itemType == 1) {
            return TYPE_DATE;
        } else if (UnpayedNewItemVo.itemType == 2) {
            return TYPE_TOTAL;
        } else if (UnpayedNewItemVo.itemType == 3) {
            return TYPE_DETAILS;
        }
        return 0;
    }

    public static final int TYPE_DATE = 1;
    public static final int TYPE_TOTAL = 2;
    public static final int TYPE_DETAILS = 3;

    @Override
    public void registerItemProvider() {
        // Each provider handles the rows whose view type matches its own, so a provider must exist
        // for every value getViewType can return.
        mProviderDelegate.registerProvider(new DateProvider());
        mProviderDelegate.registerProvider(new TotalProvider());
        mProviderDelegate.registerProvider(new DetailsProvider());
    }
}
