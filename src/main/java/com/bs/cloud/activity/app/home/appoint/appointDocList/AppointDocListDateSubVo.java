/*
 * One day in the date strip: its calendar date and whether it is selected.
 */
package com.bs.cloud.activity.app.home.appoint.appointDocList;

import com.bs.cloud.model.BaseVo;

import java.util.Calendar;

/**
 * 日期选择对象
 */
public class AppointDocListDateSubVo extends BaseVo {
	public Calendar calendar;
	public boolean selected;	//是否选中
}
