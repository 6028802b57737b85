/*
 * Top of a three-tier tree: an id and name grouping a list of DiseaseVo entries.
 */
package com.bs.cloud.model.cyclopedia;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/***
 * 常见疾病
 */

public class CommonDiseaseVo extends BaseVo {

    /**
     * id : 12
     * name : 常见疾病
     */

    public String id;
    public String name;

    public List<DiseaseVo> diseases;

}
