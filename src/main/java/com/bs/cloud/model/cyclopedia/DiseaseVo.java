/*
 * Middle tier of the tree: CommonDiseaseVo lists DiseaseVo entries, and each holds SingleDiseaseVo
 * children in singleDiseases.
 */
package com.bs.cloud.model.cyclopedia;

import java.util.List;

/***
 * 常用疾病
 *
 */

public class DiseaseVo extends CycloBaseVo {

    /**
     * hotDisCnt : 14
     * hotDisName : 血气胸
     * singleDiseases : [{"id":12,"name":"血气胸"}]
     */


    public int hotDisCnt;
    public String hotDisName;
    public List<SingleDiseaseVo> singleDiseases;

}
