/*
 * Date strip state shared by the list screen and its date pages.
 */
package com.bs.cloud.activity.app.home.appoint.appointDocList;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class AppointDocListDateVo extends BaseVo {
	public ArrayList<AppointDocListDateSubVo> subVos;
	public boolean canUpdate = true;
	/**
	 * -1 means no day is selected.
	 */
	public int curPostion = -1;
}
