package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

import java.util.Date;

public class EvaluateRecordVo extends BaseVo {

    public int id;
    public String objectId;//评价对象对象标识 如果是业务类型为选择历史服务     就填对应的业务标识 业务类型为其他则填业务对应的机构、医生等信息
    public String objectType;//评价对象对象类型 10- 机构 20-医生 30-服务 其他待补充
    public String productCode;//历史服务编号 如果选择的是医生或机构，则不填写 目前暂填写0，等待建立了业务类型后再填写相应信息
    @Deprecated
    public int priorLevel;//总体评价星级
    public String userId;//用户标识号
    /**
     * A java.util.Date, unlike the string times used elsewhere.
     */
    public Date addTime;//首次评价时间
    public String content;//评价内容
    public int defineId;//评价项目定义标识号
    /**
     * "0" means no and "1" means yes.
     */
    public String addEvaluationFlag;//是否追加评价0否 1是
    public String appendFlag;
    public String businessId;//业务ID
    /**
     * Codes keep their leading zero, such as "01".
     */
    public String businessType;//业务类型 01挂号 02问诊 03门诊缴费 04住院缴费（建议保存英文，方便业务权限管理）

}
