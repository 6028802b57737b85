/*
 * Holds a person's health-record fields as raw strings and code values, plus lists of past-history
 * and family-history entries. Most getters turn a stored code into display text: a null or empty
 * code gives an empty string, a listed code gives its label, and any other code gives a fallback
 * label. getHeight and getWeight append units, getDateOfBirth returns the raw value, and two
 * boolean checks report whether the history lists are present.
 */
package com.bs.cloud.model.healthdoc;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 *健康档案、个人信息
 */
public class HealthydocVo extends BaseVo {

    public String title;//姓名
    public String sex;//性别
    public String dateOfBirth;//出生日期
    public String nation;//民族
    public String cardType;//证件类型
    public String idCard;//证件号码
    public String RHBloodType;//RH血型
    public String bloodType;//血型
    public String levelEducation;//教育程度
    public String marital;//婚姻状况
    public String payWay;//支付方式
    public String height;//身高
    public String weight;//体重
    public String geneticHistory;//遗传病史
    public String exposureHistory;//毒物接触史
    public String allergyHistory;//过敏史
    public String smokingHistory;//吸烟史
    public String drinkingHistory;//饮酒史
    public String contactTitle;//联系人
    public String contactMobile;//联系人电话
    public String mobile;//联系电话
    public String mpiId;//id
    public String diet;//饮食习惯
    public String activity;//日常运动

    public List<AlwaysHistoryVo> alwaysHistory;//既往病史

    public List<FamilyHistoryVo> familyHistory;//家族病史

    /**
     * A null sex gives ""; any other unlisted code shows the unspecified-sex text.
     */
    public String getSex() {
        if (sex == null) return "";
        // An empty string is not null and matches no case, so "" gives the unspecified-sex text
        // rather than "".
        switch (sex) {
            case "0":
                return "未知的性别";
            case "1":
                return "男";
            case "2":
                return "女";
        }
        return "未说明的性别";
    }

    /**
     * Returns dateOfBirth exactly as stored, with no parsing or formatting.
     */
    public String getDateOfBirth() {
        try {
            return dateOfBirth;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null or empty height gives ""; otherwise "170" becomes "170cm", and the text is not
     * checked to be numeric.
     */
    public String getHeight() {
        if (TextUtils.isEmpty(height)) return "";
        return height + "cm";
    }

    /**
     * A null or empty weight gives ""; otherwise "65" becomes "65kg", with no numeric check.
     */
    public String getWeight() {
        if (TextUtils.isEmpty(weight)) return "";
        return weight + "kg";
    }

    /**
     * Codes 01 to 07 and 11 map to named identity documents; any other non-empty code, such as
     * "08", gives the other-legal-document label.
     */
    public String getCardType() {
        if (TextUtils.isEmpty(cardType)) return "";
        switch (cardType) {
            case "01"://居民身份证
                return "居民身份证";
            case "02":
                return "居民户口簿";
            case "03":
                return "护照";
            case "04":
                return "军官证";
            case "05":
                return "驾驶证";
            case "06":
                return "港澳居民来往内地通行证";
            case "07":
                return "台湾居民来往内地通行证";
            case "11":
                return "出生证明";
            default:
                return "其他法定有效证件";
        }
    }

    /**
     * Codes 1 to 4 give A, B, O and AB; any other non-empty code, such as "5", gives the unknown
     * label.
     */
    public String getBloodType() {
        if (TextUtils.isEmpty(bloodType)) return "";
        switch (bloodType) {
            case "1":
                return "A型";
            case "2":
                return "B型";
            case "3":
                return "O型";
            case "4":
                return "AB型";
        }
        return "不详";
    }

    /**
     * Codes match exactly as strings, so single-digit codes 1 to 6 and two-digit codes 30, 60, 70,
     * 80 and 90 are each recognised; "7" is not listed and gives the unknown label.
     */
    public String getLevelEducation() {
        if (TextUtils.isEmpty(levelEducation)) return "";
        switch (levelEducation) {
            case "1":
                return "研究生";
            case "2":
                return "大学本科";
            case "3":
                return "大学专科和专科学校";
            case "4":
                return "中等专业学校";
            case "5":
                return "技工学校";
            case "6":
                return "高中";
            case "70":
                return "初中";
            case "80":
                return "小学";
            case "90":
                return "文盲及半文盲";
            case "60":
                return "高中/技校/中专";
            case "30":
                return "大学专科及以上";
        }
        return "不详";
    }

    /**
     * Codes 1 to 4 give unmarried, married, widowed and divorced; any other non-empty code gives
     * unknown.
     */
    public String getMarital() {
        if (TextUtils.isEmpty(marital)) return "";
        switch (marital) {
            case "1":
                return "未婚";
            case "2":
                return "已婚";
            case "3":
                return "丧偶";
            case "4":
                return "离婚";
        }
        return "不详";
    }

    /**
     * Only code "1" maps to Han; every other non-empty code, such as "2", shows the
     * ethnic-minority label.
     */
    public String getNation() {
        if (TextUtils.isEmpty(nation)) return "";
        switch (nation) {
            case "1":
                return "汉族";
        }
        return "少数民族";
    }

    /**
     * Code "6" is not listed, so it falls through to the other label, as does any unlisted code.
     */
    public String getPayWay() {
        if (TextUtils.isEmpty(payWay)) return "";
        switch (payWay) {
            case "1":
                return "基本医疗保险";
            case "2":
                return "全公费";
            case "3":
                return "新型农村合作医疗";
            case "4":
                return "商业医疗保险";
            case "5":
                return "全自费";
            case "7":
                return "贫困救助";
        }
        return "其他";
    }

    /**
     * True whenever the list exists, even when it is empty; only a null list gives false.
     */
    public boolean isShowAlways() {
        if (alwaysHistory != null) {
            return true;
        }
        return false;
    }

    /**
     * True whenever the list exists, even when empty; only a null familyHistory gives false.
     */
    public boolean isShowFamilyHistory() {
        if (familyHistory != null) {
            return true;
        }
        return false;
    }

    /**
     * "1" gives RH negative and "2" gives RH positive; any other non-empty code gives unknown.
     */
    public String getRHBloodType() {
        if (TextUtils.isEmpty(RHBloodType)) return "";
        switch (RHBloodType) {
            case "1":
                return "RH阴性";
            case "2":
                return "RH阳性";
        }
        return "不详";
    }
}
