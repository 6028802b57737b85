package com.bs.cloud.model.home.report;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

/**
 * describe：病原信息
 */
public class BioDetailVo extends BaseVo {
    /*病原信息明细编号	text	 	FK*/
    public String bioNo ;
    /*仪器	obj	FK*/
    public ReportNameVo labDevice ;
    /*细菌类别	obj	FK*/
    public ReportNameVo bioType ;
    /*菌名	obj	FK*/
    public ReportNameVo bio ;
    /*菌量	text*/
    public String bioQuantity ;
    /*菌量单位	text*/
    public String bioUnit ;
    /*备注	text*/
    public String remark ;
    /*专家提示	text*/
    public String expertsPrompt ;
    /*抗生素信息	arr*/
    public List<AntiDetailVo> antiResults ;

    /**
     * Quantity and unit are concatenated with no separator, e.g. "10" and "CFU" give "10CFU". A
     * null quantity with a unit gives just the unit.
     */
    public String getSum() {
        if (!TextUtils.isEmpty(bioUnit))
            return StringUtil.notNull(bioQuantity) + bioUnit;
        return StringUtil.notNull(bioQuantity);
    }

    /**
     * Never returns null; an absent bio or null localText yields "".
     */
    public String getBioName(){
        if (bio != null)
            return StringUtil.notNull(bio.localText);
        return "";
    }
}
