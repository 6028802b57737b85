/*
 * Holds an evaluation template: its item lists for the first and the second evaluation, plus int
 * flags that the three boolean methods read, each returning true only when its flag equals 1.
 */
package com.bs.cloud.model.my.service;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class EvaluateFormworkVo extends BaseVo{
    /**模板ID*/
    public String id;
    /**已结业服务患者是否可进行二次评价*/
    public int addEvaluationFlag;
    /**已结业服务患者是否可补充录入*/
    public int appendInputFlag;
    /**是否可评价*/
    public int inputFlag;
    /**模板所属服务包名称*/
    public String defineTpName;
    /**（默认评价问题）*/
    public List<EvaluateFormworkItemVo> evaluationItems;
    /**（二次评价）*/
    public List<EvaluateFormworkItemVo> addevaluationItems;

    public String status;
    public String tenantId;

    /**
     * Only the value 1 counts as true here and in the two methods below; 0 or any other value
     * gives false.
     */
    public boolean isSecondEvaluation(){
        return addEvaluationFlag == 1;
    }

    public boolean isFirstInput(){
        return inputFlag == 1;
    }

    public boolean isSeconfInput(){
        return appendInputFlag == 1;
    }
}
