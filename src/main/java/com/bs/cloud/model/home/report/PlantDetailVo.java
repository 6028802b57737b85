package com.bs.cloud.model.home.report;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

/**
 * describe：植物信息
 */
public class PlantDetailVo extends BaseVo {
    /*植物信息明细编号	text	 	FK*/
    public String plantResultNo;
    /*植物类别	obj	FK*/
    public ReportNameVo plantType;
    /*植物结果	text*/
    public String plantResult;
    /*植物状态	text*/
    public String plantCondition;
    /*结果性质	text*/
    public String resultType;
    /*查见方法	text*/
    public String findMethod;
    /*剩余量	text*/
    public String medium;
    /*植物时间	text*/
    public String plantTime;
    /*异常提示	text*/
    public String unusualFlag;
    /*危机值类型	text*/
    public String crisisFlag;
    /*危机值指示	text*/
    public String crisisDesc;
    /*检验项目	obj*/
    public ReportNameVo lab;


    /**
     * Never returns null; empty when lab or its localText is missing.
     */
    public String getLabName() {
        if (lab != null)
            return StringUtil.notNull(lab.localText);
        return "";
    }
}
