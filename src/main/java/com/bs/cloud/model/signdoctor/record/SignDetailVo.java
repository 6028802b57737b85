/*
 * Extends the patient record with the full detail of one signing: operator, service period,
 * contact, ID card, team and packages. isModify compares an edited copy with this one field by
 * field. setTeam and buildTeam copy team fields in opposite directions between this object and a
 * TeamVo.
 */
package com.bs.cloud.model.signdoctor.record;

import android.text.TextUtils;

import com.bs.cloud.model.signdoctor.ServicePackageVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.ArrayList;

public class SignDetailVo extends PatientVo {

    public String operInfo;//操作信息说明
    public String operPersonType;//操作人类型
    public String operPersonName;//操作人姓名
    public String openOneFlag; //开启标志 1 开启
    public String operTime;//操作时间

    public String mpiId;
    public String personGroup;//人群类型
    //签约信息
    public String beginDate;//签约服务开始时间
    public String endDate;//签约服务结束时间
    public String signValidDate;//签约有效期

    public String teamLeaderAvator;

    //签约机构 专家信息
    public String orgId;//机构ID
    public int teamId;//团队ID

    //患者
    public String dob;//生日
    public String tel;//电话
    public int signCycle; //有效期 年
    //联系人

    public String contactName; //联系人名字
    public String contactPhone; //联系人电话

    public String checkWay;


    public String idCardType;
    public String idCardTypeText;
    public String idCard;



    @com.alibaba.fastjson.annotation.JSONField(serialize = false) // a JSON copy keeps the address field, not this joined text
    public String getAddress() {
        // Joins the four region names and the street address without separators, so the parts a,
        // b, c, d and e become abcde.
        StringBuffer buffer = new StringBuffer();
        buffer.append(provinceText)
                .append(cityText)
                .append(districtText)
                .append(streetText)
                .append(address);
        return buffer.toString();
    }


    public String getDocStr() {
        return StringUtil.notNull(teamLeaderName) + "  " + StringUtil.notNull(teamName);
    }

    //套餐
    public ArrayList<ServicePackageVo> packages;

    /**
     * A null list counts as zero packages instead of throwing.
     */
    public int getPackageSize() {
        return packages == null ? 0 : packages.size();
    }



    public CharSequence getConfirmTimeStr() {

        // Formats operTime, not the inherited operateTime; null gives an empty string.
        return operTime == null ? "" : DateUtil.getStringTime("yyyy-MM-dd HH:mm", operTime);
    }


    public CharSequence getPeriodTimeStr() {
        // A range needs both dates. If either is null, the text falls back to signCycle plus a
        // fixed suffix, so an unset cycle shows as 0.
        if (beginDate != null && endDate != null) {
            return DateUtil.getStringTime("yyyy-MM-dd", beginDate) + " \u81f3 " + DateUtil.getStringTime("yyyy-MM-dd", endDate);
        }

        return signCycle + "\u5e74";
    }

    @Deprecated
    public int protocolId;

    public boolean is3one() {
        return TextUtils.equals("1", openOneFlag);
    }


    public String districtOrgId;
    public String districtOrgName;
    public String cityOrgId;
    public String cityOrgName;

    /**
     * Only the street code is checked; the other region codes and the free-text address are
     * ignored.
     */
    public boolean hasAddress() {
        return !TextUtils.isEmpty(street);
    }


    /**
     * Returns true at the first difference it finds. It checks the joined address, then teamId,
     * packages and the contact fields; a null vo counts as unchanged.
     */
    public boolean isModify(SignDetailVo vo) {
        if (vo == null) {
            return false;
        }
        String address = vo.getAddress();
        String myAddress = getAddress();

        if (!TextUtils.equals(address, myAddress)) {
            return true;
        }

        if (teamId != vo.teamId) {
            return true;
        }

        // ArrayList.equals compares size and each ServicePackageVo by its equals. When this side's
        // list is null, no package change is reported.
        if (packages != null) {
            if (!packages.equals(vo.packages)) {
                return true;
            }
        }
        if (!TextUtils.equals(vo.contactName, contactName)) {
            // Null and empty count as the same value, so null against an empty string is no
            // change, but null against abc is.
            if (!(TextUtils.isEmpty(contactName) && TextUtils.isEmpty(vo.contactName))) {
                return true;
            }
        }
        if (!TextUtils.equals(vo.contactPhone, contactPhone)) {
            if (!(TextUtils.isEmpty(contactPhone) && TextUtils.isEmpty(vo.contactPhone))) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null team leaves the current team fields untouched.
     */
    public void setTeam(TeamVo teamVo) {
        if (teamVo == null) {
            return;
        }
        this.teamId = teamVo.teamId;
        this.teamName = teamVo.teamName;
        this.teamLeaderName = teamVo.teamLeaderName;
        // orgFullName maps to orgName here and back again in buildTeam, so the two methods
        // round-trip these five fields.
        this.orgName = teamVo.orgFullName;
        this.orgId = teamVo.orgId;
    }


    public TeamVo buildTeam() {
        TeamVo vo = new TeamVo();
        vo.teamId = teamId;
        vo.teamName = teamName;
        vo.teamLeaderName = teamLeaderName;
        vo.orgFullName = orgName;
        vo.orgId = orgId;
        return vo;
    }


    /**
     * Confirmation depends only on operPersonName being non-empty; the state code is not
     * consulted.
     */
    public boolean isConfrimed() {
        return !TextUtils.isEmpty(operPersonName);
    }


}
