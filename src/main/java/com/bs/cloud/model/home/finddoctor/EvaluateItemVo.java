package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

//评价项目定义对象
@Deprecated
public class EvaluateItemVo extends BaseVo {

    /**
     * Codes are compared as strings.
     */
    public String itemId;//评价项目标识号 20-服务态度 30-专业技术 40-门诊环境 50-信息质量
    public String content;//项目内容
    public int orderNum;//项目排序
    public int defineId;//评价项目定义标识号

}
