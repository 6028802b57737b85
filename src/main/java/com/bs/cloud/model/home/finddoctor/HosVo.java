/*
 * Hospital summary data with location, contact and classification fields. orgId and level start as
 * empty strings, and the other fields stay null until set.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

public class HosVo extends BaseVo {

    public String orgId = "";
    public String medicalOrgId;
    public String fullName;
    public String level = "";
    public String nature;
    public String area;
    public String distance;
    public String address;
    public String contactNo;
    public String regPhone;
    public String longitude;
    public String latitude;
    public String classify;
    public String avatarField;

}
