/*
 * Holds one organisation record as public mutable fields on a BaseVo subclass, with no methods;
 * several values come as a code plus a Text field, such as orgLevel and orgLevelText.
 */
package com.bs.cloud.model.common;

import com.bs.cloud.model.BaseVo;

/***
 * 机构信息
 *
 */
public class OrgVo extends BaseVo {

    public String orgId;
    public String localOrgId;
    public String medicalOrgId;
    public String orgFullName;
    public String orgShortName;
    public String orgMnemonic;
    public String orgClassify;
    public String orgClassifyText;
    public String orgNature;
    public String orgNatureText;
    public String orgLevel;
    public String orgLevelText;
    public String status;
    public String orgAddress;
    public String contactNo;
    public String fax;
    public String description;
    public String area;
    /**
     * Primitive double, so it reads 0.0 until assigned; longitude and latitude, by contrast, are
     * kept as Strings.
     */
    public double distance;
    public String longitude;
    public String latitude;
    /**
     * Primitive int, so it reads 0 rather than null when unset; avatarField behaves the same way.
     */
    public int qrAvatarFileId;
    public String qrCode;
    public String regRule;
    public String trafficDesc;
    public String postcode;
    public String consultNo;
    public String emergencyNo;
    public int avatarField;
    public String source;
    public String homepage;
    public String regPhone;
    public String cloudFlag;

}
