package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发热哨点登录
 */
public class FeverDoctorVo extends BaseVo {

    public String doctorId;//医生 ID
    public String doctorName;//医生姓名
    public String sex;//性别(医生)
    public String sexText;
    public String phoneNo;//手机号码
    public String dob;//出生日期
    public String idCard;//身份证号
    /**
     * Codes are numeric strings. doctorLevelText holds the display text.
     */
    public String doctorLevel;//医师级别 100110-教授 100111-副教授（副主任医师） 100112-讲师 100113-助教 100114-主任医师 100115-副主任医师
    public String doctorLevelText;
    /**
     * Codes are compared as strings, such as "30".
     */
    public String docType;//医生类型 10-主任 20-副主任 30-主治 40-医生 50-科员（若导诊中心的护士，较难归属到以上医生类型当中，则默认科员的类型）
    public String docTypeText;//医生类型名称
    public String academic;//学历
    public String academicText;
    public String nation;//民族
    public String nationText;
    public String introduce;//医生简介
    public String mnemonic;//助记符
    public String source;//1-外网 2-医联体内网
    public String nationality;//国籍
    public String nationalityText;
    public String certificateHead;//证书正面
    public String certificateBack;//证书背面
    /**
     * Starts empty, so it is never null unless it is reassigned.
     */
    public List<FeverDoctorItemVo> orgDoctorList = new ArrayList<>();//医生机构对照关系

}
