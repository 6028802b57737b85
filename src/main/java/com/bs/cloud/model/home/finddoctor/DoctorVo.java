/*
 * Doctor profile data holding identity, certificate and account fields, where getSex turns the
 * stored code into display text.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

public class DoctorVo extends BaseVo {
    private static final long serialVersionUID = 1L;

    public String doctorId="";
    public String name;
    public String sex;
    public String rmRegDeptId;
    public String introduce;
    public String level;
    public String dob;
    public String idCard;
    public String phoneNo;
    public String avatarFileId;
    public String certifiy;//资格证书编号
    public String certifiyAddress;//资格证书卡片地址
    public String certifiyNo;//医师执业证书编号
    public String certifiyScope;//医师执业范围
    public String speciality;//医师专业
    public String status;
    public String ebUserName;
    public String ebPassword;

    /**
     * Only the last character is checked. A value ending in "1" gives "男" and one ending in "2"
     * gives "女", so "01" yields "男". Null or any other ending gives an empty string.
     */
    public String getSex() {
        if (sex == null) return "";
        return sex.endsWith("1") ? "男" :sex.endsWith("2") ? "女" : "";
    }

}
