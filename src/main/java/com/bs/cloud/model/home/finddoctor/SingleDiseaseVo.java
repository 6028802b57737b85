/*
 * Holds one disease's ID and name as plain public fields.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

public class SingleDiseaseVo extends BaseVo {
    public String id;//疾病ID
    public String name;//疾病名称
}
