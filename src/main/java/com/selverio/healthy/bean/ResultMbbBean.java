/*
 * Bundles a report, one measurement record and a heart report.
 */
package com.selverio.healthy.bean;

public class ResultMbbBean  {

	/**
	 * 标准版结果表
	 */
	public UpdateBean mUpdateBean;

	public MonitorDataBean mMonitorDataBean;
	/**
	 * 心电测量结束保存的表
	 */
	public UpdateBean mHeartBPM;

}
