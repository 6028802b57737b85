/*
 * One search hit whose bizType decides which fields apply: "01" is a doctor, "02" and "03" a
 * department, and "04" an organization. getName and getId pick the matching name or id. The
 * get...Vo methods copy a few fields into new instances of other model types, and everything else
 * in those instances stays at its defaults.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

public class SearchResultVo extends BaseVo {

    public String id;//id
    public String bizType;//业务类型 -- 医生 01; 科室 02, 03; 机构 04
    public String orgLevel;//机构等级
    public String orgLevelText;//机构等级中文
    public String orgId;
    public String orgFullName,area,orgAddress;//机构地址
    public String doctorId;
    public String doctorName,doctorLevel,doctorLevelText;//医生职称
    public String deptId;
    public String deptName;
    public String expertFlag;//是否专家
    public String diseaseName;//对应疾病
    public String pid;
    public List<String> tenantId;//收单租赁商ID
    public String content;//规则描述
    public List<String> serviceItems;//服务项目,只支持配置,页面不展示
    //排序分
    public Integer hotCount = 0;

    /**
     * A null bizType or any code other than "01" to "04" gives an empty string, though the chosen
     * field itself may still be null.
     */
    public String getName() {
        if (bizType == null) {
            return "";
        }
        switch (bizType) {
            case "01":
                return doctorName;
            case "02":
                return deptName;
            case "03":
                return deptName;
            case "04":
                return orgFullName;
            default:
                return "";
        }
    }

    /**
     * Follows the same branching as getName, with "02" and "03" both returning deptId.
     */
    public String getId() {
        if (bizType == null) {
            return "";
        }
        switch (bizType) {
            case "01":
                return doctorId;
            case "02":
                return deptId;
            case "03":
                return deptId;
            case "04":
                return orgId;
            default:
                return "";
        }
    }

    /**
     * Turns a comma-separated list into space-separated text with a trailing space, so "a,b"
     * becomes "a b ". A null or empty diseaseName gives an empty string.
     */
    public String getSpecialityText() {
        if (!StringUtil.isEmpty(diseaseName)) {
            String[] split = diseaseName.split(",");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                buffer.append(split[i]).append(" ");
            }
            return buffer.toString();
        } else {
            return "";
        }
    }

    /**
     * Fills only six identity, location and level fields; distance stays 0 and the rest stay null.
     */
    public HotHospitalVo getHotHospitalVo() {
        HotHospitalVo vo = new HotHospitalVo();
        vo.orgId = orgId;
        vo.orgFullName = orgFullName;
        vo.area = area;
        vo.orgAddress = orgAddress;
        vo.orgLevel = orgLevel;
        vo.orgLevelText = orgLevelText;
        return vo;
    }

    /**
     * expertFlag is copied into important, so isImportant on the result is true only when
     * expertFlag is "1". orgId and orgFullName are not copied.
     */
    public OrgDeptVo getOrgDeptVo() {
        OrgDeptVo vo = new OrgDeptVo();
        vo.deptId = deptId;
        vo.deptName = deptName;
        vo.important = expertFlag;
        return vo;
    }

    /**
     * Carries only the organization id and full name.
     */
    public OrgBaseVo getOrgBaseVo() {
        OrgBaseVo vo = new OrgBaseVo();
        vo.orgId = orgId;
        vo.orgFullName = orgFullName;
        return vo;
    }

    /**
     * Copies six organization and doctor fields; sex and avatar are left unset.
     */
    public AppointDocVo getAppointDocVo() {
        AppointDocVo vo = new AppointDocVo();
        vo.orgId = orgId;
        vo.orgFullName = orgFullName;
        vo.doctorId = doctorId;
        vo.doctorName = doctorName;
        vo.doctorLevel = doctorLevel;
        vo.doctorLevelText = doctorLevelText;
        return vo;
    }
}
