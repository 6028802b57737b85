/*
 * Organization data used by hospital lists and details. It holds level, nature and classification
 * codes with their display texts, plus location, contact, QR and registration fields. getOrgVo
 * copies the id and full name into a new OrgBaseVo. equals treats two instances as equal when
 * their orgId values match, whatever their other fields hold.
 */
package com.bs.cloud.model.home.finddoctor;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.OrgBaseVo;

public class HotHospitalVo extends BaseVo {
    public String orgId;
    public String medicalOrgId;
    public String localOrgId;
    public String orgFullName;
    public String orgShortName;
    public String orgMnemonic;
    public String orgLevel;//机构等级
    public String orgLevelText;//机构等级中文
    public String orgNature;//机构性质
    public String orgNatureText;//机构性质中文
    public String orgClassify;//机构类别
    public String orgClassifyText;//机构类别中文
    public int avatarField;
    public String orgAddress;
    public String regionCode;
    public String status;
    public String cloudFlag;
    public String source;
    public String regPhone;
    public String longitude;
    public String latitude;
    public String area;
    public double distance;
    public int qrAvatarFileId;
    public String qrCode;
    public String description;//机构说明
    public String fax;//机构传真
    public String emergencyNo;//急救电话
    public String contactNo;//联系电话（投诉电话）
    public String consultNo;//机构电话
    public String homepage;//机构主页
    public String postcode;//邮编
    public String trafficDesc;//交通描述
    public String regRecordId;//挂号加密串
    public String regRule;//挂号规则

    public OrgBaseVo getOrgVo() {
        OrgBaseVo vo = new OrgBaseVo();
        vo.orgId = orgId;
        vo.orgFullName = orgFullName;
        return vo;
    }

    @Override
    public boolean equals(Object obj) {
        // The cast has no type check, so callers must pass a non-null HotHospitalVo.
        // TextUtils.equals counts two null orgIds as equal.
        HotHospitalVo vo = (HotHospitalVo) obj;
        return TextUtils.equals(vo.orgId, orgId);
    }
}
