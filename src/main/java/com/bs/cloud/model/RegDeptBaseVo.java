/*
 * Holds a doctor or department entry tied to an organization, and picks its display name and
 * secondary line.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

import com.dallavan.baselib.util.StringUtil;

public class RegDeptBaseVo extends BaseVo{
	public String doctorId;//医生id
	public String doctorName;//医生名称
	public String regDeptId;//科室id
	public String regDeptName;//科室名称
	public String orgId;//医院（机构）id
	public String orgFullName;//医院（机构）名称

	/**
	 * Uses the doctor name when present; otherwise it falls back to the department name via
	 * StringUtil.notNull.
	 */
	public String getName() {
		if (TextUtils.isEmpty(doctorName)) {
			return StringUtil.notNull(regDeptName);
		}
		return doctorName;
	}

	/**
	 * Only entries with a doctor name show the department as extra info; department-only entries
	 * get "".
	 */
	public String getInfo() {
		if (TextUtils.isEmpty(doctorName)) {
			return "";
		}
		return StringUtil.notNull(regDeptName);
	}

	/**
	 * Two entries are equal when both orgId and regDeptId match; doctorId and the names are
	 * ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		RegDeptBaseVo vo =(RegDeptBaseVo) obj;
		return TextUtils.equals(vo.orgId, orgId) && TextUtils.equals(vo.regDeptId, regDeptId);
	}
}
