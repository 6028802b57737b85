/*
 * Holds one family-doctor contract's termination details as public fields and turns raw values
 * into display text. Nullable Long timestamps are formatted through DateUtil, and a missing
 * timestamp gives an empty string. getCycle joins the formatted begin and end dates. getAge and
 * getApplyOperInfo handle empty input by returning 0 and "无". getAddress joins region names with
 * the street address.
 */
package com.bs.cloud.model.home.familydoctor.termination;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.signdoctor.ServicePackageVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

/**
 * 家庭医生解约详情
 */
public class TerminationDetailVo extends BaseVo {

    public int signId;           //签约ID

    public int teamId;           //家庭医生签约团队

    public String mpiId;         //主索引

    /**
     * 申请信息
     */
    public String applyOperInfo;  // 申请解约原因
    /**
     * Timestamps are boxed Long so that an absent value stays null; each matching getter either
     * formats it with DateUtil or returns an empty string.
     */
    public Long applyOperTime;   // 申请解约时间
    public String cancelOperPersonName; // 解约操作人
    public Long cancelOperTime;  // 解约操作时间
    public String auditOperPersonName; // 审批操作人
    public Long auditOperTime;   // 审批操作时间
    public String auditOperInfo; // 审批操作意见

    /**
     * 签约状态
     */

    public String signState; //签约状态(1-待提交 2-待审核 3-待签约（已通过） 4-已签约 5-不通过 6-已解约)
    public String signStateText;

    public Long beginDate;      //合约起期(有效,时间戳)
    public Long endDate;        //合约止期(有效,时间戳)

    public String personHeader;  //患者头像

    public String teamName;          //名称
    public String teamLeaderName;    //团队号长姓名
    public String teamLeaderHeader;  //团队号长头像

    public String personName;     //患者姓名
    public String dob;            //出生日期(yyyy-MM-dd)
    public String ageStr;         //年龄
    public String sex;            //性别
    public String sexText;        //性别中文

    public String province,city,district,street;                 //省\市\县\街道代码
    public String provinceText,cityText,districtText,streetText;  //省\市\县\街道名称
    public String address;         //家庭地址
    public String tel;             //联系电话

    public TerminationDetailVo(){}

    /**
     * 解约日期 yyyy-MM-dd HH:mm
     */
    public String getCancelOperTime() {
        // Formats to minute precision, while getBeginDate and getEndDate format to day precision.
        return cancelOperTime==null?"":DateUtil.getDateTime("yyyy-MM-dd HH:mm",cancelOperTime);
    }

    /**
     * 审核日期
     */
    public String getAuditOperTime() {
        return auditOperTime==null?"":DateUtil.getDateTime("yyyy-MM-dd HH:mm",auditOperTime);
    }

    /**
     * 年龄
     */
    public int getAge() {
        // A null or empty dob returns 0 before DateUtil is called, and any non-positive computed
        // age is also reported as 0.
        if(TextUtils.isEmpty(dob)){
            return 0;
        }
        int age = DateUtil.getAge(dob);
        if(age <= 0){
            age = 0;
        }
        return age;
    }

    /**
     * 性别
     */
    public String getSexValue() {
        // Only "1" maps to "男"; null, "2" or any other value gives "女".
        return TextUtils.equals("1",sex) ? "男" : "女";
    }

    /**
     * 家庭地址
     */
    public String getAddress() {
        // Leading region names equal to the literal text "null" are skipped, but only while every
        // higher level is also "null". Once one level differs, that level and all lower ones are
        // appended. For example, provinceText "null" and cityText "A" give cityText + districtText
        // + streetText + address.
        StringBuffer sb = new StringBuffer();
        if("null".equals(provinceText)){
            if("null".equals(cityText)){
                if("null".equals(districtText)){
                    if("null".equals(streetText)){
                        return sb.append(address).toString();
                    }else{
                        return sb.append(streetText).append(address).toString();
                    }
                }else{
                    return sb.append(districtText).append(streetText).append(address).toString();
                }
            }else{
                return sb.append(cityText).append(districtText).append(streetText).append(address).toString();
            }
        }else{
            return sb.append(provinceText).append(cityText).append(districtText).append(streetText).append(address).toString();
        }
    }

    /**
     * 团队长昵称 + 团队名称
     */
    public String getTeamLeaderNameAddTeamName() {
        // Joins the leader name and team name with three spaces, passing each part through
        // StringUtil.notNull.
        return StringUtil.notNull(teamLeaderName)+ "   " +StringUtil.notNull(teamName);
    }

    /**
     * 合约起期
     */
    public String getBeginDate() {
        return beginDate==null?"":DateUtil.getDateTime("yyyy-MM-dd",beginDate);
    }

    /**
     * 合约止期
     */
    public String getEndDate() {
        return endDate==null?"":DateUtil.getDateTime("yyyy-MM-dd",endDate);
    }

    /**
     * 签约周期
     */
    public String getCycle() {
        // Uses the formatted getters, so when both dates are null the result is just "至".
        return getBeginDate()+"至"+getEndDate();
    }

    /**
     * 申请解约日期
     */
    public String getApplyOperTime() {
        return applyOperTime==null?"":DateUtil.getDateTime("yyyy-MM-dd HH:mm",applyOperTime);
    }

    /**
     * 申请解约原因
     */
    public String getApplyOperInfo() {
        // A null or empty reason gives "无" rather than an empty string.
        if(StringUtil.isEmpty(applyOperInfo)){
            return "无";
        }

        // Reasons arrive as one "#"-separated string. Each non-empty piece is numbered by its
        // position in the split, so skipped empty pieces leave gaps: "a##b" gives "1.a\n3.b\n".
        // String.split drops trailing empty pieces, and every kept line ends with a newline.
        String[] split = applyOperInfo.split("#");
        String requirementInfo = "";
        for (int i = 0; i < split.length; i++) {
            if(StringUtil.isEmpty(split[i])){
                requirementInfo += "";
            }else{
                requirementInfo += (i+1) + ".";
                requirementInfo += split[i];
                requirementInfo += "\n";
            }

        }
        return requirementInfo;
    }

    public List<ServicePackageVo> packages;


}
