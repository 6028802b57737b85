/*
 * Carries one lab test row and derives its display values: whether it is flagged, which result
 * text to show, the reference range in brackets and the test name.
 */
package com.bs.cloud.model.home.report;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

/**
 * describe：检验信息
 */
public class LisDetailVo extends BaseVo {
    /* 检验id		 			 				 */
    public String labId;
    /* 检验编码	obj	检验名称	 FK	 */
    public ReportNameVo lab;
    /* 结果	text				  */
    public String result;
    /* 结果单位	text				 */
    public String resultUnit;
    /* 清理物结果	text		  */
    public String resultClear;
    /* 参考下限	text		  */
    public String referLower;
    /* 参考上限	text		  */
    public String referUpper;
    /* 结果提示	text		  */
    public String resultPrompt;
    /* 异常提示	text		  */
    public String unusualFlag;
    /* 危机值类型	text		  */
    public String crisisFlag;
    /* 危机值指示	text		 */
    public String crisisDesc;
    /* 检验设备	text		 */
    public String labDevice;

    /**
     * Only the exact flag "1" marks the row abnormal; null or any other value does not.
     */
    public boolean isException() {
        if (TextUtils.equals("1", unusualFlag))
            return true;
        return false;
    }

    /**
     * Falls back to resultClear when result is null or empty.
     */
    public String getResult() {
        if (!TextUtils.isEmpty(result))
            return result;
        return StringUtil.notNull(resultClear);
    }

    /**
     * Only null counts as a missing bound, so empty strings still print. Example: 3.5 and 5.5 give
     * (3.5-5.5), an upper bound of 10 alone gives (10), and both null give an empty string.
     */
    public String getRange() {
        StringBuilder range = new StringBuilder();
        if (referLower != null) {
            if (referUpper != null)
                range.append("(" + referLower + "-" + referUpper + ")");
            else
                range.append("(" + referLower + ")");
        } else {
            if (referUpper != null)
                range.append("(" + referUpper + ")");
            else
                range.append("");
        }
        return range.toString();
    }

    /**
     * Returns an empty name when no lab object is attached.
     */
    public String getLabName() {
        if (lab != null)
            return StringUtil.notNull(lab.localText);
        return "";
    }
}
