/*
 * Doctor record with hospital, department, sex, level and avatar fields. Equality depends only on
 * doctorId, and the default avatar is chosen from sex.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

import com.bs.cloud.R;

public class DocBaseVo extends BaseVo {
    //状态1启用，2禁用
    public String status;

    public String doctorId;
    public String doctorName;
    //医院id
    public String orgId;
    public String orgFullName;
    //科室id
    public String regDeptId;
    public String regDeptName;
    //性别 1男，2女
    public String sex;
    public String sexText;
    //等级：普通，副主任，主任，院长
    public String doctorLevel;
    public String doctorLevelText;
    public String diseaseName;
    public String avatarFileId;
    //号源type：0是挂号，1是门诊预约
    public String planType;

    /**
     * 通过id判断是否为同一个医生，相当于重写DocBaseVo类的equals的方法
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        // The argument is cast without a type check, so a non-DocBaseVo argument throws; two
        // records with null ids count as equal.
        DocBaseVo vo = (DocBaseVo)obj;
        return TextUtils.equals(vo.doctorId, this.doctorId);
    }

    public int getDefaultHeader(){
        // Only "2" selects the female picture; null or any other value gets the male one.
        return "2".equals(sex) ? R.drawable.female_doctor : R.drawable.male_doctor;
    }
}
