/*
 * Builds a screen that shows one of two tile grids, chosen by the "type" string extra, which also
 * becomes the action-bar title. findView first binds the fixed layout rows, then fills either the
 * health-monitor grid or the health-tools grid with tiles made by createHealthMonitorView, and
 * finally wires listeners onto those fixed rows. Most tiles do not start their own intent. Their
 * click handler calls performClick on one of the fixed rows, so the listeners in setListener are
 * the one place where those entries log their event and open the target screen. createAppView and
 * its click helpers route a tile by its title to login, a routed page or a toast.
 */
package com.bs.cloud.activity.app.home.BabyHealthy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.AppApplication;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.home.healthrecord.MyRecordsActivity;
import com.bs.cloud.activity.app.service.body.BodyTestMainActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonTZActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonXTActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonXYActivity;
import com.bs.cloud.activity.app.service.healthmonitor.MonYDActivity;
import com.bs.cloud.activity.app.service.healthtools.CalculateActivity;
import com.bs.cloud.activity.app.service.vaccine.VaccineAct;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.home.fragment.homesecond.HomeFragment3;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.dallavan.userActionRecorder.business.appEvent.EventHelper;
import com.selverio.healthy.AijkApi2;

public class BabyHealthyActivity extends BaseActivity {

    private DallavanActionBar actionBar;

    private LinearLineWrapLayout layApp;
    private LinearLineWrapLayout layHealthMonitor;

    /**
     * Fixed rows from the layout that open the calculators and the medicine reminder. Grid tiles
     * forward their clicks to these rows with performClick, so the rows must be bound and have
     * listeners before any tile is tapped.
     */
    private LinearLayout layRemind;
    private RelativeLayout layBMI, layPregment, layBody, layWHR;

    @Override
    public void onCreate(Bundle paramBundle) {
        // setContentView must come before findView, because every findViewById there resolves
        // against this layout.
        super.onCreate(paramBundle);

        setContentView(R.layout.activity_baby);
        findView();
    }

    @Override
    public void findView() {
        initView();
        // The extra is read as a Serializable and cast to String. A value matching neither literal
        // below adds no tiles and leaves every section at the visibility the layout gives it.
        String type = (String) getIntent().getSerializableExtra("type");

        findActionBar();
        actionBar.setTitle(type);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                BabyHealthyActivity.this.back();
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

        // The two branches exclude each other because type can equal only one literal. Each branch
        // shows one grid, hides the other section and hides one header view (bbjk or jkgj).
        if ("健康工具".equals(type)) {
            createHealthMonitorView();
            layHealthMonitor.setVisibility(View.VISIBLE);
            findViewById(R.id.layHealthTools).setVisibility(View.GONE);
            findViewById(R.id.bbjk).setVisibility(View.GONE); //健康宝宝
        }
        if ("宝宝健康".equals(type)) {
            layHealthMonitor.setVisibility(View.GONE);
            findViewById(R.id.layHealthTools).setVisibility(View.VISIBLE);
            findViewById(R.id.jkgj).setVisibility(View.GONE); //健康工具
            createHealthToolsView();
        }

        // Runs after the grids are built. Tile handlers read the row fields only when tapped, so
        // they reach the listeners set here.
        setListener();
    }

    LayoutInflater mLayoutInflater;

