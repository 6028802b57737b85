package com.bs.cloud.model.home.report;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * describe：报告信息
 */
public class ReportVo extends BaseVo {
    /*存档原始编号	text	 	FK*/
    public String reportId;
    /**
     * "01" or "02" here matches the view types that ReportListVo uses to choose the lab report
     * screen.
     */
    public String reportViewType;
    /*患者姓名	text*/
    public String name;
    /*检查/检验项目名称	text*/
    public String examName;
    /*委托日期	date*/
    public String reportDt;
    /*诊断	text		 */
    public String diagnose;
    /*检验印象	text	 */
    public String diagnoseOpinion;
    /*检查所见	text		 */
    public String examView;
    /*综合结果与临床意义	text	*/
    public String comment;
    /*生成时间	date*/
    public String createDt;
    /*机构名称	text*/
    public String rpOrgName;
    /*检验检验明细	arr	LisMicroorgDetail*/
    public List<LisDetailVo> details;
    /*植物信息	arr	LisPlantResult	IC*/
    public List<PlantDetailVo> plantResults;
    /*病原信息	arr	LisBioResult	IC*/
    public List<BioDetailVo> bioResults;
    /*签名*/
    public String labName;
    /*医院名称*/
    public String orgName;
    /*影像文件名称，存储云端的地址以逗号分隔*/
    public String[] pacs;
}
