/*
 * Plain data holder for one category tag of health news: the fields are filled either by JSON
 * binding through the public fields or by the all-argument constructor.
 */
package com.bs.cloud.model.healthnew;

import com.bs.cloud.model.BaseVo;

/**
 * 资讯分类标签
 */
public class TagVo extends BaseVo {
    public String tagCode;
    public int orderNum;
    public String tagName;
    public String tenantId;
    public String tagType;
    public int id;

    public TagVo() {
    }

    /**
     * Copies all six values as given, with no checks; orderNum and id are plain ints, so a missing
     * value must be passed as 0.
     */
    public TagVo(String tagCode, int orderNum, String tagName, String tenantId, String tagType, int id) {
        this.tagCode = tagCode;
        this.orderNum = orderNum;
        this.tagName = tagName;
        this.tenantId = tenantId;
        this.tagType = tagType;
        this.id = id;
    }
}
