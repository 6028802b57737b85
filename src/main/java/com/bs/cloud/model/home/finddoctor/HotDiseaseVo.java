/*
 * A hot disease heading, given by id and name, with its related disease list.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class HotDiseaseVo extends BaseVo {

    public String id;
    public String hotDisName;
    public List<DiseaseVo> diseases;

}
