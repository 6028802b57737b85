/*
 * Pairs a local code with its display text for report items.
 */
package com.bs.cloud.model.home.report;

import com.bs.cloud.model.BaseVo;

/**
 * describe：报告明细名
 */
public class ReportNameVo extends BaseVo {
    public String localCode;
    public String localText;
}
