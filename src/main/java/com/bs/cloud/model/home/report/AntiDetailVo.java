/*
 * Carries one antibiotic susceptibility result, with the antibiotic, medium and method held as
 * code/text pairs next to the raw result strings. Two helpers turn these fields into a display
 * color and a display name.
 */
package com.bs.cloud.model.home.report;

import android.graphics.Color;
import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

/**
 * describe：抗生素信息
 */
public class AntiDetailVo extends BaseVo {
    /*药敏结果明细编号	text	 	FK*/
    public String antiNo;
    /*抗生素	obj	FK*/
    public ReportNameVo anti;
    /*结果单位	text*/
    public String resultUnit;
    /*Kb法结果	text*/
    public String kbresult;
    /*MIC法结果	text*/
    public String micresult;
    /*Etest法	text*/
    public String etestresult;
    /*药敏结果解释	text*/
    public String antiResult;
    /*培养基	obj	FK*/
    public ReportNameVo bio;
    /*方法学	obj	FK*/
    public ReportNameVo method;

    public int getResultColor() {
        if (TextUtils.isEmpty(antiResult))
            return -1;
        // The keywords are tested in order, so text that contains both sensitive and resistant
        // gets orange. Empty text returns -1, and text with none of the keywords returns black.
        if (antiResult.contains("敏感"))
            return Color.parseColor("#fc9826");
        if (antiResult.contains("耐药"))
            return Color.parseColor("#68cd6f");
        if (antiResult.contains("阴性"))
            return Color.parseColor("#fc9826");
        if (antiResult.contains("阳性"))
            return Color.parseColor("#68cd6f");
        return Color.BLACK;
    }

    /**
     * Returns an empty string when no antibiotic object is attached.
     */
    public String getAntiName() {
        if (anti != null)
            return StringUtil.notNull(anti.localText);
        return "";
    }
}
