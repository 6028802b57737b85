/*
 * One evaluation tag with id, defineId, orderNum and content as public fields; orderNum is held as
 * a String, not a number.
 */
package com.bs.cloud.model.evaluate;

import com.bs.cloud.model.BaseVo;

public class EvaluateVo extends BaseVo {

    /**
     * id : 1
     * defineId : 100001
     * orderNum : 1
     * content : 专业
     */

    public String id;
    public String defineId;
    public String orderNum;
    public String content;

}
