package com.bs.cloud.model.my.service;

import com.bs.cloud.model.BaseVo;

/**
 * "appendFlag":0,   //是否是补充评价,
 * "content":"佛涂层地指点",  //评价内容,
 * "id":"454486",   //节点id,
 * "itemId":"3",  //评价项目id,
 * "level":"0",   //评价等级?,
 * "orderNum":"0",   //评价序号,
 * "recordId":934142   //评价记录id,
 * */

public class EvalutionItemVo extends BaseVo {
    /**是否是补充评价(0:初次评价,1:补充评价)*/
    public int appendFlag;
    /**评价内容*/
    public String content;
    /**节点id*/
    public String id;
    /**评价项目id*/
    public String itemId;
    /**评价等级?*/
    public String level;
    /**评价序号*/
    public String orderNum;
    /**评价所属服务记录id*/
    public String recordId;

    /**
     * Only 1 counts as supplementary; 0 or any other value is treated as a first evaluation.
     */
    public boolean isAppendFlage(){
        return appendFlag == 1;
    }
}
