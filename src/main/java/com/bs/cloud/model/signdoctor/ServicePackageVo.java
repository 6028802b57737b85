/*
 * Describes one service package. Its spPackName holds a label and a package name joined by '-',
 * which buildLabel and buildPackName split apart.
 */
package com.bs.cloud.model.signdoctor;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.NumUtil;

public class ServicePackageVo extends BaseVo {

    public int packId;
    public int spPackId;
    public String spId;//服务提供者id
    public String status;
    public String createUser;
    public String createDt;
    public String startDt;
    public String spPackName;//服务套餐名称
    public String packDesc;
    public String spType;//服务提供者分类
    public String spTypeText;//服务提供者文字
    public String packCode;//服务套餐编码
    public double price;//价格
    public int validPeriod;//有效期
    public int signPackId;//签约套餐Id
    public String suitableObject;
    public String suitableObjectText;//服务套餐适用人群
    public String tenantId;
    public boolean isSelected;//是否被选中（套餐列表）
    public String mpiId;


    public String getPriceStr() {
        // A price of exactly 0 shows as "免费"; any other price is "￥" plus the NumUtil-formatted
        // amount.
        if (price == 0) {
            return "免费";
        }
        return "￥" + NumUtil.numberFormat(price);
    }

    @Override
    public boolean equals(Object obj) {
        ServicePackageVo servicePackageVo = (ServicePackageVo) obj;
        // Two packages are equal when their spPackId values match; all other fields are ignored.
        return spPackId == servicePackageVo.spPackId;
    }

    public boolean hasSuit(String suit) {
        // Compares suit with the label from buildLabel, so a null suit matches a package with a
        // null or empty name.
        return TextUtils.equals(suit, buildLabel());
    }

    /**
     * Label is the part before the last '-'; "A-B-C" gives "A-B". A name with no '-' gives
     * the whole name.
     */
    public String buildLabel() {
        if (TextUtils.isEmpty(spPackName)) return null;
        int index = spPackName.lastIndexOf("-");
        if (index < 0) return spPackName;
        return spPackName.substring(0, index);
    }

    public String buildPackName() {
        if (TextUtils.isEmpty(spPackName)) return null;
        // Takes the text after the last '-', so "A-B-C" gives "C". With no '-', lastIndexOf gives
        // -1 and the whole name is returned; a null or empty name returns null earlier.
        return spPackName.substring(spPackName.lastIndexOf("-") + 1, spPackName.length());
    }
}
