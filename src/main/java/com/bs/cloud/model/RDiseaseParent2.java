/*
 * Groups a titled list of RFormItem2 children with a boolean isClose flag for one section.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.List;

public class RDiseaseParent2 extends BaseModel {
    public String title;
    public boolean isClose;
    public List<RFormItem2> childs;
}
