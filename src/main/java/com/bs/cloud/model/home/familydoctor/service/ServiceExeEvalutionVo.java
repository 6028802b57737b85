/*
 * Holds one evaluation record for a service item, with its author, first and appended content,
 * timestamps and per-item scores in list. Flag helpers turn the int flags addEvaluationFlag and
 * appendFlag into booleans, the two time helpers format epoch-millisecond times as days, and
 * giveFirstRecord and giveSecondRecord split list by each item's own append flag, so together they
 * hold every item exactly once.
 */
package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.my.service.EvalutionItemVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceExeEvalutionVo extends BaseVo {

    /**
     * 医生追加评价 1能/0不能
     */
    public int addEvaluationFlag;
    /**
     * 评价人
     */
    public String userName;
    /**
     * 评价日期
     */
    public Long addTime;

    /**
     * 主键
     */
    public int id;

    /**
     * 唯一业务编码
     */
    public String businessId;

    /**
     * snomed编码
     */
    public String productCode;

    /**
     * 唯一业务名称
     */
    public String businessName;
    /**
     * 业务类型(业务类别编码)
     */
    public String businessType;
    /**
     * 评价总内容
     */
    public String content;
    /**
     * 评价人id
     */
    public String userId;
    /**
     * 用户类型(区分客户和医生)
     */
    public String objectType;
    /**
     * 是否含追加评价（1 含追加评价  default 0  不含追加评价
     */
    public int appendFlag;
    /**
     * 追加评价内容
     */
    public String appendContent;
    /**
     * 追加评价时间
     */
    public Long appendTime;

    /**
     * 客体业务表ID
     */
    public String objectId;
    /***
     * 客体业务类型名称
     */
    public String objectName;

    public int defineId;
    /**
     * 所属租户ID
     */
    public String tenantId;
    /**
     * 保存分项数据
     */
    public List<EvalutionItemVo> list;

    /**
     * 给客户的
     * 是否可以追加评价
     * true可以
     */
    public boolean isAddEvaluationFlag() {
        // Only the exact value 1 allows an appended evaluation; the default 0 and any other number
        // give false.
        return 1 == addEvaluationFlag;
    }

    /**
     * 给客户的
     * 是否已经追加评价
     * true已经
     */
    public boolean isAppendFlage() {
        // Same rule as above: appendFlag must be exactly 1, so an unset record reads as not yet
        // appended.
        return 1 == appendFlag;
    }

    /**
     * 给医生的
     * 增加评价时间
     *
     * @return
     */
    public String giveAddTime() {
        // addTime is a boxed Long; a missing time becomes an empty string instead of a formatting
        // error.
        if (addTime == null) return "";
        // SimpleDateFormat takes the Long as milliseconds since the epoch and formats it in the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(addTime);
    }

    /**
     * 给医生的
     * 追加评价时间
     *
     * @return
     */
    public String giveAppendTime() {
        if (appendTime == null) return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(appendTime);
    }

    /**
     * 给第二次评价记录
     *
     * @return
     */
    public List<EvalutionItemVo> giveSecondRecord() {
        List<EvalutionItemVo> records = new ArrayList<EvalutionItemVo>();
        // list must be set before calling; a null list throws NullPointerException here, while an
        // empty list gives an empty result.
        for (EvalutionItemVo vo : list) {
            if (vo.isAppendFlage()) records.add(vo);
        }
        return records;
    }

    /**
     * 给第一次评价记录
     *
     * @return
     */
    public List<EvalutionItemVo> giveFirstRecord() {
        List<EvalutionItemVo> records = new ArrayList<EvalutionItemVo>();
        // Items whose isAppendFlage is false land here, the exact complement of giveSecondRecord.
        for (EvalutionItemVo vo : list) {
            if (!vo.isAppendFlage()) records.add(vo);
        }
        return records;
    }
}
