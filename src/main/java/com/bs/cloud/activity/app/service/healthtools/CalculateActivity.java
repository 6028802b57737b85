/*
 * Serves five health calculators chosen by the "type" extra, which defaults to BMI when missing.
 * onCreate reads the type before findView and initType, which set the title, show only the input
 * rows that type needs and pick the date label and tip text. On the calculate button, calculate
 * checks that type's inputs through positive or the picked date. It then either starts the
 * matching result screen with the raw input text as extras or, for BMI, computes the value and
 * shows it in tvResult on this screen. dateStr, filled by the date picker, is the only state kept
 * between button presses.
 */
package com.bs.cloud.activity.app.service.healthtools;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 健康工具的计算器。"type" 选择计算哪一种：
 * 1 日胰岛素（体重、血糖，结果见 InsResultActivity），2 预产期（末次月经日期，见 PregnantActivity），
 * 3 BMI（身高、体重，结果就在本页），4 腰臀比（性别、腰围、臀围，见 WaistResultActivity），
 * 5 儿童体格检查（出生日期，见 ChildBodyActivity）。
 */
public class CalculateActivity extends BaseActivity {

    public static final int TYPE_INSULIN = 1;
    public static final int TYPE_PREGNANT = 2;
    public static final int TYPE_BMI = 3;
    public static final int TYPE_WAIST = 4;
    public static final int TYPE_CHILD = 5;

    /**
     * Holds one of the TYPE_ constants; any other value behaves like TYPE_BMI in getTitleStr,
     * initType and calculate.
     */
    int type;

    View laySex, layDate, layHeight, layWeight, laySugar, layWaist, layHip;
    RadioButton rbMale, rbFemale;
    TextView tvDateLabel, tvDate, tvResult, tvTip;
    EditText etHeight, etWeight, etSugar, etWaist, etHip;
    Button btnCalculate;

