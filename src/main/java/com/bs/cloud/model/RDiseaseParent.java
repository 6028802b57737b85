/*
 * Groups a titled list of RFormItem children with a boolean isOpen flag for one section.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

import java.util.List;

public class RDiseaseParent extends BaseModel {
    public String title;
    public boolean isOpen;
    public List<RFormItem> childs;


}
