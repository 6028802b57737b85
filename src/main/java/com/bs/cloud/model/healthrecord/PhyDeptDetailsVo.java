/*
 * Groups one department's checkup items with that department's name and conclusion.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class PhyDeptDetailsVo extends BaseVo {

    public String deptconclusion;
    public String medicaldeptname;
    public List<PhyDeptProjectDetailsVo> projectList;
    public boolean is_show;

}
