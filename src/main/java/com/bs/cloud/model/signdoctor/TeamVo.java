/*
 * Describes one doctor team with its organisation, leader, counts and status, plus member fields
 * and a selection flag. It can be built from a team row of the search list.
 */
package com.bs.cloud.model.signdoctor;

import com.bs.cloud.model.BaseVo;

public class TeamVo extends BaseVo {
    public String info;//介绍
    public int teamDocId;
    public String orgFullName;//所属机构全称
    public String telNo;
    public String status;//团队状态 0 停用 1 启用
    public int signCount;//已签团队约数
    public int teamId;
    public String teamName;
    public String teamLeaderId;//团队长id,
    public String teamLeaderName;//团队长姓名
    /**
     * Starts as an empty string, but the SearchItemVo constructor overwrites it with the row's
     * orgId, which may be null.
     */
    public String orgId = "";//机构id
    public int teamDoctCount;//医生数量
    public String memberType;//0家庭医生01备选03工作室0202专科医生
    public String memberTypeText;
    public String memberObjId;//成员外关联号mpi_id医生id/org_id机构id
    public String memberRole;
    public String memberRoleText;
    public String memberName;//成员姓名,
    public int avatarFileId;//文件id,
    public boolean isSelected;//是否被选中


    /**
     * Copies only the team fields of the search row. teamDocId, the member fields, avatarFileId
     * and isSelected keep their defaults.
     */
    public TeamVo(SearchItemVo searchItemVo) {
        teamId = searchItemVo.teamId;
        teamName = searchItemVo.teamName;
        telNo = searchItemVo.telNo;
        info = searchItemVo.info;
        teamLeaderId = searchItemVo.teamLeaderId;
        teamLeaderName = searchItemVo.teamLeaderName;
        status = searchItemVo.status;
        teamDoctCount = searchItemVo.teamDoctCount;
        signCount = searchItemVo.signCount;
        orgId = searchItemVo.orgId;
        orgFullName = searchItemVo.orgFullName;
    }

    public TeamVo() {

    }

    @Override
    public boolean equals(Object obj) {
        TeamVo teamVo = (TeamVo) obj;
        // Teams are equal when their teamId values match; all other fields are ignored.
        return teamVo.teamId == this.teamId;
    }
}
