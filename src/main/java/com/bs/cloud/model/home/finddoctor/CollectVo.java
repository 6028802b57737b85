package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

public class CollectVo extends BaseVo {

    /**
     * Stays 0 until a value is assigned.
     */
    public int id;//收藏标识号
    public String userId;//用户号
    public String objectId;//收藏对象标识
    /**
     * Codes are compared as strings, such as "20".
     */
    public String objectType;//收藏对象类型 10-机构，20-医生，30-科室，40-挂号
    public String createDt;//收藏生成时间

}