    /** 选中的日期，"yyyy-MM-dd"；未选为 null */
    String dateStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate);
        type = getIntent().getIntExtra("type", TYPE_BMI);
        findView();
        initType();
    }

    @Override
    public void findView() {
        findActionBarWithBack(getTitleStr());
        laySex = findViewById(R.id.lay_sex);
        layDate = findViewById(R.id.lay_date);
        layHeight = findViewById(R.id.lay_height);
        layWeight = findViewById(R.id.lay_weight);
        laySugar = findViewById(R.id.lay_sugar);
        layWaist = findViewById(R.id.lay_waist);
        layHip = findViewById(R.id.lay_hip);
        rbMale = (RadioButton) findViewById(R.id.rb_male);
        rbFemale = (RadioButton) findViewById(R.id.rb_female);
        tvDateLabel = (TextView) findViewById(R.id.tv_date_label);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        etHeight = (EditText) findViewById(R.id.et_height);
        etWeight = (EditText) findViewById(R.id.et_weight);
        etSugar = (EditText) findViewById(R.id.et_sugar);
        etWaist = (EditText) findViewById(R.id.et_waist);
        etHip = (EditText) findViewById(R.id.et_hip);
        btnCalculate = (Button) findViewById(R.id.btn_calculate);

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
    }

    private String getTitleStr() {
        // Reads the extra with the same default as onCreate, so the title and type always agree.
        switch (getIntent().getIntExtra("type", TYPE_BMI)) {
            case TYPE_INSULIN:
                return "日胰岛素计算";
            case TYPE_PREGNANT:
                return "预产期计算";
            case TYPE_WAIST:
                return "腰臀比";
            case TYPE_CHILD:
                return "儿童体格检查";
            default:
                return "BMI计算";
        }
    }

    /** 只显示本计算要填的项 */
    private void initType() {
        // The weight row is shared by BMI and insulin, and the date row by pregnancy and child;
        // every other row belongs to exactly one type.
        laySex.setVisibility(type == TYPE_WAIST ? View.VISIBLE : View.GONE);
        layDate.setVisibility(type == TYPE_PREGNANT || type == TYPE_CHILD ? View.VISIBLE : View.GONE);
        layHeight.setVisibility(type == TYPE_BMI ? View.VISIBLE : View.GONE);
        layWeight.setVisibility(type == TYPE_BMI || type == TYPE_INSULIN ? View.VISIBLE : View.GONE);
        laySugar.setVisibility(type == TYPE_INSULIN ? View.VISIBLE : View.GONE);
        layWaist.setVisibility(type == TYPE_WAIST ? View.VISIBLE : View.GONE);
        layHip.setVisibility(type == TYPE_WAIST ? View.VISIBLE : View.GONE);
        // The result stays hidden until the first successful BMI calculation.
        tvResult.setVisibility(View.GONE);
        switch (type) {
            case TYPE_PREGNANT:
                tvDateLabel.setText("末次月经");
                tvTip.setText(R.string.calculate_tip_pregnant);
                break;
            case TYPE_CHILD:
                tvDateLabel.setText("出生日期");
                tvTip.setText(R.string.calculate_tip_child);
                break;
            case TYPE_INSULIN:
                tvTip.setText(R.string.calculate_tip_insulin);
                break;
            case TYPE_WAIST:
                tvTip.setText(R.string.calculate_tip_waist);
                break;
            default:
                tvTip.setText(R.string.calculate_tip_bmi);
                break;
        }
    }

    private void showDatePicker() {
        // The picker opens on today.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(baseContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // chosen keeps the current time of day, so picking today is not after "now" and
                // passes the check below.
                chosen.set(year, month, dayOfMonth);
                // A second guard besides setMaxDate, in case the picker still delivers a later
                // day.
                if (chosen.after(Calendar.getInstance())) {
                    showToast("日期不能超过今天");
                    return;
                }
                // DatePicker months start at 0, hence month + 1, and zero padding yields
                // "yyyy-MM-dd", so month index 0 becomes "01".
                dateStr = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
                tvDate.setText(dateStr);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /** 输入框里的正数；空或不是正数时提示 hint 并返回 null */
    private Double positive(EditText et, String hint) {
        // An empty field throws NumberFormatException, so it ends in the same hint as zero or a
        // negative number.
        String s = et.getText().toString().trim();
        try {
            double v = Double.parseDouble(s);
            if (v > 0) {
                return v;
            }
        } catch (NumberFormatException e) {
            // 落到下面的提示
        }
        showToast(hint);
        return null;
    }

    void calculate() {
        Intent intent;
        switch (type) {
            case TYPE_PREGNANT:
            case TYPE_CHILD:
                // dateStr is null until a date has been picked, which blocks both date-based
                // calculators.
                if (TextUtils.isEmpty(dateStr)) {
                    showToast(type == TYPE_PREGNANT ? "请选择末次月经日期" : "请选择出生日期");
                    return;
                }
                if (type == TYPE_PREGNANT) {
                    intent = new Intent(baseContext, PregnantActivity.class);
                    intent.putExtra(PregnantActivity.EXTRA_TIME, dateStr);
                } else {
                    intent = new Intent(baseContext, ChildBodyActivity.class);
                    intent.putExtra(ChildBodyActivity.EXTRA_TIME, dateStr);
                }
                startActivity(intent);
                break;
            case TYPE_INSULIN: {
                // Checks run in order and stop at the first bad field, so only one hint is shown.
                Double weight = positive(etWeight, "请输入体重");
                if (weight == null) return;
                Double sugar = positive(etSugar, "请输入血糖");
                if (sugar == null) return;
                intent = new Intent(baseContext, InsResultActivity.class);
                // The extras carry the trimmed text, not the parsed numbers; the parsed values
                // serve only as the check.
                intent.putExtra(InsResultActivity.EXTRA_WEIGHT, etWeight.getText().toString().trim());
                intent.putExtra(InsResultActivity.EXTRA_SUGAR, etSugar.getText().toString().trim());
                startActivity(intent);
                break;
            }
            case TYPE_WAIST: {
                // The sex row has no default, so leaving both buttons unchecked blocks the
                // calculation.
                if (!rbMale.isChecked() && !rbFemale.isChecked()) {
                    showToast("请选择性别");
                    return;
                }
                Double waist = positive(etWaist, "请输入腰围");
                if (waist == null) return;
                Double hip = positive(etHip, "请输入臀围");
                if (hip == null) return;
                intent = new Intent(baseContext, WaistResultActivity.class);
                intent.putExtra(WaistResultActivity.EXTRA_WAIST, etWaist.getText().toString().trim());
                intent.putExtra(WaistResultActivity.EXTRA_HIP, etHip.getText().toString().trim());
                // WaistResultActivity: 1 男，其他为女
                intent.putExtra(WaistResultActivity.EXTRA_SEX, rbMale.isChecked() ? 1 : 2);
                startActivity(intent);
                break;
            }
            default: {
                Double height = positive(etHeight, "请输入身高");
                if (height == null) return;
                Double weight = positive(etWeight, "请输入体重");
                if (weight == null) return;
                // Height is taken in centimetres and weight in kilograms. For example, 170 and 65
                // give 65 / (1.7 * 1.7) ≈ 22.49, shown as "22.5（正常）".
                double meter = height / 100;
                double bmi = weight / (meter * meter);
                tvResult.setText("BMI：" + new DecimalFormat("0.0").format(bmi) + "（" + bmiLevel(bmi) + "）");
                tvResult.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /** 中国成人标准：<18.5 偏瘦，18.5～23.9 正常，24～27.9 超重，≥28 肥胖（按一位小数判断） */
    static String bmiLevel(double bmi) {
        // Rounds to one decimal first so the level matches the shown value. For example, 23.96
        // becomes 24.0 and counts as 超重, although the raw value is below 24.
        double v = Math.round(bmi * 10) / 10.0;
        if (v < 18.5) {
            return "偏瘦";
        } else if (v < 24) {
            return "正常";
        } else if (v < 28) {
            return "超重";
        }
        return "肥胖";
    }
}
