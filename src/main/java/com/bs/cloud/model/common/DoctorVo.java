/*
 * Holds a doctor record as public mutable fields on a BaseVo subclass, with no methods of its own;
 * several values come as a code plus a matching Text field, such as sex and sexText.
 */
package com.bs.cloud.model.common;

import com.bs.cloud.model.BaseVo;

import java.util.Date;
import java.util.List;

/***
 * 医生信息
 *
 */
public class DoctorVo extends BaseVo {
    public String doctorId;
    public String deptId;
    public String deptName;
    public String doctorName;
    public String enName;
    public String phoneNo;
    public String email;
    public String mnemonic;
    public String sex;
    public String sexText;
    public String certifiy;
    public String certifiyText;
    public String certifiyNo;
    public String certifiyAddress;
    public String certifiyScope;
    public String doctorLevelText;
    public String doctorLevel;
    public String idCard;
    public String introduce;
    public String qrCode;
    public String nation;
    public String nationText;
    public String nationality;
    public String nationalityText;
    public String source;
    public String sourceText;
    /**
     * Boxed Long, so it stays null when no file id is set, unlike the primitive avglevel.
     */
    public Long avatarFileId;
    public String speciality;
    public String major;
    public String academic;
    public String academicText;
    public String summary;
    /**
     * A float primitive, so it is never null and reads 0.0f until assigned.
     */
    public float avglevel = 0.0f;
    public String orgId;
    public String checkOrg;
    public Date dob;
    public String orgFullName;
    public String diseaseName;

    /**
     * Starts null, not empty, so code that iterates the OrgDocterVo entries must check for null
     * first.
     */
    public List<OrgDocterVo> orgDoctorList;

}
