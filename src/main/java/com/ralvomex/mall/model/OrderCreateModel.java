/*
 * Result of creating one or more orders; its total fee getter formats the value for display.
 */
package com.ralvomex.mall.model;

import com.ralvomex.xlibs.utils.StringUtils;

import java.io.Serializable;

public class OrderCreateModel implements Serializable {
    public String orderIds;
    public long surplusTimes;
    public String totalFees;
    public String orderSns;
    public String goodsNames;

    public String getTotalFees() {
        if(!StringUtils.isEmpty(totalFees)){
            // Rewrites the field itself to two decimals in the default locale, so "12.5" becomes
            // "12.50"; a second call gives the same text. A non-numeric value throws
            // NumberFormatException. The "￥" prefix is added only to the returned string.
            totalFees=String.format("%.2f",Double.parseDouble(totalFees));
        }
        return "￥"+totalFees;
    }

    public void setTotalFees(String totalFees) {
        this.totalFees = totalFees;
    }
}
