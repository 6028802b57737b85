/*
 * Holds one payment record and turns its codes into display values: amount text, finish time, a
 * pay-type icon, and a status color paired with the status text.
 */
package com.bs.cloud.model.traderecord;

import android.text.TextUtils;
import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.NumUtil;

public class TradeRecordVo extends BaseVo {
    public double totalFee;
    public String tradeType;
    public String tradeTypeText;
    public String tradeStatus;
    public String tradeStatusText;
    public String payType;
    public String payTypeText;
    public Long tradeTime;
    public Long finishedTime;

    public CharSequence getPriceStr() {
        return NumUtil.numberFormat(totalFee);
    }


    public CharSequence getDateStr() {
        // Uses finishedTime, not tradeTime. A null value gives an empty string instead of a
        // NullPointerException on unboxing.
        return finishedTime == null ? "" : DateUtil.getDateTime("yyyy-MM-dd HH:mm", finishedTime);
    }

    /**
     * Codes 02, 03 and 04 each map to one drawable. A null or unknown payType returns 0, which is
     * never a valid resource id.
     */
    public int getIcon() {
        int icon = 0;
        if (payType == null) {
            return icon;
        }
        switch (payType) {
            case "02":
                icon = R.drawable.icon_alipay;
                break;
            case "03":
                icon = R.drawable.icon_weixin;
                break;
            case "04":
                icon = R.drawable.icon_yinlian;
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * The color depends only on tradeStatus being 80; the label is tradeStatusText as stored,
     * possibly null.
     */
    public Pair<Integer, String> getState() {
        int color = isTradeSuccess() ? R.color.actionbar_bg : R.color.red_text;

        return new Pair<>(color, tradeStatusText);
    }

    public boolean isTradeSuccess() {

        return TextUtils.equals(tradeStatus, "80");
    }
}
