/*
 * Adds selection, registration and relation state to user info for one family member, with
 * age-based checks.
 */
package com.bs.cloud.model.my.family;

import android.text.TextUtils;

import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.DateUtil;

public class FamilyVo extends UserInfoVo {

    //是否被选中
    public boolean isSelected;
    public boolean registered;
    public String relation;

  /**
   * A relation of "0" marks the user themself; a null relation returns false rather than throwing.
   */
  public boolean isSelf() {
        return TextUtils.equals("0", relation);
    }

    public boolean isShowReport() {
        return DateUtil.getAge(dob) < 15;
    }

    /**
     * The threshold is inclusive, so age 65 counts.
     */
    public boolean isOldMan() {
        return getAge() >= 65;
    }

    @Override
    public String toString() {
        return "FamilyVo{" +
                "personName='" + personName + '\'' +
                ", mpiId='" + mpiId + '\'' +
                ", sex='" + sex + '\'' +
                ", dob='" + dob + '\'' +
                '}';
    }
}
