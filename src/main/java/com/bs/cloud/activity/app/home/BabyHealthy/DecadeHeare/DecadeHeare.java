/*
 * Collects the inputs for a ten-year cardiovascular risk self-test, checks them and hands them to
 * DecadeHeareShow. onCreate inflates the layout, initlayout fills the view fields, and findView
 * sets up the action bar and registers this activity as the click listener for the confirm button
 * and three two-state checkboxes. Each checkbox click rewrites that checkbox's label, background
 * and text alignment. The label text, not the checked flag, is what gets stored. On confirm, five
 * numeric fields pass through Judge and the age is range-checked. All eight values then travel as
 * strings in a DecadeHeareVo under the "vo" extra.
 */
package com.bs.cloud.activity.app.home.BabyHealthy.DecadeHeare;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.DecadeHeareVo;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 十年心血管风险自测
 */
public class DecadeHeare extends BaseActivity implements View.OnClickListener {

    /**
     * Five numeric inputs. By the prompts Judge shows and where onClick stores them, et_item1
     * holds the weight and et_item2 the height.
     */
    EditText age_item1, mmHg_item1, et_item1, et_item2, md_item1;
    /**
     * Two-state toggles whose current label text is sent as the answer. Until the first click, the
     * label is whatever the layout gives them.
     */
    CheckBox cb_sex, tnb, xy;
    Button btn_sure;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decadeheare);
        // initlayout has to run before any click arrives, because onClick reads these fields
        // directly.
        initlayout();
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("十年心血管风险自测");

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

        setClick(this, R.id.btn_sure, R.id.cb_sex, R.id.xy, R.id.tnb);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checked shows the male label right-aligned with 15 px right padding on the cb_male
            // background. Unchecked shows the female label left-aligned with 15 px left padding on
            // cb_female.
            case R.id.cb_sex:
                if (cb_sex.isChecked()) {
                    cb_sex.setText("男");
                    cb_sex.setPadding(0, 0, 15, 0);
                    cb_sex.setBackgroundResource(R.drawable.cb_male);
                    cb_sex.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                } else {
                    cb_sex.setText("女");
                    cb_sex.setPadding(15, 0, 0, 0);
                    cb_sex.setBackgroundResource(R.drawable.cb_female);
                    cb_sex.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                break;
            // Both yes/no toggles use the same relabeling as the sex toggle: checked stores the
            // yes label and unchecked stores the no label.
            case R.id.xy:
                if (xy.isChecked()) {
                    xy.setText("是");
                    xy.setPadding(0, 0, 15, 0);
                    xy.setBackgroundResource(R.drawable.cb_male);
                    xy.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                } else {
                    xy.setText("否");
                    xy.setPadding(15, 0, 0, 0);
                    xy.setBackgroundResource(R.drawable.cb_female);
                    xy.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                break;
            case R.id.tnb:
                if (tnb.isChecked()) {
                    tnb.setText("是");
                    tnb.setPadding(0, 0, 15, 0);
                    tnb.setBackgroundResource(R.drawable.cb_male);
                    tnb.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                } else {
                    tnb.setText("否");
                    tnb.setPadding(15, 0, 0, 0);
                    tnb.setBackgroundResource(R.drawable.cb_female);
                    tnb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                break;
            case R.id.btn_sure: {
                // The && chain stops at the first field Judge rejects, so only one toast appears.
                // For example, an empty age shows the age prompt and no later field is checked.
                if (!Judge(age_item1.getText().toString(), "年龄") && !Judge(mmHg_item1.getText().toString(), "收缩压") && !Judge(et_item1.getText().toString(), "体重") && !Judge(et_item2.getText().toString(), "身高") && !Judge(md_item1.getText().toString(), "总胆固醇")) {
                    // Parsing here relies on Judge having rejected empty and non-numeric text.
                    double age = Double.valueOf(age_item1.getText().toString());
                    // Accepted ages run from 35 to 110 inclusive. Values such as 34.9 or 110.5
                    // show a toast and nothing is launched.
                    if (age < 35) {
                        showToast("年龄不能小于35岁");
                        return;
                    }
                    if (age > 110) {
                        showToast("年龄不能大于110岁");
                        return;
                    }

                    DecadeHeareVo decadeHeareVo = new DecadeHeareVo();
                    // Values are stored as the typed text rather than parsed numbers, so "72.0"
                    // reaches the result screen as "72.0".
                    decadeHeareVo.sex = cb_sex.getText().toString();
                    decadeHeareVo.age = age_item1.getText().toString();
                    decadeHeareVo.Weight = et_item1.getText().toString();
                    decadeHeareVo.Height = et_item2.getText().toString();
                    decadeHeareVo.mmHg = mmHg_item1.getText().toString();
                    decadeHeareVo.md = md_item1.getText().toString();
                    decadeHeareVo.Smoke = xy.getText().toString();
                    decadeHeareVo.tnb = tnb.getText().toString();
                    Intent intent = new Intent(baseContext, DecadeHeareShow.class);
                    intent.putExtra("vo", decadeHeareVo);
                    startActivity(intent);
                }
            }
        }
    }

    //判断是否为空或为0
    public Boolean Judge(String content, String Type) {

        // Returns true when the input is rejected, so the caller negates it. Empty or unparseable
        // text asks for the field again. "0" or "0.00" parse to zero and get the cannot-be-zero
        // toast. Negative numbers pass.
        if (StringUtil.isEmpty(content)) {
            showToast("请输入" + Type);
            return true;
        }
        double value;
        try {
            value = Double.valueOf(content);
        } catch (NumberFormatException e) {
            showToast("请输入" + Type);
            return true;
        }
        if (value == 0) {
            showToast(Type + "不能为0");
            return true;
        }

        return false;
    }

    public void initlayout() {
        btn_sure = findViewById(R.id.btn_sure);

        cb_sex = findViewById(R.id.cb_sex);
        xy = findViewById(R.id.xy);
        tnb = findViewById(R.id.tnb);

        age_item1 = findViewById(R.id.age_item1);
        mmHg_item1 = findViewById(R.id.mmHg_item1);
        et_item1 = findViewById(R.id.et_item1);
        et_item2 = findViewById(R.id.et_item2);
        md_item1 = findViewById(R.id.md_item1);
    }

}
