/*
 * Holds one evaluation record whose item list mixes first-evaluation and appended items; the give
 * methods split that list by each item's appendFlag and trim timestamps for display. The int
 * constants double as flag values, so addEvaluationFlag and appendFlag are both compared against 0
 * and 1.
 */
package com.bs.cloud.model.my.service;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class ServiceEvalutionVo extends BaseVo{
    public static final int FIRST_EVALUATE = 0;
    public static final int SECOND_EVALUATE = 1;
    /**添加时间*/
    public String addTime;
    /**再次评论添加时间*/
    public String appendTime;
    /**评价记录标识*/
    public String id;
    /**业务id*/
    public String businessId;
    /**业务类型*/
    public String businessType;
    /**客户id*/
    public String objectId;
    /**客户类型*/
    public String objectType;
    /**用户id*/
    public String userId;
    /**用户名称*/
    public String userName;
    /**租户id*/
    public String tenantId;
    /**服务包标识*/
    public String productCode;
    /**默认评价模板*/
    public String defineId;
    /**是否开启添加二次评价(0:不开启,1:开启) */
    public int addEvaluationFlag;
    /**是否是二次评价 0:初次评价，1:二次评价*/
    public int appendFlag;
    /**默认评价内容*/
    public String content;
    /**二次评价内容*/
    public String appendContent;
    /**需要评价的评价项目*/
    public List<EvalutionItemVo> list;

    /**
     * Reuses SECOND_EVALUATE (1) as the "enabled" value of addEvaluationFlag, so only a flag of 1
     * makes this true.
     */
    public boolean isCanEvaluate(){
        return addEvaluationFlag == SECOND_EVALUATE;
    }

    public boolean isFirstEvaluate(){
        return appendFlag == FIRST_EVALUATE;
    }

    public boolean isSecondEvaluate(){
        return appendFlag == SECOND_EVALUATE;
    }


    /**
     * A null list gives null, not an empty list, so callers must check; otherwise each item whose
     * appendFlag is not 1 is copied into a new list, in the original order.
     */
    public List<EvalutionItemVo> giveFirstRecord() {
        if(list == null)
            return null;

        List<EvalutionItemVo> result = new ArrayList<>();
        for (EvalutionItemVo vo : list){
            if(!vo.isAppendFlage())
                result.add(vo);
        }

        return result;
    }
    /**
     * The complement of giveFirstRecord: each item lands in exactly one of the two results, here
     * those with appendFlag 1; a null list again gives null.
     */
    public List<EvalutionItemVo> giveSecondRecord(){
        if(list == null)
            return null;

        List<EvalutionItemVo> result = new ArrayList<>();
        for (EvalutionItemVo vo : list){
            if(vo.isAppendFlage())
                result.add(vo);
        }

        return result;
    }

    /**
     * Keeps the text before the first space, so a "date time" value yields just its date part; a
     * null time gives "" rather than null.
     */
    public String giveAddTime(){
        if(addTime == null)
            return "";

        return addTime.split(" ")[0];
    }

    public String giveAppendTime(){
        if(appendTime == null)
            return "";

        return appendTime.split(" ")[0];
    }
}
