/*
 * Shows a waist-to-hip ratio result. It reads waist and hip lengths and a sex code from the
 * launching Intent and divides waist by hip, then picks a body type label, figure image and advice
 * text from one of two threshold sets. onCreate sets the layout, binds the view fields, sets up
 * the action bar and then fills the views, and each step relies on the one before it.
 */
package com.bs.cloud.activity.app.service.healthtools;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 腰臀比检测结果
 */
public class WaistResultActivity extends BaseActivity {

	ImageView iv_share;
	ImageView iv_body;
	TextView tv_sc;
	TextView tv_body_type;
	TextView tv_tkb;
	TextView tv_scale;
	ImageView iv_waist;
	TextView tv_waist;
	LinearLayout ll_waist;
	TextView tv_colon;
	ImageView iv_hip;
	TextView tv_hip;
	LinearLayout ll_hip;
	TextView tv_suggest;
	
	/**
	 * Keys the caller must use: waist and hip are read as strings holding numbers, which are shown
	 * with a "cm" suffix, and sex is read as an int.
	 */
	public static final String EXTRA_WAIST = "extra_waist", EXTRA_HIP = "extra_hip", EXTRA_SEX = "extra_sex";
	private String waist, hip;
	private int sex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waist_result);
		// Must follow setContentView so the views exist; it fills the view fields through
		// WaistResultActivity_ViewBinding before findView and initData dereference them.
		ButterKnife.bind(this);
		findView();
		initData();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("腰臀比");
		actionBar.setBackAction(new DallavanActionBar.Action() {

			@Override
			public void performAction(View view) {
				finish();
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
		iv_share.setVisibility(View.GONE);
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private void initData() {
		waist = getIntent().getStringExtra(EXTRA_WAIST);
		hip = getIntent().getStringExtra(EXTRA_HIP);
		tv_waist.setText(waist + "cm");
		tv_hip.setText(hip + "cm");
		sex = getIntent().getIntExtra(EXTRA_SEX, 0);
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		// Both extras must hold numeric text, because a missing extra or non-numeric text makes
		// Double.valueOf throw here.
		double scale = Double.valueOf(waist) / Double.valueOf(hip);
		// The ratio is rounded to two places before comparing, so the thresholds see the value
		// shown on screen, e.g. 80/94 = 0.8510... becomes 0.85, which for sex 1 counts as normal.
		// The format always writes a dot as the decimal mark, so the formatted text can be re-parsed.
		double data = Double.valueOf(df.format(scale));
		tv_scale.setText(df.format(scale));
		// Sex code 1 uses the 0.85 and 0.95 bounds, and any other value, including the default 0
		// when the extra is absent, uses 0.67 and 0.8 with the female_ images.
		if (sex == 1) {
			if (data < 0.85) {
				tv_body_type.setText("梨型");
				iv_body.setImageResource(R.drawable.male_pear);
				tv_suggest.setText(R.string.waist_suggest_pear);
			} else if (data >= 0.85 && data <= 0.95) {
				tv_body_type.setText("正常");
				iv_body.setImageResource(R.drawable.male_normal);
				tv_suggest.setText(R.string.waist_suggest_normal);
			} else if (data > 0.95) {
				tv_body_type.setText("苹果型");
				iv_body.setImageResource(R.drawable.male_apple);
				tv_suggest.setText(R.string.waist_suggest_apple);
			}
		} else {
			if (data < 0.67) {
				tv_body_type.setText("梨型");
				iv_body.setImageResource(R.drawable.female_pear);
				tv_suggest.setText(R.string.waist_suggest_pear);
			} else if (data >= 0.67 && data <= 0.8) {
				tv_body_type.setText("正常");
				iv_body.setImageResource(R.drawable.female_normal);
				tv_suggest.setText(R.string.waist_suggest_normal);
			} else if (data > 0.8) {
				tv_body_type.setText("苹果型");
				iv_body.setImageResource(R.drawable.female_apple);
				tv_suggest.setText(R.string.waist_suggest_apple);
			}
		}
	}
}
