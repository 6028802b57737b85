/*
 * Collects identity details for certification, with setData prefilling the form from the SDK
 * record in LseaOftenData. addListener wires the pickers, the radio buttons and the submit click,
 * and loadData runs both. Choices and validated values are written straight into the begProveVo of
 * the host LSeaCertificationActivity, so the fragment must be attached to that activity. Submit
 * checks the fields in a fixed order and stops at the first missing one with a toast. Only when
 * all checks pass does it log an analytics event and notify the activity.
 */
package com.selsalor.excalibur.view.ui.fragment.certification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.fragment.BasisFragment;
import com.selsalor.excalibur.model.dictionary.LSeaDictionaryVo;
import com.selsalor.excalibur.model.dictionary.LseaLocalDictionary;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.utils.LSeaIDCardUtil;
import com.selsalor.excalibur.view.ui.activity.certification.LSeaCertificationActivity;
import com.selsalor.excalibur.view.ui.dialog.LSeaDictionaryDialog;
import com.selsalor.excalibur.view.ui.dialog.time.LSeaDateDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

/**
 * 信息提交Fragment
 */
public class LSeaDataInfoFragment extends BasisFragment {

	private View view;
	private TextView tv_name;
	private TextView tv_idtype;
	private EditText et_idcard;
	private RadioButton rb_man;
	private RadioButton rb_woman;
	private TextView tv_birthday;
	private TextView tv_phone;
	private TextView tv_click;
	private LinearLayout ll_idtype;
	private LinearLayout ll_birthday;

