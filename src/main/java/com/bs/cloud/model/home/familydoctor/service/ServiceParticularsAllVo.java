/*
 * Deprecated holder for a service item's detail with its execution list and help documents, where
 * the counts are kept as strings.
 */
package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 描述：服务项目服务详情
 */
@Deprecated
public class ServiceParticularsAllVo extends BaseVo {
    public String serviceName;
    public String serviceDesc;
    public String times;
    public String signServiceId;
    /**
     * 执行的列表
     */
    public List<ServiceParticularsItemVo> execBeanList;
    /**
     * 相关帮助文档,逗号分隔
     */
    public String helpDoc;
    /**
     * 剩余次数
     */
    public String remainTimes;

    /**
     * 给出共几次
     */
    public String giveNumber() {
        // times and remainTimes are Strings, so an unset value appears as "null" inside the text.
        return "共" + times + "次，剩余" + remainTimes + "次";
    }
}
