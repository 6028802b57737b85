/*
 * Describes one service item inside a package: its name, code, price, provider and
 * executing-organisation types, follow-up plan settings, evaluation template, allowance ratio,
 * number of uses, validity and status.
 */
package com.bs.cloud.model.signdoctor;

import com.bs.cloud.model.BaseVo;

public class ServiceItemVo extends BaseVo {
    /**
     * An integer amount in fen, unlike the double price on ServicePackageVo, which is formatted
     * directly.
     */
    public int price;//服务价格(单位分)
    public String serviceName;//服务名称
    public String serviceCode;//服务编码

    public int serviceId;
    public int spServiceId;
    public String serviceDesc;
    public String tenantId;
    public int relateFormId;
    public String isDirectService;//是否直接服务标识：【否】服务项目为上级机构的人员提供的服务提醒服务项目【是】服务项目

    public String spName;
    public String spType;//服务提供者类型
    public String spTypeText;//所属类型
    public String actOrgType;//执行机构分类
    public String actOrgTypeText;//所属类型
    public int generatePlanTime;//生成随访个案时间

    public String generatePlanFlag;//是否生成随访个案计划
    public int evaluationTplId;//评估表模板Id
    public String helpDoc;//帮助文档

    public int allowanceRatio; //津贴比例
    public int times;//服务次数
    public int validPeriod;//有效期(单位月)

    public String status;//服务状态：0-删除/发布中/1-已发布/2-已下架

}
