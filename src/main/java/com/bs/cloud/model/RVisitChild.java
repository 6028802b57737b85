/*
 * Holds one titled line with its content and target strings.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

public class RVisitChild extends BaseModel {
    public String title;
    public String content;//内容
    public String target;//目标
}
