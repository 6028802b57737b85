/*
 * One signing record in a list: person, signing doctor or team leader, team, organization and sign
 * period. Helpers fall back to the team leader and turn age, dates and sex into display text.
 */
package com.bs.cloud.model.home.familydoctor;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * 签约列表返回
 */

public class QuerySignListVo extends BaseVo {

    public String address;
    public int age;
    public String ageStr;
    public String avatar;
    public Long beginDate;
    public Long endDate;
    public String memberType;
    public String memberTypeText;
    public String mpiId;
    public String openOneFlag;
    public String orgId;
    public String orgName;
    public String personHeader;
    public String personName;
    public String sex; //"1",
    public String signBigState; //"2",
    public String signDocId;
    public String signDocName;
    public String signState;
    public String signId;
    public String signcheck;
    public int teamId;
    public String teamLeaderHeader;
    public String teamLeaderId;
    public String teamLeaderName;
    public String teamName;
    public String tel;
    public String telNo;
    public String tenantId;

    public boolean isShowMore = false;

    /**
     * Falls back to teamLeaderId when signDocId is null or empty, so it can still return null.
     */
    public String getTargetId() {
        return TextUtils.isEmpty(signDocId) ? teamLeaderId : signDocId;
    }

    public String getTargetTitle() {
        return TextUtils.isEmpty(signDocName) ? teamLeaderName : signDocName;
    }

    public QuerySignListVo(){
    }

    public QuerySignListVo(String signId){
        this.signId = signId;
    }

    /**
     * Prefers a non-empty ageStr; otherwise the int age is joined with the unit, so age 35 gives
     * "35岁".
     */
    public String giveAge() {
        if (!StringUtil.isEmpty(ageStr))
            return ageStr;
        return age + "岁";
    }

    /**
     * Empty string when null; otherwise the Long is formatted as milliseconds with pattern
     * yyyy.MM.dd in the default time zone.
     */
    public String giveBeginDate() {
        if(beginDate==null)
            return "";
        return new SimpleDateFormat("yyyy.MM.dd").format(beginDate);
    }

    public String giveEndDate() {
        if(endDate==null)
            return "";
        return new SimpleDateFormat("yyyy.MM.dd").format(endDate);
    }

    /**
     * With both dates null this still yields " - ".
     */
    public String giveCycleTime(){
        return giveBeginDate()+" - "+giveEndDate();
    }

    /**
     * Any sex other than "1", null included, maps to the female label.
     */
    public String getGenderValue(){ return TextUtils.equals(this.sex,"1")?"男":"女";}

}
