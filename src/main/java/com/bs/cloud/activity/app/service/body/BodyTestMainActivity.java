/*
 * Entry screen for the constitution test, with a button to start a test and one to view past
 * records. One onClick serves both buttons and the three icons of the sex-selection dialog,
 * because showSelectSexDialog registers this activity as their listener. Starting a test while
 * logged out first asks the user either to log in or to go on without saving, and going on opens
 * the sex dialog. Picking male or female closes the dialog and opens BodyTestActivity with sex 1
 * or 2.
 */
package com.bs.cloud.activity.app.service.body;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

public class BodyTestMainActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_test;
	private Button btn_history;
	private View viewDialog;
	/**
	 * Holds the dialog from the latest showSelectSexDialog call. It stays null until the dialog is
	 * first shown, which is why every dismiss checks it.
	 */
	private Dialog builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_body_test_main);
		findView();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("中医体质辨识");
		actionBar.setBackAction(new DallavanActionBar.Action() {

			@Override
			public void performAction(View view) {
				BodyTestMainActivity.this.back();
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
		btn_test = (Button) findViewById(R.id.btn_test);
		btn_history = (Button) findViewById(R.id.btn_history);
		btn_test.setOnClickListener(this);
		btn_history.setOnClickListener(this);
		EffectUtil.addClickEffect(btn_test);
		EffectUtil.addClickEffect(btn_history);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_test:
				if (!AppApplication.getLoginState()) {
					loginDialog();
				} else {
					showSelectSexDialog();
				}
				break;
			case R.id.btn_history:
				intent = new Intent(baseContext, BodyTestHistoryActivity.class);
				startActivity(intent);
				break;
			// These three ids come from the dialog's views, which use this same listener.
			case R.id.iv_clear:
				if (builder != null) {
					builder.dismiss();
				}
				break;
			case R.id.iv_male:
				if (builder != null) {
					builder.dismiss();
				}
				intent = new Intent(baseContext, BodyTestActivity.class);
				intent.putExtra("sex", 1);
				startActivity(intent);
				break;
			case R.id.iv_female:
				if (builder != null) {
					builder.dismiss();
				}
				intent = new Intent(baseContext, BodyTestActivity.class);
				intent.putExtra("sex", 2);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 提示登录
	 */
	public void loginDialog() {
		showDialog("提示", "登录后记录本次自测结果", "去登陆", "无需记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(baseContext, LoginActivity.class);
				intent.putExtra("type", "zytz");
				// Forwards the "num" extra this screen was started with, along with type "zytz",
				// to the login screen, then closes this screen.
				intent.putExtra("num", (String) getIntent().getSerializableExtra("num"));
				startActivity(intent);
				finish();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continuing without login goes straight to the sex choice, the same path a
				// logged-in user takes.
				showSelectSexDialog();
			}
		});
	}

	/**
	 * 选择性别
	 */

	public void showSelectSexDialog() {
		// Each call builds a new dialog and replaces builder, so dismiss only reaches the dialog
		// shown last.
		builder = new Dialog(baseContext, R.style.dialog_fullscreen);
		builder.show();
		viewDialog = LayoutInflater.from(baseContext).inflate(R.layout.dialog_select_sex, null);
		// The content is made as wide as the screen, with its height set by the layout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
		builder.setContentView(viewDialog, layoutParams);
		ImageView iv_clear = (ImageView) viewDialog.findViewById(R.id.iv_clear);
		ImageView iv_male = (ImageView) viewDialog.findViewById(R.id.iv_male);
		ImageView iv_female = (ImageView) viewDialog.findViewById(R.id.iv_female);
		iv_clear.setOnClickListener(this);
		iv_male.setOnClickListener(this);
		iv_female.setOnClickListener(this);
	}
}
