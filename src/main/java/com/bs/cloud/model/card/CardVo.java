/*
 * A patient card of type "01" (medical insurance) or "02" (medical card). Two cards are equal when
 * both cardType and cardNo match. A card counts as valid only when type, number and source are all
 * non-empty.
 */
package com.bs.cloud.model.card;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

public class CardVo extends BaseVo {
    public static final String TYPE_MEDICAL_INSURANCE = "01";
    public static final String TYPE_MEDICAL_CARD = "02";

    public String id;
    public String source;//：string 数据来源
    public String sourceText;//：string 数据来源
    public String cardType = "";//：string 卡类型
    public String cardTypeText;//：string 卡类型
    public String cardNo;//：string 卡号
    public String addTime;

    /**
     * TextUtils.equals is null-safe, so a null cardType simply gives false.
     */
    public boolean isMedicalCard() {
        return TextUtils.equals(cardType, TYPE_MEDICAL_CARD);
    }

    public String getShowStr() {
        // Java string concatenation prints a null field as "null", for example "Medical
        // Card-null".
        return cardTypeText + "-" + cardNo;
    }

    @Override
    public boolean equals(Object obj) {
        // Source and id are ignored, so the same card number and type from different sources count
        // as equal.
        CardVo vo = (CardVo) obj;
        if (vo == null) return false;
        return TextUtils.equals(cardType, vo.cardType) && TextUtils.equals(cardNo, vo.cardNo);
    }

    public boolean isValidate() {
        return !TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(source);
    }
}
