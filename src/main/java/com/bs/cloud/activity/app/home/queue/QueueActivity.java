/*
 * Queue screen for one hospital, with "我的就诊" and "其他排队" tabs. The hospital comes from the "item"
 * extra, otherwise from the most recent clinic-pay choice. If neither exists, the user picks one
 * in ClinicPayOrgChooseActivity, and cancelling that pick closes the screen. The title shows the
 * hospital and reopens the chooser on tap. Each new choice updates the title and is broadcast as a
 * QueueChangeOrgEvent. Tabs are added in findView, not in supplyTabs.
 */
package com.bs.cloud.activity.app.home.queue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayOrgChooseActivity;
import com.bs.cloud.activity.app.home.queue.fragment.MyVisitFragment;
import com.bs.cloud.activity.app.home.queue.fragment.OtherQueueFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.event.QueueChangeOrgEvent;
import com.bs.cloud.util.LocalDataUtil;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 排队叫号：我的就诊队列、按科室查看其他排队；标题为当前医院，点击可更换
 */
public class QueueActivity extends IndicatorFragmentActivity {
    private static final int REQUEST_ORG = 1;
    /**
     * Public and may stay null until the chooser returns a hospital.
     */
    public OrgBaseVo orgVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resolved before super.onCreate, so it is already set while the base class builds the
        // screen.
        orgVo = (OrgBaseVo) getIntent().getSerializableExtra("item");
        if (orgVo == null) {
            // 门诊缴费与排队叫号共用最近选择的医院
            ArrayList<OrgBaseVo> list = LocalDataUtil.getInstance().getClinicPayOrgList();
            if (list != null && !list.isEmpty()) {
                // The first entry of the stored list is used.
                orgVo = list.get(0);
            }
        }
        super.onCreate(savedInstanceState);
        findView();
        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        mIndicator.initDraw();
        mIndicator.invalidate();
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        // No tabs are supplied here; findView adds them through addTabInfo.
        return 0;
    }

    @Override
    public void findView() {
        findActionBar();
        TextView textView = actionBar.getTvMainTitle();
        // Styles the title as a rounded chip 200dp wide, holding one ellipsized line, with a
        // location icon on the left and an arrow on the right.
        textView.setBackgroundResource(R.drawable.dark_green_big_round_rect);
        textView.setPadding(
                getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3),
                getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3));
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp200);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address, 0, R.drawable.pm_arrow, 0);
        // With no hospital the chooser opens at once, and the title stays unset until a result
        // arrives.
        if (orgVo == null) {
            goSelectOrg();
        } else {
            actionBar.setTitle(StringUtil.notNull(orgVo.orgFullName));
        }
        actionBar.setTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSelectOrg();
            }
        });
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        addTabInfo(new TabInfo(0, "我的就诊", MyVisitFragment.class));
        addTabInfo(new TabInfo(1, "其他排队", OtherQueueFragment.class));
    }

    /**
     * The three extras carry the labels for the chooser: the located hospital, recently visited
     * hospitals, and hospitals that offer queueing.
     */
    private void goSelectOrg() {
        Intent intent = new Intent(baseContext, ClinicPayOrgChooseActivity.class);
        intent.putExtra("LOCATION", "当前定位医院");
        intent.putExtra("HIS_HINT", "最近访问医院");
        intent.putExtra("HINT", "已开通排队叫号医院");
        startActivityForResult(intent, REQUEST_ORG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick closes the screen only when no hospital exists yet; otherwise the
        // current hospital stays.
        if (resultCode != RESULT_OK) {
            if (orgVo == null) {
                back();
            }
            return;
        }
        // A result without a usable "orgVo" keeps the current hospital.
        if (requestCode == REQUEST_ORG && data != null) {
            OrgBaseVo vo = (OrgBaseVo) data.getSerializableExtra("orgVo");
            if (vo == null) {
                return;
            }
            orgVo = vo;
            actionBar.setTitle(StringUtil.notNull(orgVo.orgFullName));
            // Posted on the default EventBus with the new hospital, after orgVo and the title are
            // updated.
            EventBus.getDefault().post(new QueueChangeOrgEvent(orgVo));
        }
    }
}
