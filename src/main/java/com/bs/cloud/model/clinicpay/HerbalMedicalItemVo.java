/*
 * One herbal-medicine line in a payment detail. Its helpers build display strings by passing each
 * field through StringUtil.notNull.
 */
package com.bs.cloud.model.clinicpay;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

public class HerbalMedicalItemVo extends BaseVo {
    public String itemName;
    public String itemCode;
    public String price;
    public String specification;
    public int quantity;
    public String totalFee;
    public String groupNo;
    public String remark;

    public String getName() {
        // Adds the specification in parentheses only when it is non-empty, so item X with
        // specification 10g gives "X(10g)".
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtil.notNull(itemName));
        if (!TextUtils.isEmpty(specification)) {
            sb.append("(");
            sb.append(specification);
            sb.append(")");
        }
        return sb.toString();
    }

    public String getTotalPrice() {
        return "￥" + StringUtil.notNull(totalFee);
    }

    public String getInfo() {
        // Runs price, quantity and specification together: price 2.5, quantity 3 and specification
        // g give "2.5  x3g".
        return StringUtil.notNull(price) + "  x" + quantity + StringUtil.notNull(specification);
    }

    public String getUsage() {
        // Passes 无 as the fallback text when remark is empty.
        return "备注：" + StringUtil.notNull(remark, "无");
    }
}
