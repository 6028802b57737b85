/*
 * Scan-entry variant of SignActivity. It reads docId and the team list from the intent and
 * preselects the first team marked isSelected. It also makes the doctor row open
 * ChangeTeamActivity with the same list.
 */
package com.bs.cloud.activity.app.home.signdoctor.scan;

import android.content.Intent;
import android.view.View;

import com.bs.cloud.activity.app.home.signdoctor.SignActivity;
import com.bs.cloud.model.signdoctor.TeamVo;

import java.util.ArrayList;

/**
 * 扫一扫进入版本
 */
public class SignScanActivity extends SignActivity {
    String docId;
    ArrayList<TeamVo> teamList;

    @Override
    protected void initIntentData() {
        super.initIntentData();
        docId = getIntent().getStringExtra("docId");
        teamList = (ArrayList<TeamVo>) getIntent().getSerializableExtra("teamList");
        // teamVo stays null when the list is missing or when no entry has isSelected set.
        teamVo = getSelected(teamList);
    }

    /**
     * Returns the first flagged entry, so if two teams are flagged, the earlier one wins.
     */
    private TeamVo getSelected(ArrayList<TeamVo> teamList) {
        if (teamList == null) return null;
        for (TeamVo vo : teamList) {
            if (vo.isSelected) return vo;
        }
        return null;
    }

    @Override
    protected void setListener() {
        super.setListener();
        layDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ChangeTeamActivity.class);
                intent.putExtra("teamList", teamList);
                startActivity(intent);
            }
        });
    }
}
