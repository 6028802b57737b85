/*
 * A department within an organization. isImportant is true only when important is exactly "1", so
 * null or any other value gives false.
 */
package com.bs.cloud.model.home.finddoctor;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

public class OrgDeptVo extends BaseVo {

    public String orgId;
    public String orgFullName;
    public String deptId;
    public String deptName;
    public String important;

    public String localDeptId;
    public String deptType;

    public boolean isImportant(){
        return TextUtils.equals("1",important);
    }
}
