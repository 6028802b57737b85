/*
 * Extends the encyclopedia base model with a hot disease name, its article count and its
 * single-disease list.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.cyclopedia.CycloBaseVo;

import java.util.List;

public class DiseaseVo extends CycloBaseVo {

    public String hotDisName;
    public int hotDisCnt;//相关文章数量
    public List<SingleDiseaseVo> singleDiseases;

}
