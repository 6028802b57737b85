/*
 * Holds one visit record as a flat set of public String fields, with no methods. Dates, counts and
 * measurements are all kept as strings, and this class does no parsing or checking.
 */
package com.bs.cloud.model;

import com.ralvomex.xlibs.model.BaseModel;

public class RVisit extends BaseModel {
    /**
     * Field names mix plain, cy_ and CY_ prefixes and casings. Each is a separate field, so code
     * has to read and write it by its exact name.
     */
    public String actionId;
    public String agencyAndDept;
    public String visitId;
    public String empiId;
    public String visitDate;
    public String followDate;
    public String visitEffect;
    public String visitDoctor;
    public String weight;
    public String waistLine;
    public String drinkCount;//饮酒量
    public String smokeCount;//吸烟量
    public String trainTimesWeek;//运动频率
    public String trainMinute;//运动时间
    public String saltAction;
    public String food;
    public String medicine;
    public String medicineBadEffect;
    public String symptoms;
    public String otherSymptoms;
    public String loseWeight;
    public String otherSigns;
    public String psychologyChange;
    public String glycopenia;
    public String riskiness;
    public String hrrest;
    public String referralReason;

    /**
     * visitType and followType here are independent copies of the same-named fields in
     * RVisitParent; nothing in this class keeps them in sync.
     */
    public String visitType;
    public String obeyDoctor;
    public String phrId;
    public String fastingPlasmaGlucose;
    public String rbs;
    public String pbs;
    public String hbA1c;
    public String inputDate;
    public String inputUnit;
    public String inputUser;

    public String testDate; //检查日期
    public String tc;       //总胆固醇
    public String bmi;      //体重指数
    public String complication;     //并发症
    public String otherdanger;     //其他危险因素

    public String CY_EEG;
    public String cy_GLYCOPENIA_time;  //低血糖时间
    public String constriction;
    public String diastolic;

    public String role;     //用户角色
    public String cy_Cr;
    public String cy_Level;
    public String cy_urine;
    public String cy_Microalbuminuria;
    public String cy_Floor;
    /** 其他（影像学，超声心动图、其他检查） */
    public String cy_other_examin;
    public String cy_ECG;//心电图
    public String cy_GLYCOPENIA;//低血糖史

    public String cy_comp;//体格检查项（药物治疗）
    public String cy_complications_change1;//用药范围、数量（药物治疗）
    public String cy_labor;//运动方案（运动处方）
    public String cy_complications_change;//运动强度、类型
    public String targetWeight;//减重目标（生活方式指导）
    public String targetTrainTimesWeek;//身体活动目标
    public String currentSymptoms;//目前症状（家庭病床）
    /** 综合疾病 */
    public String cy_complications;

    /**
     * The target fields below match same-named fields without the prefix, e.g. targetDrinkCount
     * with drinkCount; nothing links or checks each pair.
     */
    public String targetDrinkCount;
    public String targetSmokeCount;
    public String targetSaltAction;
    public String targetFood;
    public String targetHurt;
    public String targetTrainMinute;
    /**
     * hdl and ldl are separate fields from cy_HDL and cy_LDL, so setting one does not set the
     * other.
     */
    public String hdl;              //化验列表
    public String ldl;
    public String cy_HDL;
    public String cy_LDL;
    public String cy_TG;
    public String cy_bloodsugar;
    public String cy_bloodfat;
    public String cy_urinary;
    public String cy_creatinine;
    public String cy_ualbumin;
    public String dangercal;        //危险因素———》转诊原因
    public String dicd;             //转诊范围
    public String cy_target_waist;  //腰围
    public String cy_waist;
    public String cy_weight_category; //体质指数
    public String height; //身高
    public String cy_newComp;
    public String cy_other;    //考虑下转
    public String blood; //血压
    public String op;

    /** 眼睛筛查 */
    public String cy_fundus;
    /** 肾功能 */
    public String cy_BUN;
    /** 不良反应 */
    public String cy_ADVERSEREACTIONS;
    /** 药物副作用 */
    public String adverseReactions;
    /** 下次随访之前转诊评估提示信息（当前评估） */
    public String cy_present_assess;
    /** 建议转诊机构 */
    public String cy_referral_agencies;
    /** 转诊原因 */
    public String cy_referral_reason;
    /**
     * cy_adverse, cy_ADVERSEREACTIONS and adverseReactions are three unrelated fields; the same
     * holds for referralReason and cy_referral_reason.
     */
    public String cy_adverse;

    public String noVisitReason ;
    public String username ;
    public String followType ;
    public String serviceId;
    public String tdpap;

}
