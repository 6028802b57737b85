/*
 * One doctor's-order entry of a visit, held as a name and id.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

public class VisitCommonListDetailsVo extends BaseVo {

    public String commonName;
    public String commonId;

}
