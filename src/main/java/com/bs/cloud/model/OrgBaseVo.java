/*
 * Describes an organisation's listing details. An instance is built either empty or copied from a
 * SearchItemVo, and it can be turned into a HotHospitalVo. Three queries walk servicePropertyList
 * in order, stop at the first match, and treat a null list as having no match. equals and hashCode
 * rest on orgId, while sorting uses localOrgId.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.signdoctor.SearchItemVo;
import com.bs.cloud.model.signdoctor.TeamVo;

import java.util.ArrayList;

public class OrgBaseVo extends BaseVo implements Comparable<OrgBaseVo>{

	public String orgId;
	public String orgFullName;
	public String orgShortName;
	public String orgAddress;
	public String orgLevel;
	public String orgLevelText;
	public String orgNature;
	public String orgNatureText;
	public String localOrgId;
	/** 区县**/
	public String district;
	public String longitude;
	public String latitude;
	public int avatarField;
	public int qrAvatarFileId;
	public int orgStatus;
	public int regStatus;
	/**
	 * Only a regStatus of 1 returns true; any other value, including the default 0 before
	 * assignment, returns false.
	 */
	public boolean isHasCodeSrouce() {
		return regStatus == 1;
	}
	public ArrayList<TeamVo> teamList ;
	public String extra;
	
	public boolean isChecked;

	/**
	 * Copies fourteen fields from searchItemVo and maps its area to district; orgStatus,
	 * regStatus, teamList, extra, isChecked and servicePropertyList keep their defaults, and a
	 * null argument throws NullPointerException on the first read.
	 */
	public OrgBaseVo(SearchItemVo searchItemVo) {
		orgId = searchItemVo.orgId;
		orgFullName = searchItemVo.orgFullName;
		orgShortName = searchItemVo.orgShortName;
		orgAddress = searchItemVo.orgAddress;
		orgLevel = searchItemVo.orgLevel;
		orgLevelText = searchItemVo.orgLevelText;
		orgNature = searchItemVo.orgNature;
		orgNatureText = searchItemVo.orgNatureText;
		localOrgId = searchItemVo.localOrgId;
		district = searchItemVo.area;
		longitude = searchItemVo.longitude;
		latitude = searchItemVo.latitude;
		avatarField = searchItemVo.avatarField;
		qrAvatarFileId = searchItemVo.qrAvatarFileId;
	}

	public OrgBaseVo() {
	}
public ArrayList<ServicePropertyList> servicePropertyList;
	
	/**
	 * Returns true at the first entry whose isPayFees is true; a null or empty list gives false.
	 * gainIsSweepCode below follows the same scan with isSweepCode.
	 */
	public boolean gainIsPayFees(){
		if(servicePropertyList == null){
			return false;
		}
		for(int  i = 0;i<servicePropertyList.size();i++){
			ServicePropertyList serviceProperty = servicePropertyList.get(i);
			if(serviceProperty.isPayFees()){
				return true;
			}
		}
		return false;
	}
	public boolean gainIsSweepCode(){
		if(servicePropertyList == null){
			return false;
		}
		for(int  i = 0;i<servicePropertyList.size();i++){
			ServicePropertyList serviceProperty = servicePropertyList.get(i);
			if(serviceProperty.isSweepCode()){
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the first non-null scope in list order, else "1000", including for a null or empty
	 * list; for example, scopes [null, "2", "3"] give "2".
	 */
	public String gainScope(){
		if(servicePropertyList == null){
			return "1000";
		}
		for(int  i = 0;i<servicePropertyList.size();i++){
			ServicePropertyList serviceProperty = servicePropertyList.get(i);
			// gainScope is called twice on the matching entry, so that entry must return the same
			// value on both calls.
			if(serviceProperty.gainScope()!=null){
				return serviceProperty.gainScope();
			}
		}
		return "1000";
	}
	/**
	 * Copies thirteen display and location fields; district, orgStatus, regStatus, teamList,
	 * extra, isChecked and servicePropertyList are not carried over.
	 */
	public HotHospitalVo buildHotHos(){
		HotHospitalVo hospitalVo = new HotHospitalVo();
		hospitalVo.orgId = orgId;
		hospitalVo.qrAvatarFileId = qrAvatarFileId;
		hospitalVo.localOrgId = localOrgId;
		hospitalVo.orgFullName = orgFullName;
		hospitalVo.orgShortName = orgShortName;
		hospitalVo.orgNature =  orgNature;
		hospitalVo.orgNatureText =  orgNatureText;
		hospitalVo.orgLevel = orgLevel;
		hospitalVo.orgLevelText = orgLevelText;
		hospitalVo.avatarField = avatarField;
		hospitalVo.orgAddress = orgAddress;
		hospitalVo.longitude = longitude;
		hospitalVo.latitude = latitude;
		return hospitalVo;
	}
	/**
	 * Null or an object of another type is not equal. Two null orgIds count as equal. hashCode
	 * is derived from orgId alongside this.
	 */
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof OrgBaseVo)){
			return false;
		}
		if(TextUtils.equals(((OrgBaseVo)o).orgId,orgId)){
			return true;
		}
		return false;
	}
	/**
	 * A null orgId hashes to 0, so two instances with null orgIds, which equals treats as equal,
	 * also share a hash code.
	 */
	@Override
	public int hashCode() {
		return orgId == null ? 0 : orgId.hashCode();
	}

	/**
	 * A null localOrgId sorts first; two null localOrgIds compare as equal.
	 */
	@Override
	public int compareTo(OrgBaseVo other) {
		// Ordering uses localOrgId while equals uses orgId, so compareTo can return 0 for unequal
		// objects; a null other throws NullPointerException.
		if (localOrgId == null)
			return other.localOrgId == null ? 0 : -1;
		if (other.localOrgId == null)
			return 1;
		// Non-null ids compare in lexicographic String order, so "10" sorts before "9".
		return localOrgId.compareTo(other.localOrgId);
	}
	/**
	 * Tests whether cityName appears anywhere in orgAddress, case-sensitively; a null orgAddress
	 * gives false.
	 */
	public boolean ifCurCity(String cityName) {
		if (orgAddress != null) {
			return orgAddress.contains(cityName);
		}
		return false;
	}

}
