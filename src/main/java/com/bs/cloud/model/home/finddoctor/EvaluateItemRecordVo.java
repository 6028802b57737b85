/*
 * One evaluation item's record: item id, a star level held as a double, and text. The
 * three-argument constructor leaves id at 0.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

public class EvaluateItemRecordVo extends BaseVo {

    public int id;
    public int itemId;//评价项标识号
    public double level;//项星级
    public String content;//项评价内容

    public EvaluateItemRecordVo(){};

    public EvaluateItemRecordVo(int itemId, double level, String content) {
        this.itemId = itemId;
        this.level = level;
        this.content = content;
    }
}
