package com.bs.cloud.model.cyclopedia;

import com.bs.cloud.model.BaseVo;

/***
 * 药品
 */

public class DrugVo extends BaseVo {

    /**
     * medicationId : 874360770152493056
     * medicationName : 头晕丸
     * commodityName : 头晕丸
     * barcode : 11
     * originName : 北京
     * specifications : 大盒
     */

    public Long id;
    /**
     * Kept as a string because sample ids exceed what an int can hold.
     */
    public String medicationId;
    public String medicationName;
    public String commodityName;
    public String barcode;
    public String originName;
    public String specifications;
    /**
     * Only this class, of the cyclopedia models, carries a user id.
     */
    public String userId;

}
