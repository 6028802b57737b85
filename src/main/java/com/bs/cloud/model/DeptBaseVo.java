/*
 * Department record with the hospital's identity, a selection flag and two sub-department lists;
 * isHasCodeSrouce is true only when codeStatus is 1.
 */
package com.bs.cloud.model;

import java.util.ArrayList;

public class DeptBaseVo extends BaseVo {

    public boolean isSelected;

    public String deptId;
    public String deptName;

    public String orgId;
    public String orgShortName;
    public String orgFullName;

    //医院支持的挂号易科室
    public ArrayList<DeptSubBaseVo> regs;

    public ArrayList<DeptSubBaseVo> deptRegVoList;

    public int codeStatus;

    public boolean isHasCodeSrouce() {
        return codeStatus == 1;
    }

}
