/*
 * Turns the server's three search lists into the single flat list of SearchItemVo rows, adding
 * headers and capping each section.
 */
package com.bs.cloud.model.signdoctor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class SearchVo extends BaseVo {
    /**
     * Most rows shown per section before a more link is appended.
     */
    public static final int MAX = 3;
    public ArrayList<SearchItemVo> doctorList;//签约医生
    public ArrayList<SearchItemVo> orgList;//签约机构
    public ArrayList<SearchItemVo> teamList;//签约团队

    /**
     * 完善列表
     */
    public ArrayList<SearchItemVo> buildDataList() {
        // Sections go in the order doctors, teams, organisations; a null or empty list adds
        // nothing, not even a header. For example, 5 doctors give a header, the first 3 doctors
        // and a more row. Exactly 3 doctors also get a more row because the test is >=, while 2
        // doctors give a header and both doctors.
        ArrayList<SearchItemVo> result = new ArrayList<>();

        if (doctorList != null && !doctorList.isEmpty()) {
            result.add(SearchItemVo.buildTop("家医"));
            // Stamps the type on every item in place, including those past MAX.
            addSelfType(  doctorList, SearchItemVo.TYPE_DOC);
            if (doctorList.size() >= MAX) {
                result.addAll(doctorList.subList(0, MAX));
                result.add(SearchItemVo.buildMoreDoc("查看更多"));
            } else {
                result.addAll(doctorList);
            }
        }
        if (teamList != null && !teamList.isEmpty()) {
            result.add(SearchItemVo.buildTop("团队"));
            addSelfType(teamList, SearchItemVo.TYPE_TEAM);
            if (teamList.size() >= MAX) {
                result.addAll(teamList.subList(0, MAX));
                result.add(SearchItemVo.buildMoreTeam("查看更多"));
            } else {
                result.addAll(teamList);
            }
        }
        if (orgList != null && !orgList.isEmpty()) {
            result.add(SearchItemVo.buildTop("医院"));
            addSelfType( orgList, SearchItemVo.TYPE_ORG);
            if (orgList.size() >= MAX) {
                result.addAll(orgList.subList(0, MAX));
                result.add(SearchItemVo.buildMoreOrg("查看更多"));
            } else {
                result.addAll(orgList);
            }
        }
        return result;
    }

    /**
     * Only writes selfType; a null or empty list is left alone.
     */
    private void addSelfType(ArrayList<SearchItemVo> data, int selfType) {
        if (!(data == null || data.isEmpty())) {
            for (SearchItemVo searchItemVo : data) {
                searchItemVo.selfType = selfType;
            }
        }
    }
}
