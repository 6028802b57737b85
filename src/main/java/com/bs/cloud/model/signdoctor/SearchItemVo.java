/*
 * Models one row of a mixed search list, which can be a doctor, a team, an organisation, a section
 * header or a "more" link; selfType tells them apart. SearchVo stamps selfType on server items and
 * adds header and more rows through the static builders, which fill only selfType and topName.
 * getName and getInfo pick the relevant fields for each kind, and buildDoc, buildTeam and buildOrg
 * copy a row into TeamDocVo, TeamVo or OrgBaseVo.
 */
package com.bs.cloud.model.signdoctor;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.OrgBaseVo;
import com.dallavan.baselib.util.StringUtil;

public class SearchItemVo extends BaseVo {
    /**
     * Row kinds stored in selfType: 1 to 3 are real results, 4 is a section header, and 5 to 7 are
     * the more links for doctors, organisations and teams.
     */
    public static final int TYPE_DOC = 1;
    public static final int TYPE_TEAM = 2;
    public static final int TYPE_ORG = 3;
    public static final int TYPE_TOP = 4;
    public static final int TYPE_MORE_DOC = 5;//家医更多
    public static final int TYPE_MORE_ORG = 6;//医院更多
    public static final int TYPE_MORE_TEAM = 7;//团队更多

    public int teamId;
    public String teamName;
    public int signCount;//已签团队约数
    public int teamDocId;//成员团队内关联id
    /**
     * Holds one of the TYPE_ constants. It is 0 on a new object until a builder or SearchVo sets
     * it, and 0 matches none of the type checks.
     */
    public int selfType;
    public String topName;
    public String createDt;
    public String memberRole;//团队角色	0团队长01成员
    public String memberType;//0家庭医生01备选03工作室0202专科医生
    public String memberObjId;//成员外关联号mpi_id医生id/org_id机构id
    public String memberName;//成员姓名
    public String memberTypeText;
    public String memberRoleText;
    public String avatarFileId;
    public int avatarField;
    public String orgId;//所属机构Id  homeOrg
    public String orgNatureText;//所属机构性质	字典类型codemainlistcode=41
    public String orgShortName;//机构缩写
    public String orgFullName;//所属机构全称
    public String orgLevelText;//医院等级  字典类型codemainlistcode=13
    public String orgAddress;//所在地区
    public String area;//所在地区 省code
    public String introduce;//擅长
    public String qrCode;
    public String certified;              //是否医生：1是0不是
    public String telNo;
    public int qrAvatarFileId;
    public String orgLevel;           //医院等级
    public String localOrgId;
    public String orgNature;               //医院性质
    public String longitude;                //经度
    public String latitude;
    public String info;
    public String status;
    public int teamDoctCount;
    public String teamLeaderId;//团队长id,
    public String teamLeaderName;//团队长姓名


    public boolean isDoc() {
        return selfType == TYPE_DOC;
    }

    public boolean isTeam() {
        return selfType == TYPE_TEAM;
    }

    public boolean isOrg() {
        return selfType == TYPE_ORG;
    }

    public boolean isTop() {
        return selfType == TYPE_TOP;
    }

    /**
     * True for any of the three more-link kinds.
     */
    public boolean isMore() {
        return (selfType == TYPE_MORE_DOC || selfType == TYPE_MORE_ORG || selfType == TYPE_MORE_TEAM);
    }

    public static SearchItemVo buildTop(String value) {
        SearchItemVo itemVo = new SearchItemVo();
        itemVo.selfType = TYPE_TOP;
        itemVo.topName = value;
        return itemVo;
    }

    public static SearchItemVo buildMoreDoc(String value) {
        return buildMore(value, TYPE_MORE_DOC);
    }

    public static SearchItemVo buildMoreOrg(String value) {
        return buildMore(value, TYPE_MORE_ORG);
    }

    public static SearchItemVo buildMoreTeam(String value) {
        return buildMore(value, TYPE_MORE_TEAM);
    }

    /**
     * Header and more rows differ only in selfType; topName carries their label text.
     */
    private static SearchItemVo buildMore(String value, int moreType) {
        SearchItemVo itemVo = new SearchItemVo();
        itemVo.selfType = moreType;
        itemVo.topName = value;
        return itemVo;
    }

    /**
     * Each conversion copies fields without checking selfType, so call it only on a row of the
     * matching kind.
     */
    public TeamDocVo buildDoc() {
        return new TeamDocVo(this);
    }

    public TeamVo buildTeam() {
        return new TeamVo(this);
    }

    public OrgBaseVo buildOrg() {
        return new OrgBaseVo(this);
    }

    /**
     * Headers and more links give topName, doctors give memberName, teams give teamName and
     * organisations give orgFullName. An unknown type, such as the unset 0, gives "".
     */
    public String getName() {
        switch (selfType) {
            case TYPE_TOP:
            case TYPE_MORE_DOC:
            case TYPE_MORE_ORG:
            case TYPE_MORE_TEAM:
                return StringUtil.notNull(topName);
            case TYPE_DOC:
                return StringUtil.notNull(memberName);
            case TYPE_TEAM:
                return StringUtil.notNull(teamName);
            case TYPE_ORG:
                return StringUtil.notNull(orgFullName);
            default:
                return "";
        }
    }

    /**
     * Returns a doctor's introduce text, a team's organisation name or an organisation's address.
     * Headers, more links and unknown types give "".
     */
    public String getInfo() {
        switch (selfType) {
            case TYPE_DOC:
                return StringUtil.notNull(introduce);
            case TYPE_TEAM:
                return StringUtil.notNull(orgFullName);
            case TYPE_ORG:
                return StringUtil.notNull(orgAddress);
            default:
                return "";
        }
    }

    @Override
    public boolean equals(Object obj) {
        SearchItemVo itemVo = (SearchItemVo) obj;
        // Switches on the other row's type, requires this row to have the same type, and then
        // compares that type's key. The key is memberObjId for doctors, teamId for teams and orgId
        // for organisations. Header, more and unknown rows always compare unequal.
        switch (itemVo.selfType) {
            case TYPE_DOC:
                return isDoc() && TextUtils.equals(itemVo.memberObjId, memberObjId);
            case TYPE_TEAM:
                return isTeam() && itemVo.teamId == teamId;
            case TYPE_ORG:
                return isOrg() && TextUtils.equals(itemVo.orgId, orgId);
        }
        return false;
    }
}