	/**
	 * Page start and end calls are paired across onResume and onPause for analytics timing.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AI_DataInfo_certification");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AI_DataInfo_certification");
	}

	@Override
	public View getAndInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lsea_data_info, null);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_idtype = (TextView) view.findViewById(R.id.tv_idtype);
		ll_idtype = (LinearLayout) view.findViewById(R.id.ll_idtype);
		et_idcard = (EditText) view.findViewById(R.id.et_idcard);
		tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		rb_man = (RadioButton) view.findViewById(R.id.rb_man);
		rb_woman = (RadioButton) view.findViewById(R.id.rb_woman);
		tv_click = (TextView) view.findViewById(R.id.tv_click_info);
		ll_birthday = (LinearLayout) view.findViewById(R.id.ll_birthday);
		return view;
	}

	@Override
	public void loadData() {
		setData();
		addListener();
	}

	/**
	 * add listener
	 */
	private void addListener() {
		ll_birthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is set after show(); it writes the picked parts joined as
				// year-month-day, which submit later copies into bod.
				LSeaDateDialog dateDialog = new LSeaDateDialog(getContext());
				dateDialog.show();
				dateDialog.setDateListener(new LSeaDateDialog.OnDateListener() {

					@Override
					public void onClick(String year, String month,
							String day) {
						tv_birthday.setText(year + "-" + month + "-" + day);
					}
				});
			}
		});
		ll_idtype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picking a document type shows its value and stores its key in sdCerttp; the
				// submit check only looks at the label text, so sdCerttp comes from here or from
				// setData.
				LSeaDictionaryDialog dictionaryDialog = new LSeaDictionaryDialog(
						getContext(), LseaLocalDictionary.getInstance()
								.getDocumentTypeList());
				dictionaryDialog.setDataListener(new LSeaDictionaryDialog.DataListener() {

					@Override
					public void onDataListener(LSeaDictionaryVo dictionaryVo) {
						tv_idtype.setText(dictionaryVo.getValue());
						((LSeaCertificationActivity) getActivity()).begProveVo.sdCerttp = dictionaryVo
								.getKey();
					}
				});
				dictionaryDialog.show();
			}
		});
		tv_click.setOnClickListener(new View.OnClickListener() {

			// Each field that passes is stored in begProveVo before the next is checked, so a
			// failed submit can leave earlier values already written.
			@Override
			public void onClick(View v) {
				// Blank means empty after trim(), so a name made only of spaces fails.
				if (tv_name.getText().toString().trim().equals("")) {
					((LSeaCertificationActivity) (getContext()))
							.showToast("请填写姓名");
					return;
				} else {
					((LSeaCertificationActivity) getActivity()).begProveVo.nmUsr = tv_name
							.getText().toString().trim();
				}
				if (tv_idtype.getText().toString().trim().equals("")) {
					((LSeaCertificationActivity) (getContext()))
							.showToast("请选择证件类型");
					return;
				}
				if (et_idcard.getText().toString().trim().equals("")) {
					((LSeaCertificationActivity) (getContext()))
							.showToast("请填写证件号");
					return;
				} else {
					((LSeaCertificationActivity) getActivity()).begProveVo.idCert = et_idcard
							.getText().toString().trim();
				}
				// With neither button checked, submit stops; if both were checked, the male branch
				// wins and sdSex is 1.
				if (!(rb_man.isChecked()) && !(rb_woman.isChecked())) {
					((LSeaCertificationActivity) (getContext()))
							.showToast("请选择男女");
					return;
				} else if (rb_man.isChecked()) {
					((LSeaCertificationActivity) getActivity()).begProveVo.sdSex = 1;
				} else if (rb_woman.isChecked()) {
					((LSeaCertificationActivity) getActivity()).begProveVo.sdSex = 2;
				}
				if (tv_birthday.getText().toString().trim().equals("")) {
					((LSeaCertificationActivity) (getContext()))
							.showToast("请填写出生日期");
					return;
				} else {
					((LSeaCertificationActivity) getActivity()).begProveVo.bod = tv_birthday
							.getText().toString().trim();
				}
				// The phone comes prefilled from the SDK record but is still required, and it is
				// stored as mobileRg.
				if (tv_phone.getText().toString().trim().equals("")) {
					((LSeaCertificationActivity) (getContext()))
							.showToast("请填写手机号");
					return;
				} else {
					((LSeaCertificationActivity) getActivity()).begProveVo.mobileRg = tv_phone
							.getText().toString().trim();
				}
				// 友盟统计上传证件照片
				MobclickAgent.onEvent(getContext(), "muser_tophoto_click");
				// Reached only after every check has passed, with null as the payload; the
				// gathered values travel in begProveVo.
				callbackActivityWhenFragmentItemClick(v, null);
			}
		});
		// Clicking one sex button checks it and clears the other, keeping at most one checked.
		rb_man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb_man.setChecked(true);
				if (rb_woman.isChecked()) {
					rb_woman.setChecked(false);
				}
			}
		});
		rb_woman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb_woman.setChecked(true);
				if (rb_man.isChecked()) {
					rb_man.setChecked(false);
				}
			}
		});
	}

	/**
	 * set data
	 */
	protected void setData() {
		tv_name.setText(LseaOftenData.getInstance().getlSeaSdkVo().un);
		// A type known to getIDtype shows its label and number, locks both inputs and copies the
		// label and code into nmCerttp and sdCerttp; an unknown type leaves them editable.
		if (LSeaDataUtils.getIDtype(LseaOftenData.getInstance().getlSeaSdkVo().idType) == null) {
			et_idcard.setEnabled(true);
			ll_idtype.setEnabled(true);
		} else {
			String type = LSeaDataUtils.getIDtype(LseaOftenData.getInstance()
					.getlSeaSdkVo().idType);
			tv_idtype.setText(type);
			et_idcard.setText(LseaOftenData.getInstance().getlSeaSdkVo().idnum);
			et_idcard.setEnabled(false);
			ll_idtype.setEnabled(false);
			((LSeaCertificationActivity) getActivity()).begProveVo.nmCerttp = tv_idtype
					.getText().toString().trim();
			((LSeaCertificationActivity) getActivity()).begProveVo.sdCerttp = LseaOftenData
					.getInstance().getlSeaSdkVo().idType;
		}
		tv_phone.setText(LseaOftenData.getInstance().getlSeaSdkVo().phone);
		// For ID type "01", the birthday comes from the ID number through checkBirthIDCard, is
		// formatted as yyyy-MM-dd and is locked; other types keep the birthday picker enabled.
		if ("01".equals(LseaOftenData.getInstance().getlSeaSdkVo().idType)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String birthday = sdf.format(LSeaIDCardUtil
					.checkBirthIDCard(LseaOftenData.getInstance().getlSeaSdkVo().idnum));
			tv_birthday.setText(birthday);
			ll_birthday.setEnabled(false);
		} else {
			ll_birthday.setEnabled(true);
		}

		// Gender "1" preselects male and "2" preselects female; any other value leaves both
		// buttons enabled for the user to choose.
		if ("1".equals(LseaOftenData.getInstance().getlSeaSdkVo().gen)) {
			rb_man.setChecked(true);
		} else if ("2".equals(LseaOftenData.getInstance().getlSeaSdkVo().gen)) {
			rb_woman.setChecked(true);
		} else {
			rb_man.setEnabled(true);
			rb_woman.setEnabled(true);
		}
	}

	@Override
	public void resetData() {

	}
}
