/*
 * Resident profile bound from JSON, with raw codes kept in public fields and display values worked
 * out on demand. The derived getters carry @JSONField(serialize = false), so fastjson leaves them
 * out of the JSON it writes. That same JSON text backs clone() and equals(), which makes a copy or
 * a comparison cover exactly what serialises. Call format() after loading when dob may carry a
 * time part.
 */
package com.bs.cloud.model.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.bs.cloud.Constants;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * 用户（居民）信息
 */
public class UserInfoVo extends BaseVo {
    public String mpiId;
    public String personName;
    public String sex;//1-男 2-女
    public String dob;//出生日期 yyyy-MM-dd
    public String phoneNo;
    public String avatar;
    public CertificateVo certificate;

    public String province;
    public String provinceText;
    public String city;
    public String cityText;
    public String district;
    public String districtText;
    public String street;
    public String streetText;
    public String address;

    public String height;
    public String weight;
    public String profession;
    public String bloodType;
    public String maritalStatus;
    public String exerciseHabits;
    public String drinkingHabits;
    public String smokingHabits;
    public String dietHabits;

    /**
     * 年龄，无出生日期时为0
     */
    @JSONField(serialize = false)
    public int getAge() {
        // With an empty dob, 0 is returned without calling DateUtil; a negative result from
        // DateUtil, as with a birth date in the future, is also reported as 0.
        if (TextUtils.isEmpty(dob)) {
            return 0;
        }
        int age = DateUtil.getAge(dob);
        return age < 0 ? 0 : age;
    }

    /**
     * 省市区街道加详细地址
     */
    @JSONField(serialize = false)
    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        // The parts are joined with no separator in the order province, city, district, street,
        // then detail, for example "北京市" + "朝阳区" + "XX路1号".
        sb.append(StringUtil.notNull(provinceText))
                .append(StringUtil.notNull(cityText))
                .append(StringUtil.notNull(districtText))
                .append(StringUtil.notNull(streetText))
                .append(StringUtil.notNull(address));
        return sb.toString();
    }

    /**
     * Only the street code is checked: a profile with a detail address but no street still counts
     * as having no address.
     */
    public boolean hasAddress() {
        return !TextUtils.isEmpty(street);
    }

    /**
     * 身份证号：证件为居民身份证（01）时返回证件号，否则为空串
     */
    @JSONField(serialize = false)
    public String getIdcardStr() {
        // Any other certificate type, or a missing certificate, yields "" rather than null, which
        // is what hasPersonCode relies on.
        if (certificate != null && "01".equals(certificate.certificateType) && certificate.certificateNo != null) {
            return certificate.certificateNo;
        }
        return "";
    }

    /**
     * 是否有身份证号（证件为居民身份证且证件号不为空）
     */
    public boolean hasPersonCode() {
        return !TextUtils.isEmpty(getIdcardStr());
    }

    /**
     * 证件显示：证件类型-打码的证件号
     */
    @JSONField(serialize = false)
    public String getCardShowStr() {
        if (certificate == null || TextUtils.isEmpty(certificate.certificateNo)) {
            return "";
        }
        // The number is masked by StringUtil.getCardStr, and the type text is prefixed with a
        // hyphen between them.
        return StringUtil.notNull(certificate.certificateTypeText) + "-" + StringUtil.getCardStr(certificate.certificateNo);
    }

    /**
     * 头像的完整地址，没有头像时为 null
     */
    @JSONField(serialize = false)
    public String getAvatar() {
        // The stored avatar value is passed to ImageUrlUtil together with the image host from
        // Constants.
        return ImageUrlUtil.getUrl(Constants.HttpImgUrl, avatar);
    }

    /**
     * 性别：1 男，其他为女
     */
    @JSONField(serialize = false)
    public String getSexValue() {
        // Only "1" is treated as male; null, "2" and any other value all show as female.
        return TextUtils.equals("1", sex) ? "男" : "女";
    }

    /**
     * 规整出生日期为 yyyy-MM-dd
     */
    public void format() {
        if (dob != null && dob.length() > 10) {
            // Keeps the first ten characters, so "1990-05-01 00:00:00" becomes "1990-05-01";
            // values of ten characters or fewer are left as they are.
            dob = dob.substring(0, 10);
        }
    }

    @Override
    public UserInfoVo clone() {
        // The copy is made by serialising to JSON and parsing back, so it holds only what fastjson
        // writes out and nested objects such as certificate are new instances.
        return JSON.parseObject(JSON.toJSONString(this), getClass());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || obj.getClass() != getClass()) return false;
        // Two profiles are equal when their JSON texts match exactly, so field order and every
        // serialised value take part.
        return JSON.toJSONString(this).equals(JSON.toJSONString(obj));
    }

    @Override
    public int hashCode() {
        // Hashes on mpiId alone; a null mpiId gives 0.
        return mpiId == null ? 0 : mpiId.hashCode();
    }
}
