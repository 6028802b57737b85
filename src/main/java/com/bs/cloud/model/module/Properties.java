package com.bs.cloud.model.module;

import com.bs.cloud.model.BaseVo;

/**
 * index is a String, so ordering by it needs a numeric parse to sort smallest first.
 */
public class Properties extends BaseVo {

    //顺序 由小到大
    public String index;
    //分组index
    public String groupIndex = "";

    //原生模块id 用parentId进行模块跳转
    public String parentId;

    //家庭共享业务模块标识 1-在线处方、2-费用查询、3-购药记录
    public String familyParentId;

}