    /**
     * Each calculator row starts CalculateActivity with an int "type" extra that picks the
     * calculator: 5 for layBody, 2 for layPregment, 3 for layBMI and 4 for layWHR. The reminder
     * row navigates by ARouter path instead. Every row reports its own event code through
     * EventHelper before leaving.
     */
    private void setListener() {
        layBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.event("0314");
                Intent intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
            }
        });
        layPregment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.event("0312");
                Intent intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        layBMI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.event("0311");
                Intent intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
        layWHR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.event("0313");
                Intent intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }
        });
        layRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventHelper.event("0310");
                // 跳转到用药提醒
                ARouter.getInstance().build("/app/service/medicineRemind").navigation();
            }
        });
    }

    void createHealthMonitorView() {
        // Each tile gets a fifth of the screen width. For example, 1080 px gives a width of 216
        // per tile.
        int width = AppApplication.getWidthPixels() / 5;

        LinearLineWrapLayout layout = (LinearLineWrapLayout) findViewById(R.id.layHealthMonitor);
        // Four of these five tiles hand off through performClick and return early, so the intents
        // passed with them are never started. Only the BodyTestMainActivity tile has no case in
        // the title switch and starts its own intent.
        View view = createHealthMonitorView("BMI自测", R.drawable.ic_service_jkjc_bmi,
                new Intent(baseContext, MonYDActivity.class), width);
        layout.addView(view);

        view = createHealthMonitorView("中医体质", R.drawable.ic_service_jkjc_bmi,
                new Intent(baseContext, BodyTestMainActivity.class), width);
        layout.addView(view);

        view = createHealthMonitorView("预产期自测", R.drawable.ic__service_jkjc_pregnancy,
                new Intent(baseContext, MonXYActivity.class), width);
        layout.addView(view);

        view = createHealthMonitorView("臀腰比自测", R.drawable.ic_jkgj_tybzc,
                new Intent(baseContext, MonTZActivity.class), width);
        layout.addView(view);

        view = createHealthMonitorView("用药提醒", R.drawable.ic_jkgj_yytx,
                new Intent(baseContext, MonTZActivity.class), width);
        layout.addView(view);

    }

    /**
     * Fills the tools grid with two tiles. The MonXTActivity tile forwards to layBody and its
     * calculator type 5. The VaccineAct tile has no case in the title switch, so it starts its own
     * intent.
     */
    void createHealthToolsView() {
        int width = AppApplication.getWidthPixels() / 5;

        LinearLineWrapLayout layout = (LinearLineWrapLayout) findViewById(R.id.layHealthTools);
        View view = createHealthMonitorView("儿童体格检查", R.drawable.ic_jkgj_tgjc,
                new Intent(baseContext, MonXTActivity.class), width);
        layout.addView(view);
        view = createHealthMonitorView("疫苗接种", R.drawable.ic_jkgj_yytx,
                new Intent(baseContext, VaccineAct.class), width);
        layout.addView(view);
    }

    /**
     * Builds a home-style tile. A tap first reports an event when the title equals one of five
     * string resources. It then routes by title: report, health record, signed doctor and
     * appointment titles each get their own handling. Any other title goes to actPath with the
     * user info. The intent is never started here; a null intent only decides that a toast is
     * shown instead of routing.
     */
    View createAppView(final String title, int resIcon, final Intent intent, int width, final String actPath) {
        final LinearLayout layoutView = (LinearLayout) mLayoutInflater.inflate(R.layout.item_home_module, null);
        layoutView.setLayoutParams(new LinearLineWrapLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) layoutView.findViewById(R.id.tvName)).setText(title);
        ImageView icon = (ImageView) layoutView.findViewById(R.id.ivIcon);
        // The icon is fixed at 32 dp converted to pixels, which overrides the size set in the
        // inflated layout.
        int wh = DensityUtil.dip2px(32);
        icon.getLayoutParams().width = wh;
        icon.getLayoutParams().height = wh;
        icon.setImageResource(resIcon);
        layoutView.setBackgroundResource(R.drawable.ripple_gray);
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(title, getString(R.string.pub_home_intelligent_guide))) {
                    EventHelper.event("0107");
                } else if (TextUtils.equals(title, getString(R.string.pub_home_find_doc))) {
                    EventHelper.event("0108");
                } else if (TextUtils.equals(title, getString(R.string.pub_home_queue))) {
                    EventHelper.event("0109");
                } else if (TextUtils.equals(title, getString(R.string.pub_home_report))) {
                    EventHelper.event("0110");
                } else if (TextUtils.equals(title, getString(R.string.pub_home_old_medical_appoint))) {
                    EventHelper.event("0111");
                }
                if (intent != null) { // 有界面的
                    if ("报告查询".equals(title)) {
                        clickReport();
                    } else if (getString(R.string.pub_home_health_record).equals(title)) {
                        clickHealthRecord2();
                    } else if (getString(R.string.pub_home_doc).equals(title)) {
                        clickSignDoc();
                    } else if (getString(R.string.pub_home_appoint).equals(title)) {
                        // For the appointment title, a signed-out user is sent to login and a
                        // signed-in user only sees a toast.
                        if (!application.getLoginState()) {
                            Intent newIntent = new Intent(baseContext, LoginActivity.class);
                            startActivity(newIntent);
                        } else {
                            Toast.makeText(application, "暂未开放", Toast.LENGTH_SHORT).show();
                        }
                    } else if (!TextUtils.isEmpty(actPath)) {
                        // A non-empty actPath is navigated to with the current user info attached.
                        // An empty or null actPath does nothing.
                        ARouter.getInstance().build(actPath).withSerializable("userInfo", application.getUserInfo()).navigation();
                    }
                } else {
                    Toast.makeText(application, "暂未开放", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return layoutView;
    }

    private void clickSignDoc() {
        // 签约信息
        EventHelper.event("0104");
        ARouter.getInstance().build("/app/home/signdoc/judge").navigation();
    }

    /**
     * Reads isSign from the first fragment of the hosting MainTabActivity. A signed user goes
     * through clickHealthRecord, which checks login again. An unsigned user who is signed out is
     * sent to login, and the method returns true. Every other case returns false.
     */
    private boolean clickHealthRecord2() {
        HomeFragment3 homeFragment1 = (HomeFragment3) ((MainTabActivity) baseActivity).mFragmentList.get(0);
        if (homeFragment1.isSign) { //家庭医生签约已经签约
            clickHealthRecord();
        } else if (!application.getLoginState()) {
            Intent newIntent = new Intent(baseContext, LoginActivity.class);
            startActivity(newIntent);
            return true;
        }
        return false;
    }

    /**
     * Uses the same isSign lookup as clickHealthRecord2. A signed user opens the report page with
     * the user info. An unsigned user who is signed out goes to login, and the method returns
     * true. An unsigned user who is signed in sees a toast limiting the page to signed residents.
     */
    private boolean clickReport() {
        HomeFragment3 homeFragment2 = (HomeFragment3) ((MainTabActivity) baseActivity).mFragmentList.get(0);
        if (homeFragment2.isSign) { //家庭医生签约已经签约
            ARouter.getInstance().build("/app/home/report")
                    .withSerializable("userInfo", application.getUserInfo()).navigation();
        } else if (!application.getLoginState()) {
            Intent newIntent = new Intent(baseContext, LoginActivity.class);
            startActivity(newIntent);
            return true;
        } else {
            Toast.makeText(application, "仅限家医签约居民使用", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * A login gate in front of MyRecordsActivity: a signed-out user gets the login screen instead.
     */
    private void clickHealthRecord() {
        if (!application.getLoginState()) {
            Intent newIntent = new Intent(baseContext, LoginActivity.class);
            startActivity(newIntent);
        } else {
            Intent intent = new Intent(baseContext, MyRecordsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Inflates one grid tile. The tile is width - 4 wide with a 2 px margin on every side, so tile
     * plus margins fills exactly width. With width 216 the tile itself is 212.
     */
    View createHealthMonitorView(final String title, int resIcon, final Intent intent, int width) {
        final LinearLayout layoutView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_service_health_monitor, null);
        LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(width - 4, -6);
        layoutParams.setMargins(2, 2, 2, 2);
        layoutView.setLayoutParams(layoutParams);
        layoutView.setBackgroundResource(R.drawable.ripple_gray);
        ((TextView) layoutView.findViewById(R.id.tvName)).setText(title);
        ImageView icon = (ImageView) layoutView.findViewById(R.id.ivIcon);
        icon.setImageResource(resIcon);
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The five measurement titles only report an event and then fall through to the
                // intent handling. The five calculator and reminder titles delegate to a fixed row
                // with performClick and return, so that row's listener does the reporting and
                // navigation. Any other title goes straight to the intent handling.
                switch (title) {
                    case "步数":
                        EventHelper.event("0305");
                        break;
                    case "血压":
                        EventHelper.event("0306");
                        break;
                    case "血糖":
                        EventHelper.event("0307");
                        break;
                    case "体重":
                        EventHelper.event("0308");
                        break;
                    case "体温":
                        EventHelper.event("0309");
                        break;
                    case "儿童体格检查":
                        layBody.performClick();
                        return;
                    case "BMI自测":
                        layBMI.performClick();
                        return;
                    case "预产期自测":
                        layPregment.performClick();
                        return;
                    case "臀腰比自测":
                        layWHR.performClick();
                        return;
                    case "用药提醒":
                        layRemind.performClick();
                        return;
                    default:
                }
                // A tile built with a null intent only shows a toast. One title opens the AijkApi2
                // health area at index 2 instead of starting its intent.
                if (intent != null) {
                    switch (title) {
                        case "体温":
                            // 调起沃健康模块
                            jumpToHealthArea(2);
                            break;
                        default:
                            startActivity(intent);
                            break;
                    }
                } else {
                    Toast.makeText(application, "开发中...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return layoutView;
    }

    private void jumpToHealthArea(int index) {
        // Seven flags, all true, are passed to AijkApi2 together with the stored health data and
        // the start index.
        boolean[] isShowItem = new boolean[]{true, true, true, true, true, true, true};
        AijkApi2.openGasstationIndex(baseActivity, application.getHealthBean(), index, isShowItem);
    }


    /**
     * Binds every view field. It must run before the grids are filled and before setListener,
     * because both dereference these fields.
     */
    private void initView() {
        actionBar = (DallavanActionBar) findViewById(R.id.actionbar);
        layApp = (LinearLineWrapLayout) findViewById(R.id.appLayout);
        layHealthMonitor = (LinearLineWrapLayout) findViewById(R.id.layHealthMonitor);

        layRemind = (LinearLayout) findViewById(R.id.layRemind);
        layBMI = (RelativeLayout) findViewById(R.id.layBMI);
        layPregment = (RelativeLayout) findViewById(R.id.layPregment);
        layBody = (RelativeLayout) findViewById(R.id.layBody);
        layWHR = (RelativeLayout) findViewById(R.id.layWHR);
    }

}
