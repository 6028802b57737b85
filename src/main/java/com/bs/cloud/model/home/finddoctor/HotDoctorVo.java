/*
 * Doctor profile used in popular-doctor lists, with personal, certificate, department,
 * organization and rating fields. getDefaultHeader picks a placeholder image resource by sex.
 * toAppointDocVo copies a subset of fields into a new AppointDocVo. avglevel and avatarFileId are
 * primitives, so they read 0 when unset.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.appoint.AppointDocVo;

import java.util.Date;

public class HotDoctorVo extends BaseVo {

    public String doctorId;
    public String orgId;
    public String doctorName;
    public Date dob;
    public String sex;
    public String sexText;
    public String nation;
    public String nationText;
    public String nationality;
    public String nationalityText;
    public String phoneNo;
    public String email;
    public String idCard;
    public String qrCode;
    public String summary;//从业总结
    public String speciality;//擅长
    public String introduce;//医生简介
    public String diseaseName;//擅长疾病名称(多个逗号分隔)
    public String certifiy;//资格证书编号
    public String certifiyAddress;//资格证书卡片地址
    public String certifiyNo;//医师执业证书编号
    public String certifiyScope;//医师执业范围
    public String checkOrg;//考核的医疗机构
    public String academic;//学历
    public String academicText;
    public String mnemonic;//助记符
    public String major;//专业
    public String enName;//英文名 - 针对外国友人
    public String deptId;//主治科室
    public String deptName;//科室名称
    public String orgFullName;//医院名称
    public String doctorLevel;//医师级别 100110-教授 100111-副教授 100112-讲师 100113-助教
    public String doctorLevelText;
    public float avglevel = 0;
    public String source;//来源 1-外网 2-医联体内网
    public String sourceText;
    public String certifiyText;

    /**
     * Only sex equal to "2" picks the female drawable; null, "1" or any other value picks the male
     * one.
     */
    public int getDefaultHeader(){
        return "2".equals(sex)? R.drawable.female_doctor: R.drawable.male_doctor;
    }

    /**
     * Copies ten fields into a fresh object. avatarFileId is a long passed through String.valueOf,
     * so an unset id becomes "0", not null. Fields not copied keep AppointDocVo's defaults.
     */
    public AppointDocVo toAppointDocVo() {
        AppointDocVo vo = new AppointDocVo();
        vo.orgId = orgId;
        vo.orgFullName = orgFullName;
        vo.doctorId = doctorId;
        vo.doctorName = doctorName;
        vo.sex = sex;
        vo.avatarFileId = String.valueOf(avatarFileId);
        vo.diseaseName = diseaseName;
        vo.doctorLevel = doctorLevel;
        vo.sexText = sexText;
        vo.doctorLevelText = doctorLevelText;
        return vo;
    }

    /**
     * A primitive long, so it defaults to 0 when never filled.
     */
    public long avatarFileId;//头像文件id



}
