/*
 * Shows a menu of tool rows and picks which are visible from the "type" string extra, which also
 * becomes the action-bar title. findView binds nine rows and sets their visibility for the two
 * known type values. It then registers this activity as the click listener for all nine through
 * setClick. onClick maps the clicked row id to an intent, most often CalculateActivity with an int
 * "type" that selects the calculator, and starts that intent at the end. The reminder row
 * navigates by ARouter path itself and leaves the intent null.
 */
package com.bs.cloud.activity.app.home.BabyHealthy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.BabyHealthy.DecadeHeare.DecadeHeare;
import com.bs.cloud.activity.app.service.body.BodyTestMainActivity;
import com.bs.cloud.activity.app.service.healthtools.CalculateActivity;
import com.bs.cloud.activity.app.service.vaccine.VaccineAct;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.WebPrivacyActivity;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.userActionRecorder.business.appEvent.EventHelper;

public class BabyHealthyActivity2 extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyhealthy);
        findView();
    }

    /**
     * Row views named after their layout ids. They are used here only to toggle visibility,
     * because clicks are registered by id through setClick.
     */
    LinearLayout DecadeHeare, BMITest, Constitution, BirthTest, WHRTest, DrulWarn, BabyConstitution, Vaccine, Nya;

    @Override
    public void findView() {
        DecadeHeare = (LinearLayout) findViewById(R.id.DecadeHeare);
        BMITest = (LinearLayout) findViewById(R.id.BMITest);
        Constitution = (LinearLayout) findViewById(R.id.Constitution);
        BirthTest = (LinearLayout) findViewById(R.id.BirthTest);
        WHRTest = (LinearLayout) findViewById(R.id.WHRTest);
        DrulWarn = (LinearLayout) findViewById(R.id.DrulWarn);
        BabyConstitution = (LinearLayout) findViewById(R.id.BabyConstitution);
        Vaccine = (LinearLayout) findViewById(R.id.Vaccine);
        Nya = (LinearLayout) findViewById(R.id.linearLayout_nya);

        // type picks the visible set. The first case shows only BabyConstitution and Vaccine; the
        // second shows the other seven rows. Switching on a String dereferences type, so the extra
        // must be present. A value matching neither case leaves the visibility the layout gives.
        String type = (String) getIntent().getSerializableExtra("type");
        switch (type) {
            case "健康宝宝":
                DecadeHeare.setVisibility(View.GONE);
                BMITest.setVisibility(View.GONE);
                Constitution.setVisibility(View.GONE);
                BirthTest.setVisibility(View.GONE);
                WHRTest.setVisibility(View.GONE);
                DrulWarn.setVisibility(View.GONE);
                BabyConstitution.setVisibility(View.VISIBLE);
                Vaccine.setVisibility(View.VISIBLE);
                Nya.setVisibility(View.GONE);
                break;
            case "健康工具":
                DecadeHeare.setVisibility(View.VISIBLE);
                BMITest.setVisibility(View.VISIBLE);
                Constitution.setVisibility(View.VISIBLE);
                BirthTest.setVisibility(View.VISIBLE);
                WHRTest.setVisibility(View.VISIBLE);
                DrulWarn.setVisibility(View.VISIBLE);
                BabyConstitution.setVisibility(View.GONE);
                Vaccine.setVisibility(View.GONE);
                Nya.setVisibility(View.VISIBLE);
                break;
        }

        findActionBar();
        actionBar.setTitle(type);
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
        // Registers this activity for all nine ids whatever their visibility. Rows that are GONE
        // receive no taps.
        setClick(this, R.id.DecadeHeare, R.id.BMITest, R.id.Constitution, R.id.BirthTest, R.id.WHRTest, R.id.DrulWarn, R.id.BabyConstitution, R.id.Vaccine, R.id.linearLayout_nya);
    }

    @Override
    public void onClick(View v) {
        // The intent stays null for the reminder row, which navigates by itself, and for any id
        // not listed. The null check at the end keeps startActivity from running without an
        // intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.DecadeHeare:
                // The DecadeHeare and Constitution rows start their screens with no extras and no
                // event code.
                intent = new Intent(baseContext, DecadeHeare.class);
                break;
            case R.id.BMITest:
                // These calculator type codes and event codes match BabyHealthyActivity: 3 for
                // BMITest, 2 for BirthTest, 4 for WHRTest and 5 for BabyConstitution.
                EventHelper.event("0311");
                intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 3);
                break;
            case R.id.Constitution:
                intent = new Intent(baseContext, BodyTestMainActivity.class);
                break;
            case R.id.BirthTest:
                EventHelper.event("0312");
                intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 2);
                break;
            case R.id.WHRTest:
                EventHelper.event("0313");
                intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 4);
                break;
            case R.id.DrulWarn:
                EventHelper.event("0310");
                // 跳转到用药提醒
                ARouter.getInstance().build("/app/service/medicineRemind").navigation();
                break;
            case R.id.BabyConstitution:
                EventHelper.event("0314");
                intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 5);
                break;
            case R.id.Vaccine:
                EventHelper.event("0304");
                intent = new Intent(baseContext, VaccineAct.class);
                break;
            case R.id.linearLayout_nya:
                intent = new Intent(baseContext, WebPrivacyActivity.class);
                // The page address ends with the logged-in user's userId. getLoginUser is
                // dereferenced here, so this row needs a signed-in user.
                intent.putExtra("url", "https://web.naoyian.com/?tid=YOUR_TENANT_ID&rid=" + application.getLoginUser().userId);
                intent.putExtra("title", "脑易安");
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
