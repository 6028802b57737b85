/*
 * Represents one recent measurement as raw strings. Its getters reshape these values for display:
 * time-only dates, Chinese tip labels, and image or due-date handling.
 */
package com.selverio.healthy.bean;

import android.text.TextUtils;

import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.healthy.utils.StandardValueUtils;

/**
 * 简易的最近测量数据项。
 *
 */
public class RecentItemDataBean {
	
	/**
	 *  测量类型ID
	 */
	public String itemSn;

	/**
	 *  测量类型title
	 */
	public String itemTitle;
	/**
	 *  测量设备SN
	 */

	public String deviceSn;
	/**
	 *  测量值
	 */
	public String measureValue;
	/**
	 *  测量单位
	 */
	public String measureUnits;

	/**
	 *  测量值提示
	 */
	public String measureTip;
	/**
	 *  测量值时间
	 */
	public String measureDate;

	public String lower;

	public String upper;

	/**
	 * Returns StandardValueUtils' mapping of the serial, not the raw deviceSn; read the field for
	 * the original value.
	 */
	public String getDeviceSn() {
		return StandardValueUtils.getMeasureType(deviceSn);
	}

	public String getMeasureDate() {
		// Expects measureDate in "yyyy-MM-dd HH:mm:ss" and keeps only hours and minutes.
		return DateFormatUtils.formatDateStr(measureDate,"yyyy-MM-dd HH:mm:ss","HH:mm");
	}

	public String getMeasureTip() {
		String tip = measureTip;
		// A null measureTip throws NullPointerException in this switch; any other unlisted text is
		// returned unchanged.
		switch (measureTip){
		case "high":
			tip = "偏高";
			break;
		case "normal":
			tip = "正常";
			break;
		case "low":
			tip = "偏低";
			break;
		}
		return tip;
	}

	public String getMeasureValue() {
		// Values starting with "http" are shown as an image placeholder; this test must stay the
		// same as the one in isImgs.
		if (!TextUtils.isEmpty(measureValue)&&measureValue.startsWith("http")){
			return "[图片]";
		}else if (TextUtils.equals("预产周",itemTitle)){
			// For the "预产周" item, the date part of measureDate and the raw value are passed to
			// StandardValueUtils to build the remaining-time text.
			return StandardValueUtils.getExpectedDateRemain(DateFormatUtils.formatDateStr(measureDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"),measureValue);
		}
		return measureValue;
	}

	public boolean isImgs(){
		return !TextUtils.isEmpty(measureValue)&&measureValue.startsWith("http");
	}
}
