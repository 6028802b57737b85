package com.bs.cloud.model.my.service;

import com.bs.cloud.model.BaseVo;

/**
 * One question of an evaluation template; every field is a String, even the numeric appendFlag and
 * itemId from the server.
 */
public class EvaluateFormworkItemVo extends BaseVo{
    /**
     * "appendFlag":0,   //是否是补充问题 (数字) ,1:补充问题，0:普通问题
     * "content":"佛涂层地指点",   //评价内容 (字符串),
     * "defineId":"03",   //评价模板ID (字符串),
     * "itemId":3,   //评价条目ID (数字),
     * "orderNum":"0",   //序号 (字符串),
     * "status":"1"   //状态 (字符串) （1:启用 0:停用）
     * */

    public String appendFlag;
    public String content;
    public String defineId;
    public String itemId;
    public String orderNum;
    public String status;
}
