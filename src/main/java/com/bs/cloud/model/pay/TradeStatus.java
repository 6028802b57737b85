/*
 * Models a trade status returned by the signing platform: status holds one of four string codes,
 * getTitle maps it to a display title and the is methods test for a single code each.
 */
package com.bs.cloud.model.pay;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**签约平台交易状态*/
public class TradeStatus extends BaseVo {
    /**
     * 	"stateMsg": "付款成功",
     * 	"status": "3"   1 下单失败，2 已下单 3交易成功   4交易失败
     */
    public final static String PAY_FAIL = "1",TRADE_ING="2",TRADE_SUCCESS="3",TRADE_FAIL = "4";

    public String stateMsg;
    public String status;

    public TradeStatus(){}

    public TradeStatus(String status, String stateMsg) {
        this.status = status;
        this.stateMsg = stateMsg;
    }

    /**
     * A null status or any code outside 1 to 4 gives an empty title rather than an error.
     */
    public String getTitle(){
        if(status == null)
            return "";
        switch (status){
            case PAY_FAIL:
                return "支付失败";
            case TRADE_ING:
                return "交易处理中";
            case TRADE_SUCCESS:
                return "交易成功";
            case TRADE_FAIL:
                return "交易失败";
            default:
                return "";
        }
    }

    /**
     * TextUtils.equals treats null as a value, so a null status makes every is method return
     * false.
     */
    public boolean isSuccess(){
        return TextUtils.equals(TRADE_SUCCESS,status);
    }
    public boolean isHandling(){
        return TextUtils.equals(TRADE_ING,status);
    }
    public boolean isPayFail(){
        return TextUtils.equals(PAY_FAIL,status);
    }
    public boolean isTradeFail(){
        return TextUtils.equals(TRADE_FAIL,status);
    }
}
