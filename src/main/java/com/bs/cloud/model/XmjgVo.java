/*
 * Read-only record of an item price. Every field, including the price in jg, is a String, and the
 * class has getters but no setters.
 */
package com.bs.cloud.model;

/**
 * 项目价格：项目名称、医保编码、单位、价格，szm 为名称的拼音首字母
 */
public class XmjgVo extends BaseVo {
    private String xmmc;
    private String ybbm;
    private String dw;
    private String jg;
    private String szm;

    public String getXmmc() {
        return xmmc;
    }

    public String getYbbm() {
        return ybbm;
    }

    public String getDw() {
        return dw;
    }

    public String getJg() {
        return jg;
    }

    public String getSzm() {
        return szm;
    }
}
