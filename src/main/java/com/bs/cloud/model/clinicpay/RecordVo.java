/*
 * Holds one clinic payment record and turns its raw fields into display strings, status icons,
 * colours and view visibilities for a list row. executeFlag picks the status icon and the colour
 * pair. feeTypeCode is matched against the CHARGE_ codes to decide which navigation, report and
 * prescription views show and which medical-type checks pass. Every getter reads only this
 * record's fields, so once the fields are filled they can be called in any order.
 */
package com.bs.cloud.model.clinicpay;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.NumUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

public class RecordVo extends BaseVo {
    /**
     * Values of executeFlag that getFlagRes and getColors compare against.
     */
    public static final String HAD_EXECUTE = "1";
    public static final String NO_EXECUTE = "2";
    public static final String REFUND = "3";
    public static final String CANCEL = "4";

    /**
     * Values of feeTypeCode; getFlagRes, the visibility getters and the type checks compare
     * against these as exact strings.
     */
    public static final String CHARGE_REGISTER_REMARK = "11";//挂号附加费

    public static final String CHARGE_MEDICAL = "12";//处方
    public static final String CHARGE_EXAMINATION = "13";//检查
    public static final String CHARGE_WESTERN_MEDICINE = "21";//西药/成药
    public static final String CHARGE_BECOME_MEDICINE = "22";//颗粒
    public static final String CHARGE_CHINESEHERBAL_MEDICINE = "23";//中药
    public static final String CHARGE_CHECKOUT_MEDICINE = "31";//检验
    public static final String CHARGE_EXAMINE_MEDICINE = "41";//检查
    public static final String CHARGE_CURE_MEDICINE = "51";//治疗
    public static final String CHARGE_SURGERY_MEDICINE = "61";//手术

    /**
     * 账单号
     */
    public String feeNo;

    /**
     * 发票号码
     */
    public String invoiceNo;

    /**
     * 收费类别
     */
    public String feeType;

    /**
     * 收费类别编码
     */
    public String feeTypeCode;

    /**
     * 收费日期
     */
    public Long feeDate;

    /**
     * 缴费日期
     */
    public String payedDate;

    /**
     * 备注
     */
    public String feeDesc;

    /**
     * 收款人ID
     */
    public String tollCollector;

    /**
     * 收款人
     */
    public String tollCollectorName;

    /**
     * 患者Id
     */
    public String patientId;

    /**
     * 患者姓名
     */
    public String patientName;

    /**
     * 性别
     */
    public String sex;

    /**
     * 年龄
     */
    public String age;

    /**
     * 总费用
     */
    public double totalFee;

    /**
     * 保险金额
     */
    public double insuranceFee;

    public String executeFlag;//执行标志 0id不可再次使用1已执行2未执行3已退药
    public String executeDesc;//执行标志描述

    /**
     * 诊断记录ID
     */
    public String diagnosisRecordId;

    /**
     * 条形码
     */
    public String barCode;

    /**
     * 处方绑定药品信息
     */
    public List<RecordGuidesVo> guides;

    /**
     * Maps sex code "1" and "2" to the two labels; any other value, null included, gives an empty
     * string.
     */
    public String getSexStr() {
        if (TextUtils.equals("1", sex)) return "男";
        if (TextUtils.equals("2", sex)) return "女";
        return "";
    }

    /**
     * The caption getters below put a fixed caption in front of the field value passed through
     * StringUtil.notNull.
     */
    public String getFeeNoStr() {
        return "单据号:" + StringUtil.notNull(feeNo);
    }

    public String getNumStr() {
        return "发票号码:" + StringUtil.notNull(invoiceNo);
    }

    public String getProStr() {
        return "收费项目:" + StringUtil.notNull(feeType);
    }

    public String getPersonStr() {
        return "收款人:" + StringUtil.notNull(tollCollectorName);
    }

    public String getRemarkStr() {
        return "备注:" + StringUtil.notNull(feeDesc);
    }

    public String getPriceStr() {
        // totalFee is a primitive double, so a record without an amount formats 0 after the
        // currency caption.
        return "合计金额:￥" + NumUtil.numberFormat(totalFee);
    }

    public String getDateStr() {
        // A null feeDate gives just the caption; otherwise the value is formatted as
        // year-month-day.
        return "时间:" + (feeDate == null ? "" : DateUtil.getDateTime("yyyy-MM-dd", feeDate));
    }

