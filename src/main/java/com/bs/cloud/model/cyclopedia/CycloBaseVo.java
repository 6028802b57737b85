package com.bs.cloud.model.cyclopedia;

import com.bs.cloud.model.BaseVo;

/***
 * 百科疾病或单科疾病
 *
 */

public abstract class CycloBaseVo extends BaseVo {

}
