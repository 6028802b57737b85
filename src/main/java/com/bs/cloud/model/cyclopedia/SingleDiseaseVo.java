/*
 * Leaf of the disease tree, holding only a String id and name as public fields.
 */
package com.bs.cloud.model.cyclopedia;

import com.bs.cloud.model.BaseVo;

/***
 * 单科疾病
 *
 */

public class SingleDiseaseVo extends BaseVo {
    /**
     * id : 12
     * name : 血气胸
     */

    public String id;
    public String name;


}
