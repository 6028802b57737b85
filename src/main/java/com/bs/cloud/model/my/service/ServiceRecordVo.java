/*
 * Holds one executed service item and turns its raw fields into display values: attachment ids
 * split from a comma list, timestamps cut to their date part, and evaluationFlag (0 none, 1 first,
 * 2 second) mapped to booleans and to a colour plus label pair. Each give method falls back to a
 * fixed string or null instead of failing on missing data.
 */
package com.bs.cloud.model.my.service;

import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceRecordVo extends BaseVo{
    /**服务标识*/
    public String exeId;
    /**服务包标识*/
    public String serviceId;
    /**就诊人标识*/
    public String personName;
    /**服务包标识*/
    public String mpiId;
    /**服务包名称*/
    public String serviceName;
    /**服务包标识*/
    public String spPackId;
    /**服务包关联对象id*/
    public String signPackId;
    /**服务包关联对象名称（取服务包关联的服务名称）*/
    public String spPackName;
    /**服务项名称*/
    public String spServiceId;
    /**服务执行人标识*/
    public String exeUserId;
    /**服务执行人姓名*/
    public String exeUserName;
    /**服务方式标识*/
    public String exeWay;
    /**服务附件id集合（多个附件使用逗号分开）*/
    public String serviceExecAttaIds;
    /**服务状态标识*/
    public String status;
    /**服务方式*/
    public String exeWayText;
    /**服务执行时间*/
    public String exeDt;
    /**服务计划时间*/
    public String execPlanDate;
    /**服务执行地点*/
    public String exeAddr;
    /**服务执行描述*/
    public String exeDesc;
    /**创建人id*/
    public String createUser;
    /**创建时间 */
    public String createDt;
    /**机构id *//**团队id*/
    public String orgId,teamId;
    /**租户名*/
    public String tenantId;
    /**是否评价（0:未评价 1:初次评价 2:二次评价）*/
    public int evaluationFlag;
    /**是否可评*/
    public String doctorMessage;

    /**
     * Returns null, not an empty list, when the id text is empty; otherwise splits on commas and
     * drops empty pieces, so "12,,34" yields ["12", "34"].
     */
    public List<String> giveAttaIds(){
        if(StringUtil.isEmpty(serviceExecAttaIds))
            return null;

        List<String> result = new ArrayList<>();
        String[] arr = serviceExecAttaIds.split(",");
        for (String id : arr){
            if(StringUtil.isEmpty(id))
                continue;

            result.add(id);
        }

        return result;
    }

    public String giveExeDt(){
        if(exeDt == null)
            return "";

        return exeDt.split(" ")[0];
    }

    /**
     * Unlike the other date getters, a missing plan date shows as "无" instead of "".
     */
    public String giveExecPlan(){
        if(execPlanDate == null)
            return "无";

        return execPlanDate.split(" ")[0];
    }

    public String giveCreateDt(){
        if(createDt == null)
            return "";

        return createDt.split(" ")[0];
    }

    /**未评价返回true*/
    public boolean noEvaluation(){
        return evaluationFlag == 0;
    }

    /**文字，文字颜色(R.color.)*/
    public Pair<Integer,String> isEvaluation(){
        if(evaluationFlag == 0)
            return new Pair<>(R.color.orange,"待评价");
        else
            return new Pair<>(R.color.gray_text,"已评价");
    }



    /**一次评价(评价去)*/
    public boolean fristEvaluation(){
        return evaluationFlag == 1;
    }

    /**二次评价（评价区）*/
    public boolean twoEvaluation(){
        return evaluationFlag == 2;
    }

}
