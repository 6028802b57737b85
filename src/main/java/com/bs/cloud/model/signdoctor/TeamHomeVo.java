/*
 * Bundles one team's info with its doctor list and its service package list.
 */
package com.bs.cloud.model.signdoctor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class TeamHomeVo extends BaseVo {
    public TeamVo teamInfoModel;
    public ArrayList<TeamDocVo> teamDoctList;
    public ArrayList<ServicePackageVo> spPackList;
}