    /**
     * Returns 0, meaning no drawable, for an empty flag or any flag other than "1", "3" and "4",
     * including NO_EXECUTE "2".
     */
    public int getFlagRes() {
        if (TextUtils.isEmpty(executeFlag)) return 0;
        switch (executeFlag) {
            case REFUND:
                return R.drawable.refund;//退药
            case CANCEL:
                return R.drawable.cancel;//取消
            case HAD_EXECUTE:
                // An executed record shows the take-medicine icon only for codes 21, 22 and 23;
                // for example, an executed record with code 31 gets pm_execute.
                if (TextUtils.equals(feeTypeCode, CHARGE_WESTERN_MEDICINE) ||
                        TextUtils.equals(feeTypeCode, CHARGE_BECOME_MEDICINE) ||
                        TextUtils.equals(feeTypeCode, CHARGE_CHINESEHERBAL_MEDICINE))
                    return R.drawable.pm_take_medicine;//已领药
                else return R.drawable.pm_execute;//已执行
        }
        return 0;
    }

    /**
     * Returns a pair of colour resources: black and red only for an unexecuted record (flag "2"),
     * and gray for both in every other case, a null flag included.
     */
    public Pair<Integer, Integer> getColors() {
        if (TextUtils.equals(NO_EXECUTE, executeFlag))
            return new Pair<>(R.color.black_text, R.color.red);
        return new Pair<>(R.color.gray_text, R.color.gray_text);
    }

    /**
     * 医嘱/检查结果查看
     */
    public int getNavVisibility() {
        // An empty code hides the view; every non-empty code, listed or not, falls through to
        // VISIBLE, so "61" shows it too.
        if (TextUtils.isEmpty(feeTypeCode)) return View.GONE;
        switch (feeTypeCode) {
            case CHARGE_MEDICAL://医嘱
            case CHARGE_EXAMINATION://检查检验
                return View.VISIBLE;
        }
        return View.VISIBLE;
    }

    /**
     * 检查检验报告查看
     */
    public int getReportVisibility() {
        // Needs both a non-empty code and the isClinicPayShowReport build switch; after that, only
        // codes 31 and 41 show the report view.
        if (TextUtils.isEmpty(feeTypeCode)||!BuildConfigUtil.isClinicPayShowReport) return View.GONE;
        switch (feeTypeCode) {
            case CHARGE_CHECKOUT_MEDICINE:
            case CHARGE_EXAMINE_MEDICINE:
                //查看检验、检查检验点击事件
                return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     * 病历查看
     */
    public int getMedicalVisibility() {
        // Only the three medicine codes 21, 22 and 23 show the prescription view;
        // isWestMedicalType and isHerbalMedicalType split the same three codes into 21/22 and 23.
        if (TextUtils.isEmpty(feeTypeCode)) return View.GONE;
        switch (feeTypeCode) {
            case CHARGE_WESTERN_MEDICINE:
            case CHARGE_BECOME_MEDICINE:
            case CHARGE_CHINESEHERBAL_MEDICINE:
                //查看西药费、颗粒费、中草药费的处方
                return View.VISIBLE;
        }
        return View.GONE;
    }

    public boolean isWestMedicalType() {
        return TextUtils.equals(feeTypeCode, CHARGE_WESTERN_MEDICINE) ||
                TextUtils.equals(feeTypeCode, CHARGE_BECOME_MEDICINE);
    }

    public boolean isHerbalMedicalType() {
        return TextUtils.equals(feeTypeCode, CHARGE_CHINESEHERBAL_MEDICINE);
    }

    /**
     * 检查检验报告查看
     */
    public boolean isCheckReport() {
        return TextUtils.equals(feeTypeCode, CHARGE_CHECKOUT_MEDICINE);
    }

    public boolean isExamReport() {
        return TextUtils.equals(feeTypeCode, CHARGE_EXAMINE_MEDICINE);
    }

    /**
     * 获取条形码
     */
    public String gainBarcode() {
        // When barCode is null or empty, joins the fee type code and the fee number instead; for
        // example, code "21" with number "A100" gives "21A100".
        if (TextUtils.isEmpty(barCode))
            return StringUtil.notNull(feeTypeCode) + StringUtil.notNull(feeNo);
        return barCode;
    }

}
