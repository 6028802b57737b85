/*
 * Holds one hospital evaluation entry in private fields reached only through plain getters and
 * setters, unlike the public-field classes beside it. addTime is kept as a String, not the Long
 * used in EvaluateHistoryVo, so no date formatting happens here.
 */
package com.bs.cloud.model.evaluate;

import com.bs.cloud.model.BaseVo;

/***
 * 评价医院
 *
 */

public class EvaluateHospitalVo extends BaseVo {
    /**
     * id : 1
     * orgId : 4302012416540011001
     * orgFullName : 武汉市第一医院
     * addTime : 2018-04-10 08:58:22
     * orgNature : 120002
     * orgLevel : 100001
     * priorLevel : 0
     * orgNatureText : 山东省级
     * orgLevelText : 三级医院
     */

    private int id;
    private String orgId;
    private String orgFullName;
    /**
     * Kept as text, so callers show it as given rather than formatting a timestamp.
     */
    private String addTime;
    /**
     * orgNature and orgNatureText are set independently, so nothing keeps the code and its text in
     * step.
     */
    private String orgNature;
    private String orgLevel;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int priorLevel;
    private String orgNatureText;
    /**
     * Display text paired with orgLevel; the two setters are separate, so a caller changing one
     * must change the other too.
     */
    private String orgLevelText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getOrgNature() {
        return orgNature;
    }

    public void setOrgNature(String orgNature) {
        this.orgNature = orgNature;
    }

    public String getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(String orgLevel) {
        this.orgLevel = orgLevel;
    }

    public int getPriorLevel() {
        return priorLevel;
    }

    public void setPriorLevel(int priorLevel) {
        this.priorLevel = priorLevel;
    }

    public String getOrgNatureText() {
        return orgNatureText;
    }

    public void setOrgNatureText(String orgNatureText) {
        this.orgNatureText = orgNatureText;
    }

    public String getOrgLevelText() {
        return orgLevelText;
    }

    public void setOrgLevelText(String orgLevelText) {
        this.orgLevelText = orgLevelText;
    }
}
