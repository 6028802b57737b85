package com.bs.cloud.model.clinicpay;

import com.bs.cloud.model.BaseVo;

/**
 * A payment-record menu option pairing an icon resource and a name with one of three record types:
 * today's payments, unprocessed records and history.
 */
public class PayedOptVo extends BaseVo {
    public int icon;
    public String name;
    public int type;//1=今日支付的，2=未处理的，3=历史记录
    public static final int TYPE_TODAY = 1, TYPE_NUll = 2, TYPE_HIS = 3;

    public PayedOptVo() {
    }

    public PayedOptVo(int icon, int type, String name) {
        this.icon = icon;
        this.type = type;
        this.name = name;
    }

    /**
     * Maps type to its Chinese heading. Any value outside 1 to 3 gives an empty string.
     */
    public String getTypeStr() {
        switch (type) {
            case TYPE_TODAY:
                return "今日支付记录";
            case TYPE_NUll:
                return "未处理记录";
            case TYPE_HIS:
                return "历史记录";
            default:
                return "";
        }
    }

    public boolean isTypeTody() {
        return type == TYPE_TODAY;
    }

    public boolean isTypeHis() {
        return type == TYPE_HIS;
    }

    public boolean isTypeNull() {
        return type == TYPE_NUll;
    }

}
