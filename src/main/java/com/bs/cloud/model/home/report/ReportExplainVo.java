package com.bs.cloud.model.home.report;

import com.bs.cloud.model.BaseVo;

/**
 * describe：报告说明
 */
public class ReportExplainVo extends BaseVo {
    //报告分类 text
    public String reportCatalog ;
    //标题 text
    public String instructionTitle ;
    //备注 text
    public String remark ;
    //图片 text
    public String instructionPicture ;
}
