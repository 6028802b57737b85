/*
 * Holds one appointment record and turns its status, visit, missed-visit and evaluation flags into
 * display state. It yields a color and label pair for lists, an AppointDetailStateVo for the
 * detail screen, and formatted time and identity strings. Flags are compared as strings with
 * TextUtils.equals, so a null field matches no code. Both state builders check the visit flag
 * before the missed-visit flag, and both let these flags override the status code.
 */
package com.bs.cloud.model.appoint.his;

import android.text.TextUtils;
import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

public class AppointHisVo extends BaseVo {
    /**
     * Status codes arrive as strings and are compared by value, so a code outside this set falls
     * through to each method's default.
     */
    public static final String APPOINT_DOING = "1";           // 预约中
    public static final String APPOINT_SUCCESS = "2";         // 预约成功
    public static final String APPOINT_FAIL = "3";            // 预约失败
    public static final String APPOINT_CANCELLING = "4";      // 取消中
    public static final String APPOINT_CANCEL_SUCCESS = "5";  // 取消成功
    public static final String APPOINT_CANCEL_FAIL = "6";     // 取消失败
    public static final String APPOINT_PAY_WAIT = "7";        // 待支付
    public static final String APPOINT_PAY_SUCCESS = "8";     // 支付成功

    public String addEvaluationFlag;
    public String cardNo;           // 卡号
    public String cardType;         // 就诊卡类型
    public String cardTypeText;     // 就诊卡类型文本
    public String clinicDoctorId;   //就诊医生
    public String clinicDoctorName; //就诊医生名称
    public Long clinicDt;    //就诊时间
    public String clinicFlag;       //就诊标志
    public int defineId;            // 预约主键
    public String doctorId;         // 医生编号
    public String doctorLevelText;  //医生等级
    public String doctorName;       // 医生名称
    public String endTime;          // 结束时间
    public String evaluationFlag;   //是否评价
    public String failFlag;         //失约标志
    public int id;
    public String identityNo;       //其他证件号
    public String identityType;     //其他证件类型
    public String identityTypeText; //其他证件类型
    public String isHisRecord;          // 是否his预约记录
    public String mpiId;                // 主索引
    public String orgFullName;          // 机构名称
    public String orgId;                // 机构编号
    public String planTime;             // 预约时间（详见字典表），如：1:上午，2：下午，3：晚上
    public int priorLevel;              // 优先级只有预约的会有
    public String regName;              // 预约人姓名
    public String regDeptId;            // 预约科室id
    public String regDeptName;          // 预约科室名称
    public String regDt;                // 预约申请时间
    public Long regDtX;                // 预约申请时间
    public String regRecordId;          // 预约his记录
    public String regSex;               // 预约人性别编码，字典，0：不详，1：男，2：女
    public String regSexText;           // 预约人性别，字典，0：不详，1：男，2：女
    public String reviewFlag;           //复诊标志,1-初诊 2-复诊
    public String seqId;                // 平台预约主键
    public String source;               // 号源来源
    public String startTime;            // 开始时间
    public String status;               // 订单状态，详情见上面
    public String tenantId;             // 租户id
    public String workDate;             // 日期，yyyy-MM-dd
    public String workId;               // 号源编号
    public long payDelayTime;

    /**
     * True only for an exact "0"; null or any other value gives false.
     */
    public boolean isUnCreateDoc() {
        return TextUtils.equals(isHisRecord, "0");
    }

    /**
     * Records with a doctor id are doctor appointments; the rest are shown by department, as
     * getShowName does.
     */
    public boolean isDocAppoint() {
        return !TextUtils.isEmpty(doctorId);
    }

    public String getReviewFlagStr() {
        if (TextUtils.equals("1", reviewFlag)) {
            return "初诊";
        } else if (TextUtils.equals("2", reviewFlag)) {
            return "复诊";
        } else {
            return "";
        }
    }

    public boolean isClinicDoctorId() {
        return !TextUtils.isEmpty(clinicDoctorId);
    }

