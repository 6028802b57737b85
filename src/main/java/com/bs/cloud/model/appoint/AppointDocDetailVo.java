/*
 * Holds a doctor's profile for the appointment screens and derives display values from it. These
 * are a default avatar chosen by the sex code, the comma-separated tags split into a list, and a
 * rating adjusted for display.
 */
package com.bs.cloud.model.appoint;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;
import java.util.Arrays;

public class AppointDocDetailVo extends BaseVo {
    public String avatarFileId;         // 医生头像
    public String checkOrg;             // 点评机构
    public String deptId;               // 第一执业科室id
    public String deptName;             // 第一执业科室
    public String diseaseName;         // 医生标签，用逗号隔开
    public String doctorId;             // 医生id
    public String doctorLevel;          // 医生级别编码
    public String doctorLevelText;      // 医生级别
    public String doctorName;           // 医生名称
    public String orgFullName;          // 所在机构全称
    public String orgId;                // 机构id
    public String sex;                  // 性别
    public String sexText;              // 性别名称
    public String source;               // 号源
    public String sourceText;           // 号源名称
    public String introduce;            // 医生简介
    public String mnemonic;
    public float avglevel = 0;       // 综合评分

    /**
     * Sex code "2" picks the female drawable; any other value, null included, picks the male one.
     */
    public int getDefaultHeader() {
        return "2".equals(sex) ? R.drawable.female_doctor : R.drawable.male_doctor;
    }

    /**
     * Returns null rather than an empty list when no tags are set. "a,b" gives [a, b], and split
     * drops trailing empty entries, so "a," gives [a].
     */
    public ArrayList<String> getGoodList() {
        if (diseaseName == null) {
            return null;
        } else {
            return new ArrayList<>(Arrays.asList(diseaseName.split(",")));
        }
    }

    // 评分不在(0,5)之间时按5分显示
    public float getAvglevel() {
        // The field starts at 0, so a doctor with no rating shows 5, while 3.5 passes through
        // unchanged.
        return avglevel <= 0 || avglevel >= 5 ? 5 : avglevel;
    }
}
