/*
 * One discount or price line of a package, with helpers that format it as text.
 */
package com.bs.cloud.model.signdoctor;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.NumUtil;
import com.dallavan.baselib.util.StringUtil;

public class ServicePackagePriceVo extends BaseVo {
    public long id;
    public long packId;//套餐id
    public String discountType;
    public String discountTypeText;
    public double discountAmount;//金额

    public String getPriceStr() {
        return "￥" + NumUtil.numberFormat(discountAmount);
    }

    /**
     * Joins the type text and price, giving "<type>: ￥<amount>" with the amount formatted by
     * NumUtil.numberFormat.
     */
    public String getText() {
        return StringUtil.notNull(discountTypeText) + ": " + getPriceStr();
    }
}
