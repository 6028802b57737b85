/*
 * Pre-settlement result with a result code and message, totals, the self-pay amount, itemized
 * amounts and a list of duplicated fee numbers.
 */
package com.bs.cloud.model.clinicpay;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class PreCalculateResultVo extends BaseVo {
    public String resultCode;
    public String resultMessage;
    //预结算
    public String precalId;
    public double selfPay;
    public double totalFee;
    public String insuranceType;
    public String fphm;
    public List<PreCalculateItemVo> itemList;
    public List<String> duplicated;
    public String extraFeeDesc;

    /**
     * Returns the unpaid items whose feeNo appears in duplicated, or null when either list is null
     * or empty. For example, duplicated [A] against items with feeNo A and B returns only A. An
     * item is added once per matching entry, so a fee number repeated in duplicated repeats the
     * item.
     */
    public List<UnpayedNewThreeVo> dupPayItem(List<UnpayedNewThreeVo> unpayedList){
        if (unpayedList==null || duplicated==null||unpayedList.isEmpty()||duplicated.isEmpty())return null;
        List<UnpayedNewThreeVo> items=new ArrayList<>();
        for (UnpayedNewThreeVo item:unpayedList){
            for (String itemName:duplicated){
                if (TextUtils.equals(itemName,item.feeNo)){
                    items.add(item);
                }
            }
        }
        return items;
    }
}
