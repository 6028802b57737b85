/*
 * Shows a daily insulin estimate. Body weight and blood sugar arrive as intent string extras and
 * are displayed with their units. The value is computed from the formula in the existing comment
 * and rounded to one decimal place.
 */
package com.bs.cloud.activity.app.service.healthtools;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 胰岛素计算
 */
public class InsResultActivity extends BaseActivity {

    /**
     * Intent extra keys for the weight in kg and the blood sugar in mmol/L. Both are read as
     * strings and parsed as float.
     */
    public static final String EXTRA_WEIGHT = "extra_weight";
    public static final String EXTRA_SUGAR = "extra_sugar";

    TextView tv_value;
    TextView tv_region;
    TextView tv_suggest;
    TextView tv_weight;
    TextView tv_sugar;

    public String weight;
    public String sugar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insresult);
        // The views must be bound before initData, which writes to them.
        ButterKnife.bind(this);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("日胰岛素计算");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                finish();
            }
        });
    }

    private void initData() {
        weight = getIntent().getStringExtra(EXTRA_WEIGHT);
        sugar = getIntent().getStringExtra(EXTRA_SUGAR);
        tv_weight.setText(weight + "kg");
        tv_sugar.setText(sugar + "mmol/L");
        //(血糖-5.6)*体重*0.6/11.1
        double value = Math.round((Float.valueOf(sugar) - 5.6) * Float.valueOf(weight) * 0.6 / 11.1 * 10) / 10.0;
        tv_value.setText(String.valueOf(value));
    }
}