    /**
     * A null regDt leaves only the prefix; the value is appended as received, without formatting.
     */
    public String getSubmitDateStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("提交时间：");
        if (regDt != null) {
            sb.append(regDt);
        }
        return sb.toString();
    }

    // 是否与当前租户相同
    public boolean isSameTenant() {
        // The tenant id is fixed in code; a null tenantId never matches, which hides both
        // evaluation buttons.
        return TextUtils.equals(tenantId, "hcn.chaoyang");
    }

    /**
     * Fills three independent parts in turn: the evaluation button, set only after a visit, the
     * appointment button, and the status tip. Each part reads the flags directly, so no part
     * depends on another's result, and unset fields stay at their defaults.
     */
    public AppointDetailStateVo getDetailState() {
        AppointDetailStateVo vo = new AppointDetailStateVo();
        if (isClinicFlag()) {
            // Evaluating needs the same tenant, a visit doctor and flag "0". Flags "1" or "2"
            // switch to the view-evaluation button, and anything else hides it.
            if (isSameTenant() && isNeverEvaluate() && isClinicDoctorId()) {
                vo.isShowEvaluate = true;
                vo.evaluateState = AppointDetailStateVo.STATE_EVALUATE;
                vo.evaluateTxt = "评价";
                vo.evaluateBg = R.drawable.orange_small_round_rect_n;
                vo.evaluateTxtColor = R.color.white;
            } else {
                if (isSameTenant() && (isFirstEvaluated() || isPlusEvaluated()) && isClinicDoctorId()) {
                    vo.isShowEvaluate = true;
                    vo.evaluateState = AppointDetailStateVo.STATE_EVALUATE_AGAIN;
                    vo.evaluateTxt = "查看评价";
                    vo.evaluateTxtColor = R.color.orange;
                    vo.evaluateBg = R.drawable.white_small_round_rect_lineorange;
                } else {
                    vo.isShowEvaluate = false;
                }
            }
        }

        // Visited, missed, failed or cancelled records can book again. For example, clinicFlag "1"
        // with status "2" shows 再次预约 and not cancel, because this branch is checked first.
        if (isClinicFlag() || isFailFlag() || TextUtils.equals(status, APPOINT_FAIL)
                || TextUtils.equals(status, APPOINT_CANCEL_SUCCESS)) {
            vo.isShowAppoint = true;
            vo.appointBg = R.drawable.green_small_round_rect_n;
            vo.appointState = AppointDetailStateVo.STATE_APPOINT_AGAIN;
            vo.appointTxt = "再次预约";
        } else if ((TextUtils.equals(status, APPOINT_SUCCESS) || TextUtils.equals(status, APPOINT_CANCEL_FAIL)) && !isOverdue()) {
            vo.isShowAppoint = true;
            vo.appointState = AppointDetailStateVo.STATE_APPOINT_CANCEL;
            vo.appointBg = R.drawable.red_small_round_rect_n;
            vo.appointTxt = "取消预约";
        }else {
            vo.isShowAppoint = false;
        }


        // isEvaluated is true for any flag but "0", null included, so a record with no evaluation
        // flag shows 已评价 before the visit checks run.
        if (isEvaluated()) {
            vo.tipColor = R.color.orange;
            vo.tipTxt = "预约状态：已评价";
        } else if (isClinicFlag()) {
            vo.tipColor = R.color.orange;
            vo.tipTxt = "预约状态：已就诊";
        } else if (isFailFlag()) {
            vo.tipColor = R.color.red;
            vo.tipTxt = "预约状态：预约未就诊";
        } else {
            // A null status and unlisted codes such as 7 and 8 match no case and leave tipTxt
            // null.
            switch (status == null ? "" : status) {
                case APPOINT_DOING:
                    vo.tipColor = R.color.orange;
                    vo.tipTxt = "预约状态：预约中";
                    break;
                case APPOINT_SUCCESS:
                    vo.tipColor = R.color.orange;
                    vo.tipTxt = "预约状态：预约成功";
                    break;
                case APPOINT_CANCEL_SUCCESS:
                    vo.tipColor = R.color.red;
                    vo.tipTxt = "预约状态：预约已取消";
                    break;
                case APPOINT_CANCELLING:
                    vo.tipColor = R.color.orange;
                    vo.tipTxt = "预约状态：取消预约中";
                    break;
                case APPOINT_FAIL:
                    vo.tipColor = R.color.red;
                    vo.tipTxt = "预约状态：预约失败";
                    break;
                case APPOINT_CANCEL_FAIL:
                    vo.tipColor = R.color.red;
                    vo.tipTxt = "预约状态：取消预约失败";
                    break;

            }
        }
        return vo;
    }

    /**
     * Converts workDate with the yyyy-MM-dd pattern to a time and counts it overdue once that time
     * is at or before now; a null date is always overdue.
     */
    private boolean isOverdue(){
        return workDate==null||DateUtil.getDateTime("yyyy-MM-dd",workDate).getTime()<=System.currentTimeMillis();
    }

    // 是否就诊
    private boolean isClinicFlag() {
        return TextUtils.equals("1", clinicFlag);
    }


    /**
     * True for any value but "0", including null and unknown codes.
     */
    public boolean isEvaluated() {
        return !TextUtils.equals("0", evaluationFlag);
    }

    /**
     * False only after a follow-up evaluation, "2"; null, "0" and "1" all allow evaluating.
     */
    public boolean isCanEvaluate(){
        return !TextUtils.equals(evaluationFlag,"2");
    }

    public boolean isNeverEvaluate(){
        return TextUtils.equals(evaluationFlag,"0");
    }

    /**
     * 是否做过初评
     */
    public boolean isFirstEvaluated(){
        return TextUtils.equals(evaluationFlag,"1");
    }
    /**
     * 是否做过追评
     */
    public boolean isPlusEvaluated(){
        return TextUtils.equals(evaluationFlag,"2");
    }

    // 是否待支付
    public boolean isWaitPay(){
        return TextUtils.equals(status, APPOINT_PAY_WAIT);
    }

    /**
     * Checks the visit flag, then the missed-visit flag, then status, so a visited record ignores
     * its status. Unlike getDetailState, the evaluation flag matters here only after a visit. A
     * null or unknown status returns black with an empty label.
     */
    public Pair<Integer, String> getStatePair() {
        Pair<Integer, String> defaultPair = new Pair<>(R.color.black_text, "");
        if (isClinicFlag()) {
            if (isEvaluated()) {
                return new Pair<>(R.color.black_text, "已评价");
            } else {
                return new Pair<>(R.color.black_text, "已就诊");
            }
        } else if (isFailFlag()) {
            return new Pair<>(R.color.red, "预约未就诊");
        }

        if (status != null) {
            switch (status) {
                case APPOINT_DOING:
                    return new Pair<>(R.color.orange, "预约中");
                case APPOINT_SUCCESS:
                    return new Pair<>(R.color.orange, "预约成功");
                case APPOINT_CANCEL_SUCCESS:
                    return new Pair<>(R.color.red, "取消预约成功");
                case APPOINT_CANCELLING:
                    return new Pair<>(R.color.orange, "取消预约中");
                case APPOINT_FAIL:
                    return new Pair<>(R.color.red, "预约失败");
                case APPOINT_CANCEL_FAIL:
                    return new Pair<>(R.color.red, "取消预约失败");
                case APPOINT_PAY_WAIT:
                    return new Pair<>(R.color.actionbar_bg, "待支付");
                case APPOINT_PAY_SUCCESS:
                    return new Pair<>(R.color.black_text, "支付成功");
            }
        }
        return defaultPair;
    }

    // 是否预约未就诊
    private boolean isFailFlag() {
        return TextUtils.equals("1", failFlag);
    }

    // 获取预约时间字符
    public String getAppointTimeStr() {
        StringBuilder sb = new StringBuilder();
        // All three parts must be present or the result is empty; otherwise it reads workDate, a
        // space, then startTime-endTime such as "08:00-08:30".
        if (workDate != null && startTime != null && endTime != null) {
            sb.append(workDate).append(" ").append(startTime).append("-").append(endTime);
        }
        return sb.toString();
    }

    /**
     * The card number takes precedence over the other identity number, and with neither only the
     * name is returned. The number goes through StringUtil.getCardStr, and a null type text is
     * appended as the text null.
     */
    public String getPersonInfo() {
        StringBuilder sb = new StringBuilder();
        //就诊人-证件类型-证件号
        sb.append(StringUtil.notNull(regName));
        if (!TextUtils.isEmpty(cardNo)) {
            sb.append("(").append(cardTypeText).append("-").append(StringUtil.getCardStr(cardNo)).append(")");
        } else if (!TextUtils.isEmpty(identityNo)) {
            sb.append("(").append(identityTypeText).append("-").append(StringUtil.getCardStr(identityNo)).append(")");
        }
        return sb.toString();
    }

    /**
     * 获取证件号码
     */
    public String getCardInfo(){
        // Same precedence as getPersonInfo but without the name or parentheses; empty when neither
        // number is set.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(cardNo)) {
            sb.append(cardTypeText).append("-").append(StringUtil.getCardStr(cardNo));
        } else if (!TextUtils.isEmpty(identityNo)) {
            sb.append(identityTypeText).append("-").append(StringUtil.getCardStr(identityNo));
        }
        return sb.toString();
    }

    /**
     * Returns a new AppointDocVo holding only the organisation, department and doctor fields
     * copied here.
     */
    public AppointDocVo getAppointDoc(){
        AppointDocVo vo = new AppointDocVo();
        vo.orgId = orgId;
        vo.orgFullName = orgFullName;
        vo.regDeptId = regDeptId;
        vo.regDeptName = regDeptName;
        vo.doctorId = doctorId;
        vo.doctorName = doctorName;
        vo.doctorLevelText = doctorLevelText;
        return vo;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by id alone; other types and null are never equal, and hashCode matches.
        if (!(obj instanceof AppointHisVo)) {
            return false;
        }
        AppointHisVo compare = (AppointHisVo) obj;
        return id == compare.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Department appointments show the department name here. Doctor appointments show the doctor
     * name, with the department given separately by getShowDeptName.
     */
    public String getShowName(){
        return TextUtils.isEmpty(doctorId)?StringUtil.notNull(regDeptName):StringUtil.notNull(doctorName);
    }

    public String getShowDeptName(){
        return TextUtils.isEmpty(doctorId)?"":StringUtil.notNull(regDeptName);
    }

}
