/*
 * Each instance holds one extension property, and the three checks each act only when
 * exPropertyCode matches their own tag constant.
 */
package com.bs.cloud.model;

/**
 * Desc:扩展平台数据
 */
public class ServicePropertyList extends BaseVo {
    /*扩展属性类型*/
    public String exPropertyType;
    /*扩展属性code */
    public String exPropertyCode;
    /*扩展属性data */
    public String exPropertyData;

    private static final String EXPENSE_TAG = "010701"; //需要委托缴费
    private static final String SCOPE_TAG = "010702"; //委托缴费范围
    private static final String WAY_TAG = "010703"; //委托缴纳方式

    /**
     * Any data other than "0", including null, counts as true when the code matches; any other
     * code gives false.
     */
    public boolean isPayFees() {
        if (EXPENSE_TAG.equals(exPropertyCode)) {
            return !"0".equals(exPropertyData);
        }
        return false;
    }

    public boolean isSweepCode() {
        if (WAY_TAG.equals(exPropertyCode)) {
            return !"0".equals(exPropertyData);
        }
        return false;
    }

    /**
     * Returns the raw data for the scope code and null for any other code.
     */
    public String gainScope() {
        if (SCOPE_TAG.equals(exPropertyCode)) {
            return exPropertyData;
        }
        return null;
    }
}
