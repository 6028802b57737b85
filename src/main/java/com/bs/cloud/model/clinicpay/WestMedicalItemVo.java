/*
 * Holds one line of a non-herbal prescription and formats its name, total, price line and usage
 * text for display.
 */
package com.bs.cloud.model.clinicpay;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

public class WestMedicalItemVo extends BaseVo {

    public int days;
    public String dosage = "";
    public String dosageUnit;
    public String frequencyCode;
    public String frequency;
    public String groupNo;//组号（非中药进行合并）
    public String itemCode;//明细项目编码
    public String itemName;//明细项目名称
    public String price;//明细项目单价
    public int quantity;//数量
    public String remark;
    public String specification;//规格
    public String totalFee;//明细项目总费用
    public String usage;//用法
    public String usageCode;//用法编码

    public WestMedicalItemVo() {
    }

    public String getName() {
        return StringUtil.notNull(itemName);
    }

    public String getTotalPrice() {
        return "￥" + StringUtil.notNull(totalFee);
    }

    public String getInfo() {
        // Joins the price, two spaces, "x", the quantity and the specification; for example, price
        // "12.5" and quantity 2 give "12.5  x2" followed by the specification.
        return StringUtil.notNull(price) + "  x" + quantity + StringUtil.notNull(specification);
    }

    /**
     * Builds the usage line from only the non-empty parts, in this order: frequency, then per-dose
     * amount with its unit, then route. The first two parts are each followed by four spaces. If
     * all three are empty, the result is an empty string.
     */
    public String getUsage() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(frequency)) {
            sb.append(frequency).append("    ");
        }
        if (!TextUtils.isEmpty(dosage)) {
            sb.append("一次").append(dosage).append(StringUtil.notNull(dosageUnit)).append("    ");
        }
        if (!TextUtils.isEmpty(usage)) {
            sb.append(usage);
        }
        return sb.toString();
    }
}
