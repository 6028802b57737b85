/*
 * Scan-entry variant of DocHomeActivity. It adds the scanned docId from the intent to the
 * inherited setup and sends it in the request parameters. It also hides the detail and, on
 * signing, hands off to FamilyMemberActivity instead of signing here.
 */
package com.bs.cloud.activity.app.home.signdoctor.scan;

import android.content.Intent;

import com.bs.cloud.activity.app.home.signdoctor.DocHomeActivity;
import com.bs.cloud.activity.app.home.signdoctor.FamilyMemberActivity;
import com.bs.cloud.model.signdoctor.TeamVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫一扫- 签约页面
 */
public class DocHomeScanActivity extends DocHomeActivity {

    @Override
    protected void initIntentData() {
        super.initIntentData();
        docId = getIntent().getStringExtra("docId");
    }

    @Override
    protected void buildParams(ArrayList params) {
        params.add(Integer.valueOf(0));
        params.add(docId);
    }

    @Override
    protected void performSign(TeamVo teamVo, List<TeamVo> teamList) {
        Intent intent = new Intent(baseContext, FamilyMemberActivity.class);
        intent.putExtra("isChange", false);
        intent.putExtra("isScan", true);
        intent.putExtra("teamList", (Serializable) teamList);
        startActivity(intent);

        finish();
    }

    @Override
    protected boolean isShowDetatil() {
        return false;
    }

    String docId;
}
