/*
 * Describes one doctor as a team member, with role, type, organisation, avatar, introduction,
 * latest news and the teams the doctor belongs to. It can be built from a doctor row of the search
 * list. isAuth and isTeamLeader read the string codes certified and memberRole.
 */
package com.bs.cloud.model.signdoctor;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class TeamDocVo extends BaseVo {
    public int teamDocId;
    public int teamId;
    public String memberRole;//团队角色	0团队长01成员
    public String memberType;//0家庭医生01备选03工作室0202专科医生
    public String memberObjId;//成员外关联号mpi_id医生id/org_id机构id
    public String memberName;//成员姓名
    public String memberTypeText;
    public String memberRoleText;
    public String createDt;
    public String avatarFileId;//头像文件id
    public String orgId;//所属机构Id  homeOrg
    public String orgFullName;//所属机构全称
    public String introduce;//擅长
    public String dynamicContent;//最新动态

    public String qrCode;
    public String certified;              //是否医生：1是0不是
    /**
     * Teams this doctor belongs to, as TeamVo entries.
     */
    public ArrayList<TeamVo> teamInformations;

    public TeamDocVo() {
    }

    /**
     * Copies the doctor fields of a search row. dynamicContent and teamInformations have no
     * counterpart there and stay null.
     */
    public TeamDocVo(SearchItemVo searchItemVo) {
        teamDocId = searchItemVo.teamDocId;
        teamId = searchItemVo.teamId;
        memberRole = searchItemVo.memberRole;
        memberType = searchItemVo.memberType;
        memberObjId = searchItemVo.memberObjId;
        memberName = searchItemVo.memberName;
        createDt = searchItemVo.createDt;
        memberTypeText = searchItemVo.memberTypeText;
        memberRoleText = searchItemVo.memberRoleText;
        avatarFileId = searchItemVo.avatarFileId;
        orgId = searchItemVo.orgId;
        orgFullName = searchItemVo.orgFullName;
        introduce = searchItemVo.introduce;
        qrCode = searchItemVo.qrCode;
        certified = searchItemVo.certified;
    }

    public boolean isAuth() {
        // Only the exact code "1" counts as certified; null and "0" give false.
        return TextUtils.equals(certified, "1");
    }

    public boolean isTeamLeader() {
        // Role "0" marks the team leader. "01" for an ordinary member does not match, and neither
        // does null.
        return TextUtils.equals(memberRole, "0");
    }

    @Override
    public String toString() {
        // Lists every field, including the teamInformations list through its own toString.
        return "TeamDocVo{" +
                "teamDocId=" + teamDocId +
                ", teamId=" + teamId +
                ", memberRole='" + memberRole + '\'' +
                ", memberType='" + memberType + '\'' +
                ", memberObjId='" + memberObjId + '\'' +
                ", memberName='" + memberName + '\'' +
                ", createDt='" + createDt + '\'' +
                ", memberTypeText='" + memberTypeText + '\'' +
                ", memberRoleText='" + memberRoleText + '\'' +
                ", avatarFileId='" + avatarFileId + '\'' +
                ", orgId='" + orgId + '\'' +
                ", orgFullName='" + orgFullName + '\'' +
                ", introduce='" + introduce + '\'' +
                ", dynamicContent='" + dynamicContent + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", certified='" + certified + '\'' +
                ", teamInformations=" + teamInformations +
                '}';
    }
}
