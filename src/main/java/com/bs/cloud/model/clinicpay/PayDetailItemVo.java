/*
 * One item line in a payment detail, carrying dosage, frequency, usage, days and remark alongside
 * the price fields. Its getters format the name, total and unit price for display.
 */
package com.bs.cloud.model.clinicpay;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

public class PayDetailItemVo extends BaseVo {
    public String itemName;
    public String itemCode;
    public String price;
    public String specification;
    public int quantity;
    public String totalFee;
    public String groupNo;
    public String dosage = "";        //用量
    public String dosageUnit;  //用量单位
    public String frequencyCode;    //频率编码
    public String frequency;      //频率（1日3次等）
    public String usageCode;        //用法编码
    public String usage;      //用法（饭后服用等）
    public int days;                 //天数
    public String remark;            //备注

    public String getName() {
        // Adds the specification in parentheses only when it is present, for example "X(10g)".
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
        // Unlike HerbalMedicalItemVo.getInfo, this puts the yuan sign first and leaves out the
        // specification: price 5 and quantity 2 give "￥5  x2".
        return "￥" + StringUtil.notNull(price) + "  x" + quantity;
    }
}
