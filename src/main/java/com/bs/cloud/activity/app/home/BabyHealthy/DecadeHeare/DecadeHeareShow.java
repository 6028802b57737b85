/*
 * Shows the self-test result from the DecadeHeareVo that DecadeHeare puts under the "vo" extra. It
 * picks the male or female section from the stored sex label and writes the total score computed
 * by the value object.
 */
package com.bs.cloud.activity.app.home.BabyHealthy.DecadeHeare;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.DecadeHeareVo;
import com.dallavan.baselib.widget.DallavanActionBar;

public class DecadeHeareShow extends BaseActivity {
    TextView sex, sum;
    LinearLayout sex_boy, sex_girl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decadeheare_show);
        findView();
    }

    @Override
    public void findView() {
        sex_boy = findViewById(R.id.sex_boy);
        sex_girl = findViewById(R.id.sex_girl);
        sex = findViewById(R.id.sex);
        sum = findViewById(R.id.sum);
        findActionBar();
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
        // Expects the launcher to supply a DecadeHeareVo under "vo", as DecadeHeare does. It is
        // read only after the views above have been looked up.
        DecadeHeareVo decadeHeareVo = (DecadeHeareVo) getIntent().getSerializableExtra("vo");
        // Only the exact male label set by DecadeHeare selects the male section. Any other text,
        // or null, falls to the female section. Calling equals on the literal keeps a null sex
        // from throwing.
        if ("男".equals(decadeHeareVo.sex)) {
            sex.setText(" 男 ");
            sex_girl.setVisibility(View.GONE);
            sex_boy.setVisibility(View.VISIBLE);
        } else {
            sex.setText(" 女 ");
            sex_boy.setVisibility(View.GONE);
            sex_girl.setVisibility(View.VISIBLE);
        }

        sum.setText(decadeHeareVo.getTotalScore());
    }
}
