/*
 * Shows a login-verification screen with the phone number from the shared SDK data, a code field
 * and two buttons. Clicks on the buttons go to the host activity through
 * callbackActivityWhenFragmentItemClick. getAndInitView inflates and binds the views, and loadData
 * wires the listeners, so it needs those views first. The login click rejects an empty or blank
 * code with a toast and otherwise forwards the trimmed code; the code-request click forwards null.
 */
package com.selsalor.excalibur.view.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.fragment.BasisFragment;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.utils.LSeaToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页验证登录Fragment
 */
public class LSeaHomeAuthFragment extends BasisFragment {

	private EditText et_code;
	private Button btn_login;
	private TextView tv_phone;
	private TextView tv_code;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time covers the period the page
		// is visible.
		MobclickAgent.onPageStart("验证登录页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("验证登录页面");
	}

	@Override
	public View getAndInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_lsea_home_auth, null);
		et_code = (EditText) root.findViewById(R.id.et_code);
		btn_login = (Button) root.findViewById(R.id.btn_login);
		tv_phone = (TextView) root.findViewById(R.id.tv_phone);
		tv_code = (TextView) root.findViewById(R.id.tv_code);
		tv_phone.setText(LSeaDataUtils.getPhoneStr(LseaOftenData.getInstance()
				.getlSeaSdkVo().phone));
		return root;
	}

	public TextView getTv_code() {
		return tv_code;
	}

	/**
	 * Returns the login Button as a TextView, which Button extends.
	 */
	public TextView getTv_login() {
		return btn_login;
	}

	@Override
	public void resetData() {

	}

	@Override
	public void loadData() {
		this.getTv_code().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callbackActivityWhenFragmentItemClick(v, null);
			}
		});
		this.getTv_login().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = et_code.getText().toString().trim();
				if (code.equals("")) {
					LSeaToastUtils.show(getContext(), "请输入验证码");
					return;
				}
				callbackActivityWhenFragmentItemClick(v, code);
			}
		});
	}
}
