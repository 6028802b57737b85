/*
 * Holds one service execution record: when, where, how and by whom a planned service was carried
 * out, plus attachment ids, record type and evaluation flag. Helpers derive view values from these
 * strings: giveAttaIds splits the comma-separated attachment ids, isAssociated tests the record
 * type against the "03" constant, two helpers read evaluationFlag, and giveDate formats exeDt as a
 * day.
 */
package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：服务执行单
 * 服务执行记录
 */

public class ServiceExeExeVo extends BaseVo {
    public int exeId;
    /**
     * 签约项目计划ID
     */
    public int execPlanId;
    /**
     * 服务项目唯一编码(product_id)
     */
    public String serviceId;
    /**
     * 服务地点
     */
    public String exeAddr;
    /**
     * 服务类型
     */
    public String exeWay;
    /**
     * 服务方式显示
     */
    public String exeWayText;
    /**
     * 服务时间
     */
    public Long exeDt;
    /**
     * 执行用户ID
     */
    public String exeUserId;
    /**
     * 执行用户姓名
     */
    public String exeUserName;
    /**
     * 执行备注
     */
    public String exeDesc;
    /**
     * 服务记录相应的附件id,逗号分隔
     */
    public String serviceExecAttaIds;
    /**
     * 服务记录类型:03影像记录单,02服务记录单
     */
    public String serviceRecordType;
    private final String CONSULT = "03";//影像记录单
    private final String FORM = "02";//服务记录单
    /**
     * 是否需要评价1:可以评价，0:不需要评价
     */
    public String evaluationFlag;
    /**
     * 关联的业务id(business_id)
     */
    public String bussinessRecordId;

    /**
     * 给出图片的id集合
     *
     * @return
     */
    public List<String> giveAttaIds() {
        // Returns null, not an empty list, when there are no attachment ids, so callers must check
        // for null before iterating.
        if (StringUtil.isEmpty(serviceExecAttaIds)) return null;
        //先转为列表
        String[] ids = serviceExecAttaIds.split(",");
        List<String> attas = new ArrayList<String>();
        for (String id : ids) {
            // Empty pieces between commas are skipped, e.g. "12,,34" yields the list [12, 34].
            if (StringUtil.isEmpty(id)) continue;
            attas.add(id);
        }
        return attas;
    }

    /**
     * 给出是否关联的
     * 服务记录单的情况
     *
     * @return
     */
    public boolean isAssociated() {
        // True only for record type "03"; "02", null and any other value give false.
        if (CONSULT.equals(serviceRecordType)) return true;
        return false;
    }

    /**
     * 给出评价情况
     * "0"不是评价
     * ”1”首次评价
     * ”2”追加评价
     *
     * @return
     */
    public boolean isEvaluation() {
        return !"0".equals(evaluationFlag);
    }

    /**
     * 给出情况
     * ”1”首次评价
     * ”2”追加评价
     *
     * @return 是否首次评价
     */
    public boolean isFirst() {
        // Only "1" counts as a first evaluation; "2", "0" and null all give false, so isFirst can
        // be false while isEvaluation is true.
        if ("1".equals(evaluationFlag)) return true;
        return false;
    }

    /**
     * 给执行时间
     *
     * @return
     */
    public String giveDate() {
        if (exeDt == null) return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(exeDt);
    }

}
