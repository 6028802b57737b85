/*
 * Order record, observable for data binding, that turns orderState, and evaluationState in state
 * 40, into description text, a countdown, state labels, colours and button labels. setGoods
 * converts a goods JSON array through JSONOpUtils. The right-button colour, press colour and
 * background all match on the exact string getRightBtn returns, so renaming a label there changes
 * their styling too. Missing nested data is replaced by empty model objects in getCommon and
 * getSingleShop, so callers get no null.
 */
package com.ralvomex.mall.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.model.BaseModel;
import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.ralvomex.xlibs.utils.UnsupportedTypeException;
import com.ralvomex.xlibs.utils.Utils;
import com.ralvomex.xlibs.widget.md.MaterialBackgroundDetector;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class OrderModel extends BaseObservable implements Serializable {
    public boolean cancel;
    public String orderSn;
    public long orderId;
    public String sellerName;
    public long sellerUid;
    public long supplierId;

    public String shippingCode;
    public int orderState;//订单状态(0:已取消;10:未付款;20:已付款;30:已发货;40:已收货)
    public int evaluationState;//评价状态，0未评价
    public String paySn;
    public String paymentTime;
    public String paymentCode;
    public String finnshedTime;
    public boolean isDelete;
    public String companyName;
    public String orderAmount;
    public OrderExtraModel common;
    public List<OrderShopModel> goods;
    public long surplusTime;//毫秒

    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    /**
     * On UnsupportedTypeException goods becomes null, replacing any earlier list; getSingleShop
     * copes with that.
     */
    public void setGoods(JSONArray jsoarr){
        List<OrderShopModel> arr=null;
        try {
            arr = JSONOpUtils.jsonToList(jsoarr, OrderShopModel.class);
        } catch (UnsupportedTypeException e) {
            e.printStackTrace();
        }
        goods=arr;
    }
    /**
     * Always writes the order number and add time. State 0 adds the cancel time. Every other state
     * except 10 adds the pay serial, payment time and method, including states not in the field
     * comment. States 30 and 40 also add the shipping time, and 40 adds the receipt time. For
     * example, state 20 gives five lines.
     */
    public String getOrderDescription(){
        StringBuilder sb=new StringBuilder();
        sb.append("订单编号：").append(orderSn).append("\n")
                .append("下单时间：").append(addTime);
        if(orderState==0){//取消
            sb.append("\n").append("取消时间：").append(getCommon().cancelTime);
        }else if(orderState!=10){
            sb.append("\n").append("支付交易号：").append(paySn);
            sb.append("\n").append("支付时间：").append(paymentTime);
            sb.append("\n").append("支付方式：").append(getPaymentCode());
            if(orderState==30||orderState==40){
                sb.append("\n").append("发货时间：").append(getCommon().shippingTime);
                if(orderState==40){
                    sb.append("\n").append("成交时间：").append(getCommon().receiptTime);
                }
            }
        }
        return sb.toString();
    }
    public String getPaymentCode() {
        String pac="";
        // Any code other than exactly "ALIPAY", null included, gets the else label.
        if(TextUtils.equals(paymentCode,"ALIPAY")){
            pac="支付宝";
        }else {
            pac="微信";
        }
        return pac;
    }

    public String getShippingCode() {
        // Shows "-" after the number label when shippingCode is null or empty.
        return TextUtils.isEmpty(shippingCode)?"单号：-":"单号："+shippingCode;
    }
    public String addTime;
    public OrderExtraModel getCommon() {
        // A missing common yields a fresh empty OrderExtraModel on each call; it is not stored
        // back into the field.
        return common==null?new OrderExtraModel():common;

    }
    public boolean isCancel(){
        return orderState==0;
    }
    public String getSurplusTime(){
        String timeStr="";
        // Only states 10 and 30 produce text; every other state returns "". surplusTime is
        // milliseconds, split into days, hours mod 24, minutes mod 60 and zero-padded seconds. For
        // example, 93,784,000 ms is 93,784 s, which gives 1 day, 2 hours, 3 minutes and 4 seconds.
        // In state 10 that shows "剩余1天2小时3:04自动关闭".
        if(orderState==10||orderState==30){
            long timeNum=surplusTime/1000;
            long day =timeNum / 60 / 60 / 24;
            long hour =(timeNum / 60 / 60)%24;
            long minute = (timeNum/60)%60;
            long second =timeNum%60;
            String secondStr=(second<10?"0"+second:""+second)+"";
            if(orderState==10){
               timeStr="剩余"
                        +(day>0?day+"天":"")
                        +(hour>0?hour+"小时":"")
                        +minute
                        +":"
                        +secondStr
                        +"自动关闭"
                ;
            }else {
                // Minutes and seconds appear only when both day and hour are 0. So the same
                // 93,784,000 ms shows "剩余1天2小时自动确认收货", with no minutes or seconds.
                timeStr="剩余"
                        +(day>0?day+"天":"")
                        +(hour>0?hour+"小时":"")
                        +(day<=0&&hour<=0?minute
                                +":"
                                +secondStr:"")
                        +"自动确认收货";
            }
        }
        return timeStr;
    }
    public String getCompanyName() {
        return companyName;
    }
    public String getOrderAmount() {
        // Formatting is delegated to BaseModel.getPrice on a new, throwaway instance.
        return "￥"+new BaseModel().getPrice(orderAmount);
    }
   public boolean needExp(){
       return orderState==30||orderState==40;
   }

    public String getOrderStateTxt(){
        String txt="";
        // Unlisted states give ""; state 40 shows one label when evaluationState is 0 and another
        // once it is nonzero.
        switch (orderState){
            case 0:
                txt="已取消";
                break;
            case 10:
                txt="待付款";
                break;
            case 20:
                txt="待发货";
                break;
            case 30:
                txt="待收货";
                break;
            case 40:
                txt  =  evaluationState==0?"待评价":"交易完成";
                break;
        }
        return txt;
    }
    public int getOrderStateColor(){
        // Returns a colour resource id, not a colour. The default is orange; state 0 and state 40
        // with evaluationState nonzero use the hint colour, and state 20 uses red.
        int c=R.color.mall_orange;
        if (evaluationState!=0&&orderState==40) {
            c=R.color.mall_hint_txt;
        }else {
            switch (orderState){
                case 0:
                    c=R.color.mall_hint_txt;
                    break;
                case 20:
                    c=R.color.mall_red;
                    break;
            }
        }

        return c;
    }

    public OrderShopModel getSingleShop(){
        // Returns the first goods entry, or a new empty OrderShopModel when Utils.isEmpty reports
        // the list empty.
        return Utils.isEmpty(goods)?new OrderShopModel():goods.get(0);
    }

    public String getLeftBtn() {

        String txt="";
        // States 0, 20 and unlisted ones give "", which makes getLeftBtnVisible false. State 40
        // yields the same customer-service label whatever evaluationState holds.
        switch (orderState){
            case 10:
                txt="取消订单";
                break;
            case 30:
                txt="联系客服";
                break;
            case 0:
            case 20:
                break;
            case 40:
                txt  =  evaluationState==0?"联系客服":"联系客服";
                break;
        }
        return txt;
    }
    public boolean getLeftBtnVisible() {
        return !TextUtils.isEmpty(getLeftBtn());
    }
    public String getRightBtn() {
        String txt="";
        // Every listed state has a label; unlisted states give "", which the styling methods below
        // send to their last fallback.
        switch (orderState){
            case 10:
                txt="立即支付";
                break;
            case 20:
                txt="联系客服";
                break;
            case 0:
                txt="删除订单";
                break;
            case 30:
                txt="确认收货";
                break;
            case 40:
                txt  =  evaluationState==0?"评价":"删除订单";
                break;
        }
        return txt;
    }

    public int getRightBtnColor() {
        // Each branch calls getRightBtn again, and each call gives the same string because it
        // depends only on orderState and evaluationState. The "立即支付" label and "" both fall
        // through to mall_color_accent.
        if(TextUtils.equals(getRightBtn(),"删除订单")||TextUtils.equals(getRightBtn(),"联系客服")){
            return R.color.mall_black_txt;
        }else if(TextUtils.equals(getRightBtn(),"评价")){
            return R.color.mall_red;
        }else if(TextUtils.equals(getRightBtn(),"确认收货")){
            return R.color.mall_orange;
        }
        return R.color.mall_color_accent;
    }
    public int getBtnPressColor(Context context) {
        // Same label rules as getRightBtnColor, but returns resolved colour ints through the
        // Context; the delete and customer-service labels return
        // MaterialBackgroundDetector.DEFAULT_COLOR instead.
        if(TextUtils.equals(getRightBtn(),"删除订单")||TextUtils.equals(getRightBtn(),"联系客服")){
            return MaterialBackgroundDetector.DEFAULT_COLOR;
        }else if(TextUtils.equals(getRightBtn(),"评价")){
            return ContextCompat.getColor(context,R.color.mall_red);
        }else if(TextUtils.equals(getRightBtn(),"确认收货")){
            return ContextCompat.getColor(context,R.color.mall_orange);
        }
        return ContextCompat.getColor(context,R.color.mall_color_accent);
    }
    public int getRightBtnBg() {
        // Picks the stroke background drawable by the same label rules, falling back to the
        // theme-coloured rounded one.
        if(TextUtils.equals(getRightBtn(),"删除订单")||TextUtils.equals(getRightBtn(),"联系客服")){
            return R.drawable.mall_btn_stroke_black_bg;
        }else if(TextUtils.equals(getRightBtn(),"评价")){
            return R.drawable.mall_btn_stroke_red_rounded_bg;
        }else if(TextUtils.equals(getRightBtn(),"确认收货")){
            return R.drawable.mall_btn_stroke_orange_rounded_bg;
        }
        return R.drawable.mall_btn_stroke_theme_rounded_bg;
    }
}
