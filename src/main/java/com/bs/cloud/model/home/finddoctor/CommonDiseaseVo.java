/*
 * Groups a list of diseases under one category id and name.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class CommonDiseaseVo extends BaseVo {

    public String id;
    public String name;
    public List<DiseaseVo> diseases;

}
