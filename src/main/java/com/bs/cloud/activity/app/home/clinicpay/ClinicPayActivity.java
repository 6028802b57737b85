/*
 * Shows the clinic payment screen: the selected hospital appears in the action bar title, and the
 * unpaid-records tab sits below it. The hospital is chosen in a fixed order. A single-org build
 * uses a built-in record; otherwise the first cached hospital is used; a non-null "item" extra
 * overrides either one. If none is known, the chooser opens at once. A chooser result replaces
 * orgVo, retitles the bar and posts ClinicPayChangeOrgEvent so listeners reload for the new
 * hospital. Event handlers switch tabs after a payment and reopen the chooser on request.
 */
package com.bs.cloud.activity.app.home.clinicpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.clinicpay.fragment.PayHistoryActivity;
import com.bs.cloud.activity.app.home.clinicpay.fragment.UnpayedNewFragment;
import com.bs.cloud.activity.base.IndicatorFragmentActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.event.ClinicPayChangeOrgEvent;
import com.bs.cloud.model.event.ClinicPayEvent;
import com.bs.cloud.model.event.UnPayedEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.dallavan.baselib.model.indicator.TabInfo;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClinicPayActivity extends IndicatorFragmentActivity {
    /**
     * Request code for the hospital chooser, matched again in onActivityResult.
     */
    private static final int REQUEST_ORG = 1;
    public UserInfoVo userInfoVo;
    /**
     * Current hospital; null until one is found in initOrg, the intent or the chooser, and read
     * again by the history action at each click.
     */
    public OrgBaseVo orgVo;
    /**
     * When true the title is not clickable, so the built-in hospital cannot be changed.
     */
    public boolean isSingleOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so orgVo and isSingleOrg are set before the base class
        // starts creating the screen.
        initOrg();

        super.onCreate(savedInstanceState);

        // Deliberately shadows the field; the field is overwritten only when the extra is present,
        // so a missing extra keeps the hospital picked in initOrg.
        OrgBaseVo orgVo = (OrgBaseVo) getIntent().getSerializableExtra("item");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        // Without a passed-in user, the logged-in user held by the application is used.
        if (userInfoVo == null) {
            userInfoVo = application.getUserInfo();
        }
        if (orgVo != null) {
            this.orgVo = orgVo;
        }

        findView();

        mIndicator.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white));
        mIndicator.setmFooterColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
        // The colors are set first, then the indicator is redrawn with them.
        mIndicator.initDraw();
        mIndicator.invalidate();

    }

    private void initOrg() {
        if (BuildConfigUtil.isSingleOrg()) {
            // Single-org build: use a fixed built-in organization
            isSingleOrg = true;
            this.orgVo = new OrgBaseVo();
            this.orgVo.orgId = "110105";
            this.orgVo.orgFullName = "智障医院";
            this.orgVo.orgShortName = "不知道是啥";
            this.orgVo.orgLevel = "21";
            this.orgVo.orgLevelText = "不知道是啥";

        } else {
            // With no cached list, or an empty one, orgVo stays null and findView opens the
            // chooser.
            ArrayList<OrgBaseVo> list = LocalDataUtil.getInstance().getClinicPayOrgList();
            if (list != null && !list.isEmpty()) {
                this.orgVo = list.get(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getMainViewResId() {
        return R.layout.base_tab_activity;
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        return 0;
    }

    @Override
    public void findView() {
        findActionBar();

        TextView textView = actionBar.getTvMainTitle();
        textView.setBackgroundResource(R.drawable.dark_green_big_round_rect);
        textView.setPadding(
                getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3),
                getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3));
        textView.setCompoundDrawablePadding(10);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp200);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address, 0, R.drawable.pm_arrow, 0);
        // With no hospital yet, the chooser opens right away and the title is left unset until a
        // result arrives.
        if (orgVo == null) {
            goSelectOrg();
        } else {
            actionBar.setTitle(StringUtil.notNull(orgVo.orgFullName));
        }

        if (!isSingleOrg) {
            actionBar.setTitleClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSelectOrg();
                }
            });
        }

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
        // Opens the payment history for whatever hospital is current at click time, passing its
        // id, full name and the user.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, PayHistoryActivity.class);
                intent.putExtra("orgId", orgVo.orgId);
                intent.putExtra("userInfo", userInfoVo);
                intent.putExtra("orgFullName", orgVo.orgFullName);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "缴费记录";
            }
        });

        // The only tab registered; it shows records still to be paid.
        addTabInfo(new TabInfo(0, "待补缴记录", UnpayedNewFragment.class));
    }

    private void goSelectOrg() {
        Intent intent = new Intent(baseContext, ClinicPayOrgChooseActivity.class);
        intent.putExtra("LOCATION", "当前定位医院");
        intent.putExtra("HIS_HINT", "最近访问医院");
        intent.putExtra("HINT", "已开通诊间支付医院");
        // The answer comes back through onActivityResult under REQUEST_ORG.
        startActivityForResult(intent, REQUEST_ORG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed choice: the screen closes only if no hospital was ever set,
        // otherwise the current one stays.
        if (resultCode != RESULT_OK) {
            if (orgVo == null) {
                back();
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_ORG:
                // The chosen hospital arrives in the "orgVo" extra; changeOrg ignores a null
                // value.
                orgVo = (OrgBaseVo) data.getSerializableExtra("orgVo");
                changeOrg();
                break;
        }
    }

    private void changeOrg() {
        if (orgVo == null) {
            return;
        }
        actionBar.setTitle(StringUtil.notNull(orgVo.orgFullName));
        // Broadcasts the new hospital so subscribers such as the tab content can reload for it.
        EventBus.getDefault().post(new ClinicPayChangeOrgEvent(orgVo));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(ClinicPayEvent event) {
        // Delivered on the main thread after a ClinicPayEvent, which the confirm screen posts when
        // payment succeeds or is still being handled.
        navigate(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpActivity(UnPayedEvent event) {
        // Lets other components ask this screen to reopen the hospital chooser.
        goSelectOrg();
    }

}
